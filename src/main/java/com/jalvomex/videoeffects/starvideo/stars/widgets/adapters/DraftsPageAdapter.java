/*
 * ViewPager adapter in which each page is a three-column, non-scrolling grid RecyclerView with its
 * own DraftsAdapter, one page per inner list of drafts or of studio videos. The isStudioType flag,
 * fixed at construction, picks which outer list sets the page count and the content. updateContent
 * builds the pages ahead of time into recyclerViews, and instantiateItem only attaches the
 * prebuilt view for a position, so updateContent must run before the pager asks for pages. Clicks
 * from every page's adapter go through one bridge into the DraftsAdapterListener set here.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;

public class DraftsPageAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * The outer list has one entry per page, and each inner list goes to that page's DraftsAdapter
     * by reference.
     */
    private List<List<ProjectDraft>> draftLists;
    private List<List<VideoItemInfo>> studioLists;
    /**
     * Prebuilt page views indexed by page position, filled only by updateContent.
     */
    private List<androidx.recyclerview.widget.RecyclerView> recyclerViews;
    private Context context = null;
    private boolean isStudioType=false;
    private DraftsAdapterListener draftsAdapterListener;

    public DraftsPageAdapter(Context context, List<List<ProjectDraft>> drafts,List<List<VideoItemInfo>> studios,boolean isStudioType) {
        this.draftLists = drafts;
        this.context = context;
        this.studioLists = studios;
        this.isStudioType=isStudioType;
        recyclerViews = new ArrayList<>();
    }

    /**
     * Appends the grid for position, so calls must run in ascending order from an empty list for
     * index i to hold page i.
     */
    private void addRecyclerView(final int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Three columns, matching the width DraftsAdapter gives each cell; vertical scrolling is
        // disabled so a page does not scroll within itself.
        GridLayoutManager layoutManager=new GridLayoutManager(context, 3) {

            @Override
            public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
                // An exception during layout is printed, and that layout pass is abandoned instead
                // of propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        DraftsAdapter adapter=null;
        if(isStudioType){
           // Each page's adapter gets false for isLoadAd and the same layout manager it uses for
           // holder lookups.
           adapter= new DraftsAdapter(context, layoutManager, null, studioLists.get(position), false);
        }else{
            adapter= new DraftsAdapter(context, layoutManager, draftLists.get(position), null, false);
        }
        recyclerView.setAdapter(adapter);
        recyclerViews.add(recyclerView);
        // Each action is forwarded only if a DraftsAdapterListener is set at click time; the
        // header, data-update and damaged-draft callbacks do nothing.
        adapter.setHomeAdapterListener(new DraftsAdapter.HomeAdapterListener() {
            @Override
            public void onClickFromHeader(View view) {

            }

            @Override
            public void onClickDraftEdit(ProjectDraft projectDraft) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickHomeDraftEdit(projectDraft);
                }
            }

            @Override
            public void onClickDraftDel(ProjectDraft projectDraft, int index) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickHomeDraftDel(projectDraft,index);
                }
            }

            @Override
            public void onUpdateDatas() {

            }

            @Override
            public void onClickInvalidDraft(ProjectDraft projectDraft) {
                // Invalid drafts are reported outward as onClicDelBadDraft.
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClicDelBadDraft(projectDraft);
                }
            }

            @Override
            public void onClickDamageDraft(ProjectDraft projectDraft) {

            }

            @Override
            public void onClickVideoDel(VideoItemInfo videoItemInfo, StudioInfoProvider info,List<VideoItemInfo> videoItemInfoList) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickDelVideo(videoItemInfo,info, videoItemInfoList);
                }
            }

            @Override
            public void onClickVideoShare(VideoItemInfo videoItemInfo, int position) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickShareVideo(videoItemInfo,position);
                }
            }

            @Override
            public void onClickPlayVideo(VideoItemInfo videoItemInfo) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickPlayVideo(videoItemInfo);
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view instantiateItem added, which updateContent may since have
        // replaced in recyclerViews.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the number of inner lists, not the number of items.
        if(isStudioType){
            return studioLists.size();
        }
        return draftLists.size();
    }

    /**
     * Returns the live list, which updateContent later clears and refills in place.
     */
    public List<androidx.recyclerview.widget.RecyclerView> getRecyclerViews() {
        return recyclerViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view=recyclerViews.get(position);
        view.setLayoutParams(params);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setDraftsAdapterListener(DraftsAdapterListener draftsAdapterListener) {
        this.draftsAdapterListener = draftsAdapterListener;
    }

    /**
     * Drops every prebuilt page from the list and builds a fresh grid and adapter per inner list.
     * Views already attached to a container stay there until destroyItem removes them.
     */
    public void updateContent() {
        recyclerViews.clear();
        if(isStudioType){
            for (int i=0;i<studioLists.size();i++) {
               addRecyclerView(i);
            }
        }else {
            for (int i=0;i<draftLists.size();i++) {
                addRecyclerView(i);
            }
        }
    }

    /**
     * Outward callbacks from any page; positions are indexes within that page's own list.
     */
    public interface DraftsAdapterListener {
        void onClickHomeDraftDel(ProjectDraft projectDraft, int position);

        void onClickHomeDraftEdit(ProjectDraft projectDraft);

        void onClicDelBadDraft(ProjectDraft projectDraft);

        void onClickDelVideo(VideoItemInfo videoItemInfo, StudioInfoProvider info,List<VideoItemInfo> list);

        void onClickShareVideo(VideoItemInfo videoItemInfo, int position);

        void onClickPlayVideo(VideoItemInfo videoItemInfo);
    }
}
