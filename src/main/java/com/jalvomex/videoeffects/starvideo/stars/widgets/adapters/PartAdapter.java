/*
 * Lays out a horizontal strip of video parts from a list of VideoShowHandler. The strip has a
 * blank filler at each end and an add button just before the last filler. Adapter positions map as
 * follows: 0 is the leading filler, 1 to n are parts at list index position - 1, n + 1 is the add
 * button and n + 2 is the trailing filler. Part clicks and add-button clicks go to one
 * OnItemClickListener. Part holders are kept so release() can recycle their thumbnails.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoShowHandler;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Views of one part tile. The position field holds the part's index in partShowList and is set
     * on each bind.
     */
    public static class PartHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageView transImage;


        public TextView timeText;

        public View select;

        public View mask;

        public View shadow;

        public int position;

        public View filterTag;

        public View transButton;

        public PartHolder(View view) {
            super(view);

            image = view.findViewById(R.id.part_img);

            timeText = view.findViewById(R.id.part_time);

            select = view.findViewById(R.id.item_select);

            mask = view.findViewById(R.id.item_mask);

            shadow = view.findViewById(R.id.item_shadow);

            filterTag = view.findViewById(R.id.filter_tag);

            transButton = view.findViewById(R.id.item_trans);

            transImage = view.findViewById(R.id.image_trans);

        }
    }

    public static class FillHolder extends RecyclerView.ViewHolder {

        public FillHolder(View view) {
            super(view);
        }

    }

    public static class AddPartHolder extends RecyclerView.ViewHolder {

        private ImageView btnAddVideo;

        public AddPartHolder(View view) {
            super(view);
            btnAddVideo = view.findViewById(R.id.btn_add_video);

        }

    }

    private List<VideoShowHandler> partShowList;
    private List<PartHolder> partHolderList;
    private Context context;
    /**
     * List index of the part drawn with the selection background. The value -1 matches no part.
     */
    private int selectPartPos = -1;
    /**
     * List index of the part drawn with its shadow shown and its selection view hidden. The value
     * -1 matches no part.
     */
    private int movePos = -1;
    private int handPadding;
    private int endPadding;

    /**
     * View type codes 4, 1 and 2. They only need to differ from each other.
     */
    private static int FILL_HOLDER = 4;
    private static int PART_HOLDER = 1;
    private static int ADD_PART_HOLDER = 1 << 1;

    private OnItemClickListener onItemClickListener;

    public PartAdapter(Context context, List<VideoShowHandler> partShowList) {
        this.context = context;
        // For example, if ScreenInfoUtil.screenWidth is 1080 and ScreenInfoUtil.dip2px(context, 51) is 153, handPadding is 540 - 153 =
        // 387. endPadding adds ScreenInfoUtil.dip2px(context, 6) on top of that.
        handPadding = ScreenInfoUtil.screenWidth(context) / 2 - ScreenInfoUtil.dip2px(context, 51);
        endPadding = handPadding + ScreenInfoUtil.dip2px(context, 6);
        this.partShowList = partShowList;
        partHolderList = new ArrayList<>();
    }

    /**
     * Replaces only the list reference. Observers are not notified, so nothing redraws until a
     * notify call.
     */
    public void setPartShowList(List<VideoShowHandler> partShowList) {
        this.partShowList = partShowList;
    }

    @Override
    public int getItemCount() {
        // first and last are padding fillers, second to last is the add button
        return partShowList.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // For 3 parts, getItemCount is 6: positions 0 and 5 are fillers, 4 is the add button and 1
        // to 3 are parts.
        if (position == 0 || position == getItemCount() - 1) {
            return FILL_HOLDER;
        } else if (position == getItemCount() - 2) {
            return ADD_PART_HOLDER;
        } else {
            return PART_HOLDER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        if (_holder instanceof PartHolder) {
            final PartHolder holder = (PartHolder) _holder;
            // Skips past the leading filler: adapter position 1 shows partShowList.get(0).
            holder.position = position - 1;
            final VideoShowHandler show = partShowList.get(holder.position);

            // The transition button is hidden on every bind.
            holder.transButton.setVisibility(View.GONE);

            // Both branches set the background, so recycled tiles lose an old mark.
            if (selectPartPos == holder.position) {
                holder.select.setBackgroundResource(R.drawable.shape_part_select_bg);
            } else {
                holder.select.setBackground(null);
            }
            // The part at movePos shows its shadow in place of the selection view. Every other
            // part reverses both, which resets recycled tiles.
            if (movePos == holder.position) {
                holder.shadow.setVisibility(View.VISIBLE);
                holder.select.setVisibility(View.GONE);
            } else {
                holder.shadow.setVisibility(View.GONE);
                holder.select.setVisibility(View.VISIBLE);
            }

            final VideoPart part = show.getVideoPart();
            // Frees the bitmap the reused tile held before the new thumbnail goes in.
            BitmapUtil.recycleImageView(holder.image);
            int itemHeight = ScreenInfoUtil.dip2px(context, 30);

            holder.image.setImageBitmap(show.getThumbBitmap());

            int  padding = ScreenInfoUtil.dip2px(context, 0);

            // The width comes from the show handler. The height is 30 dp in pixels, and the
            // padding adds 0.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(show.getWidth(), itemHeight + padding);

            holder.itemView.setLayoutParams(params);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the adapter position, which is one more than the list index held
                        // in holder.position.
                        onItemClickListener.onItemClick(holder, part, position);
                    }
                }
            });
        } else if (_holder instanceof AddPartHolder) {

            // The add-button tile is fixed at 30 by 30 dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenInfoUtil.dip2px(context, 30), ScreenInfoUtil.dip2px(context, 30));

            _holder.itemView.setLayoutParams(params);

            ((AddPartHolder) _holder).btnAddVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAddVideoClick();
                    }
                }
            });
        } else if (_holder instanceof FillHolder) {
            int width = ScreenInfoUtil.dip2px(context, 30);
            int height = ScreenInfoUtil.dip2px(context, 30);
            // Position 0 is the leading filler, handPadding wide. The trailing filler takes
            // endPadding, which is 6 dp wider.
            if (position == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(handPadding, height);
                _holder.itemView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(endPadding, height);
                _holder.itemView.setLayoutParams(params);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == PART_HOLDER) {
            View view = View.inflate(context, R.layout.item_video_part_list, null);
            PartHolder holder = new PartHolder(view);
            // Only part tiles are tracked, since they alone hold thumbnails for release() to
            // recycle.
            partHolderList.add(holder);
            return holder;
        } else if (viewType == ADD_PART_HOLDER) {
            View view = View.inflate(context, R.layout.item_add_part_list, null);
            AddPartHolder holder = new AddPartHolder(view);

            return holder;
        } else if (viewType == FILL_HOLDER) {
            View view = new View(context);
            FillHolder holder = new FillHolder(view);
            return holder;
        }
        return null;
    }

    /**
     * Synchronized on the adapter. Recycles each tracked part thumbnail and empties the list.
     */
    public synchronized void release() {
        for (PartHolder holder : partHolderList) {
            BitmapUtil.recycleImageView(holder.image);
        }
        partHolderList.clear();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(PartHolder item, VideoPart part, int position);

        public void onAddVideoClick();
    }
}
