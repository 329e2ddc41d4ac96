/*
 * A home panel with two tabs, drafts holding ProjectDraft items and studio holding VideoItemInfo
 * items, that share one ViewPager whose adapter is swapped when the tab changes. Each data list is
 * a list of pages, and each page is a list of items. updateDraftsAndStudio copies in new pages,
 * refreshes both adapters, hides a tab that has no pages and picks the adapter to show; delDraft
 * and delVideo remove one item from the page currently shown. Adapter clicks are passed on to the
 * HomeDraftsListener, and the dot strip follows the pager's selected page.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.activity.SysConfig;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.DraftsPageAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class HomeDraftsView extends FrameLayout {
    private View draftButton;
    private View studioButton;
    private View viewLine;
    private TextView draftText;
    private TextView studioText;
    private View draftSelect;
    private View studioSelect;
    private HomeDraftsTabStrip tabStrip;
    private ViewPager viewPager;
    private DraftsPageAdapter draftsPageAdapter;
    private DraftsPageAdapter studioPageAdapter;
    /**
     * Filled in place by updateDraftsAndStudio; this same instance is the one given to the drafts
     * adapter's constructor.
     */
    private List<List<ProjectDraft>> draftLists = new ArrayList<>();
    private List<List<VideoItemInfo>> studioLists = new ArrayList<>();
    /**
     * False means the drafts tab, true the studio tab; only updateDraftsAndStudio reads it, to
     * choose which adapter to attach.
     */
    private boolean type = false;
    private HomeDraftsListener homeDraftsListener;
    private Handler handler = new Handler();

    public HomeDraftsView(@NonNull Context context) {
        super(context);
        iniView();
    }

    public HomeDraftsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Called from both constructors: inflates the layout, binds the views, sizes the pager, wires
     * the tab and page listeners, and creates the two adapters.
     */
    private void iniView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_new_home_drafts, this, true);

        draftButton = findViewById(R.id.btn_draft_layout);
        studioButton = findViewById(R.id.btn_studio_layout);
        viewLine = findViewById(R.id.text_draft_select_1);
        draftText = findViewById(R.id.text_draft);
        studioText = findViewById(R.id.text_studio);
        draftSelect = findViewById(R.id.text_draft_select_3);
        studioSelect = findViewById(R.id.text_draft_select_2);

        tabStrip = findViewById(R.id.home_drafts_tab_strip);

        viewPager = findViewById(R.id.view_pager);

        if (SysConfig.isChina){
            draftText.setTextSize(13);
            studioText.setTextSize(13);
        }

        int w = ScreenInfoUtil.screenWidth(getContext());
        // The pager is two thirds as tall as the screen is wide, e.g. 1080px wide gives 720px.
        int h = (int) ((float) w / 3 * 2);

        LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,h);
        lps.topMargin = ScreenInfoUtil.dip2px(getContext(), 5);
        viewPager.setLayoutParams(lps);

        // 选项卡切换监听
        draftButton.setOnClickListener(v -> {
            // Setting a new adapter starts the pager again at its first page, which matches the
            // dots, since the rebuilt strip also selects dot 0.
            type = false;
            draftText.setTextColor(Color.parseColor("#4A4A4A"));
            studioText.setTextColor(Color.parseColor("#717171"));
            draftButton.setBackgroundResource(R.drawable.shape_new_drafts);
            studioButton.setBackgroundResource(R.drawable.shape_new_drafts_pass);
            draftSelect.setVisibility(VISIBLE);
            studioSelect.setVisibility(INVISIBLE);
            showDraftWhiteDot(draftLists);

            viewPager.setAdapter(draftsPageAdapter);
        });

        studioButton.setOnClickListener(v -> {
            type = true;
            draftText.setTextColor(Color.parseColor("#717171"));
            studioText.setTextColor(Color.parseColor("#4A4A4A"));
            draftButton.setBackgroundResource(R.drawable.shape_new_drafts_pass);
            studioButton.setBackgroundResource(R.drawable.shape_new_drafts);
            draftSelect.setVisibility(INVISIBLE);
            studioSelect.setVisibility(VISIBLE);
            showVideoWhiteDot(studioLists);

            viewPager.setAdapter(studioPageAdapter);
        });

        // 白色圆点监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the dot strip on the same page as the pager after every swipe.
                tabStrip.selectTap(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Each adapter gets only its own list and null for the other; the last argument puts it in
        // studio mode or drafts mode.
        studioPageAdapter = new DraftsPageAdapter(getContext(), null, studioLists, true);
        draftsPageAdapter = new DraftsPageAdapter(getContext(), draftLists, null, false);

        // 监听
        draftsPageAdapter.setDraftsAdapterListener(adapterListener);
        studioPageAdapter.setDraftsAdapterListener(adapterListener);

        draftText.setTypeface(RightVideoApplication.TextFont);
        studioText.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * Field initializers run before the constructor body calls iniView, so this is already set
     * when the adapters receive it. Each callback checks for a listener, so clicks made before
     * setHomeDraftsListener are dropped.
     */
    private DraftsPageAdapter.DraftsAdapterListener adapterListener = new DraftsPageAdapter.DraftsAdapterListener() {
        @Override
        public void onClickHomeDraftEdit(ProjectDraft draft) {
            if (homeDraftsListener != null)
                homeDraftsListener.onClickDraftsEdit(draft);
        }

        @Override
        public void onClickDelVideo(VideoItemInfo draft, StudioInfoProvider provider, List<VideoItemInfo> list) {
            if (homeDraftsListener != null)
                homeDraftsListener.onClickVideoDel(draft, provider, list);
        }

        @Override
        public void onClickHomeDraftDel(ProjectDraft draft, int index) {
            if (homeDraftsListener != null)
                homeDraftsListener.onClickDraftsDel(draft, index);
        }

        @Override
        public void onClicDelBadDraft(ProjectDraft draft) {
            if (homeDraftsListener != null)
                homeDraftsListener.onClickBadDraft(draft);
        }

        @Override
        public void onClickPlayVideo(VideoItemInfo draft) {
            if (homeDraftsListener != null)
                homeDraftsListener.onClickPlayVideo(draft);
        }

        @Override
        public void onClickShareVideo(VideoItemInfo draft, int index) {
            if (homeDraftsListener != null)
                homeDraftsListener.onClickShareVideo(draft, index);
        }
    };

    /**
     * Shows the dots only when there are at least two pages and the second page is not empty. For
     * example, 3 pages give 3 dots with the first selected, while 2 pages with an empty second
     * page give dots that are built but hidden.
     */
    private void showDraftWhiteDot(List<List<ProjectDraft>> lists) {
        if (lists != null && lists.size() > 1) {
            tabStrip.setVisibility(VISIBLE);
            tabStrip.initialize(lists.size());
            if (lists.get(1).size() < 1) {

                // Rebuilds the same number of dots before hiding the strip.
                tabStrip.initialize(lists.size());
                tabStrip.setVisibility(INVISIBLE);
            }
        } else {
            tabStrip.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same rule as showDraftWhiteDot, applied to the studio pages.
     */
    private void showVideoWhiteDot(List<List<VideoItemInfo>> lists) {
        if (lists != null && lists.size() > 1) {
            tabStrip.setVisibility(VISIBLE);
            tabStrip.initialize(lists.size());
            if (lists.get(1).size() < 1) {

                tabStrip.initialize(lists.size());
                tabStrip.setVisibility(INVISIBLE);
            }
        } else {
            tabStrip.setVisibility(INVISIBLE);
        }
    }

    /**
     * The page number comes from the pager's current item, and item is removed from the drafts
     * page with that number. Only that page's RecyclerView is refreshed, and an emptied page
     * stays, so the page count and the dots do not change.
     */
    public void delDraft(ProjectDraft item) {
        if (draftsPageAdapter == null) {
            return;
        }

        int index = viewPager.getCurrentItem();

        if (index < draftLists.size()) {
            draftLists.get(index).remove(item);

            List<RecyclerView> recyclerViewList = draftsPageAdapter.getRecyclerViews();

            if (recyclerViewList != null && index < recyclerViewList.size()) {
                // The adapter keeps one RecyclerView per page, in page order, so the same index
                // finds the view that shows this page.
                RecyclerView.Adapter adapter = recyclerViewList.get(index).getAdapter();

                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes item from the studio page that has the pager's current number and refreshes that
     * page's list; it then updates the tab visibility.
     */
    public void delVideo(VideoItemInfo item) {
        if (studioLists == null) {
            return;
        }

        int index = viewPager.getCurrentItem();

        if (index < studioLists.size()) {
            studioLists.get(index).remove(item);

            List<RecyclerView> recyclerViewList = studioPageAdapter.getRecyclerViews();

            if (recyclerViewList != null && index < recyclerViewList.size()) {
                RecyclerView.Adapter adapter = recyclerViewList.get(index).getAdapter();

                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }

        // size() counts pages, not videos. With no page left, the pager falls back to drafts and
        // the studio tab is hidden, as in updateDraftsAndStudio.
        if (studioLists.size() > 0) {
            viewLine.setVisibility(VISIBLE);
            studioButton.setVisibility(VISIBLE);
        } else {
            if (draftsPageAdapter != null) {
                type = false;
                showDraftWhiteDot(draftLists);
                studioSelect.setVisibility(GONE);
                viewPager.setAdapter(draftsPageAdapter);

                viewLine.setVisibility(INVISIBLE);
                studioButton.setVisibility(INVISIBLE);
                draftText.setTextColor(Color.parseColor("#DEDEDE"));
                draftSelect.setVisibility(VISIBLE);
            }
        }
    }

    public void setHomeDraftsListener(HomeDraftsListener homeDraftsListener) {
        this.homeDraftsListener = homeDraftsListener;
    }

    /**
     * Replaces both data sets and then sets up the tabs. The drafts check runs after the studio
     * check, so its result wins when both apply. Studio empty and drafts not empty gives type
     * false; drafts empty gives type true, even when studio is also empty, in which case the
     * studio adapter is attached with the dots hidden. When both have pages, type is left as it
     * was, so the user's current tab is kept.
     */
    public void updateDraftsAndStudio(List<List<ProjectDraft>> lists1, List<List<VideoItemInfo>> lists2) {
        draftLists.clear();
        // addAll throws NullPointerException on a null argument, so both arguments must be
        // non-null lists.
        draftLists.addAll(lists1);
        studioLists.clear();
        studioLists.addAll(lists2);

        // Both adapters are refreshed before either one is attached below.
        studioPageAdapter.updateContent();
        draftsPageAdapter.updateContent();

        if (studioLists != null && studioLists.size() > 0) {
            viewLine.setVisibility(VISIBLE);
            studioButton.setVisibility(VISIBLE);

            // The dividing line between the tabs shows only when both tabs have pages.
            if (draftLists != null && draftLists.size() > 0) {
                viewLine.setVisibility(VISIBLE);
            } else {
                viewLine.setVisibility(GONE);
            }
        } else {
            type = false;

            draftText.setTextColor(Color.parseColor("#4A4A4A"));
            studioText.setTextColor(Color.parseColor("#B0B0B0"));
            draftButton.setBackgroundResource(R.drawable.shape_new_drafts);
            studioButton.setBackgroundResource(R.drawable.shape_new_drafts_pass);
            viewLine.setVisibility(INVISIBLE);;
            studioButton.setVisibility(INVISIBLE);
            draftSelect.setVisibility(VISIBLE);
            studioSelect.setVisibility(GONE);
        }

        if (draftLists != null && draftLists.size() > 0) {
            draftButton.setVisibility(VISIBLE);
        } else {
            type = true;

            draftText.setTextColor(Color.parseColor("#B0B0B0"));
            studioText.setTextColor(Color.parseColor("#4A4A4A"));
            draftButton.setBackgroundResource(R.drawable.shape_new_drafts_pass);
            studioButton.setBackgroundResource(R.drawable.shape_new_drafts);
            viewLine.setVisibility(GONE);
            draftButton.setVisibility(GONE);
            studioSelect.setVisibility(VISIBLE);
            draftSelect.setVisibility(GONE);
        }

        if (type) {
            showVideoWhiteDot(studioLists);
            viewPager.setAdapter(studioPageAdapter);
        } else {
            showDraftWhiteDot(draftLists);
            viewPager.setAdapter(draftsPageAdapter);
        }
    }

    /**
     * Implemented by the host to receive the clicks that the page adapters report, passed through
     * unchanged with their arguments.
     */
    public interface HomeDraftsListener {
        void onClickDraftsEdit(ProjectDraft draft);

        void onClickDraftsDel(ProjectDraft draft, int index);

        void onClickBadDraft(ProjectDraft draft);

        void onClickPlayVideo(VideoItemInfo item);

        void onClickShareVideo(VideoItemInfo item, int index);

        void onClickVideoDel(VideoItemInfo draft, StudioInfoProvider provider, List<VideoItemInfo> list);
    }
}
