/*
 * Keeps picks in two lists. selectItems holds the bar's order and is shared with
 * GallerySeletedAdapter; photoSelectedList holds the grid's marked photos and is shared with
 * GalleryMediaAdapter. Videos arrive from VideosFragment through onSelectedVideos or searchVideo,
 * and photos arrive from the grid through onSelectedPhoto. Each pick either joins the bar or, in
 * type 2, is handed back at once by addOneMedia. The bar's callback keeps the grid marks and the
 * Next count in step, and picks reach other screens only as Gson JSON in the "Tag" preferences.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.utils.MagoConfig;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.GalleryMediaAdapter;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.GallerySeletedAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.widget.PickerImageView;

/**
 * The gallery: a tab of the device's videos (VideosFragment) and one of its photos, with a bar of
 * the picks in order. Type 1 hands the picks to a new project through the "Tag" preferences and
 * opens the editor; type 2 hands the first tapped pick back to the open editor and finishes.
 * The editor and home are named by class name here.
 */
public class MixGalleryActivity extends FragmentActivityTemplate {
    public static final String GALLERY_TYPE_KEY = "gallery_type_key";
    public static final int TYPE_NEW_PROJECT = 1;
    public static final int TYPE_ADD_VIDEO = 2;
    /**
     * Passed to the photo adapter as its limit on marked photos.
     */
    private static final int MAX_PHOTO_NUMBER = 30;

