/*
 * RecyclerView adapter that fills one page of square grid cells with either saved project drafts
 * or finished studio videos, chosen once in the constructor from which list is non-null.
 * onCreateViewHolder inflates the same item layout for both kinds and records each holder in
 * viewHolderList. onBindViewHolder sets the duration text, selection state and click handlers,
 * then starts an asynchronous thumbnail load. Because thumbnails arrive later, their callbacks map
 * the bound position back to its current holder through the layout manager and viewHolderList, and
 * fall back to a tag check on the captured holder. Tapping a cell toggles one shared selected
 * position, and actions go to a HomeAdapterListener that must be set before the action buttons are
 * used.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.activity.SysConfig;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.utils.IconBitmapPool;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;
import com.jalvomex.videoeffects.starvideo.stars.widgets.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.c.ThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.DeviceUtil;

public class DraftsAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the draft
     * and studio codes double as the adapter's mode stored in type.
     */
    private static final int DRAFT_HOLDER = 1;
    private static final int STUDIO_HOLDER = 3;
    private static final int PLACE_HOLDER = 4;
    private static final int AD_HOLDER = 2;
    private List<ProjectDraft> drafts = null;
    private RecyclerView.LayoutManager layoutManager;
    private HomeAdapterListener homeAdapterListener;
    private boolean isLoadAd = false;
    private AdHolder adHolder;
    private SimpleDateFormat formatter;
    private SimpleDateFormat bigFormatter;
    /**
     * Every draft and studio holder created so far, in creation order; the thumbnail lookups
     * search it to turn an item view back into its holder, synchronizing on the list itself.
     */
    private List<RecyclerView.ViewHolder> viewHolderList;
    private Context context;
    /**
     * Position of the one cell currently showing its action buttons, or -1 for none; shared by the
     * draft and studio click handlers.
     */
    private int selectDraftPosition = -1;
    private List<VideoItemInfo> studioLists = null;
    /**
     * Starts at DRAFT_HOLDER's value and may be overwritten in the constructor; it decides
     * getItemCount and the single view type used for every row.
     */
    private int type = 1;
    /**
     * Created once per adapter and handed to the listener with each video delete request.
     */
    private StudioInfoProvider studioInfoProvider;

    /**
     * When both lists are given the studio check runs second and wins. Both lists are kept by
     * reference rather than copied.
     */
    public DraftsAdapter(Context context, RecyclerView.LayoutManager layoutManager, List<ProjectDraft> drafts, List<VideoItemInfo> studioLists, boolean isLoadAd) {
        this.context = context;
        this.drafts = drafts;
        this.studioLists = studioLists;
        this.layoutManager = layoutManager;
        formatter = new SimpleDateFormat("mm:ss");
        // Durations are formatted as instants from the epoch in GMT, so 3,725,000 ms reads
        // 01:02:05 whatever the device zone; a local offset would shift the hour field.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        bigFormatter = new SimpleDateFormat("HH:mm:ss");
        bigFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        viewHolderList = new ArrayList<>();
        if (drafts != null) {
            type = DRAFT_HOLDER;
        }
        if (studioLists != null) {
            type = STUDIO_HOLDER;
        }
        studioInfoProvider = new StudioInfoProvider(this.context);
    }

    /**
     * The icon is tagged with the draft first, so late callbacks can tell whether this holder
     * still shows it. A damaged draft, or one whose current memento is invalid, gets the
     * missing-draft image and loses its edit button. A valid draft with a null first video path
     * keeps whatever image the holder already had.
     */
    private void buildDraftIcon(final ProjectDraft projectDraft, final DraftHolder draftHolder, final int position) {
        draftHolder.draftIcon.setTag(projectDraft);
        if (!projectDraft.checkDamage()) {
            final ProjectMemento projectMemento = projectDraft.getNowMemento();
            if (projectMemento.checkValid()) {
                // A recycled holder may have hidden the button for a damaged draft.
                draftHolder.editButton.setVisibility(View.VISIBLE);
                String firstVideoPath = projectMemento.firstVideoPath();
                if (firstVideoPath != null) {
                    ThumbnailLoader.OnThumbnailLoadListener callback = new ThumbnailLoader.OnThumbnailLoadListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap, boolean isIcon) {
                            // Null or already recycled bitmaps are ignored, leaving the current
                            // image in place.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // Icon results go straight to the holder captured at bind time.
                                // Other results re-resolve the holder, since it may have been
                                // recycled for another row by then; the captured one is used only
                                // while it still shows this draft.
                                if(isIcon)
                                {
                                    draftHolder.draftIcon.setImageBitmap(bitmap);
                                }else {

                                    final DraftHolder holder=findHolderByPosition();
                                    if(holder!=null){
                                        holder.draftIcon.setImageBitmap(bitmap);
                                    }else if (draftHolder.draftIcon.getTag() == projectDraft) {
                                        draftHolder.draftIcon.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }

                        // The bitmap arrives asynchronously; look up the holder currently showing this position
                        private DraftHolder findHolderByPosition() {
                            // Out-of-range positions, for example after rows were removed, return
                            // null so the caller falls back to the tag check.
                            if (layoutManager != null && position >= 0 && position < getItemCount()) {
                                // The layout manager is locked before the holder list, the same
                                // order every lookup in this adapter uses.
                                synchronized (layoutManager) {
                                    try {
                                        // findViewByPosition gives null for a position that is not
                                        // laid out, so no holder matches and the result is null;
                                        // the first matching view ends the search even when its
                                        // holder is not a DraftHolder.
                                        View itemView = layoutManager.findViewByPosition(position);
                                        synchronized (viewHolderList) {
                                            for (RecyclerView.ViewHolder viewHolder : viewHolderList) {
                                                if (viewHolder.itemView == itemView) {
                                                    if (viewHolder instanceof DraftHolder) {
                                                        return (DraftHolder) viewHolder;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return null;
                        }
                    };
                    if (firstVideoPath.contains("file://")) {
                        Uri uri = Uri.parse(firstVideoPath);
                        IconBitmapPool.getSingleton().getBitmap(context, uri, bitmap -> {
                            callback.onBitmapCropFinish(bitmap, false);
                        });
                    } else {
                        ThumbnailLoader.getInstance().loadThumbnail(FFPlayerContext.context, firstVideoPath, callback);
                    }
                }
            } else {
                draftHolder.draftIcon.setImageResource(R.mipmap.img_home_draft_miss);
                draftHolder.editButton.setVisibility(View.GONE);
            }
        } else {
            draftHolder.draftIcon.setImageResource(R.mipmap.img_home_draft_miss);
            draftHolder.editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from AdLoadListener once an ad loads. Replaces any existing ad holder with a new one
     * around a fresh FrameLayout containing adView, sets the ad flag and rebinds every row through
     * notifyDataSetChanged.
     */
    final void createAdHolder(View adView) {
        FrameLayout adLayout = new FrameLayout(context);
        adHolder = new AdHolder(adLayout);
        if (adView != null) {
            adLayout.addView(adView);
        }
        isLoadAd = true;
        notifyDataSetChanged();
    }

    private void loadAdmobNormalAd() {

    }

    private void loadFacebookNativeAd() {
    }

    /**
     * Maps a position to the DraftHolder the layout manager currently shows there. The result is
     * null when the position is out of range, is not laid out, or belongs to another holder type;
     * exceptions are printed and also yield null.
     */
    private DraftHolder findHolderByPosition(int position) {
        if (layoutManager != null && position >= 0 && position < getItemCount()) {
            synchronized (layoutManager) {
                try {
                    View itemView = layoutManager.findViewByPosition(position);
                    synchronized (viewHolderList) {
                        for (RecyclerView.ViewHolder viewHolder : viewHolderList) {
                            if (viewHolder.itemView == itemView) {
                                if (viewHolder instanceof DraftHolder) {
                                    return (DraftHolder) viewHolder;
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * When DeviceUtil.isTablet(context) is false, the ad flag is cleared and nothing is loaded.
     */
    public void callShowAd() {
        // Tablets pick the ad loader by SysConfig.isChina.
        if (DeviceUtil.isTablet(context)) {
            if (SysConfig.isChina) {
                loadAdmobNormalAd();
            } else {
                loadFacebookNativeAd();
            }
        } else {
            isLoadAd = false;
        }
    }

    /**
     * Returns the size of whichever list the constructor selected; the other list may be null and
     * is not read here.
     */
    @Override
    public int getItemCount() {
        if (type == DRAFT_HOLDER) {
            return drafts.size();
        }
        if (type == STUDIO_HOLDER) {
          return studioLists.size();
        }
        return 0;
    }

    /**
     * Every position gets the same type, so an adapter's rows are all drafts or all studio videos;
     * 0 comes back only when type holds neither code.
     */
    @Override
    public int getItemViewType(int position) {
        if (type == DRAFT_HOLDER) {
            return DRAFT_HOLDER;
        }
        if (type == STUDIO_HOLDER) {
            return STUDIO_HOLDER;
        }

        return 0;
    }

    /**
     * Holders are recycled, so each call resets text, visibility, listeners and thumbnail for the
     * new position. Listeners capture position at bind time and stay accurate only until the rows
     * shift and are rebound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DraftHolder) {
            final DraftHolder draftHolder = (DraftHolder) holder;
            final ProjectDraft projectDraft = drafts.get(position);
            // A null entry leaves the holder as it was and also skips the cell sizing at the end.
            if (projectDraft == null) {
                return;
            }
            // From one hour on, HH:mm:ss is used, so 5,400,000 ms shows 01:30:00. Shorter ones use
            // mm:ss, so 90,000 ms shows 01:30.
            long time = projectDraft.getTime();
            if (time >= DateUtils.HOUR_IN_MILLIS) {
                draftHolder.time.setText(bigFormatter.format(time));
            } else {
                draftHolder.time.setText(formatter.format(time));
            }

            // Damaged drafts, and drafts with an invalid current memento, are reported to the
            // listener instead of toggling selection.
            draftHolder.itemView.setOnClickListener(v -> {
                if (projectDraft.checkDamage()) {
                    if (homeAdapterListener != null) {
                        homeAdapterListener.onClickDamageDraft(projectDraft);
                    }
                } else {
                    if (!projectDraft.getNowMemento().checkValid()) {
                        if (homeAdapterListener != null) {
                            homeAdapterListener.onClickInvalidDraft(projectDraft);
                        }
                    } else {
                        // Selecting another cell rebinds both the old and new positions so only
                        // one shows its actions; with 2 selected, tapping 5 rebinds 2 and 5.
                        // Tapping the selected cell resets it to -1.
                        if (selectDraftPosition != position) {
                            int prePosition = selectDraftPosition;
                            selectDraftPosition = position;
                            notifyItemChanged(prePosition);
                            notifyItemChanged(selectDraftPosition);
                        } else {
                            selectDraftPosition = -1;
                            notifyItemChanged(position);
                        }
                    }
                }
            });

            // Selection is reapplied on every bind, so a recycled holder shows actions only when
            // its new position is the selected one.
            if (selectDraftPosition == position) {
                draftHolder.operateLayout.setVisibility(View.VISIBLE);
                draftHolder.time.setVisibility(View.GONE);
                draftHolder.shadowView.setVisibility(View.GONE);
            } else {
                draftHolder.operateLayout.setVisibility(View.GONE);
                draftHolder.time.setVisibility(View.VISIBLE);
                draftHolder.shadowView.setVisibility(View.VISIBLE);
            }
            draftHolder.editButton.setOnClickListener(v -> homeAdapterListener.onClickDraftEdit(projectDraft));
            // Deletion passes the bound position so the listener can tell which row of this page
            // was removed.
            draftHolder.delButton.setOnClickListener(v -> homeAdapterListener.onClickDraftDel(projectDraft, position));
            buildDraftIcon(projectDraft, draftHolder, position);
        } else if (holder instanceof StudioHolder) {
            final StudioHolder studioHolder = (StudioHolder) holder;
            final VideoItemInfo videoItemInfo = studioLists.get(position);
            long time = videoItemInfo.getDuration();
            // Studio cells use the same one-hour cutoff as drafts, reading the video's duration.
            if (time >= DateUtils.HOUR_IN_MILLIS) {
                studioHolder.time.setText(bigFormatter.format(time));
            } else {
                studioHolder.time.setText(formatter.format(time));
            }

            studioHolder.itemView.setOnClickListener(v -> {
                if (selectDraftPosition != position) {
                    int prePosition = selectDraftPosition;
                    selectDraftPosition = position;
                    notifyItemChanged(prePosition);
                    notifyItemChanged(selectDraftPosition);
                } else {
                    selectDraftPosition = -1;
                    notifyItemChanged(position);
                }
            });

            if (selectDraftPosition == position) {
                studioHolder.saveOperateLayout.setVisibility(View.VISIBLE);
                studioHolder.time.setVisibility(View.GONE);
                studioHolder.shadowView.setVisibility(View.GONE);
            } else {
                studioHolder.saveOperateLayout.setVisibility(View.GONE);
                studioHolder.time.setVisibility(View.VISIBLE);
                studioHolder.shadowView.setVisibility(View.VISIBLE);
            }

            // The listener receives this adapter's own studioLists object, not a copy, along with
            // the provider.
            studioHolder.sDelButton.setOnClickListener(v -> homeAdapterListener.onClickVideoDel(videoItemInfo, studioInfoProvider, studioLists));

            studioHolder.shapeButton.setOnClickListener(v -> homeAdapterListener.onClickVideoShare(videoItemInfo, position));

            studioHolder.playButton.setOnClickListener(view -> homeAdapterListener.onClickPlayVideo(videoItemInfo));

            // Same recycling concern as buildDraftIcon: non-icon bitmaps look up the holder now
            // showing this position before falling back to the captured one, if it still shows
            // this video.
            studioHolder.draftIcon.setTag(videoItemInfo);
            ThumbnailLoader.getInstance().loadThumbnail(FFPlayerContext.context, videoItemInfo.getPath(), new ThumbnailLoader.OnThumbnailLoadListener() {

                @Override
                public void onBitmapCropFinish(Bitmap bitmap, boolean isIcon) {
                    if (bitmap != null && !bitmap.isRecycled()) {

                        if(isIcon)
                        {
                            studioHolder.draftIcon.setImageBitmap(bitmap);
                        }else {
                            final StudioHolder draftHolder=findHolderByPosition();
                            if(draftHolder!=null){
                                draftHolder.draftIcon.setImageBitmap(bitmap);
                            }else if (studioHolder.draftIcon.getTag() == videoItemInfo) {
                                studioHolder.draftIcon.setImageBitmap(bitmap);
                            }
                        }
                    }
                }

                // Same lookup as the draft version, but it matches StudioHolder; any other holder
                // at that view yields null.
                private StudioHolder findHolderByPosition() {
                    if (layoutManager != null && position >= 0 && position < getItemCount()) {
                        synchronized (layoutManager) {
                            try {
                                View itemView = layoutManager.findViewByPosition(position);
                                synchronized (viewHolderList) {
                                    for (RecyclerView.ViewHolder viewHolder : viewHolderList) {
                                        if (viewHolder.itemView == itemView) {
                                            if (viewHolder instanceof StudioHolder) {
                                                return (StudioHolder) viewHolder;
                                            }
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            });
        }
        // Cells are square: one third of ScreenInfoUtil.screenWidth(context) minus ScreenInfoUtil.dip2px(context, 20). This matches the
        // three-column grid built by DraftsPageAdapter.
        if (holder instanceof DraftHolder || holder instanceof AdHolder|| holder instanceof StudioHolder) {
            // Integer division drops any remainder. If dip2px gives 60 on a 1080-pixel-wide
            // screen, each cell is (1080 - 60) / 3 = 340 pixels on both sides.
            int w = (ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 20)) / 3;
            int h = w;
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(w, h);
            holder.itemView.setLayoutParams(ll);
        }
    }

    /**
     * Draft and studio cells inflate item_activity_home_draft and are recorded in viewHolderList
     * for later lookup. AD_HOLDER returns the single shared adHolder, creating one around an empty
     * FrameLayout if no ad has loaded, and any other type yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == DRAFT_HOLDER) {
            View view = View.inflate(context, R.layout.item_activity_home_draft, null);
            DraftHolder draftHolder = new DraftHolder(view);
            viewHolderList.add(draftHolder);
            return draftHolder;
        } else if (i == AD_HOLDER) {
            if (adHolder == null) {
                FrameLayout adLayout = new FrameLayout(context);
                adHolder = new AdHolder(adLayout);
            }
            return adHolder;
        }else if(i == STUDIO_HOLDER){
            View view = View.inflate(context, R.layout.item_activity_home_draft, null);
            StudioHolder studioHolder = new StudioHolder(view);
            viewHolderList.add(studioHolder);
            return studioHolder;
        }
        return null;
    }

    /**
     * Click handlers read this field when a click happens, so it can be set after rows are bound.
     */
    public void setHomeAdapterListener(HomeAdapterListener homeAdapterListener) {
        this.homeAdapterListener = homeAdapterListener;
    }

    /**
     * Callbacks for cell actions, implemented by DraftsPageAdapter to forward them. Nothing in
     * this adapter calls onClickFromHeader or onUpdateDatas.
     */
    public interface HomeAdapterListener {
        void onClickFromHeader(View view);

        void onClickDraftEdit(ProjectDraft projectDraft);

        void onClickDraftDel(ProjectDraft projectDraft, int position);

        void onUpdateDatas();

        void onClickInvalidDraft(ProjectDraft projectDraft);

        void onClickDamageDraft(ProjectDraft projectDraft);

        void onClickVideoDel(VideoItemInfo videoItemInfo, StudioInfoProvider studioInfoProvider, List<VideoItemInfo> studioLists);

        void onClickVideoShare(VideoItemInfo videoItemInfo, int position);

        void onClickPlayVideo(VideoItemInfo videoItemInfo);
    }

    /**
     * Holder for a draft cell. The shared layout also carries the studio actions, so
     * saveOperateLayout is hidden once here while operateLayout follows selection in
     * onBindViewHolder. The icon is clipped with a 2 dp radius.
     */
    private class DraftHolder extends RecyclerView.ViewHolder {
        CircleImageView draftIcon;
        View operateLayout;
        View editButton;
        View delButton;
        TextView time;
        View saveOperateLayout;
        View shadowView;

        public DraftHolder(View itemView) {
            super(itemView);
            draftIcon = (CircleImageView) findViewById(R.id.draft_icon);
            operateLayout = findViewById(R.id.operate_layout);
            saveOperateLayout = findViewById(R.id.save_operate_layout);
            saveOperateLayout.setVisibility(View.GONE);
            editButton = findViewById(R.id.btn_draft_edit);
            delButton = findViewById(R.id.btn_draft_del);
            time = (TextView) findViewById(R.id.draft_time_txt);
            draftIcon.setClipOutLines(true);
            draftIcon.setClipRadius(ScreenInfoUtil.dip2px(context, 2));
            time.setTypeface(RightVideoApplication.TextFont);
            shadowView = findViewById(R.id.time_shadow_bg);
        }

        /**
         * Looks up within this cell's own view only.
         */
        private View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Bare holder around the FrameLayout that carries an ad view.
     */
    private class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a finished-video cell. It hides the draft action layout once; saveOperateLayout
     * is then toggled by selection in onBindViewHolder.
     */
    private class StudioHolder extends RecyclerView.ViewHolder {
        CircleImageView draftIcon;
        View operateLayout;
        View saveOperateLayout;
        View shapeButton;
        View sDelButton;
        View playButton;
        TextView time;
        View shadowView;

        public StudioHolder(View itemView) {
            super(itemView);
            draftIcon = (CircleImageView) findViewById(R.id.draft_icon);     // 视频预览图
            operateLayout = findViewById(R.id.operate_layout);               // 基本操作布局
            saveOperateLayout = findViewById(R.id.save_operate_layout);
            sDelButton = findViewById(R.id.btn_draft_del_s);
            shapeButton = findViewById(R.id.btn_draft_share);
            playButton = findViewById(R.id.image_draft_play);
            time = (TextView) findViewById(R.id.draft_time_txt);             // 视频展示的时间
            shadowView = findViewById(R.id.time_shadow_bg);
            operateLayout.setVisibility(View.GONE);
            draftIcon.setClipOutLines(true);
            draftIcon.setClipRadius(ScreenInfoUtil.dip2px(context, 2));
            time.setTypeface(RightVideoApplication.TextFont);
        }

        private View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
