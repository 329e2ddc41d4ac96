/*
 * Drives the app's start screen: it swaps the splash theme for the normal one, wires the buttons
 * that open the gallery for a new project or promote another app, requests storage permissions,
 * and on each resume restyles the screen by region and copies bundled music to external storage.
 * One second after each resume it scans saved drafts and finished videos on a worker thread,
 * splits each into groups of six, and posts the result to the main thread, where a single
 * HomeDraftsView is created once and then refreshed. Delete actions from that view rebuild the
 * groups from the flat lists allDraftLists and allStudioLists. When both lists become empty, the
 * view is removed and the logo is shown in its place.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalvomex.videoeffects.starvideo.stars.AdsUtil;
import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.other.MainClass;
import com.jalvomex.videoeffects.starvideo.stars.other.RateApp;
import com.jalvomex.videoeffects.starvideo.stars.utils.FileUtils;
import com.jalvomex.videoeffects.starvideo.stars.utils.PermissionsHelper;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;
import com.jalvomex.videoeffects.starvideo.stars.widgets.DraftBadDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.DraftDelDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.HomeDraftsView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.HomeInsDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.RecommendDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.UpdateWarnView;

import e.a.a.b.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.sysutillib.DeviceUtil;

/**
 * Implements the permissions listener so the helper attached in setupPermissions reports back
 * through onPermissionsFailed and onPermissionsSatisfied.
 */
public class HomeActivity extends FragmentActivityTemplate implements PermissionsHelper.PermissionsListener {
    /**
     * Set by the listener callbacks and by the check in onResume; once true, onResume stops
     * rechecking permissions.
     */
    private boolean mPermissionsSatisfied = false;
    /**
     * Target folder for the music assets copied on every resume; the path is built once, when the
     * class loads, from the external storage root.
     */
    public static final String dir = Environment.getExternalStorageDirectory().getPath()+"/videoeditor/.music/";
    private PermissionsHelper mPermissionsHelper;
    /**
     * True until the first onResume hides the launch cover, so that cover is hidden only once per
     * activity instance.
     */
    private boolean isCreate = true;
    /**
     * Created with the activity on the main thread, so Runnables posted from the search worker run
     * there; it also holds the delayed search that onPause cancels.
     */
    private Handler handler = new Handler();
    private ImageView ivVideo, ivPhoto, logoChoice, openGoogle;
    private ImageView titleImage;
    private RelativeLayout rlLogo;
    private RelativeLayout rlCollage;
    private RelativeLayout relativeLayoutBg;
    private LinearLayout llVideoPic;
    private RelativeLayout btnHomeVideo, btnHomePic;
    private RelativeLayout rlIns;
    private RelativeLayout rlVideoText, rlPhotoText;
    private TextView tvVideos, tvPhotos;
    private RelativeLayout videoButtonsLayout;
    private TextView videoCutAD;

    public static final int UPDATE_KEY_CODE = 2020_4_17;
    public static final String UPDATE_KEY = "update_key";
    private UpdateWarnView updateWarnView;

