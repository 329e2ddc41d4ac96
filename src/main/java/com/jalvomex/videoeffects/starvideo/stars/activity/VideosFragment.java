/*
 * Shows the device's videos in a three-column grid whose first item spans the full width, and
 * passes picks back to the host MixGalleryActivity. onCreateView inflates root, then
 * onActivityCreated captures the host and calls initView. initView sets up the grid and starts a
 * thread that loads the list from VideoInfoProvider and posts runnable. runnable builds
 * GalleryAdAdapter on the main thread and wires the scroll, selection and search callbacks. A
 * search opens the system content picker, and the chosen Uri goes to the host's searchVideo.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.GalleryAdAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.VideoInfoProvider;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class VideosFragment extends Fragment {

    private View root;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GalleryAdAdapter galleryAdapter;
    /**
     * Replaced by the loader thread and read by runnable on the main thread. It holds
     * VideoItemInfo objects, typed as Object for the adapter.
     */
    private List<Object> infoList;
    private VideoInfoProvider videoInfoProvider;
    /**
     * Set in onActivityCreated; a host of any other type fails the cast there.
     */
    private MixGalleryActivity activity;

    private Handler handler = new Handler();

    /**
     * Request code for the content picker, matched in onActivityResult.
     */
    public static final int SEARCH_VIDEO = 5;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MixGalleryActivity) getActivity();
        // root was set by onCreateView, which runs before onActivityCreated.
        initView(root);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_videos, container, false);
        return root;
    }

    private void initView(View root){
        layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 fills all three columns, and every other item takes one column.
                if(position == 0){
                    return 3;
                }
                return 1;
            }
        });
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        // Reuses the studio decoration, whose one-position shift matches the full-width item at
        // position 0, so position 1 lands in column 0.
        recyclerView.addItemDecoration(new StudioActivity.GridSpacingItemDecoration(3, ScreenInfoUtil.dip2px(activity, 4.0f)));
        videoInfoProvider = new VideoInfoProvider(activity);

        new Thread(){
            @Override
            public void run() {
                // A null or empty result from videoInfoProvider.getVideoList() leaves an empty list rather
                // than null.
                infoList = new ArrayList<>();
                List<VideoItemInfo> list = videoInfoProvider.getVideoList();
                if(null != list && list.size() > 0) {
                    infoList.addAll(list);
                }
                handler.post(runnable);
            }
        }.start();
    }
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A scan that ends after the fragment has left its screen builds nothing.
            if(null == infoList || !isAdded()){
                return;
            }
            // An empty list shows the no-video message but still goes on to build the adapter.
            if(infoList.size() == 0){
                root.findViewById(R.id.no_video_text_layout).setVisibility(View.VISIBLE);
                TextView textView = root.findViewById(R.id.no_video_text);
                textView.setTypeface(RightVideoApplication.TextFont);
            }
            // An adapter from an earlier view of this fragment is replaced, so it is released.
            if(null != galleryAdapter) {
                galleryAdapter.release();
            }
            galleryAdapter = new GalleryAdAdapter(activity, infoList, layoutManager);
            recyclerView.setAdapter(galleryAdapter);

            // Passes every scroll state to the adapter and runs its pending work once scrolling
            // stops.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    galleryAdapter.setScrollState(newState);
                    if (newState ==  RecyclerView.SCROLL_STATE_IDLE){
                        galleryAdapter.executeRunnable();
                    }
                }
            });
            galleryAdapter.setListener(new GalleryAdAdapter.GalleryAdapterInterface() {
                @Override
                public void onItemBtnClick(VideoItemInfo info) {
                    activity.onSelectedVideos(info);
                }

            });

            galleryAdapter.setSearchListener(new GalleryAdAdapter.SearchVideoListener() {
                @Override
                public void onSearchVideo() {
                    scanVideo();
                }
            });
        }
    };
    private void scanVideo(){

        try {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a video that can be opened as a
            // stream. When no app handles it, startActivityForResult throws and the toast is shown
            // instead.
            Intent intent =new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, SEARCH_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Please install a File Manager！", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results with no data and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK&&data!=null) {
            if (requestCode == SEARCH_VIDEO) {
                Log.i("MyData"," SEARCH_VIDEO "+requestCode);
                Uri uri = data.getData();
                // The picked Uri goes to the host unchanged.
                activity.searchVideo(uri);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A scan that has ended but not yet shown its list builds no adapter.
        handler.removeCallbacks(runnable);
        if(null != galleryAdapter) {
            galleryAdapter.release();
        }
    }
}