    private int galleryType;
    /**
     * Holds MediaItem photos and MediaItemInfo videos in bar order. confirm handles exactly these
     * two kinds.
     */
    private List<Object> selectItems = new ArrayList<>();
    private List<MediaItem> photoSelectedList = new ArrayList<>();
    private GallerySeletedAdapter seletedAdapter;
    private GalleryMediaAdapter mediaAdapter;
    private Cursor photoCursor;
    private RecyclerView selectedList;
    private View selectBar;
    private View videoLayout;
    private GridView photoGrid;
    private TextView tabVideo;
    private TextView tabPhoto;
    private TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_gallery);
        galleryType = getIntent().getIntExtra(GALLERY_TYPE_KEY, TYPE_NEW_PROJECT);
        selectBar = findViewById(R.id.select_bar);
        videoLayout = findViewById(R.id.video_fragment_layout);
        photoGrid = findViewById(R.id.photo_grid);
        tabVideo = findViewById(R.id.tab_video);
        tabPhoto = findViewById(R.id.tab_photo);
        btnNext = findViewById(R.id.btn_gallery_next);
        findViewById(R.id.btn_gallery_back).setOnClickListener(v -> onBackPressed());
        tabVideo.setOnClickListener(v -> showTab(true));
        tabPhoto.setOnClickListener(v -> showTab(false));
        btnNext.setOnClickListener(v -> confirm());

        // On recreation the fragment manager restores VideosFragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.video_fragment_layout, new VideosFragment()).commit();
        }

        // Only IDs are read, newest first. Grid positions are cursor rows, and onSelectedPhoto
        // relies on that.
        photoCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        mediaAdapter = new GalleryMediaAdapter(this, photoCursor, 0, MediaItem.PHOTO, MAX_PHOTO_NUMBER, new MediaOptions(true, true));
        mediaAdapter.setMediaSelectedList(photoSelectedList);
        photoGrid.setAdapter(mediaAdapter);
        photoGrid.setRecyclerListener(mediaAdapter);
        photoGrid.setOnItemClickListener((parent, view, position, id) -> onSelectedPhoto(position, view));

        selectedList = findViewById(R.id.selected_list);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seletedAdapter = new GallerySeletedAdapter(this, selectItems);
        seletedAdapter.onDelSelectvideo(new GallerySeletedAdapter.DelSelectVideoInface() {
            @Override
            public void delSelectVideo(int i) {
            }

            @Override
            public void addVideo(int size) {
                // a photo taken out in the bar is unmarked in the grid too
                for (MediaItem item : new ArrayList<>(photoSelectedList)) {
                    // The loop walks a copy, so removals that releaseSelectedList makes from
                    // photoSelectedList can't disturb it.
                    if (!selectItems.contains(item)) {
                        mediaAdapter.releaseSelectedList(item.getUriOrigin());
                    }
                }
                // size is the bar's new count and is shown on Next. This callback only ever shows
                // the bar; hiding it is left to hideSelectBar.
                btnNext.setText(getString(R.string.gallery_next, size));
                if (size > 0) {
                    selectBar.setVisibility(View.VISIBLE);
                }
            }
        });
        selectedList.setAdapter(seletedAdapter);
    }

    private void showTab(boolean video) {
        videoLayout.setVisibility(video ? View.VISIBLE : View.GONE);
        photoGrid.setVisibility(video ? View.GONE : View.VISIBLE);
        // The shown tab's title takes the highlight colour and the other title turns grey.
        tabVideo.setTextColor(video ? 0xffff00ca : 0xff333333);
        tabPhoto.setTextColor(video ? 0xff333333 : 0xffff00ca);
    }

    /** A video tapped in VideosFragment. */
    public void onSelectedVideos(VideoItemInfo info) {
        // Type 2 skips the bar and hands the first tapped video back at once.
        if (galleryType == TYPE_ADD_VIDEO) {
            addOneMedia(info);
            return;
        }
        seletedAdapter.addMediaItem(info);
        selectedList.scrollToPosition(seletedAdapter.getItemCount() - 1);
    }

    /** A video picked through the system's file picker; a uri with no file behind it is ignored. */
    public void searchVideo(Uri uri) {
        String path = getPath(uri);
        if (path == null) {
            return;
        }
        onSelectedVideos(new VideoItemInfo(path));
    }

    private void onSelectedPhoto(int position, View view) {
        // Grid position equals cursor row because the grid's adapter is built on this cursor.
        photoCursor.moveToPosition(position);
        MediaItem item = new MediaItem(MediaItem.PHOTO, vn.tungdx.mediapicker.utils.MediaUtils.getPhotoUri(photoCursor));
        if (galleryType == TYPE_ADD_VIDEO) {
            addOneMedia(new MediaItemInfo(getPath(item.getUriOrigin())));
            return;
        }
        // the bar removes by identity, so a picked photo keeps its first MediaItem
        int index = photoSelectedList.indexOf(item);
        if (index >= 0) {
            item = photoSelectedList.get(index);
        }
        // Comparing membership before this call (index) with membership after it decides whether
        // the bar gains or loses the photo. If the mark didn't change, the bar is left alone.
        mediaAdapter.updateMediaSelected(item, (PickerImageView) view.findViewById(R.id.thumbnail));
        if (index >= 0 && !photoSelectedList.contains(item)) {
            seletedAdapter.delMediaItem(item);
        } else if (index < 0 && photoSelectedList.contains(item)) {
            seletedAdapter.addMediaItem(item);
            selectedList.scrollToPosition(seletedAdapter.getItemCount() - 1);
        }
    }

    public void hideSelectBar() {
        selectBar.setVisibility(View.GONE);
    }

    /** Type 1: hands the picks in bar order to a new project and opens the editor. */
    private void confirm() {
        // Next does nothing while the bar is empty.
        if (selectItems.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        int number = 0;
        // Example: a bar holding a photo and then a video writes key ...0 with the photo's path
        // info, key ...1 with the video's info, and a count of 2. ShareActivity later removes
        // these same keys.
        for (Object obj : selectItems) {
            MediaItemInfo info;
            if (obj instanceof MediaItem) {
                // A photo becomes a MediaItemInfo through the file path that getPath finds.
                info = new MediaItemInfo(getPath(((MediaItem) obj).getUriOrigin()));
            } else {
                info = (MediaItemInfo) obj;
            }
            PreferencesUtil.save(this, "Tag", "gallery_select_video_info_key" + number, gson.toJson(info));
            number++;
        }
        PreferencesUtil.save(this, "Tag", "gallery_video_info_number_key", number);
        PreferencesUtil.save(this, "Tag", MagoConfig.PRE_SELECTION_VIDEO_SIZE, "0");
        startActivity(new Intent(this, VideoActivity.class));
        // finish keeps the gallery out of the back stack behind the editor.
        finish();
    }

    /** Type 2: hands one pick back to the editor. */
    private void addOneMedia(MediaItemInfo info) {
        PreferencesUtil.save(this, "Tag", "add_one_video_info_key", new Gson().toJson(info));
        setResult(RESULT_OK);
        finish();
    }

    /** The file behind a file or MediaStore uri, or null. */
    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Any uri other than a file uri is asked for its DATA column. No row, or a query
            // error, leaves path null, and the cursor is closed either way.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        // Home finished itself when it opened a new project's gallery
        if (galleryType == TYPE_NEW_PROJECT) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // In type 2, back only finishes, so the editor never gets RESULT_OK.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapters are released before the cursor that the photo adapter reads from is closed.
        mediaAdapter.release();
        seletedAdapter.clearImageView();
        if (photoCursor != null) {
            photoCursor.close();
        }
    }
}