    private HomeDraftsView homeDraftsView;
    private List<ImageView> list = new ArrayList<>();
    /**
     * Flat lists of every draft and finished video from the last search; deletions remove entries
     * here and then regroup from them.
     */
    private List<ProjectDraft> allDraftLists = new ArrayList<>();
    private List<VideoItemInfo> allStudioLists = new ArrayList<>();
    /**
     * Groups of at most six items handed to HomeDraftsView; null until the first search runs,
     * replaced by new lists on each search, and cleared and refilled in place after a deletion.
     */
    private List<List<ProjectDraft>> draftLists ;
    private List<List<VideoItemInfo>> studioLists;
    private RelativeLayout homerDraftLayout;
    /**
     * Blocks repeated draft-edit taps between the first tap and the next onResume.
     */
    boolean isFastClick = false;
    /**
     * Inflating with a null parent drops the root's XML layout_ attributes, so the view is added
     * to chose_view with that container's default layout params.
     */
    public void addViewNew() {
        RelativeLayout relativeLayout = findViewById(R.id.chose_view);
        View view = LayoutInflater.from(this).inflate(R.layout.view_new_home, null);
        relativeLayout.addView((RelativeLayout) view);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdsUtil.start(this);
        // setTheme has to run before super.onCreate and setContentView so the inflated layout uses
        // the normal theme instead of the splash one.
        setTheme(R.style.SplashTheme);//系统欢迎界面的主题，因为闪屏放在了该界面，所以要及时切换回来
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView, because addViewNew looks up chose_view inside that layout.
        addViewNew();
        relativeLayoutBg = findViewById(R.id.new_home);
        logoChoice = findViewById(R.id.logo_choice);
        titleImage = findViewById(R.id.image_title);
        rlLogo = findViewById(R.id.rl_logo);
        llVideoPic = findViewById(R.id.ll_video_pic);
        btnHomeVideo = findViewById(R.id.btn_home_video);
        btnHomePic = findViewById(R.id.btn_home_pic);
        rlIns = findViewById(R.id.rl_ins);
        rlCollage = findViewById(R.id.rl_collage);
        ivVideo = findViewById(R.id.iv_video);
        ivPhoto = findViewById(R.id.iv_photo);
        rlVideoText = findViewById(R.id.rl_video_text);
        rlPhotoText = findViewById(R.id.rl_photo_text);
        tvVideos= findViewById(R.id.tv_videos);
        tvPhotos= findViewById(R.id.tv_photos);
        videoButtonsLayout = findViewById(R.id.video_photo_btn);
        openGoogle = findViewById(R.id.open_google);
        homerDraftLayout = findViewById(R.id.home_drafts_layout);
        videoCutAD = findViewById(R.id.video_cut_ad);
        videoCutAD.setTypeface(RightVideoApplication.TextFont);
        // Opens the gallery in new-project mode and finishes this screen, so Back from the gallery
        // does not return here.
        findViewById(R.id.btn_home_video).setOnClickListener(v -> {
            Intent intent = new Intent(this, MixGalleryActivity.class);
            intent.putExtra(MixGalleryActivity.GALLERY_TYPE_KEY, MixGalleryActivity.TYPE_NEW_PROJECT);
            startActivity(intent);
            finish();
        });
        // In the China configuration this opens the store page; elsewhere it launches a fixed
        // activity of another package when that package is installed, or shows RecommendDialog
        // type 1 when it is not.
        findViewById(R.id.btn_home_pic).setOnClickListener(v -> {
            //地区判断
            if (SysConfig.isChina){
                mobi.alriro.lib.rate.RatePrompt.openStorePage(this);
            } else {
                if(e.a.a.f.AppPackageUtil.isInstalled(this, "videoeditor.vlogeditor.youtubevlog.vlogstar")){
                    e.a.a.f.AppPackageUtil.startActivity(this,"videoeditor.vlogeditor.youtubevlog.vlogstar","videoeditor.vlogeditor.youtubevlog.vlogstar.activity.HomeActivity");
                } else {
                    new RecommendDialog(this, 1).show();
                }
            }
        });
        findViewById(R.id.open_google).setOnClickListener(v -> dialogFollow());
        //modern: 6.0 and beyond!
        if (PermissionsHelper.isMorHigher()) {
            //get all required permissions
            this.setupPermissions();
        }
        // Matches on the language code only; Russian labels are set to 12 sp, because setTextSize
        // with a single float argument uses sp units.
        if (Locale.getDefault().getLanguage().contains("ru")) {
            tvPhotos.setTextSize(12);
            tvVideos.setTextSize(12);
        }
    }

