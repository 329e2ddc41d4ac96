/*
 * Lists the app's saved videos in a two-column grid with play, share and delete actions. onCreate
 * builds the views, then a background thread reads the list from StudioInfoProvider and posts
 * runnable to the main-thread handler. runnable fills objectList and attaches StudioAdapter.
 * objectList is shared with NativeContentAdListener: it holds VideoItemInfo rows plus, once an ad
 * loads, an Integer marker at index 1, and the delete handler keeps that marker second. The
 * thumbnail loader is released on destroy only when an adapter was built.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.StudioAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.c.ThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.DeviceUtil;

public class StudioActivity extends FragmentActivityTemplate {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Written by the loader thread started in onCreate and read on the main thread only inside the
     * posted runnable. It is null until that thread finishes.
     */
    private List<VideoItemInfo> infoList;
    private int iconSize;
    private StudioInfoProvider studioInfoProvider;
    private TextView noFileText;
    /**
     * The activity is constructed on the main thread, so this handler posts to the main looper.
     * The loader thread uses it to hand its result to the views.
     */
    private Handler handler = new Handler();
    StudioAdapter studioAdapter;
    /**
     * Adapter data: VideoItemInfo rows mixed with an Integer marker row for the ad. It is
     * package-visible so the ad listener can insert that marker.
     */
    List<Object> objectList = new ArrayList<>();

    /**
     * Requests an ad only when at least one item was loaded and DeviceUtil.isTablet(this) returns true. It is
     * called after the adapter is attached.
     */
    private void callShowAd() {
       if (infoList!=null&&infoList.size()>0&& DeviceUtil.isTablet(this)){
            loadAdmobNormalAd();
        }
    }

    private void loadAdmobNormalAd(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystudio);

        TextView textView = findViewById(R.id.studio_logo_text);
        textView.setTypeface(RightVideoApplication.TextFont);

        // Half of ScreenInfoUtil.screenWidth minus ScreenInfoUtil.dip2px for 30. For example, with 1080 and 90 each icon is (1080 - 90)
        // / 2 = 495.
        iconSize = (ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 30.0f)) / 2;

        noFileText = findViewById(R.id.studio_no_file_text);

        findViewById(R.id.studio_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration shifts adapter positions by one when it assigns columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenInfoUtil.dip2px(this, 10.0f)));
        studioInfoProvider = new StudioInfoProvider(this);

        // The list is read off the main thread, and the views are touched only after handler.post
        // brings control back to the main thread.
        new Thread(){
            @Override
            public void run() {
                infoList = studioInfoProvider.getList();
                handler.post(runnable);
            }
        }.start();
    }
    /**
     * Runs on the main thread once the loader thread has finished.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // An empty result shows the no-file text and returns before any adapter is made, which
            // leaves studioAdapter null.
            if(infoList.size()<1){
                noFileText.setVisibility(View.VISIBLE);
                return;
            }else {
                noFileText.setVisibility(View.GONE);
            }

            // Copies into objectList because the adapter also has to hold the non-video ad marker
            // row.
            for(int i=0; i<infoList.size(); i++){
                objectList.add(infoList.get(i));
            }

            studioAdapter = new StudioAdapter(StudioActivity.this, objectList);

            studioAdapter.setListener(new StudioAdapter.StudioAdapterListener() {
                @Override
                public void onDelBtnClick(VideoItemInfo info, int position) {
                    // Positions past the end of the list and null items are ignored.
                    // studioInfoProvider is told to delete the item before its row is removed;
                    // infoList is left unchanged.
                    if (objectList.size()>position&&info!=null) {
                        studioInfoProvider.deleteVideoItemInfo(info);
                        // Deleting the first row must keep the ad marker second. Example with [A,
                        // ad, B, C]: remove(1) gives [A, B, C], remove(0) gives [B, C], add(1, 1)
                        // gives [B, ad, C]. With only [A, ad], both rows go and the no-file text
                        // returns.
                        if (position==0){
                            if (objectList.size()>1){
                                if (objectList.get(1) instanceof VideoItemInfo) {
                                    objectList.remove(position);
                                } else {
                                    if (objectList.size()>2){
                                        objectList.remove(1);
                                        objectList.remove(position);
                                        objectList.add(1, 1);

                                    }else {
                                        objectList.remove(1);
                                        objectList.remove(position);
                                        noFileText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else {
                                objectList.remove(position);
                                noFileText.setVisibility(View.VISIBLE);
                            }

                        }else {
                            // A later row is removed directly; rows before it, including a marker
                            // at index 1, keep their places.
                            objectList.remove(position);
                        }
                        // A full refresh is used because a removal can shift several rows and move
                        // the marker.
                        studioAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPlayBtnClick(VideoItemInfo info) {
                    if (info.isVideo()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if(info != null){
                            File file = new File(info.getPath());
                            try {
                                // FileProvider throws IllegalArgumentException for a file outside
                                // its configured roots. That error, and a missing viewer app, are
                                // caught below and only logged.
                                Uri uri = FileProvider.getUriForFile(StudioActivity.this, SysConfig.FILE_PROVIDER, file);
                                // Below API 23 a file Uri replaces the one from FileProvider.getUriForFile.
                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                                    uri = Uri.fromFile(file);
                                }
                                // Lets the viewing app read the content Uri without holding
                                // storage permission itself.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(uri,"video/*");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onShareBtnClick(VideoItemInfo info) {
                    try {
                        File file = new File(info.getPath());
                        // Uses the same provider authority as playback. setFlags here replaces any
                        // existing flags with the read grant.
                        Uri uri = FileProvider.getUriForFile(StudioActivity.this, SysConfig.FILE_PROVIDER, file);
                        Intent share_intent = new Intent("android.intent.action.SEND");
                        share_intent.setType("video/*");
                        share_intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(share_intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            recyclerView.setAdapter(studioAdapter);

            // The ad is requested only after the adapter exists, because the ad listener writes
            // into that adapter.
            callShowAd();
       }
    };

    /**
     * Spreads spacing across spanCount columns so the outer edges and the inner gaps come out
     * equal. VideosFragment reuses it with three spans.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Subtracting one makes adapter position 1 the first grid cell. With 2 spans and 10 px
            // spacing, position 1 gives column 0, left 10 and right 5; position 2 gives column 1,
            // left 5 and right 10. The outer edges get 10 and the inner gap 5 + 5 = 10.
            int position = parent.getChildAdapterPosition(view)-1;
            int column = position % spanCount;
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first shifted row, positions 0 to spanCount - 1, gets top spacing; every
            // cell gets bottom spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // studioAdapter exists only if items were loaded, so ThumbnailLoader.getInstance().release() runs only then.
        if (studioAdapter!=null){
            ThumbnailLoader.getInstance().release();       }
    }
}