    /**
     * Has the View-argument signature used by layout onClick attributes, and does the same as the
     * video button: gallery in new-project mode, then finish.
     */
    public void clickEdit(View view){
        Intent intent = new Intent(this, MixGalleryActivity.class);
        intent.putExtra(MixGalleryActivity.GALLERY_TYPE_KEY, MixGalleryActivity.TYPE_NEW_PROJECT);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the placement tag "gitf_main" to AdsUtil as it stands.
     */
    public void clickAds(View view){
        AdsUtil.loadAndRunads(this, "gitf_main");
    }

    public void clickRate(View view){
        RateApp.showRateNow(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The delayed search is posted again by the next onResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPermissionsFailed(String[] failedPermissions) {
        // Marks permissions unsatisfied, warns the user and closes the screen, so the app cannot
        // continue without the requested permissions.
        mPermissionsSatisfied = false;

        Toast.makeText(this, "shadercam needs all permissions to function, please try again.", Toast.LENGTH_LONG).show();

        this.finish();
    }

    @Override
    public void onPermissionsSatisfied() {
        mPermissionsSatisfied = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume, not only on create.
        MainClass.showBannerWithNameView("banner_demo",this, "ad_view_banner");
        //5.0以下使用纯色背景
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH ) {
            relativeLayoutBg.setBackgroundColor(Color.parseColor("#FF8F8F"));
        }
        // Cleared here so a draft can be opened again after the user comes back to this screen.
        isFastClick = false;
        // Outside China the labels take the app font, and videoCutAD is shown only when the
        // package checked below is not installed.
        if (!SysConfig.isChina) {
            tvVideos.setTypeface(RightVideoApplication.TextFont);
            tvPhotos.setTypeface(RightVideoApplication.TextFont);
            titleImage.setImageResource(R.mipmap.img_home_mogovideo_mark);
            if(e.a.a.f.AppPackageUtil.isInstalled(this, "mobi.alriro.mymovie")){
                videoCutAD.setVisibility(View.GONE);
            } else {
                videoCutAD.setVisibility(View.VISIBLE);
            }
            ivPhoto.setImageResource(R.mipmap.img_photo);
            // This asset bitmap replaces the title resource set a few lines above, so it is what
            // stays on screen.
            titleImage.setImageBitmap(BitmapUtil.getImageFromAssetsFile(getResources(), "home/img_home_mago_top.png"));
        } else {
            openGoogle.setVisibility(View.GONE);
            // dip2px converts 32 dp to pixels for this screen's density before the icon's width
            // and height are overwritten in place.
            ivPhoto.getLayoutParams().width =  mobi.alriro.lib.sysutillib.ScreenInfoUtil.dip2px(this, 32);
            ivPhoto.getLayoutParams().height =  mobi.alriro.lib.sysutillib.ScreenInfoUtil.dip2px(this, 32);
            ivPhoto.setImageResource(R.mipmap.img_home_mymoviead);
            titleImage.getLayoutParams().height =  mobi.alriro.lib.sysutillib.ScreenInfoUtil.dip2px(this, 20);
            titleImage.getLayoutParams().width =  mobi.alriro.lib.sysutillib.ScreenInfoUtil.dip2px(this, 220);
            logoChoice.setImageResource(R.drawable.svg_logo_cn);
            titleImage.setImageResource(R.drawable.svg_home_title_cn);
            videoCutAD.setVisibility(View.GONE);
        }
        //检查若开启权限,5.1以下不处理
        if (PermissionsHelper.isMorHigher() && !mPermissionsSatisfied) {
            //check all of the necessary permissions.
            if (mPermissionsHelper != null) {
                // A successful check marks permissions satisfied, so later resumes skip it;
                // otherwise the check repeats on the next resume.
                if (mPermissionsHelper.checkPermissions()) {
                    mPermissionsSatisfied = true;
                }
            } else {
                // With no helper attached, permissions are treated as satisfied.
                mPermissionsSatisfied = true;
            }
        }

        // Runs on every resume, on the main thread, copying the "music" asset folder into dir.
        FileUtils.getInstance(getApplicationContext()).copyAssetsToSD("music",dir);

        //仅首次隐藏启动布局
        if (isCreate) {
            isCreate = false;
            findViewById(R.id.start_layout).setVisibility(View.GONE);
        }
        // Resets to title-and-buttons while the search is pending; the search result may switch
        // back to the logo when nothing is found.
        rlLogo.setVisibility(View.INVISIBLE);
        titleImage.setVisibility(View.VISIBLE);
        videoButtonsLayout.setVisibility(View.VISIBLE);

        // Waits 1000 ms, and onPause cancels the wait, so leaving within a second skips the
        // search. On the first run homeDraftsView is still null here, because the search only
        // creates it later in its posted callback, so this branch re-shows the layout only on
        // resumes after a view exists, undoing the GONE set in onStop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchDraftsAndStudio();
                if (homeDraftsView!=null) {
                    homerDraftLayout.setVisibility(View.VISIBLE);
                    homerDraftLayout.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this,R.anim.home_buttons_show_anim));
                }
            }
        },1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the drafts area so the show animation in onResume plays again when the user
        // returns.
        if (homeDraftsView!=null) {
            homerDraftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call starts a new thread that refills the flat and grouped lists and then posts a UI
     * update through handler; views are touched only inside that posted Runnable.
     */
    public void searchDraftsAndStudio() {
        Thread thread = new Thread(() -> {
            allDraftLists.clear();
            allStudioLists.clear();
            draftLists = new ArrayList<>();
            studioLists = new ArrayList<>();
            ProjectDraftManager draftManager = ProjectDraftManager.getInstance();
            // Refreshes the manager's draft list from storage before getCount and getDraft are
            // read below.
            draftManager.searchNativeDrafts();
            StudioInfoProvider studioManager = new StudioInfoProvider(this);
            List<VideoItemInfo> videoItemInfos = studioManager.getList();
            //处理草稿
            List<ProjectDraft> draftList = null;
            // m is the position inside the current group: a new group opens at m == 0, and m
            // resets after the item added at m == 5, so each group holds six. For example, 14
            // drafts give groups of 6, 6 and 2.
            int m = 0;
            int listSize = 5;
            for (int i = 0; i < draftManager.getCount(); i++) {
                if (m == 0) {
                    draftList = new ArrayList<ProjectDraft>();
                    draftLists.add(draftList);
                }
                draftList.add(draftManager.getDraft(i));
                allDraftLists.add(draftManager.getDraft(i));
                // Both branches advance m the same way, so tablets and phones both get groups of
                // six.
                if (draftLists.size() == 1 && DeviceUtil.isTablet(HomeActivity.this)) {
                    //平板的情况下
                    if (m == listSize) {
                        m = 0;
                    } else {
                        m++;
                    }
                } else {
                    if (m == listSize) {
                        m = 0;
                    } else {
                        m++;
                    }
                }
            }
            //处理作品
            List<VideoItemInfo> studioList = null;
            // Same grouping as for drafts: n resets after the sixth video, so 7 videos give groups
            // of 6 and 1.
            int n = 0;
            int listSiz = 5;
            for (int i = 0; i < videoItemInfos.size(); i++) {
                if (n == 0) {
                    studioList = new ArrayList<VideoItemInfo>();
                    studioLists.add(studioList);
                }
                studioList.add(videoItemInfos.get(i));
                allStudioLists.add(videoItemInfos.get(i));
                if (n == listSiz) {
                    n = 0;
                } else {
                    n++;
                }
            }

            // Hands the results to the main thread, since views may only be changed there.
            handler.post(() -> {
                if (draftLists.size() > 0 || studioLists.size() > 0) {
                    rlLogo.setVisibility(View.INVISIBLE);
                    titleImage.setVisibility(View.VISIBLE);
                    //刷新列表
                    if (homeDraftsView == null) {
                        homeDraftsView = new HomeDraftsView(HomeActivity.this);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        homerDraftLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.home_buttons_show_anim));
                        homerDraftLayout.addView(homeDraftsView, params);
                    }
                    // The listener is set again on every search; each callback forwards to the
                    // matching method of this activity.
                    homeDraftsView.setHomeDraftsListener(new HomeDraftsView.HomeDraftsListener() {
                        @Override
                        public void onClickVideoDel(VideoItemInfo videoItemInfo, StudioInfoProvider videoItemInfoTable, List<VideoItemInfo> studio) {
                            delVideo(videoItemInfo, videoItemInfoTable, studio);
                        }

                        @Override
                        public void onClickPlayVideo(VideoItemInfo videoItemInfo) {
                            playVideo(videoItemInfo);
                        }

                        @Override
                        public void onClickShareVideo(VideoItemInfo videoItemInfo, int id) {
                            shareVideo(videoItemInfo,id);
                        }

                        @Override
                        public void onClickBadDraft(ProjectDraft projectDraft) {
                            delBadDraft(projectDraft);
                        }

                        @Override
                        public void onClickDraftsEdit(ProjectDraft projectDraft) {
                            // Only the first tap opens the draft; isFastClick stays true until
                            // onResume clears it.
                            if (!isFastClick) {
                                isFastClick = true;
                                setDraftEdit(projectDraft);
                            }
                        }

                        @Override
                        public void onClickDraftsDel(ProjectDraft projectDraft,int id) {
                            setDraftDel(projectDraft,id);
                        }
                    });
                    homeDraftsView.updateDraftsAndStudio(draftLists, studioLists);
                } else {
                    // No drafts and no videos: the logo replaces the title image.
                    rlLogo.setVisibility(View.VISIBLE);
                    titleImage.setVisibility(View.INVISIBLE);
                }
            });
        });
        thread.start();
    }

    /**
     * 删除垃圾草稿
     */
    final void delBadDraft(ProjectDraft projectDraft) {

        // For a broken draft, the btn_exit_ok button only closes the dialog; the deletion runs
        // from btn_exit_cancel.
        final DraftBadDialog dialog = new DraftBadDialog(this);
        dialog.show();
        dialog.setOnClickListener(v -> {
            switch (v.getId()){
                case R.id.btn_exit_ok:
                    dialog.dismiss();
                    break;
                case R.id.btn_exit_cancel:
                    // The null check covers only the file deletion; the manager removal and list
                    // removal below run whether or not projectDraft is null.
                    if (projectDraft!=null) {
                        //先删除文件,在删除数据库
                        projectDraft.delProjectDraft();
                    }
                    ProjectDraftManager.getInstance().delProjectDraft(projectDraft);
                    allDraftLists.remove(projectDraft);

                    // Regroups the remaining drafts in place using the same six-per-group rule as
                    // the search; studioLists is passed along unchanged.
                    draftLists.clear();
                    int m = 0;
                    int listSize =5;
                    List<ProjectDraft> draftList = null;
                    for (int i = 0; i < allDraftLists.size(); i++) {
                        if (m == 0) {
                            draftList = new ArrayList<ProjectDraft>();
                            draftLists.add(draftList);
                        }
                        draftList.add(allDraftLists.get(i));
                        if (draftLists.size() == 1 && DeviceUtil.isTablet(HomeActivity.this)){
                            //平板的情况下
                            if (m == listSize) {
                                m = 0;
                            } else {
                                m++;
                            }
                        } else {
                            if (m == listSize) {
                                m = 0;
                            } else {
                                m++;
                            }
                        }
                    }

                    if (homeDraftsView != null) {
                        homeDraftsView.updateDraftsAndStudio(draftLists, studioLists);
                    }
                    // When nothing is left, the view is detached and nulled so the next search
                    // builds a new one, and the logo is shown.
                    if (allStudioLists.size() == 0 && allDraftLists.size() == 0) {
                        if (homeDraftsView != null) {
                            homerDraftLayout.removeView(homeDraftsView);
                            homeDraftsView = null;
                        }
                        rlLogo.setVisibility(View.VISIBLE);
                        titleImage.setVisibility(View.INVISIBLE);
                    }
                    dialog.dismiss();
                    break;
            }
        });

    }

    /**
     * 删除草稿
     */
    final void setDraftDel(ProjectDraft projectDraft, int id) {
        // Confirm dialog for a normal draft: btn_exit_ok deletes the files, the manager entry and
        // the list entry, then regroups; btn_exit_cancel only closes the dialog.
        final DraftDelDialog dialog = new DraftDelDialog(this);
        dialog.show();
        dialog.setOnClickListener(v -> {
            switch (v.getId()){
                case R.id.btn_exit_ok:
                    if (projectDraft!=null) {
                        //先删除文件,在删除数据库
                        projectDraft.delProjectDraft();
                    }
                    ProjectDraftManager.getInstance().delProjectDraft(projectDraft);
                    allDraftLists.remove(projectDraft);

                    draftLists.clear();
                    int m = 0;
                    int listSize =5;
                    List<ProjectDraft> draftList = null;
                    for (int i = 0; i < allDraftLists.size(); i++) {
                        if (m == 0) {
                            draftList = new ArrayList<ProjectDraft>();
                            draftLists.add(draftList);
                        }
                        draftList.add(allDraftLists.get(i));
                        if (draftLists.size() == 1 && DeviceUtil.isTablet(HomeActivity.this)){
                            //平板的情况下
                            if (m == listSize) {
                                m = 0;
                            } else {
                                m++;
                            }
                        } else {
                            if (m == listSize) {
                                m = 0;
                            } else {
                                m++;
                            }
                        }
                    }

                    if (homeDraftsView != null) {
                        homeDraftsView.updateDraftsAndStudio(draftLists, studioLists);
                    }
                    // Same empty-state handling as for broken drafts: remove the view, null it and
                    // show the logo.
                    if (allStudioLists.size() == 0 && allDraftLists.size() == 0) {
                        if (homeDraftsView != null) {
                            homerDraftLayout.removeView(homeDraftsView);
                            homeDraftsView = null;
                        }
                        rlLogo.setVisibility(View.VISIBLE);
                        titleImage.setVisibility(View.INVISIBLE);
                    }
                    dialog.dismiss();
                    break;
                case R.id.btn_exit_cancel:
                    dialog.dismiss();
                    break;
            }
        });
    }
    /**
     * 初始化权限问题
     */
    private void setupPermissions() {

        // Attaches the helper and asks for the wake-lock and external-storage write permissions;
        // results arrive through the listener methods of this class.
        mPermissionsHelper = PermissionsHelper.attach(this);
        mPermissionsHelper.setRequestedPermissions(
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void setTextFace(int res){
        // Applies the app font to the TextView with the given id.
        TextView textView = findViewById(res);
        textView.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * 关注
     */
    private void dialogFollow(){
        // Confirming runs clickFollow and then closes the dialog; declining only closes it.
        final HomeInsDialog dialog = new HomeInsDialog(this);
        dialog.show();
        dialog.setExitTitle(R.string.home_dialog_ins,RightVideoApplication.TextFont);
        dialog.setBtnOkListener(R.string.home_dialog_yes,RightVideoApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFollow();
                dialog.dismiss();
            }
        });
        dialog.setBtnCancelListener(R.string.studio_dialog_no,RightVideoApplication.TextFont, v -> dialog.dismiss());
    }
    private void clickFollow(){
        // When the social app is installed, the profile link is opened with setPackage so only
        // that app handles it, and failures are only printed. Otherwise the app's store page is
        // opened in whatever handles the link.
        if (e.a.a.h.InstagramUtil.isInstalled(this)){
            try{
                Uri uri = Uri.parse("http://instagram.com/_u/sample_studio");
                Intent likeIng = new Intent(Intent.ACTION_VIEW,uri);
                likeIng.setPackage(e.a.a.g.AppPackages.INSTAGRAM);
                startActivity(likeIng);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android");
            startActivity(new Intent(Intent.ACTION_VIEW,uri));

        }
    }
    /**
     * 播放视频
     */
    final void playVideo(VideoItemInfo videoItemInfo) {
        // Below Android M a plain file URI is sent; from M on, a content URI from the FileProvider
        // is used with read permission granted. The provider URI is built first on every version,
        // so if it throws, nothing is started.
        Intent intent =new Intent(Intent.ACTION_VIEW);
        try {

            File file =new File(videoItemInfo.getPath());
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch below swallows it.
            Uri providerUri = FileProvider.getUriForFile(this, "com.jalvomex.videoeffects.starvideo.stars.fileprovider", file);
            Uri data;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                data = Uri.fromFile(file);
            }else {
                data = providerUri;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "video/*");
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除视频
     */
    final void delVideo(VideoItemInfo videoItemInfo, StudioInfoProvider videoItemInfoTable, List<VideoItemInfo> studio) {
        // Deletes a finished video through the table passed in by HomeDraftsView, regroups the
        // remaining videos in sixes, and refreshes the view with the unchanged draft groups.
        final DraftDelDialog dialog = new DraftDelDialog(this);
        dialog.show();
        dialog.setTitleContext(getResources().getString(R.string.dialog_video_del_title));
        dialog.setReminderContext(getResources().getString(R.string.delete_work));
        dialog.setOnClickListener(v -> {
            switch (v.getId()){
                case R.id.btn_exit_ok:
                    videoItemInfoTable.deleteVideoItemInfo(videoItemInfo);
                    studioLists.clear();
                    allStudioLists.remove(videoItemInfo);
                    int n = 0;
                    int listSiz = 5;
                    List<VideoItemInfo> studioList = null;
                    for (int i = 0; i < allStudioLists.size(); i++) {
                        if (n == 0) {
                            studioList = new ArrayList<VideoItemInfo>();
                            studioLists.add(studioList);
                        }
                        studioList.add(allStudioLists.get(i));
                        if (n == listSiz) {
                            n = 0;
                        } else {
                            n++;
                        }
                    }
                    //刷新列表
                    homeDraftsView.updateDraftsAndStudio(draftLists, studioLists);
                    dialog.dismiss();
                    if (allStudioLists.size() == 0 && allDraftLists.size() == 0) {
                        if (homeDraftsView != null) {
                            homerDraftLayout.removeView(homeDraftsView);
                            homeDraftsView = null;
                        }
                        rlLogo.setVisibility(View.VISIBLE);
                        titleImage.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.btn_exit_cancel:
                    dialog.dismiss();
                    break;
            }
        });

    }

    /**
     * 分享视频
     */
    final void shareVideo(VideoItemInfo videoItemInfo, int id) {
        try {
            // Always shares a content URI; setFlags replaces any existing flags with the read
            // grant the receiving app needs to open the file.
            Uri uris = FileProvider.getUriForFile(this, "com.jalvomex.videoeffects.starvideo.stars.fileprovider", new File(videoItemInfo.getPath()));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uris);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转草稿
     */
    final void setDraftEdit(ProjectDraft projectDraft) {
        // Only a draft whose current memento has a first video path opens VideoActivity; in every
        // case this screen finishes afterwards.
        Intent intent = null;
        if (projectDraft.getNowMemento().firstVideoPath() != null) {
            intent =new Intent(this, VideoActivity.class);
        }

        if (intent != null) {
            intent.putExtra(VideoActivity.PROJECT_TYPE_KEY, VideoActivity.PROJECT_FROM_DRAFT);
            // The draft goes through the static holder instead of the intent, so it has to be set
            // before startActivity.
            ProjectDraftHolder.SetProjectDraft(projectDraft);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Shows the update overlay only when the int stored under the "Tag" preference for tag differs
     * from video_tag. The new value is saved first, so each new value shows the overlay once.
     */
    private void showUpdatehWarn(String tag, int video_tag) {
        //记录的值不同时显示更新提示
        if (mobi.alriro.lib.sysutillib.PreferencesUtil.getInt(HomeActivity.this, "Tag", tag) != video_tag) {
            mobi.alriro.lib.sysutillib.PreferencesUtil.save(HomeActivity.this, "Tag", tag, video_tag);
            updateWarnView = new UpdateWarnView(this);
            relativeLayoutBg.addView(updateWarnView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            updateWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tv_yes click inside the overlay closes it.
                    if (v.getId() == R.id.tv_yes) {
                        delUpdateWarn();
                    }
                }
            });
        }
    }

    /**
     * Releases and nulls the overlay, so a second call does nothing.
     */
    private void delUpdateWarn() {
        if (updateWarnView != null) {
            relativeLayoutBg.removeView(updateWarnView);
            updateWarnView.release();
            updateWarnView = null;
        }
    }
}
