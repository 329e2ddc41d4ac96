/*
 * Runs the video editor screen. When the static videoProject is empty, runLoad builds it on a
 * worker thread from the gallery selection or from a saved draft, and initPlayer then binds it to
 * the play view, the main timeline and the quality label. Editing tools open through add...
 * methods, which usually pause playback, hide the bars and insert a panel. They close through
 * del... or remove... methods, most of which restore the bottom bar and save a memento to the
 * draft. The confirm button and the back key both test which panel fields are non-null, so those
 * fields also record which tool is open. playNowTime, written by the player's time callback, is
 * the clock every tool reads to place new parts, stickers and music.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.rastermill.FrameSequenceHolder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mobi.giphy.GiphyActivity;
import com.mobi.giphy.utils.GifSwap;
import com.mobi.giphy.utils.WhetherShowGif;
import com.mobi.onlinemusic.FindOnlineMusicActivity;
import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.other.MainClass;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.StickerMenuManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.bg.BgImageManager;
import com.jalvomex.videoeffects.starvideo.stars.tracks.MainMultipleTracksView;
import com.jalvomex.videoeffects.starvideo.stars.tracks.StickerMultipleTracksView;
import com.jalvomex.videoeffects.starvideo.stars.utils.CheckUseProMaterial;
import com.jalvomex.videoeffects.starvideo.stars.utils.StickerSwap;
import com.jalvomex.videoeffects.starvideo.stars.view.TouchEventView;
import com.jalvomex.videoeffects.starvideo.stars.view.TouchStickerView;
import com.jalvomex.videoeffects.starvideo.stars.view.VideoPlayView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.BgGroupView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.EditorStickerView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.EffectGroupView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.ExitDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.FreeDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.MusicView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.OnItemTouchListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.PhotoEditBottomView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.PhotoTimeAdjustView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.SpeedView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerLongTouchWarnView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerSelectGridFragment;
import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerSelectView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.TouchGroupView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.TouchMagicSwipeWarnView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.TransitionsView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoBottomView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoEditBottomView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoQualityDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoTouchProgressView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VolumeView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.WaterDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.MusicListAdapter;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnClickResListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnLongClickResListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.TouchGroupAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.animtext.EditTextDialog;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.a.c_2;
import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.VideoSource;
import mobi.alriro.ffplayerlib.core.AudioSource;
import mobi.alriro.ffplayerlib.core.ImageVideoSource;
import mobi.alriro.ffplayerlib.core.VideoFileSource;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.t;
import mobi.alriro.ffplayerlib.core.VideoQuality;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.VideoPlayListenerAdapter;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchGifVideoSticker;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.TouchWebpVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.ffplayerlib.resource.WebpStickerRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.videotracks.MultipleTracksView;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends FragmentActivityTemplate {



    public static final String ADD = "add";
    /**
     * Intent extra key under which the project's total time is sent to both music pickers that the
     * music bar starts.
     */
    public static final String VIDEO_TIME = "video_time";
    /**
     * Request codes for startActivityForResult. AUDIO is used for either music picker, ADD_VIDEO
     * for the gallery that appends one more clip, and STICKER_CUTOUT_PICK_IMAGE for the system
     * image picker that leads to the cutout screen. onActivityResult branches on these.
     */
    public static final int AUDIO = 1;
    public static final int ADD_VIDEO = 2;
    public static final int STICKER_CUTOUT_PICK_IMAGE = 3;
    /**
     * Static, so the project outlives this activity. onResume skips loading when it is already
     * set, the share flow hands the same object to ShareActivity, and onDestroy clears it only
     * when isReleaseRes is true. Delayed callbacks such as the one in addMusic check it for null
     * again because onDestroy may have cleared it during the wait.
     */
    public static VideoProject videoProject;
    /**
     * Created in onCreate, acquired with a timeout on every resume and released on every pause.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Renders the project and holds its stickers, effects and touch animations; nearly every tool
     * calls into it.
     */
    private VideoPlayView playView;
    /**
     * Gallery selection read from preferences in onCreate for a new project; runLoad turns each
     * entry into a photo or video part in list order.
     */
    private List<MediaItemInfo> selectMedias;
    /**
     * Main timeline of video parts. It is hidden while the sticker editor is open and refreshed
     * and resynced when that editor closes.
     */
    private MainMultipleTracksView multipleTracksView;
    private View backButton;
    /**
     * Shared action button of the secondary menu. Its click listener is replaced by whichever tool
     * opens: effect part delete, touch animation delete, or the switch from the music bar to the
     * volume view, and its icon changes with it.
     */
    private ImageView delButton;
    /**
     * Second play/pause control. play() and pause() set its icon together with playImage's so the
     * two always show the same state.
     */
    private ImageView imgBtnPlay;
    private FrameLayout controlbottomLayout;
    private FrameLayout bottomLayout;
    private RelativeLayout rootLayout;
    private View shareButton;
    private TextView saveQuality;
    /**
     * Main play/pause control. play() and pause() give it a new click listener each time that does
     * the opposite of the current state.
     */
    private ImageView playImage;
    /**
     * Formats millisecond times as minutes:seconds. The GMT zone set in onCreate keeps durations
     * from being shifted by the local offset, so 75000 shows as 01:15.
     */
    private SimpleDateFormat formatter;
    private TextView playtime;
    private TextView totalTime;
    /**
     * Holds the photo or video part edit panel that addEditBottomView shows.
     */
    private FrameLayout bottomlayout2;
    /**
     * Holds either the sticker picker or the sticker/text timeline editor; both are cleared with
     * removeAllViews when they close.
     */
    private FrameLayout bottomLayoutSticker;
    private EditorStickerView editStickerView;
    /**
     * Host for the text style, speed, photo duration and transitions panels, several of which
     * clear it with removeAllViews when they close.
     */
    private FrameLayout txtLayout;
    private PhotoEditBottomView photoEditBottomView;
    private VideoEditBottomView videoEditBottomView;
    private PhotoTimeAdjustView photoTimeAdjustView;
    private MusicView musicView;
    private VideoBottomView videoBottomView;
    private StickerSelectView stickerSelectView;
    /**
     * Frame holding videoTouchProgressView; the effect, touch, music and background tools make it
     * visible.
     */
    private FrameLayout flTouchProgressView;
    private ImageView imgSecondMenuOk;
    /**
     * Content area inside secondaryMenu that receives the effect, touch, music, volume and
     * background panels.
     */
    private FrameLayout secondaryContent;
    private View topBar;
    private View secondaryMenu;
    private TransitionsView transitionsView;
    private SpeedView speedView;
    private AnimTextStyleView animTextStyleView;
    private AnimTextThread animTextThread;
    private VolumeView volumeView;
    private EffectGroupView effectGroupView;
    private TouchGroupView touchGroupView;
    /**
     * Timeline strip used while a secondary tool is open. playTime sends progress here instead of
     * to the main timeline whenever one of those tool fields is set.
     */
    private VideoTouchProgressView videoTouchProgressView;


    /**
     * Created during construction on the main thread, so every post lands on the UI thread. The
     * loader thread and the text preview thread use it to get back there.
     */
    private Handler handler = new Handler();
    /**
     * True until the first onResume, which does the one-time layout change and the project load.
     */
    private boolean isCreate = true;
    /**
     * Set by play() and pause() and flipped by the play buttons. The effect and sticker listeners
     * read it to decide whether to start or stop playback.
     */
    private boolean isPlay = true;
    /**
     * When true, reaching the end pauses playback and marks isEnd; when false, the stop callback
     * only calls playBack. restShareButton resets it to false.
     */
    private boolean isPlayEndPauseFlag = false;
    /**
     * Marks that playback stopped at the end. The next playTime while a tool panel is open
     * restarts from frame 0, and a seek to a time before the end clears it.
     */
    private boolean isEnd = false;
    /**
     * Latest playhead in milliseconds. It is written by the player's playTime callback and by the
     * sticker editor's done. New stickers, effect parts and text all start from it.
     */
    private long playNowTime;
    /**
     * Last frame number scrubbed to in the sticker editor.
     */
    private int nowMove = 0;


    /**
     * Whether the project comes from a fresh gallery selection or from a saved draft. It is read
     * from the intent in onCreate and passed on to ShareActivity.
     */
    private int projectType = PROJECT_FROM_NEW;
    public static final String PROJECT_TYPE_KEY = "project_type_key";
    public static final int PROJECT_FROM_DRAFT = 4;
    public static final int PROJECT_FROM_NEW = 5;

    /**
     * Bit-rate inputs for showMbps: nowMbps is placed between minMbps and maxMbps by
     * bitQualityScale. With the scale at 1.0 and a preset maximum of 2,000,000, nowMbps =
     * (2,000,000 - 100,000) * 1.0 + 100,000 = 2,000,000.
     */
    private int maxMbps;
    private int minMbps = 100000;
    private float nowMbps;
    private float bitQualityScale = 1.0f;

    private BgGroupView bgGroupView;

    /**
     * Aspect ratio picked in the gallery, read as text from preferences. runLoad parses it as a
     * float unless it is "0", in which case the computed ratio stands.
     */
    private String userSelectScale;
    /**
     * Tells onDestroy to release the sources and clear the static project. The back paths set it
     * true, and it is set false just before the project is handed to ShareActivity.
     */
    private boolean isReleaseRes;

    /**
     * Created in onCreate. It gates the watermark, pro material and text style back button, and it
     * receives the activity's resume, pause and destroy calls.
     */
    private RewardedHandler rewardedHandler;

    /**
     * Opens the background tool. It pauses, hides both bars, locks sticker touch on the play view,
     * and shows the progress strip and the confirm button. A background tapped in the panel is
     * applied at once; the confirm button or the back key closes the tool through delBgView.
     */
    private void addBgView() {
        pause();
        hideBottomBar();
        hideTopBar();
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(true);
        bgGroupView = new BgGroupView(this);
        bgGroupView.setClickListener(new OnClickResListener() {
            @Override
            public void onClick(WBRes res, boolean isDownloadClick) {
                // Only BackgroundRes items change anything; other resource types from the panel
                // are ignored.
                if (res instanceof BackgroundRes) {
                    playView.changeBackground((BackgroundRes) res);
                }
            }
        });
        secondaryContent.addView(bgGroupView);
        showSecondaryMenu();
        // The strip is filled only when a project exists, starting at the current playhead.
        if (videoProject != null) {
            videoTouchProgressView.setData(videoProject, playNowTime);
        }


    }




    /**
     * Opens the part edit panel for one timeline part. Photo parts get PhotoEditBottomView and
     * other parts VideoEditBottomView; the boolean passed to each is true when the project has a
     * single part. Both click listeners handle duration, copy, delete, mirror, rotate, cut, speed
     * and back, and any other click closes the panel.
     */
    private void addEditBottomView(final VideoPart videoPart) {
        // Pausing comes before the null checks, so even a refused open stops playback.
        pause();

        if (videoProject == null) {
            return;
        }
        if (videoPart == null) {
            return;
        }
        // The time labels are hidden and the timeline shows the selected part's time instead;
        // delEditBottomView reverses both.
        totalTime.setVisibility(View.GONE);
        playtime.setVisibility(View.GONE);
        multipleTracksView.IsShowTime(true);
        multipleTracksView.updateSelectPartTime();



            hideBottomBar();
            if (videoPart instanceof ImageVideoPart) {
                photoEditBottomView = new PhotoEditBottomView(RightVideoApplication.context, videoProject.getVideoPartCount() == 1);
                photoEditBottomView.setVideoPart(videoPart);
                bottomlayout2.addView(photoEditBottomView);
                showBottomLayout();
                photoEditBottomView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_time) {
                            pause();
                            if (videoPart instanceof ImageVideoPart) {
                                ImageVideoPart imageVideoPart = (ImageVideoPart) videoPart;
                                addPhotoTime(imageVideoPart);
                            }
                        } else if (v.getId() == R.id.btn_copy) {
                            pause();
                            // The clone goes right after the original at index + 1, so a part at
                            // index 2 gets its copy at index 3. The panel then closes and the
                            // total time label is refreshed for the longer timeline.
                            VideoPart c_video = videoPart.clone();
                            int index = videoProject.indexOfVideoPart(videoPart);
                            multipleTracksView.addVideoPart(index + 1, c_video);
                            delEditBottomView();
                            setTotaltime();
                        } else if (v.getId() == R.id.btn_delete) {
                            pause();
                            // When videoProject.getVideoPartCount() is 1, delete does nothing.
                            if (videoProject.getVideoPartCount() != 1) {
                                // Removing the part shortens the timeline, so the music groups are
                                // checked against the new total below.
                                multipleTracksView.delVideoPart(videoPart);
                                if (videoProject.getAudioPartGroupCount() != 0) {
                                    // Walking a separate list means removals from the project
                                    // cannot disturb this loop, whatever getAudioPartGroups
                                    // returns.
                                    List<mobi.alriro.ffplayerlib.core.AudioPartGroup> temAudioParts = new ArrayList<mobi.alriro.ffplayerlib.core.AudioPartGroup>();
                                    temAudioParts.clear();
                                    temAudioParts.addAll(videoProject.getAudioPartGroups());
                                    for (mobi.alriro.ffplayerlib.core.AudioPartGroup part : temAudioParts) {
                                        // Entries starting at or after the new videoProject.getTotalTime()
                                        // are removed, since the deleted part shortened the
                                        // timeline.
                                        if (part.getStartTime() >= videoProject.getTotalTime()) {
                                            videoProject.removeAudioPartGroup(part);
                                        }
                                    }
                                }
                                setTotaltime();
                                delEditBottomView();
                            }
                        } else if (v.getId() == R.id.btn_mirror) {
                            pause();
                            // Mirroring toggles. The scale refresh is posted, so it runs on a
                            // later pass of the main thread.
                            videoPart.setMirror(!videoPart.isMirror());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    playView.updateVideoShowScale();
                                }
                            });
                        } else if (v.getId() == R.id.btn_rotate) {
                            pause();
                            if (videoPart != null) {
                                // Each tap adds 90 degrees to the part's rotation.
                                videoPart.setRotate(videoPart.getRotate() + 90);
                                // For a lone part still at its source ratio, the frame ratio is
                                // inverted so it follows the turned picture: 1.7778 becomes
                                // 0.5625.
                                if (videoProject.getVideoPartCount() == 1) {
                                    if (videoProject.isOriginalAspectRatio()) {
                                        videoProject.setAspectRatio(1f / videoProject.getAspectRatio());
                                    }
                                }
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    playView.updateVideoShowScale();
                                }
                            });
                            // The location update runs now, while the posted scale update runs
                            // afterwards.
                            playView.updateVideoLocation();
                        } else if (v.getId() == R.id.btn_cut) {
                            pause();
                            if (videoPart == null) {
                                return;
                            }
                            if (multipleTracksView == null) {
                                return;
                            }
                            // The split point comes from getNowPartFrameNumber, a frame inside the
                            // part under the playhead, so a split is made only when that part is
                            // the one being edited.
                            if (videoPart != playView.getNowPart()) {
                                return;
                            }
                            multipleTracksView.splitVideoPart(videoPart, playView.getNowPartFrameNumber());
                            delEditBottomView();
                        }else if (v.getId() == R.id.btn_time_fx) {
                            pause();
                            // The speed panel opens in txtLayout while this edit panel stays in
                            // bottomlayout2.
                            addSpeedView(videoPart);
                        } else if (v.getId() == R.id.img_edit_back) {
                            delEditBottomView();
                        } else {
                            delEditBottomView();
                        }
                    }
                });

            } else

            {
                // The boolean again tells the panel whether this is the only part.
                videoEditBottomView = new VideoEditBottomView(RightVideoApplication.context, videoProject.getVideoPartCount() == 1);
                videoEditBottomView.setVideoPart(videoPart);
                // Cutting is enabled only when the playhead is more than 50 inside both ends. For
                // a part from 0 to 4000, playNowTime 30 or 3980 disables it and 2000 enables it.
                // The timeline's changeCutEnable re-checks this as the playhead moves.
                if (videoPart.getStartTime() + 50 < playNowTime && playNowTime < videoPart.getEndTime() - 50) {
                    videoEditBottomView.changeCutEnable(true);
                } else {
                    videoEditBottomView.changeCutEnable(false);
                }
                bottomlayout2.addView(videoEditBottomView);
                showBottomLayout();
                // The branches mirror the photo panel's listener above, so a change to one branch
                // belongs in both.
                videoEditBottomView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_time) {
                            pause();
                            if (videoPart instanceof ImageVideoPart) {
                                ImageVideoPart imageVideoPart = (ImageVideoPart) videoPart;
                                addPhotoTime(imageVideoPart);
                            }
                        } else if (v.getId() == R.id.btn_copy) {
                            pause();
                            VideoPart c_video = videoPart.clone();
                            int index = videoProject.indexOfVideoPart(videoPart);
                            multipleTracksView.addVideoPart(index + 1, c_video);
                            delEditBottomView();
                            setTotaltime();
                        } else if (v.getId() == R.id.btn_delete) {
                            pause();
                            if (videoProject.getVideoPartCount() != 1) {
                                multipleTracksView.delVideoPart(videoPart);
                                if (videoProject.getAudioPartGroupCount() != 0) {
                                    List<mobi.alriro.ffplayerlib.core.AudioPartGroup> temAudioParts = new ArrayList<mobi.alriro.ffplayerlib.core.AudioPartGroup>();
                                    temAudioParts.clear();
                                    temAudioParts.addAll(videoProject.getAudioPartGroups());
                                    for (mobi.alriro.ffplayerlib.core.AudioPartGroup part : temAudioParts) {
                                        if (part.getStartTime() >= videoProject.getTotalTime()) {
                                            videoProject.removeAudioPartGroup(part);
                                        }
                                    }
                                }
                                setTotaltime();
                                delEditBottomView();
                            }
                        } else if (v.getId() == R.id.btn_mirror) {
                            pause();
                            videoPart.setMirror(!videoPart.isMirror());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    playView.updateVideoShowScale();
                                }
                            });
                        } else if (v.getId() == R.id.btn_rotate) {
                            pause();
                            if (videoPart != null) {
                                videoPart.setRotate(videoPart.getRotate() + 90);
                                if (videoProject.getVideoPartCount() == 1) {
                                    if (videoProject.isOriginalAspectRatio()) {
                                        videoProject.setAspectRatio(1f / videoProject.getAspectRatio());
                                    }
                                }
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    playView.updateVideoShowScale();
                                }
                            });
                            playView.updateVideoLocation();
                        } else if (v.getId() == R.id.btn_cut) {
                            pause();
                            if (videoPart == null) {
                                return;
                            }
                            if (multipleTracksView == null) {
                                return;
                            }
                            if (videoPart != playView.getNowPart()) {
                                return;
                            }
                            multipleTracksView.splitVideoPart(videoPart, playView.getNowPartFrameNumber());
                            delEditBottomView();
                        }else if (v.getId() == R.id.btn_time_fx) {
                            pause();
                            addSpeedView(videoPart);
                        } else if (v.getId() == R.id.img_edit_back) {
                            delEditBottomView();
                        }else {
                            delEditBottomView();
                        }
                    }
                });

            }
    }

    /**
     * Shows the photo duration panel in txtLayout. Changes are applied only when its back listener
     * fires: the tracks are rebuilt and rescrolled, and image animations are rebuilt for the new
     * lengths before delPhotoTime refreshes part times, music, the total and the draft.
     */
    public void addPhotoTime(final ImageVideoPart imageVideoPart) {
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        photoTimeAdjustView = new PhotoTimeAdjustView(RightVideoApplication.context);
        photoTimeAdjustView.setData(videoProject, imageVideoPart);
        txtLayout.setVisibility(View.VISIBLE);
        txtLayout.addView(photoTimeAdjustView);
        photoTimeAdjustView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoTimeAdjustView.isChange()) {
                    multipleTracksView.updateMultipleTracks();
                    multipleTracksView.alignmentXScroll();
                    // When the new length went to every photo, each image part's animation is
                    // rebuilt because each length changed. Otherwise only this part is rebuilt,
                    // and only when it uses animators.
                    if (photoTimeAdjustView.isAllDuration()) {
                        List<VideoPart> partList = videoProject.getVideoParts();
                        for (VideoPart part : partList) {
                            if (part instanceof ImageVideoPart) {
                                // Image parts without an animation builder are skipped.
                                if (part.getVideoAnimBuilder() != null) {
                                    part.getVideoAnimBuilder().builder(part);
                                }
                            }
                        }
                    } else {
                        if (imageVideoPart.isUseAnimators()) {
                            imageVideoPart.getVideoAnimBuilder().builder(imageVideoPart);
                        }
                    }
                }
                delPhotoTime();
            }
        });
    }







    /**
     * Opens the effect tool. An effect starts on a long press of a panel item, or on a press on
     * the video with an item selected. A part is created from the playhead with an open end of
     * Long.MAX_VALUE, playback runs while the finger is down, and on release the end is set to the
     * playhead. The delete button removes the part selected on the strip.
     */
    private void addEffectGroupView() {
        // Shows the effect hint unless showFrameWarn finds that it has been shown before.
        showFrameWarn(LONG_FRAME_SWIPE_KEY, LONG_FRAME_SWIPE_CODE);
        playView.setStickerLockTouch(true);
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        // The video's touch layer is turned on and project touch mode off, the reverse of
        // addGroupTouchView, so presses on the video reach the touch listener below.
        playView.setTouchEventEnabled(true);
        playView.setTouchAnim(null);
        if (videoProject != null) {
            videoProject.setTouchMode(false);
        }


        hideTopBar();
        pause();

        effectGroupView = new EffectGroupView(this);
        effectGroupView.setEffectOnItemTouchListener(new OnItemTouchListener() {
            // State kept across one press and release: where the press began, whether it was a
            // long press, and the parts it created.
            private long filterStartTime;
            private boolean doLongClick = false;
            private boolean isTouchAnim = false;
            private FilterPart filterPart;
            private FramePart newPart;

            public void effectItenLongClick(WBRes res) {
                // A long press within 100 of videoProject.getTotalTime() starts nothing, leaving room for at
                // least that much effect.
                if (videoProject.getTotalTime() - playNowTime < 100) {
                    return;
                }
                doLongClick = true;
                // This press starts its own part: the parts of earlier presses are not ended again.
                filterPart = null;
                newPart = null;
                // The panel stops scrolling while an item is held; itemUp turns scrolling back on.
                effectGroupView.setScrollEnabled(false);
                if (!isPlay) {
                    play();
                }
                // Presses at or before 100 start the effect at 0: a press at 80 gives 0 and one at
                // 150 gives 150.
                if (playNowTime > 100) {
                    filterStartTime = playNowTime;
                } else {
                    filterStartTime = 0;
                }
                if (res instanceof FilterRes) {
                    GPUFilterType gpuFilterType = ((FilterRes) res).getGpuFilterType();
                    isTouchAnim = false;
                    if (playView != null) {
                      // The end stays at Long.MAX_VALUE until itemUp sets it.
                      filterPart = playView.createFilterPart(gpuFilterType,filterStartTime,Long.MAX_VALUE);
                    }

                } else if (res instanceof GifFrameRes) {
                    GifFrameRes gifFrameRes = (GifFrameRes) res;
                    newPart = playView.createFramePart(gifFrameRes,filterStartTime,Long.MAX_VALUE);
                    isTouchAnim = false;
                } else if (res instanceof TouchAnimRes) {
                    newPart = null;
                    TouchAnimRes touchAnimRes = (TouchAnimRes) res;
                    // The touch animation part comes from the play view and is added to the
                    // project at once; stopFrameAnim ends it on release.
                    AbsTouchAnimPart touchAnimPart = playView.startFrameAnim(touchAnimRes.getaClass());
                    videoProject.addPart(touchAnimPart);
                    isTouchAnim = true;
                }
            }

            @Override
            public void itemClick(WBRes res) {
            }

            @Override
            public void itemUp(WBRes res) {
                // A release that did not follow a long press only pauses.
                pause();
                if (doLongClick && effectGroupView != null) {
                    effectGroupView.setScrollEnabled(true);
                } else {
                    return;
                }
                long filterEndTime = 0;

                // Ends within 100 of videoProject.getTotalTime() are clamped to getTotalTime(), so a short tail is not
                // left without the effect.
                if (videoProject.getTotalTime() - playNowTime < 100) {
                    filterEndTime = videoProject.getTotalTime();
                } else {
                    filterEndTime = playNowTime;
                }
                if (res != null) {
                    if (res instanceof FilterRes) {
                        // Both the play view's current filter part and the one created on press
                        // get the same end, so whichever the play view is tracking is closed.
                        FilterPart filterPart = playView.getNowFilterPart();
                        if (filterPart != null) {
                            filterPart.setEndTime(filterEndTime);
                            playView.changeEffectPart(filterPart);
                        }
                    }
                    doLongClick = false;
                    if (newPart != null) {
                        newPart.setEndTime(filterEndTime);
                    }
                    if (isTouchAnim) {
                        playView.stopFrameAnim();
                    }
                    if (filterPart != null) {
                        filterPart.setEndTime(filterEndTime);
                        playView.changeEffectPart(filterPart);
                    }
                    // The filter handler goes back to MAGOVIDEO_NONE once the press ends.
                    playView.setFilterPartHandlerType(GPUFilterType.MAGOVIDEO_NONE);
                    // The delete button follows whether the strip has a selected part.
                    if (videoTouchProgressView.getSeletDelPart() != null) {
                        delButton.setVisibility(View.VISIBLE);
                    } else {
                        delButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Presses on the video itself follow the same start and end rules as the panel's long
        // press, using the item already selected in the panel. These fields keep the parts made on
        // the last press.
        playView.setTouchEventViewListener(new TouchEventView.TouchListener() {
            private FilterPart filterPart;
            private FramePart newPart;
            private boolean isTouchAnim = false;

            @Override
            public void onUp() {
                pause();
                // Nothing is ended when no panel item is selected.
                if ((effectGroupView == null) || (effectGroupView.getSelectedRes() == null)) {
                    return;
                }
                if (videoProject == null) {
                    return;
                }
                long filterEndTime = 0;
                // Same tail rule as itemUp: a release within 100 of the end closes the part at the
                // total time.
                if (videoProject.getTotalTime() - playNowTime < 100) {
                    filterEndTime = videoProject.getTotalTime();
                } else {
                    filterEndTime = playNowTime;
                }
                WBRes res = effectGroupView.getSelectedRes();
                if (res instanceof FilterRes) {
                    FilterPart filterPart = playView.getNowFilterPart();
                    if (filterPart != null) {
                        filterPart.setEndTime(filterEndTime);
                        playView.changeEffectPart(filterPart);
                    }
                    playView.setFilterPartHandlerType(GPUFilterType.MAGOVIDEO_NONE);
                } else if (res instanceof TouchAnimRes || res instanceof GifFrameRes) {
                    if (newPart != null) {
                        newPart.setEndTime(filterEndTime);
                    }
                    if (isTouchAnim) {
                        playView.stopFrameAnim();
                    }
                }


            }

            @Override
            public void onDown() {
                if (effectGroupView == null || videoProject == null) {
                    return;
                }
                // Playback starts even when the press is too near videoProject.getTotalTime() to start a
                // part.
                long t = videoProject.getTotalTime() - playNowTime;
                if (!isPlay) {
                    play();
                }
                if (t < 100) {
                    return;
                }
                long filterStartTime = 0;
                long touchAnimStartTime = 0;
                // The thresholds differ: a filter starts at the playhead only above 100, a frame
                // part at 100 or more. A press at exactly 100 starts a filter at 0 and a frame
                // part at 100.
                if (playNowTime > 100) {
                    filterStartTime = playNowTime;
                }
                if (playNowTime >= 100) {
                    touchAnimStartTime = playNowTime;
                }
                WBRes res = effectGroupView.getSelectedRes();
                if (res instanceof FilterRes) {
                    GPUFilterType gpuFilterType = ((FilterRes) effectGroupView.getSelectedRes()).getGpuFilterType();
                    if (playView != null) {
                        filterPart = playView.createFilterPart(gpuFilterType,filterStartTime,Long.MAX_VALUE);
                    }

                } else if (res instanceof TouchAnimRes) {
                    newPart = null;
                    TouchAnimRes touchAnimRes = (TouchAnimRes) res;
                    AbsTouchAnimPart touchAnimPart = playView.startFrameAnim(touchAnimRes.getaClass());
                    videoProject.addPart(touchAnimPart);
                    isTouchAnim = true;
                }
                if (res instanceof GifFrameRes) {
                    GifFrameRes gifFrameRes = (GifFrameRes) res;
                    newPart = playView.createFramePart(gifFrameRes,touchAnimStartTime,Long.MAX_VALUE);
                    isTouchAnim = false;
                }

            }

            @Override
            public void onMove(float x2, float y2) {

                // 触摸模式下设置滤镜中心点
                if (filterPart instanceof c_2) {
                    // Maps the touch into the shown area. For a view 1000 x 500 showing a video
                    // 800 x 500, ptx = 100 and pty = 0. A touch at (600, 100) then gives moveX =
                    // 0.5 and moveY = (500 - 100) / 500 = 0.8, and with r = 0.5 the call receives
                    // (0.5, 0.4).
                    float pw = playView.getShowWidth();
                    float ph = playView.getShowHeight();
                    float ptx = (pw - playView.getShowVideoWidth()) / 2;
                    float pty = (playView.getShowVideoHeight() - ph) / 2;

                    float moveX = (x2 - ptx) / pw;
                    float moveY = (ph - y2 - pty) / ph;

                    float r = ph / pw;

                    ((c_2) filterPart).addTouchPoint(moveX, moveY * r, playNowTime + 10);
                    // The point added above carries playNowTime + 10; the filter part is then
                    // redrawn at the playhead.
                    playView.updateTouchFilterPart(playNowTime);

                }
            }
        });


        secondaryContent.addView(effectGroupView);
        hideBottomBar();
        showSecondaryMenu();

        // Filter parts are removed through removeFilterPart, and the live effect is reset to
        // NOFILTER. Any other selected part goes through removeEffectPart, and a touch animation
        // part is also taken out of the touch animation list.
        delButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TimelinePart selectPart = videoTouchProgressView.getSeletDelPart();
                if (selectPart instanceof FilterPart) {
                    videoProject.removeFilterPart((FilterPart) selectPart);
                    playView.invalidate();
                    videoTouchProgressView.invalidate();
                    playView.setVideoEffect(GPUFilterType.NOFILTER);
                    if (videoTouchProgressView.getSeletDelPart() == null) {
                        delButton.setVisibility(View.GONE);
                    }
                } else {
                    videoProject.removeEffectPart(selectPart);
                    if (selectPart instanceof AbsTouchAnimPart) {
                        videoProject.removeTouchAnimPart((AbsTouchAnimPart) selectPart);
                    }
                }

                playView.invalidate();
                videoTouchProgressView.invalidate();
                if (videoTouchProgressView.getSeletDelPart() == null) {
                    delButton.setVisibility(View.GONE);
                }
                pause();
            }
        });

        if (videoProject != null) {
            if (videoProject == null) {
                return;
            }
            // The strip gets the project at the playhead and is switched to its filter list before
            // the delete button's visibility is taken from its selection.
            videoTouchProgressView.setData(videoProject, playNowTime);
            videoTouchProgressView.setFilter();
            if (videoTouchProgressView.getSeletDelPart() != null) {
                delButton.setVisibility(View.VISIBLE);
            } else {
                delButton.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Closes the effect tool and brings the bars back. The panel is removed 300 later, after the
     * hide animation. Until then effectGroupView stays non-null, so playTime keeps feeding the
     * strip and the back key still treats the tool as open.
     */
    private void delEffectGroupView() {
        restShareButton();
        playView.setStickerLockTouch(false);
        playView.setTouchEventEnabled(false);
        imgSecondMenuOk.setVisibility(View.GONE);
        flTouchProgressView.setVisibility(View.GONE);
        // Releases the strip's data, which addEffectGroupView loaded.
        videoTouchProgressView.release();
        playView.setTouchAnim(null);
        addVideoBottomView();
        hideSecondaryMenu();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (effectGroupView != null) {
                    effectGroupView.hidePromptPopup();
                    effectGroupView.release();
                    secondaryContent.removeView(effectGroupView);
                    effectGroupView = null;
                }
            }
        }, 300);

        // Saves a memento of the edited project to the current draft.
        saveMementosToDraft();

    }


    /**
     * Opens the touch animation tool. Project touch mode goes on and the video's touch layer off,
     * the reverse of the effect tool. The chosen animation class is handed to
     * playView.setTouchAnim, and the strip lists the project's touch animation parts so one can be
     * selected and deleted.
     */
    private void addGroupTouchView() {
        showTouchMagicWarn(TOUCH_MAGIC_SWIPE_KEY, TOUCH_MAGIC_SWIPE_CODE);
        playView.setStickerLockTouch(true);
        playView.setTouchEventEnabled(false);
        if (videoProject != null) {
            videoProject.setTouchMode(true);
        }

        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);

        hideTopBar();
        touchGroupView = new TouchGroupView(this);
        secondaryContent.addView(touchGroupView);
        hideBottomBar();
        showSecondaryMenu();
        touchGroupView.setGroupListener(new TouchGroupAdapter.OnGroupClickListener() {
            @Override
            public void groupClick(int position) {
                // A group tap with no selected item clears the touch animation.
                if (touchGroupView != null) {
                    WBRes res = touchGroupView.getSelectedRes();
                    if (res != null) {
                        Class<? extends AbsTouchAnimPart> cClass = ((TouchAnimRes) res).getaClass();
                        playView.setTouchAnim(cClass);
                    } else {
                        playView.setTouchAnim(null);
                    }
                }
                pause();
            }
        });


        touchGroupView.setClickListener((res, isDownloadClick) -> {
            // Item taps treat the resource as a TouchAnimRes and set its class directly.
            Class<? extends AbsTouchAnimPart> cClass = ((TouchAnimRes) res).getaClass();
            playView.setTouchAnim(cClass);
            pause();
        });
        touchGroupView.setLongClickListener(new OnLongClickResListener() {
            @Override
            public void onLongClickRes(int position) {
                // A long press always shows the swipe hint, unlike showTouchMagicWarn, which shows
                // it only when the stored code does not match.
                touchMagicSwipeWarnView = new TouchMagicSwipeWarnView(VideoActivity.this);
                touchMagicSwipeWarnView.setWarnText(R.string.swipe_on_the_screen);
                rootLayout.addView(touchMagicSwipeWarnView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                touchMagicSwipeWarnView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delTouchMagicWarn();
                    }
                });
            }
        });
        if (videoProject != null) {
            pause();
            if (videoProject == null) {
                return;
            }
            videoTouchProgressView.setData(videoProject, playNowTime);
            videoTouchProgressView.setPartList(videoProject.getTouchAnimParts());
            if (videoTouchProgressView.getSeletDelPart() != null) {
                delButton.setVisibility(View.VISIBLE);
            } else {
                delButton.setVisibility(View.GONE);
            }
            // Only AbsTouchAnimPart selections are deleted; the part is dropped from the project
            // and from the strip.
            delButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimelinePart selectPart = videoTouchProgressView.getSeletDelPart();
                    if (selectPart instanceof AbsTouchAnimPart) {
                        videoProject.removeTouchAnimPart((AbsTouchAnimPart) selectPart);
                        videoTouchProgressView.delPart(selectPart);
                        videoTouchProgressView.invalidate();
                        playView.invalidate();
                        if (videoTouchProgressView.getSeletDelPart() == null) {
                            delButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes the touch tool the same way delEffectGroupView closes the effect tool. The bars come
     * back at once, the panel is released and removed 300 later, and a memento is saved.
     */
    private void delGroupTouchView() {
        restShareButton();
        playView.setStickerLockTouch(false);
        imgSecondMenuOk.setVisibility(View.GONE);
        flTouchProgressView.setVisibility(View.GONE);
        videoTouchProgressView.release();
        playView.setTouchAnim(null);
        addVideoBottomView();
        hideSecondaryMenu();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (touchGroupView != null) {
                    touchGroupView.release();
                    secondaryContent.removeView(touchGroupView);
                    touchGroupView = null;
                }
            }
        }, 300);

        saveMementosToDraft();

    }


    /**
     * Applies a chosen track. The player is rewound to 0 and paused first. 320 later adjustTime
     * lays the track along the timeline, playback starts and the draft is saved; the project is
     * checked again inside the task because onDestroy may have cleared it.
     */
    private void addMusic(MusicRes musicRes) {
        if (videoProject == null) {
            return;
        }
        playView.setPlayProgress(0);
        pause();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoProject != null) {
                    adjustTime(musicRes);
                    play();
                    saveMementosToDraft();
                }
            }
        }, 320);

    }

    /**
     * Opens the music tool. delButton is reused with a sound icon as the way into the volume view:
     * its click removes the music panel and calls addVolumeView. delMusicBar puts the delete icon
     * back.
     */
    private void addMusicBar() {
        pause();
        delButton.setVisibility(View.VISIBLE);
        delButton.setImageResource(R.mipmap.img_popup_sound);
        hideBottomBar();
        playImage.setVisibility(View.GONE);
        playView.setStickerLockTouch(true);
        hideTopBar();
        flTouchProgressView.setVisibility(View.VISIBLE);
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        musicView = new MusicView(this);
        secondaryContent.addView(musicView);

        // On return from the volume view the secondary menu is already visible, so the strip and
        // the menu are set up only on a first open.
        if (secondaryMenu.getVisibility() != View.VISIBLE) {
            if (videoProject != null) {
                videoTouchProgressView.setData(videoProject, playNowTime);
                showSecondaryMenu();
            }
        }

        musicView.setOnMusicListener(new MusicView.OnMusicListener() {
            @Override
            public void changeMusic(MusicRes res) {
                if (videoProject != null) {
                    // "None", "My Music" and "More" are matched by name as special entries. They
                    // clear the music, open LibraryActivity, or open FindOnlineMusicActivity; any
                    // other name is a track and goes to addMusic.
                    if ("None".equals(res.getMusicName())) {
                        videoProject.clearMusic();
                    } else if ("My Music".equals(res.getMusicName())) {
                        Intent intent = new Intent(VideoActivity.this, LibraryActivity.class);
                        // VIDEO_TIME passes videoProject.getTotalTime() to the picker, and the picked music
                        // comes back under request code AUDIO.
                        intent.putExtra(VIDEO_TIME, videoProject.getTotalTime());
                        startActivityForResult(intent, AUDIO);
                    } else if ("More".equals(res.getMusicName())) {
                        Intent intent1 = new Intent(VideoActivity.this, FindOnlineMusicActivity.class);
                        intent1.putExtra(VIDEO_TIME, videoProject.getTotalTime());
                        startActivityForResult(intent1, AUDIO);
                        pause();
                    } else {
                        addMusic(res);
                    }
                }
            }
        });
        delButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicView != null) {
                    secondaryContent.removeView(musicView);
                    musicView = null;
                }
                addVolumeView();

            }
        });

    }


    /**
     * Closes the music tool and restores the delete icon and the play button. The bottom bar and
     * the menu are restored only while the music panel exists, and the panel is removed 300 later.
     * The draft is saved either way.
     */
    private void delMusicBar() {
        restShareButton();
        playView.setStickerLockTouch(false);
        delButton.setImageResource(R.mipmap.img_del);
        imgSecondMenuOk.setVisibility(View.GONE);
        playImage.setVisibility(View.VISIBLE);
        flTouchProgressView.setVisibility(View.GONE);
        videoTouchProgressView.release();
        if (musicView != null) {
            hideSecondaryMenu();
            addVideoBottomView();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondaryContent.removeView(musicView);
                    musicView = null;
                }
            }, 300);

        }
        saveMementosToDraft();
    }

    /**
     * Opens the sticker picker in the sticker area. A template sticker is added at the playhead,
     * and the picker gives way to the sticker editor. The add item starts the system image picker,
     * whose result goes on to the cutout screen, and the search item starts the gif search screen;
     * results from both come back through onActivityResult.
     */
    private void addStickerSeletView() {
        pause();
        hideTopBar();
        playImage.setVisibility(View.GONE);
        stickerSelectView = new StickerSelectView(this);
        bottomLayoutSticker.addView(stickerSelectView);
        bottomLayoutSticker.setVisibility(View.VISIBLE);
        stickerSelectView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delStickerSeletView();
            }
        });
        stickerSelectView.setStickerOnClickListener(new StickerSelectGridFragment.OnStickerIconItemClickListener() {
            @Override
            public void onItemAddClick() {
                try {
                    // ACTION_PICK on external images. A missing handler or any other failure is
                    // only printed.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, STICKER_CUTOUT_PICK_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onItemDelBtnClick(int position) {
                if (stickerSelectView != null) {
                    // The progress dialog stays up for 500 after a custom sticker is removed.
                    showProcessDialog();
                    stickerSelectView.removeDataDiySticker(position);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessDialog();
                        }
                    }, 500);
                }
            }

            @Override
            public void onTemplateIconItemClick(WBRes res) {
                VideoStickerRes sRes = (VideoStickerRes) res;

                VideoSticker sticker = addVideoSticker(sRes);

                // When the sticker could not be made, the picker stays open.
                if (sticker != null) {
                    bottomLayoutSticker.removeAllViews();
                    if (stickerSelectView != null) {
                        stickerSelectView.dispose();
                    }
                    stickerSelectView = null;
                    addEditStickerView(sticker, StickerMultipleTracksView.ViewType.STICKER);

                }

            }

            @Override
            public void onGiphySearchClick() {
                try {
                    Intent gifintent = new Intent(VideoActivity.this, GiphyActivity.class);
                    // Request code 8194. onActivityResult reacts when this screen returns result
                    // code 8194 and calls addGiphySticker.
                    startActivityForResult(gifintent, 8194);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Closes the picker: clears the sticker area, disposes the picker and drops the field, which
     * the back key and the add paths test.
     */
    private void delStickerSeletView() {
        restShareButton();
        playImage.setVisibility(View.VISIBLE);
        bottomLayoutSticker.setVisibility(View.GONE);
        bottomLayoutSticker.removeAllViews();
        if (stickerSelectView != null) {
            stickerSelectView.dispose();

        }
        stickerSelectView = null;

    }


    /**
     * Creates a text sticker and adds it to the play view. It returns null with no project or with
     * null or empty text, which addTextView treats as a failed add. The sticker takes the play
     * view's size, starts 100 before the playhead clamped to 0 (a playhead at 50 gives 0), lasts
     * the animation's suggested time unless the end clips it, and uses the first font.
     */
    public AnimTextSticker addTextSticker(CharSequence text) {
        if (videoProject == null) {
            return null;
        }
        if (text == null) return null;
        if (text.toString().equals("")) return null;
        int canvasWidth = playView.getShowWidth();
        int canvasHeight = playView.getShowHeight();
        AnimTextSticker sticker = new AnimTextSticker(RightVideoApplication.context);
        sticker.setCanvasWidth(canvasWidth);
        sticker.setCanvasHeight(canvasHeight);
        sticker.setTextContext(text, DefaultAnimText.class);

        // The border, anchor, cancel and edit handles are all turned off.
        sticker.setShowBorder(false);
        sticker.setUseDottedBox(false);
        sticker.setBoxColor(Color.WHITE);
        sticker.setShowAnchor(false);
        sticker.setShowCancel(false);
        sticker.setShowEdit(false);

        Typeface typeFace = FontManager.getInstance().getRes(0).getFontTypeface(RightVideoApplication.context);
        sticker.setTypeface(typeFace);

        long showTime = (int) sticker.getAnimText().getSuggestedTime();

        long startTime = playNowTime - 100;
        if (startTime < 0) startTime = 0;
        sticker.setStartTime(startTime);
        // The end is clipped to videoProject.getTotalTime(). For example, a suggested time of 3000 with start
        // 0 and getTotalTime() of 2000 gives end 2000.
        if (videoProject.getTotalTime() - startTime < showTime) {
            showTime = (videoProject.getTotalTime() - startTime);
        }
        sticker.setEndTime(showTime + startTime);

        StickerShowState state = new StickerShowState();
        state.startTime = startTime;
        state.first = true;
        Matrix matrix = new Matrix();
        // The first touch point is the canvas centre at the playhead. The stored state uses an
        // identity matrix, and a copy of it is kept as the original matrix.
        sticker.addTouchPoint(canvasWidth / 2f, canvasHeight / 2f, playNowTime);
        state.matrix = matrix;
        sticker.setOriMatrix(new Matrix(matrix));
        sticker.addStickerLocat(state);
        playView.addVideoSticker(sticker);
        sticker.setStickerSize(sticker.getWidth() + 1, sticker.getHeight() + 1);

        // The new sticker is saved to the draft before it is returned.
        saveMementosToDraft();
        return sticker;
    }





    /**
     * Opens the volume balance slider in place of the music panel. delButton is hidden and the
     * confirm icon is switched; closing through the confirm button or the back key restores the
     * icon and reopens the music bar. Volumes are written only when the user lets go of the
     * slider.
     */
    private void addVolumeView() {
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        volumeView = new VolumeView(this);
        secondaryContent.addView(volumeView);
        volumeView.setVideoProject(videoProject);
        delButton.setVisibility(View.GONE);
        imgSecondMenuOk.setImageResource(R.mipmap.img_music_ok);
        volumeView.addOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, only the icon follows the slider.
                volumeView.setImgSounds(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                float vmv, vmu;
                // Progress 0 to 100 balances the two sources, with 50 as the middle. Below 50 the
                // video fades and the music stays full: 25 gives video 0.5. Above 50 the music
                // fades: 75 gives (50 - 25) / 50 = 0.5 and 100 gives 0. At exactly 50 both are 1.
                if (progress <= 49) {
                    vmv = progress / 50.0f;
                    vmu = 1.0f;
                } else if (progress >= 51) {
                    vmv = 1.0f;
                    vmu = (50 - (progress - 50)) / 50.0f;
                } else {
                    vmv = 1.0f;
                    vmu = 1.0f;
                }

                // The music volume goes to every audio part and the video volume to every video
                // part.
                for (int i = 0; i < videoProject.getAudioPartCount(); i++) {
                    videoProject.getAudioPart(i).setAudioVolume(vmu);
                }
                List<VideoPart> videos = videoProject.getVideoParts();
                for (VideoPart video : videos) {
                    video.setAudioVolume(vmv);
                }

            }
        });
    }


    /**
     * Opens the speed panel for the given part above the edit panel. Scrubbing in it previews a
     * frame and pauses. After a speed change the part times are recomputed, and the preview is put
     * back on the playhead's frame of the whole timeline.
     */
    private void addSpeedView(VideoPart videoPart) {
        imgSecondMenuOk.setVisibility(View.VISIBLE);
        speedView = new SpeedView(RightVideoApplication.context);
        txtLayout.addView(speedView);
        txtLayout.setVisibility(View.VISIBLE);
        speedView.setData(videoProject, videoPart, 0);
        speedView.setListener(new SpeedView.SpeedViewListener() {
            @Override
            public void moveNowTime(String time) {

            }

            @Override
            public void moveFrameNumber(int frameNumber) {
                playView.setPreviewFrameNumber(frameNumber);
                pause();
            }

            @Override
            public void adjustSpeed(int time) {
                // Builds the playhead's frame number on the whole timeline: the frames of every
                // part before the current one plus the frame inside it. With parts of 300 and 200
                // frames and the playhead at frame 50 of the second, the result is 350.
                int bb = playView.getNowPartFrameNumber();
                List<VideoPart> partList = videoProject.getVideoParts();
                for (VideoPart part : partList) {
                    if (part == playView.getNowPart()) {
                        break;
                    }
                    bb += part.getFrameLength();
                }
                // Part times are updated before the frame is set, so the frame is placed on the
                // changed timeline.
                videoProject.updateVideoPartTimes(0);
                playView.setPreviewFrameNumber(bb);
            }

        });

    }


    /**
     * Starts the down animation and hides the main tool bar; addVideoBottomView shows it again.
     */
    private void hideBottomBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        videoBottomView.clearAnimation();
        videoBottomView.startAnimation(animation);
        videoBottomView.setVisibility(View.GONE);
    }



    /**
     * Hides and shows the sticker area with the same animations the bottom bar uses.
     */
    private void hideLayoutSticker() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        bottomLayoutSticker.clearAnimation();
        bottomLayoutSticker.startAnimation(animation);
        bottomLayoutSticker.setVisibility(View.GONE);
    }


    private void showLayoutSticker() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
        bottomLayoutSticker.clearAnimation();
        bottomLayoutSticker.startAnimation(animation);
        bottomLayoutSticker.setVisibility(View.VISIBLE);
    }

    /**
     * Called again with videoProject.getMusicRes() after the photo time, speed or added-video steps, so the
     * repeats match the new timeline. It runs the same videoProject.clearMusic() call used for the "None"
     * music choice first, and returns at once on null.
     */
    public void adjustTime(MusicRes musicRes) {
        // A null track changes nothing, not even the current music.
        if (musicRes == null) return;
        videoProject.clearMusic();
        AudioSource music = new AudioSource();
        // One source is opened here and shared by every part the loop makes.
        music.open(musicRes.getMusicNativePath());
        music.setName(musicRes.getMusicName());
        music.setAuthor(musicRes.getMusicAuthor());
        long startTime = 0;
        long partStartTime = 0;
        long endTime = 0;
        endTime = musicRes.getEndTime();
        videoProject.setMusicRes(musicRes);
        // Places back-to-back copies of the chosen music range until the summed source lengths
        // reach videoProject.getTotalTime(). For example, with getEndTime() 30000, getMusicTime() 30000, a
        // source length of 30000 per copy and getTotalTime() of 70000, parts start at 0, 30000 and 60000, and
        // the loop stops once startTime reaches 90000.
        while (startTime < videoProject.getTotalTime()) {
            AudioPart audio = new AudioPart(music);
            audio.setStartSourceTime(musicRes.getStartTime());
            audio.setEndSourceTime(musicRes.getEndTime());
            audio.setStartTime(partStartTime);
            audio.setEndTime(endTime);
            videoProject.addAudioPart(audio);
            // A part without a positive length ends the loop at once, whatever startTime has
            // reached.
            if (audio.getLengthInTime() <= 0) {
                break;
            } else {
                // Each copy starts where the last one ended, and its end moves on by getMusicTime.
                partStartTime = endTime;
                endTime += musicRes.getMusicTime();
                startTime += audio.getSourceLengthInTime();
            }
        }
    }

    /**
     * Opens the text entry dialog, for a new text when animTextSticker is null or to change an
     * existing one. Back and done both apply the trimmed text to an existing sticker when it is
     * not empty and then open the style view. Done with no sticker creates one through
     * addTextSticker; back with no sticker just closes the dialog.
     */
    private void addTextView(final AnimTextSticker animTextSticker) {
        pause();
        EditTextDialog editTextDialog = new EditTextDialog(this, R.style.dialog);
        // Not cancelable, so it closes only through its own buttons.
        editTextDialog.setCancelable(false);
        editTextDialog.show();
        if (animTextSticker != null) {
            // The dialog starts with the sticker's current text.
            if (!animTextSticker.getCharSequence().equals("")) {
                editTextDialog.setText(animTextSticker.getCharSequence());
            }
        }
        editTextDialog.setOnClickListener(v -> {
            if (v.getId() == R.id.btn_back) {
                editTextDialog.dismiss();
                if (animTextSticker != null) {
                    String s = editTextDialog.getText().toString().trim();
                    if (!s.equals("")) {
                        animTextSticker.changeTextContext(s);
                    }
                    addAnimTextStyleView(animTextSticker);
                }
            } else if (v.getId() == R.id.btn_done) {
                if (bottomLayoutSticker != null) {
                    // The sticker area is hidden while the style view opens and is shown again
                    // only when no sticker could be made.
                    bottomLayoutSticker.setVisibility(View.GONE);
                }
                editTextDialog.dismiss();
                if (animTextSticker != null) {
                    String s = editTextDialog.getText().toString().trim();
                    if (!s.equals("")) {
                        animTextSticker.changeTextContext(s);
                    }
                    addAnimTextStyleView(animTextSticker);
                } else {
                    AnimTextSticker sticker = addTextSticker(editTextDialog.getText());
                    if (sticker != null) {
                        addAnimTextStyleView(sticker);
                    } else {
                        if (bottomLayoutSticker != null) {
                            bottomLayoutSticker.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the text style panel for a sticker and replaces whatever txtLayout held. Sticker
     * positions are locked while it is open. Its key button goes back to the text dialog, preview
     * requests start an AnimTextThread, and back closes the panel, opens the sticker editor in
     * text mode and stops any preview.
     */
    public void addAnimTextStyleView(final AnimTextSticker animTextSticker) {
        playView.setLockLocationState(true);
        hideTopBar();
        playImage.setVisibility(View.INVISIBLE);
        txtLayout.setVisibility(View.VISIBLE);
        txtLayout.removeAllViews();
        animTextStyleView = new AnimTextStyleView(this, animTextSticker, videoProject);
        animTextStyleView.setListener(new AnimTextStyleView.AnimTextStyleListener() {
            @Override
            public void onClickKey() {
                animTextStyleView = null;
                addTextView(animTextSticker);
            }

            @Override
            public void onStartPreviewAnim(AnimTextSticker sticker, boolean isPlayMusic, AnimTextRes oldRes) {
                runAnimTextThread(sticker);
            }

            @Override
            public void onClickAnimt(String titlt) {

            }

            @Override
            public void onClickNum(String title) {

            }


            @Override
            public void onUpdateTextStyle() {
                playView.invalidate();
            }

            @Override
            public void onBack() {
                // When rewardedHandler.isWatchAdDialogNULL() is true, a toast is shown and the
                // panel stays open.
                if (rewardedHandler.isWatchAdDialogNULL()) {
                    Toast.makeText(VideoActivity.this, R.string.watchad, Toast.LENGTH_SHORT).show();
                } else {
                    delAnimTextStyleView();
                    if (animTextSticker != null) {
                        // Dropping the field makes addEditStickerView build a new editor instead
                        // of reusing the old one.
                        editStickerView = null;
                    }
                    addEditStickerView(animTextSticker, StickerMultipleTracksView.ViewType.TEXT);
                    if (animTextThread != null) {
                        animTextThread.isRun = false;
                    }
                    animTextThread = null;
                }
            }
        });
        // firstSelect runs before the view is added to the layout.
        animTextStyleView.firstSelect();
        txtLayout.addView(animTextStyleView);

    }

    /**
     * Stops any running preview through its isRun flag, then starts a new one from the main thread
     * 100 later. The old thread sees the flag at its next 30 step and skips clearing the preview.
     */
    private void runAnimTextThread(final AnimTextSticker animTextSticker) {
        if (animTextThread != null) {
            animTextThread.isRun = false;
        }
        handler.postDelayed(() -> {
            animTextThread = new AnimTextThread("anim_thread", animTextSticker);
            animTextThread.start();
        }, 100);
    }

    /**
     * Fills in the defaults the player needs: an aspect ratio when none is set, and a background
     * when none is chosen. It does nothing with no project or no parts.
     */
    private void initVideoProject() {
        if (videoProject == null) {
            return;
        }
        if (videoProject.getVideoPartCount() == 0) {
            return;
        }

        // -1 marks an unset ratio. A single part gives its own ratio, and several parts give their
        // common ratio when all of them match.
        if (videoProject.getAspectRatio() == -1) {
            if (videoProject.getVideoPartCount() == 1) {
                videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
            } else {
                boolean flag = true;
                float d = -1;
                for (VideoPart v : videoProject.getVideoParts()) {
                    if (d == -1) {
                        d = v.getVideoSource().getAspectRatio();
                    } else if (d != v.getVideoSource().getAspectRatio()) {
                        flag = false;
                        break;
                    }
                }
                // all parts share one ratio: use it; mixed ratios: fall back to 1:1
                if (flag) {
                    videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
                } else {
                    videoProject.setAspectRatio(1f);
                }
            }
        }
        // A ratio still at or below 0 falls back to the first part's.
        if (videoProject.getAspectRatio() <= 0 && videoProject.getVideoPartCount() > 0) {
            videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
        }
        if (videoProject.getBackgroundRes() == null) {
            BackgroundRes bgRes;
            // Low-end devices get a plain black background; others get the blurred one.
            if (RightVideoApplication.isLowPhone) {
                bgRes = new ColorBackgroundRes();
                ((ColorBackgroundRes) bgRes).setColor(Color.BLACK);
            } else {
                bgRes = new BlurBackgroundRes();
            }
            videoProject.setBackgroundRes(bgRes);
        }
    }


    /**
     * Looks up the views and wires their listeners: the play button, the progress strip, share,
     * quality, back, the watermark dialog, the timeline and the secondary menu. It ends by
     * building the bottom tool bar. It runs in onCreate before the project is loaded, so several
     * listeners check videoProject for null.
     */
    private void initWidget() {
        controlbottomLayout = findViewById(R.id.progress_fl);
        imgSecondMenuOk = findViewById(R.id.img_second_menu_ok);
        imgBtnPlay = findViewById(R.id.btn_touch_play);
        imgBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first; play() or pause() then sets it to the same value and
                // updates both icons.
                isPlay = !isPlay;
                if (isPlay) {
                    play();
                    imgBtnPlay.setImageResource(R.mipmap.img_stop);
                } else {
                    pause();
                    imgBtnPlay.setImageResource(R.mipmap.img_play);
                }
            }
        });


        bottomLayout = findViewById(R.id.bottom_fl);
        rootLayout = findViewById(R.id.root_layout);

        playView = findViewById(R.id.video_play_view);

        topBar = findViewById(R.id.top_bar);
        playtime = findViewById(R.id.video_playtime_tv);
        playtime.setTypeface(RightVideoApplication.TextFont);
        totalTime = findViewById(R.id.video_total_time_tv);
        totalTime.setTypeface(RightVideoApplication.TextFont);

        multipleTracksView = findViewById(R.id.main_multiple_tracks_view);


        flTouchProgressView = findViewById(R.id.fl_touch_progress_view);
        videoTouchProgressView = findViewById(R.id.video_touch_progress_view);
        videoTouchProgressView.setListener(new VideoTouchProgressView.TouchViewListener() {
            // Scrubbing the strip previews that frame and pauses.
            public void moveFrameNumber(int position) {
                playView.setPreviewFrameNumber(position);
                pause();
            }

            public void moveNowTime(String text) {
                // Seeking back before the end cancels the end state that stop() set.
                if (playNowTime < videoProject.getTotalTime()) {
                    isEnd = false;
                }
            }

            @Override
            public void del() {
                if (videoTouchProgressView.getSeletDelPart() != null) {
                    delButton.setVisibility(View.VISIBLE);
                } else {
                    delButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlaySeek(long time) {

                if (videoProject != null) {
                    playView.setPreviewFrameNumber(videoProject.getFrameOfTime(time));
                    pause();
                }
            }

            @Override
            public void back() {

            }
        });

        playImage = findViewById(R.id.btn_play);
        delButton = findViewById(R.id.btn_del);
        shareButton = findViewById(R.id.btn_share);
        // shareListener is a field set while the object is built, so it already has a value here
        // even though it is declared further down.
        shareButton.setOnClickListener(shareListener);
        saveQuality = findViewById(R.id.save_quality);
        saveQuality.setTypeface(RightVideoApplication.TextFont);
        saveQuality.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                saveQuality();
            }
        });


        backButton = findViewById(R.id.btn_back);

        // Marks the project for release so that onDestroy frees its sources when the activity
        // goes.
        backButton.setOnClickListener(v -> {
            isReleaseRes = true;
            dialogCancel();
        });



        // play() and pause() later replace this listener with the opposite action each time.
        playImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pause();
            }
        });
        bottomlayout2 = findViewById(R.id.bottom_fl_2);
        // An empty listener makes the view clickable, so taps on it are used up and do not reach
        // the views behind. The same applies to txtLayout, view_no_click and secondaryContent
        // below.
        bottomlayout2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

            }
        });

        bottomLayoutSticker = findViewById(R.id.bottom_sticker_fl);
        txtLayout = findViewById(R.id.botton_txt_fl);
        txtLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

            }
        });

        secondaryMenu = findViewById(R.id.fl_secondary_menu);
        View view_no_click = findViewById(R.id.view_no_click);
        view_no_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        secondaryContent = findViewById(R.id.fl_secondary_content);
        secondaryContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initSecondMenu();
        // Tapping the watermark pauses and opens a dialog. The pro option goes through
        // rewardedHandler when it exists and otherwise removes the watermark directly; the free
        // option and cancel only close the dialog.
        playView.setWatermarkClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                WaterDialog waterDialog = new WaterDialog(VideoActivity.this);
                waterDialog.show();
                waterDialog.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getId() == R.id.get_water_pro_rl) {
                            if (rewardedHandler != null) {
                                rewardedHandler.showCancelWatermarkRewardedAd(false);
                            } else {
                                playView.cancelWatermark();
                            }
                            waterDialog.dismiss();
                        } else if (v.getId() == R.id.get_water_free_rl) {

                            waterDialog.dismiss();
                        } else if (v.getId() == R.id.img_cancel) {
                            waterDialog.dismiss();
                        }
                    }
                });
            }
        });
        multipleTracksView.setTracksListener(new MultipleTracksView.TracksListener() {
            public void showEditPartPrompt(int count) {

            }

            public void showZoomPrompt() {

            }

            @Override
            public void onCancelSelect() {
                // Deselecting on the timeline closes the part edit panel.
                pause();
                delEditBottomView();
            }

            @Override
            public void moveFrameNumber(int number) {
                // Scrubbing previews the frame and closes the part edit panel, except while the
                // speed panel is open.
                playView.setPreviewFrameNumber(number);
                pause();
                if (speedView == null) {
                    if (photoEditBottomView != null || videoEditBottomView != null) {
                        delEditBottomView();
                    }
                }
            }

            @Override
            public void onPausePlay() {

            }

            @Override
            public void moveToTime(long time) {
                if (videoProject != null && playView != null) {
                    pause();
                    playView.setPreviewFrameNumber(videoProject.getFrameOfTime(time));
                    multipleTracksView.setProgress(time);
                }
            }

            @Override
            public void onClickPart(TimelinePart part) {

            }

            @Override
            public void onAddVideoClick() {
                Intent intent = new Intent(VideoActivity.this, MixGalleryActivity.class);
                intent.putExtra(MixGalleryActivity.GALLERY_TYPE_KEY, MixGalleryActivity.TYPE_ADD_VIDEO);
                startActivityForResult(intent, ADD_VIDEO);
            }

            @Override
            public void onClickVideoPart(VideoPart part) {
                // A part tap toggles the edit panel. It opens for the tapped part, or for the
                // current part when none is given, and it closes if a panel is already open.
                if (videoEditBottomView == null && photoEditBottomView == null) {
                    if (part == null) {
                        addEditBottomView(playView.getNowPart());
                    } else {
                        addEditBottomView(part);
                    }

                } else {
                    delEditBottomView();
                }


            }

            @Override
            public void changeCutEnable(boolean b) {
                // Re-checks the cut button as the playhead moves. Cutting is enabled only when the
                // edited part is the one under the playhead and is at least 1000 long; a part of
                // 800 keeps it disabled.
                if (videoEditBottomView != null) {
                    if (playView.getNowPart() == videoEditBottomView.getVideoPart()) {
                        if (videoEditBottomView.getVideoPart() != null
                                && videoEditBottomView.getVideoPart().getLengthInTime() < 1000) {
                            videoEditBottomView.changeCutEnable(false);
                        } else {
                            videoEditBottomView.changeCutEnable(true);
                        }
                    } else {
                        videoEditBottomView.changeCutEnable(false);
                    }
                }
            }

            @Override
            public void changePartTime(long time) {
            }

            @Override
            public void onClickTransition(VideoPart part) {
                // Tapping the transition of the part whose panel is open closes the panel; tapping
                // another part's transition moves the panel to that part.
                delEditBottomView();
                if (transitionsView != null) {
                    if (transitionsView.getVideoPart() == part) {
                        delTransView();
                    } else {
                        delTransView();
                        addTransView(part);
                    }
                } else {
                    addTransView(part);
                }
            }

        });
        addVideoBottomView();

    }



    /**
     * True when any sticker is a text sticker; the text button then opens the editor instead of
     * the text dialog.
     */
    public boolean isAddStickerText() {
        if (videoProject == null) {
            return false;
        }
        for (int i = 0; i < videoProject.getStickerCount(); i++) {
            VideoSticker state = videoProject.getStickers().get(i);
            if (state instanceof AnimTextSticker) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any sticker is not a text sticker; the sticker button then opens the editor
     * instead of the picker.
     */
    public boolean isAddSticker() {
        if (videoProject == null) {
            return false;
        }
        for (int i = 0; i < videoProject.getStickerCount(); i++) {
            VideoSticker state = videoProject.getStickers().get(i);
            if (!(state instanceof AnimTextSticker)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Opens the transitions panel for the boundary before the given part. It returns when no part
     * is found before it or when a transitions panel is already open. Previewing starts the play
     * view's transition preview when it is not already running, and recomputes part times.
     */
    public void addTransView(VideoPart part) {
        pause();
        if (videoProject == null) {
            return;
        }
        int index = videoProject.indexOfVideoPart(part);
        VideoPart last = videoProject.getVideoPart(index - 1);
        if (last == null) {
            return;
        }
        if (transitionsView != null) {
            return;
        }

        imgSecondMenuOk.setVisibility(View.VISIBLE);
        txtLayout.setVisibility(View.VISIBLE);


        transitionsView = new TransitionsView(this, part, videoProject);
        txtLayout.addView(transitionsView);
        transitionsView.setListener(new TransitionsView.TransitionsListener() {
            @Override
            public void onPreviewTransition(WBRes res) {

                if (!playView.isTransPreviewing()) {
                    playView.checkAndChangeFromTexture();
                    playView.startPreviewTransitions(part);
                }
                videoProject.updateVideoPartTimes(0);
            }
        });

    }

    /**
     * Closes the transitions panel. Part times and tracks are rebuilt only when the panel reports
     * a changed transition. The preview is ended every time, and the total time and the draft are
     * refreshed.
     */
    public void delTransView() {
        txtLayout.removeAllViews();
        txtLayout.setVisibility(View.GONE);
        imgSecondMenuOk.setVisibility(View.GONE);
        multipleTracksView.unSelectPart();
        if (transitionsView != null) {
            transitionsView.setOnDoneListener();
            boolean changeTrans = transitionsView.isChangeTrans();
            if (changeTrans) {
                videoProject.updateVideoPartTimes(0);
                multipleTracksView.updateMultipleTracks();
            }
            transitionsView.release();
        }
        transitionsView = null;
        playView.finishPreviewTransitions();
        setTotaltime();
        saveMementosToDraft();
    }



    /**
     * Closes the photo duration panel and applies the result: part times, tracks, music copies and
     * the total time are recomputed and the draft is saved. With no panel open it only hides the
     * confirm button.
     */
    public void delPhotoTime() {
        imgSecondMenuOk.setVisibility(View.GONE);
        if (photoTimeAdjustView != null) {
            txtLayout.removeView(photoTimeAdjustView);
            txtLayout.setVisibility(View.GONE);
            photoTimeAdjustView = null;
            if (videoProject != null) {
                videoProject.updateVideoPartTimes(0);
            }
            multipleTracksView.updateMultipleTracks();
            if (videoProject.getMusicRes() != null) {
                adjustTime(videoProject.getMusicRes());
            }
            setTotaltime();
            saveMementosToDraft();
        }
    }



    /**
     * Shows the main tool bar and syncs the timeline to the playhead. An existing bar is animated
     * back in. Otherwise the bottom area is cleared and a new bar is built, and that is the only
     * place its click listener is set.
     */
    private void addVideoBottomView() {
        if (multipleTracksView != null) {
            multipleTracksView.setProgress(playNowTime);
        }
        imgSecondMenuOk.setVisibility(View.GONE);
        if (videoBottomView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
            videoBottomView.clearAnimation();
            videoBottomView.startAnimation(animation);
            videoBottomView.setVisibility(View.VISIBLE);
            controlbottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.removeAllViews();
            videoBottomView = new VideoBottomView(this, false);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
            videoBottomView.clearAnimation();
            videoBottomView.startAnimation(animation);
            bottomLayout.addView(videoBottomView);
            controlbottomLayout.setVisibility(View.VISIBLE);
            videoBottomView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_touch) {
                        addGroupTouchView();
                    } else if (v.getId() == R.id.btn_sticker) {
                        // With no image sticker yet the button opens the picker; once one exists,
                        // it toggles the sticker editor.
                        if (!isAddSticker()) {
                            addStickerSeletView();
                        } else {
                            if (editStickerView == null) {
                                addEditStickerView(null, StickerMultipleTracksView.ViewType.STICKER);
                            } else {
                                delEditStickerView();
                            }
                        }
                    } else if (v.getId() == R.id.btn_music) {
                        addMusicBar();

                    } else if (v.getId() == R.id.btn_text) {
                        if (!isAddStickerText()) {
                            addTextView(null);
                        } else {
                            if (editStickerView == null) {
                                addEditStickerView(null, StickerMultipleTracksView.ViewType.TEXT);
                            } else {
                                delEditStickerView();
                            }
                        }
                    } else if (v.getId() == R.id.btn_edit) {
                        // Edit selects the part under the playhead on the timeline before opening
                        // its panel; with no current part nothing happens.
                        if (playView.getNowPart() != null) {
                            multipleTracksView.selectVideoPart(playView.getNowPart());
                            addEditBottomView(playView.getNowPart());
                        }
                    } else if (v.getId() == R.id.btn_effect) {
                        addEffectGroupView();
                    } else if (v.getId() == R.id.btn_bg) {
                        addBgView();
                    }
                }
            });
        }
    }

    /**
     * Takes the tool bar out of the layout and drops the field, so the next addVideoBottomView
     * builds a new one.
     */
    private void delVideoBottomView() {
        if (videoBottomView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
            videoBottomView.clearAnimation();
            videoBottomView.setAnimation(animation);
            bottomLayout.removeAllViews();
            videoBottomView = null;
        }
    }


    /**
     * Builds a sticker for an image, gif or webp resource, starting at the playhead, and adds it
     * to the play view. Image stickers last up to 5000; animated ones last their own duration,
     * stretched to 5000 when shorter; each is clipped to the time left. It returns null with no
     * project, an unusable bitmap or an unreadable gif. For gif and webp with no current part it
     * returns the sticker without adding it.
     */
    public VideoSticker addVideoSticker(VideoStickerRes res) {
        if (videoProject == null) {
            return null;
        }
        long startTime = playNowTime;
        long totaltime = videoProject.getTotalTime();
        TouchVideoSticker sticker = null;
        if (res instanceof ImgStickerRes) {
            Bitmap bitmap = res.getLocalImageBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                sticker = new TouchVideoSticker(this);
                sticker.setShowBorder(true);
                sticker.setUseDottedBox(false);
                sticker.setBoxColor(Color.WHITE);
                sticker.setShowCancel(false);
                sticker.setShowAnchor(false);

                sticker.setImageType(res.getImageType());
                sticker.setSrcFilePath(res.getImageFileName());
                long endTime;
                // With a total of 12000 and the playhead at 9000 the sticker lasts 3000; with the
                // playhead at 2000 it lasts 5000.
                if (totaltime - startTime < 5000) {
                    endTime = totaltime - startTime;
                } else {
                    endTime = 5000;
                }


                sticker.setStartTime(startTime);
                sticker.setEndTime(startTime + endTime);
                sticker.setStickerBmp(bitmap);
                int canvasWidth = playView.getShowWidth();
                int canvasHeight = playView.getShowHeight();
                sticker.setCanvasWidth(canvasWidth);
                sticker.setCanvasHeight(canvasHeight);
                int boxWidth = res.getShowWidth();
                // An eighth of the screen height, used as the target height for the xmas_2 group.
                // On a screen 1600 high it is 200, so a bitmap 400 high scales by 0.5.
                int defaultHeight = Math.round(mobi.alriro.lib.sysutillib.ScreenInfoUtil.screenHeight(this) / 8f);
                // Other images are scaled so their width matches the resource's show width: 300
                // over a bitmap 600 wide gives 0.5.
                float scale = boxWidth / (float) bitmap.getWidth();
                if (res.getGroupName().contains("xmas_2")) {
                    scale = defaultHeight / (float) bitmap.getHeight();
                }

                StickerShowState state = new StickerShowState();
                state.first = true;
                state.startTime = startTime;
                Matrix matrix = new Matrix();
                float centerX = canvasWidth / 2f;
                float centerY = canvasHeight / 2f;

                // The matrix scales first, then moves the origin to the canvas centre.
                matrix.setScale(scale, scale);
                matrix.postTranslate(centerX, centerY);
                sticker.addTouchPoint(canvasWidth / 2f, canvasHeight / 2f, playNowTime);
                state.matrix = matrix;
                sticker.setOriMatrix(new Matrix(matrix));
                sticker.addStickerLocat(state);
                playView.addVideoSticker(sticker);
            }
        } else if (res instanceof GifStickerRes) {
            GifStickerRes gifRes = (GifStickerRes) res;
            pl.droidsonroids.gif.GifDrawable gifDrawable = null;
            try {
                // Cached gifs are read from a file path, others from the app assets.
                if (gifRes.getImageType() == WBRes.LocationType.CACHE) {
                    gifDrawable = new pl.droidsonroids.gif.GifDrawable(gifRes.getGifPath());
                } else {
                    gifDrawable = new pl.droidsonroids.gif.GifDrawable(getResources().getAssets(), gifRes.getGifPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            sticker = new TouchGifVideoSticker(this, gifDrawable);
            sticker.setShowBorder(true);
            sticker.setUseDottedBox(false);
            sticker.setBoxColor(Color.WHITE);
            sticker.setShowCancel(false);
            sticker.setShowAnchor(false);

            sticker.setImageType(res.getImageType());
            sticker.setSrcFilePath(res.getImageFileName());

            // The frame wait time below needs a current part.
            if (playView.getNowPart() == null) return sticker;
            long gifDuration = ((TouchGifVideoSticker) sticker).getGifDuration();
            if (gifDuration < 5000) {
                // Animations shorter than 5000 are stretched to about 5000: 1200 * (5000 / 1200) =
                // 5000.
                gifDuration = (long) (gifDuration * ((double) 5000 / gifDuration));
            }
            long endTime;
            if (totaltime - startTime < gifDuration) {
                endTime = totaltime - startTime;
            } else {
                endTime = gifDuration;
            }
            sticker.setStartTime(startTime);
            sticker.setEndTime(startTime + endTime);
            ((TouchGifVideoSticker) sticker).setWaitVideoFrameTime(playView.getNowPart().getVideoSource().getFrameWaitTime());
            int canvasWidth = playView.getShowWidth();
            int canvasHeight = playView.getShowHeight();
            sticker.setCanvasWidth(canvasWidth);
            sticker.setCanvasHeight(canvasHeight);

            int boxWidth = gifRes.getShowWidth();
            float scale = 1;
            // The scale comes from the first frame's width, and that frame is recycled afterwards.
            // If no frame can be read, the scale stays 1.
            Bitmap b = gifDrawable.seekToFrameAndGet(0);
            if (b != null && !b.isRecycled()) {
                scale = boxWidth / (float) b.getWidth();
                b.recycle();
            }

            StickerShowState state = new StickerShowState();
            state.startTime = startTime;
            state.first = true;
            Matrix matrix = new Matrix();
            sticker.addTouchPoint(canvasWidth / 2f, canvasHeight / 2f, playNowTime);
            matrix.setScale(scale, scale);
            state.matrix = matrix;
            sticker.setOriMatrix(new Matrix(matrix));
            sticker.addStickerLocat(state);
            playView.addVideoSticker(sticker);
        } else if (res instanceof WebpStickerRes) {
            WebpStickerRes webpRes = (WebpStickerRes) res;
            sticker = new TouchWebpVideoSticker(this, webpRes.getWebpPath());
            sticker.setShowBorder(true);
            sticker.setBoxColor(Color.WHITE);
            sticker.setUseDottedBox(false);
            sticker.setShowCancel(false);
            sticker.setShowAnchor(false);
            if (playView.getNowPart() == null) return sticker;
            long gifDuration = ((TouchWebpVideoSticker) sticker).getGifDuration();
            if (gifDuration < 5000) {
                gifDuration = (long) (gifDuration * ((double) 5000 / gifDuration));
            }
            long endTime;
            if (totaltime - startTime < gifDuration) {
                endTime = totaltime - startTime;
            } else {
                endTime = gifDuration;
            }
            sticker.setStartTime(startTime);
            sticker.setEndTime(startTime + endTime);
            ((TouchWebpVideoSticker) sticker).setWaitVideoFrameTime(playView.getNowPart().getVideoSource().getFrameWaitTime());
            int canvasWidth = playView.getShowWidth();
            int canvasHeight = playView.getShowHeight();



            sticker.setCanvasWidth(canvasWidth);
            sticker.setCanvasHeight(canvasHeight);

            int boxWidth = webpRes.getShowWidth();

            // The webp scale uses the frame sequence width, or stays 1 when there is no holder.
            FrameSequenceHolder frameSequenceHolder = ((TouchWebpVideoSticker) sticker).getFrameSequenceHolder();
            float scale = 1.0f;
            if (frameSequenceHolder != null) {
                scale = boxWidth / (float) frameSequenceHolder.getWidth();
            }

            StickerShowState state = new StickerShowState();
            state.startTime = startTime;
            state.first = true;
            Matrix matrix = new Matrix();
            sticker.addTouchPoint(canvasWidth / 2f, canvasHeight / 2f, playNowTime);
            matrix.setScale(scale, scale);
            state.matrix = matrix;
            sticker.setOriMatrix(new Matrix(matrix));
            sticker.addStickerLocat(state);
            playView.addVideoSticker(sticker);
        }
        // Refreshes the stickers at 300 past the playhead, the same offset the editor's
        // onClickPart uses when it jumps to a sticker.
        playView.updateStickerPlayTime(playNowTime + 300);
        return sticker;
    }


    /**
     * Called through rewardedHandler's buy callback; clears the material's look flag.
     */
    private void buy(BuyMaterial material) {
        if (material != null) {
            material.setLook(false);
        }
    }

    private void cancelBuy(BuyMaterial material) {
        if (videoProject != null) {
            material.isLook();
        }
    }


    /**
     * Handles the gif search result. The chosen gifs arrive in the static GifSwap.resList. The
     * first one becomes a sticker, and the picker gives way to the sticker editor. The list is
     * cleared only when WhetherShowGif.ShowGif is true, and nothing happens if the picker is no
     * longer open.
     */
    private void addGiphySticker() {
        hideTopBar();
        playImage.setVisibility(View.GONE);

        if (stickerSelectView != null) {
            stickerSelectView.addDataGiphySticker();
            if (GifSwap.resList != null) {
                if (WhetherShowGif.ShowGif) {
                    if (GifSwap.resList.size() > 0) {
                        VideoSticker sticker = addVideoSticker(GifSwap.resList.get(0));
                        delStickerSeletView();
                        if (sticker != null) {
                            addEditStickerView(sticker, StickerMultipleTracksView.ViewType.STICKER);
                        }
                    }
                    GifSwap.resList = null;
                }
            }
        }

    }
    /**
     * Opens the sticker/text timeline editor. When it is already open, it selects the given
     * sticker in it and moves it to the playhead instead. TEXT mode locks sticker positions and
     * sticker mode unlocks sticker touch. The main timeline stays hidden until delEditStickerView
     * shows it again.
     */
    private void addEditStickerView(VideoSticker sticker, StickerMultipleTracksView.ViewType type) {
        hideTopBar();
        pause();
        if (type == StickerMultipleTracksView.ViewType.TEXT) {
            playView.setLockLocationState(true);
        } else {
            playView.setStickerLockTouch(false);
        }
        if (sticker != null) {
            // The sticker is selected on the play view as well as in the editor.
            playView.onClickPart(sticker);
        }
        multipleTracksView.setVisibility(View.GONE);
        if (editStickerView != null) {
            editStickerView.setPause();
            if (sticker != null) {
                editStickerView.selectVideoSticker(sticker);
            }
            editStickerView.setProgress(playNowTime);
            bottomLayoutSticker.setVisibility(View.VISIBLE);
        } else {
            // A new editor gets the sticker, project, mode and playhead, and it is paused before
            // its listener is set.
            editStickerView = new EditorStickerView(this);
            editStickerView.setData(sticker, videoProject, type, playNowTime);
            if (sticker != null) {
                editStickerView.selectVideoSticker(sticker);
                if (editStickerView != null) {
                    editStickerView.setProgress(playNowTime);
                }
            }
            editStickerView.setPause();
            editStickerView.setListener(new EditorStickerView.OnEditStickerListener() {
                @Override
                public void onAdd(StickerMultipleTracksView.ViewType type) {
                    // Adding from the editor: text goes to the text dialog with the current
                    // selection cleared, and a sticker closes the editor and opens the picker.
                    if (type == StickerMultipleTracksView.ViewType.TEXT) {
                        if (playView != null) {
                            playView.cancelSelectVideoSticker();
                            playView.invalidate();
                        }
                        if (editStickerView != null) {
                            editStickerView.cancelSelect();
                        }
                        addTextView(null);
                    } else if (type == StickerMultipleTracksView.ViewType.STICKER) {
                        delEditStickerView();
                        addStickerSeletView();
                    }
                }

                @Override
                public void cancelSelect() {
                    playView.cancelSelectVideoSticker();
                }

                @Override
                public void reEdit(TimelinePart part) {
                    delEditStickerView();
                    if (part instanceof VideoSticker) {
                        playView.onClickPart((VideoSticker) part);
                    }
                    if (part instanceof AnimTextSticker) {
                        addAnimTextStyleView((AnimTextSticker) part);
                    }
                }

                @Override
                public void changeCutEnable(boolean flag) {

                }

                @Override
                public void onAudioProgressChange(int i) {

                }

                @Override
                public void onBack() {

                }

                @Override
                public void done(long progress) {
                    // The editor's position becomes the playhead, so the main timeline resumes
                    // there when delEditStickerView syncs it.
                    playNowTime = progress;
                    delEditStickerView();
                }

                @Override
                public void onClickPart(TimelinePart part) {
                    long startTime = part.getStartTime();
                    long endTime = part.getEndTime();
                    if (part instanceof VideoSticker) {
                        playView.onClickPart((VideoSticker) part);
                    }
                    // When the playhead is outside the tapped part, the preview jumps to 300 past
                    // the part's start. A part from 2000 to 5000 with the playhead at 6000 moves
                    // to 2300, and a playhead exactly on either end also jumps.
                    if (playNowTime <= startTime || playNowTime >= endTime) {
                        playView.setPreviewFrameNumber(videoProject.getFrameOfTime(startTime + 300));
                        if (editStickerView != null) {
                            editStickerView.setProgress((startTime + 300));
                        }
                    }
                }

                @Override
                public void onDel(TimelinePart part) {
                    // The sticker leaves the play view, then the editor, and then the draft is
                    // saved.
                    if (part instanceof VideoSticker) {
                        playView.delVideoSticker((VideoSticker) part);
                    }
                    editStickerView.delSticker(part);
                    saveMementosToDraft();
                }

                @Override
                public void moveFrameNumber(int position) {
                    nowMove = position;
                    playView.setPreviewFrameNumber(position);
                    pause();
                    if (editStickerView != null) {
                        editStickerView.setPause();
                    }
                }

                @Override
                public void moveToTime(long time) {
                    if (videoProject != null && playView != null) {
                        playView.setPreviewFrameNumber(videoProject.getFrameOfTime(time));
                        if (editStickerView != null) {
                            editStickerView.setProgress(time);
                        }
                    }
                }

                @Override
                public void onPlay() {
                    // Toggles playback without play(), so the part edit panel is not touched; the
                    // editor's state follows the toggle.
                    if (isPlay) {
                        isPlay = false;
                        playView.pause();
                        if (playImage != null) {
                            playImage.setImageResource(R.mipmap.img_play);
                        }
                        if (editStickerView != null) {
                            editStickerView.setPause();
                        }
                    } else {
                        isPlay = true;
                        playView.play();
                        if (playImage != null) {
                            playImage.setImageResource(R.mipmap.img_stop);
                        }
                        if (editStickerView != null) {
                            editStickerView.setPlay();
                        }
                    }
                }

                @Override
                public void onPausePlay() {
                    pause();
                    if (editStickerView != null) {
                        editStickerView.setPause();
                    }
                }
            });
            // The selection and the progress are applied again on the main thread 100 later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sticker != null) {
                        editStickerView.selectVideoSticker(sticker);
                    }
                }
            }, 100);
            bottomLayoutSticker.addView(editStickerView);
            bottomLayoutSticker.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editStickerView != null) {
                        editStickerView.setProgress(playNowTime);
                    }
                }
            }, 100);

        }

    }
    /**
     * Closes the part edit panel. The time labels and the play button come back, the timeline
     * selection is cleared, either panel is removed, the draft is saved and the tool bar is shown.
     * It does nothing without a project. play() calls it, so starting playback closes any open
     * edit panel.
     */
    private void delEditBottomView() {
        if (videoProject == null) {
            return;
        }
        totalTime.setVisibility(View.VISIBLE);
        playtime.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(false);
        multipleTracksView.IsShowTime(false);
        multipleTracksView.unSelectPart();

        hideBottomLayout();
        if (videoEditBottomView != null) {
            bottomlayout2.removeView(videoEditBottomView);
            videoEditBottomView = null;
        }
        if (photoEditBottomView != null) {
            bottomlayout2.removeView(photoEditBottomView);
            photoEditBottomView = null;
        }
        saveMementosToDraft();
        addVideoBottomView();
    }



    /**
     * Closes the sticker editor. The main timeline returns at the playhead, the position lock is
     * lifted, the sticker area is cleared, the selection is cancelled and the draft is saved.
     */
    private void delEditStickerView() {
        playImage.setVisibility(View.VISIBLE);
        multipleTracksView.setVisibility(View.VISIBLE);
        multipleTracksView.updateMultipleTracks();
        multipleTracksView.setProgress(playNowTime);
        restShareButton();
        playView.setLockLocationState(false);
        addVideoBottomView();
        bottomLayoutSticker.setVisibility(View.GONE);
        bottomLayoutSticker.removeAllViews();
        if (editStickerView != null) {
            editStickerView.release();
        }
        if (playView != null) {
            playView.cancelSelectVideoSticker();
            playView.invalidate();
        }
        editStickerView = null;
        saveMementosToDraft();
    }

    /**
     * Closes the text style panel, clears the preview text and makes the sticker area visible
     * again. selectSticker calls it even when no style panel is open.
     */
    public void delAnimTextStyleView() {
        if (bottomLayoutSticker != null) {
            bottomLayoutSticker.setVisibility(View.VISIBLE);
        }
        playView.setLockLocationState(false);
        playView.setPreviewAnimText(null);
        restShareButton();
        txtLayout.removeAllViews();
        txtLayout.setVisibility(View.GONE);
        addVideoBottomView();
        if (animTextStyleView != null) {
            animTextStyleView.release();
        }
        animTextStyleView = null;
        saveMementosToDraft();
    }


    /**
     * Plays a text sticker's entry animation as a preview on a background thread. It steps through
     * the animation time in ticks of 30 ms and posts each frame time to the play view on the main
     * thread. It stops early when isRun is cleared.
     */
    public class AnimTextThread extends Thread {
        /**
         * Cleared from the main thread to stop the loop.
         */
        public boolean isRun = true;
        private AnimTextSticker sticker;


        public AnimTextThread(String name, AnimTextSticker sticker) {
            super(name);
            this.sticker = sticker;
            isRun = true;
        }

        @Override
        public void run() {
            final long startTime = sticker.getStartTime();
            long animTextTime = sticker.getAnimText().getStartAnimDuration();
            final long endTime;
            // The preview is clipped to the sticker's length. For a sticker lasting 500 with an
            // 800 animation, endTime is 490: the loop posts 0, 30 up to 480, which is 17 frames,
            // and then a last one at 490.
            if (sticker.getEndTime() - startTime < animTextTime) {
                endTime = sticker.getEndTime() - startTime - 10;
            } else {
                endTime = animTextTime;
            }

            if (playView != null) {
                playView.setPreviewAnimText(sticker);
            }
            for (long i = 0; i <= endTime; i += 30) {
                if (!isRun) {
                    break;
                }
                if (handler != null) {
                    final long time = i;
                    handler.post(() -> {

                        if (playView != null) {
                            playView.playAnimText(startTime + time);
                        }
                    });
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After the loop, the default character animation is shown and the last frame is
            // posted, even when the loop stopped early.
            sticker.showDefaultCharAnim();
            handler.post(() -> {
                if (playView != null) {
                    playView.playAnimText(startTime + endTime);
                }
            });
            // A stopped preview leaves the preview text in place; only a finished one clears it
            // 150 later.
            if (!isRun) {
                return;
            }

            if (handler != null) {
                handler.postDelayed(() -> {
                    if (playView != null) {
                        playView.setPreviewAnimText(null);
                    }
                }, 150);
            }
        }
    }


    /**
     * Share flow. If the project uses pro material, a dialog offers the rewarded path, or removal
     * of that material, which also resets the background to the first background resource.
     * Otherwise the project goes to ShareActivity through its static field with an encode quality,
     * and this activity finishes.
     */
    private OnClickListener shareListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            pause();
            if (videoProject == null) {
                return;
            }
            CheckUseProMaterial checkUseProMaterial = new CheckUseProMaterial(VideoActivity.this);
            checkUseProMaterial.setVideoProject(videoProject);
            if (checkUseProMaterial.isUseProMaterial()) {
                FreeDialog freeDialog = new FreeDialog(VideoActivity.this);
                freeDialog.show();
                freeDialog.setNameContext(checkUseProMaterial.getEffectAndTouchName());
                freeDialog.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.get_water_pro_rl) {
                            rewardedHandler.showUesRewardedDialog(true);
                            freeDialog.dismiss();
                        } else if (v.getId() == R.id.get_water_free_rl) {
                            checkUseProMaterial.setClearProMaterial(true);
                            checkUseProMaterial.delProMaterial();
                            BgImageManager manager = BgImageManager.getInstance(RightVideoApplication.context);
                            BackgroundRes bgRes = (BackgroundRes) manager.getRes(0);
                            playView.changeBackground(bgRes);
                            playView.invalidate();
                            freeDialog.dismiss();
                        } else if (v.getId() == R.id.img_cancel) {
                            freeDialog.dismiss();
                        }
                    }
                });
            } else {
                if (videoProject != null) {
                    // False keeps onDestroy from releasing the sources that ShareActivity is about
                    // to use.
                    isReleaseRes = false;
                    ShareActivity.videoProject = videoProject;
                    // Encode quality by device class: 10 by default, 6 on medium phones and 4 on
                    // low phones. The low check runs last, so a phone with both flags gets 4.
                    int quilty = 10;
                    if (RightVideoApplication.isMediumPhone) {
                        quilty = 6;
                    }
                    if (RightVideoApplication.isLowPhone) {
                        quilty = 4;
                    }
                    videoProject.setEncodeQuality(quilty);
                    Intent intent = new Intent(VideoActivity.this, ShareActivity.class);
                    intent.putExtra("coding_type_key", 1);
                    intent.putExtra(PROJECT_TYPE_KEY, projectType);
                    startActivity(intent);
                    finish();
                }
            }


        }
    };


    /**
     * Slides the part edit area in; hideBottomLayout below slides it out.
     */
    private void showBottomLayout() {
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.up_show_anim);
        bottomlayout2.clearAnimation();
        bottomlayout2.startAnimation(animation2);
        bottomlayout2.setVisibility(View.VISIBLE);
    }

    private void hideBottomLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
        bottomlayout2.clearAnimation();
        bottomlayout2.startAnimation(animation);
        bottomlayout2.setVisibility(View.GONE);
    }


    /**
     * Writes the formatted total; it is called after changes to part count, length or order.
     */
    private void setTotaltime() {
        if (videoProject != null) {
            totalTime.setText(formatter.format(videoProject.getTotalTime()));
        }
    }

    public VideoPlayView getPlayView() {
        return this.playView;
    }

    /**
     * Starts playback. Any open part edit panel is closed first. Both icons switch to stop, and
     * playImage is set to pause on its next tap.
     */
    public void play() {
        isPlay = true;
        if (videoEditBottomView != null) {
            delEditBottomView();
        } else if (photoEditBottomView != null) {
            delEditBottomView();
        }
        if (playView != null) {
            playView.play();
        }


        if (playImage != null) {
            playImage.setImageResource(R.mipmap.img_stop);
            imgBtnPlay.setImageResource(R.mipmap.img_stop);
            playImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pause();
                }
            });
        }
    }

    /**
     * Sets the project's quality preset and a bit rate between minMbps and the preset's maximum,
     * placed by bitQualityScale.
     */
    public void showMbps(VideoQuality defaultLayout) {
        maxMbps = defaultLayout.maxBitRate;
        nowMbps = ((maxMbps - minMbps) * bitQualityScale + minMbps);
        if (videoProject != null) {
            videoProject.setQuality(defaultLayout);
            videoProject.setBitRate(Math.round(nowMbps));
        }
    }

    /**
     * Pauses and resets both icons; playImage then starts playback on its next tap.
     */
    public void pause() {
        isPlay = false;
        if (playView != null) {
            playView.pause();
        }
        playImage.setImageResource(R.mipmap.img_play);
        imgBtnPlay.setImageResource(R.mipmap.img_play);
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    /**
     * Handles every child screen. A successful image pick is sent on to CutoutActivity; a return
     * with result code 4097 adds the cut-out sticker, and one with 8194 adds a gif. The music and
     * add-video request codes are checked afterwards, whatever the result code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == STICKER_CUTOUT_PICK_IMAGE && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Intent cutoutIntent = new Intent(this, CutoutActivity.class);
                    cutoutIntent.putExtra("uri", uri.toString());
                    // Request code 4097 for the cutout screen; the branch above checks for result
                    // code 4097 when that screen returns.
                    startActivityForResult(cutoutIntent, 4097);
                } else {
                    Toast.makeText(RightVideoApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (resultCode == 4097) {
            if (stickerSelectView != null) {
                stickerSelectView.addDataDiySticker();
                // The cut-out sticker arrives through the static StickerSwap.resList, and its
                // first entry is used.
                List<ImgStickerRes> resList = StickerSwap.resList;
                if (resList != null && resList.size() > 0) {
                    VideoSticker sticker = addVideoSticker(StickerSwap.resList.get(0));
                    delStickerSeletView();
                    if (sticker != null) {
                        addEditStickerView(sticker, StickerMultipleTracksView.ViewType.STICKER);
                    }
                }
            }
        } else if (resultCode == 8194) {
            addGiphySticker();
        }
        if (requestCode == AUDIO && data != null) {
            // The chosen track is read from FindOnlineMusicActivity.musicRes for both music
            // pickers.
            addMusic(FindOnlineMusicActivity.musicRes);
        } else if (requestCode == ADD_VIDEO) {
            // Posted to the main thread. The gallery leaves the new clip as JSON in preferences,
            // with type 1 for a photo and 2 for a video. After the part is added, the texture may
            // be released, the music is laid out again, and the key is removed. With no stored
            // value nothing happens.
            handler.post(() -> {
                String jsonMedia = mobi.alriro.lib.sysutillib.PreferencesUtil.get(this, "Tag", "add_one_video_info_key");
                if (jsonMedia != null) {
                    Gson gson = new Gson();
                    try {
                        int type = new JSONObject(jsonMedia).getInt("type");
                        VideoPart part = null;
                        if (type == 1) {
                            part = loadPhoto(gson.fromJson(jsonMedia, MediaItemInfo.class));
                        } else if (type == 2) {
                            part = loadVideo(gson.fromJson(jsonMedia, VideoItemInfo.class));
                        }
                        if (multipleTracksView != null) {
                            multipleTracksView.addVideoPartTrack(part);
                        }
                        // releaseFromTexture runs only for a project that is not at its original
                        // ratio, and only when the texture exists.
                        if (videoProject != null && !videoProject.isOriginalAspectRatio() && playView.checkFromTextureExist()) {
                            playView.releaseFromTexture();
                        }
                        if (videoProject.getMusicRes() != null) {
                            adjustTime(videoProject.getMusicRes());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setTotaltime();
                    mobi.alriro.lib.sysutillib.PreferencesUtil.remove(this, "Tag", "add_one_video_info_key");
                    saveMementosToDraft();
                }
            });
        }
    }

    /**
     * Reads the project type. For a new project it rebuilds the gallery selection from
     * preferences: a count key and one JSON value per index, type 1 for photos and 2 for videos.
     * Unreadable entries are skipped, and an empty result finishes the activity before any
     * listener is wired. Loading waits for onResume.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Intent intent = getIntent();
        if (intent != null) {
            projectType = intent.getIntExtra(PROJECT_TYPE_KEY, PROJECT_FROM_NEW);
        }


        // Right-to-left languages get a mirrored back arrow.
        if (SysConfig.isArabic) {
            setScaleBack();
        }

        selectMedias = new ArrayList<MediaItemInfo>();
        if (projectType == PROJECT_FROM_NEW) {
            Gson gson = new Gson();
            int mediaCount = mobi.alriro.lib.sysutillib.PreferencesUtil.getInt(this, "Tag", "gallery_video_info_number_key");
            userSelectScale = mobi.alriro.lib.sysutillib.PreferencesUtil.get(this, "Tag", "PRE_SELECTION_VIDEO_SIZE");
            for (int i = 0; i < mediaCount; i++) {
                String jsonMedia = mobi.alriro.lib.sysutillib.PreferencesUtil.get(this, "Tag", "gallery_select_video_info_key" + i);
                try {
                    JSONObject object = new JSONObject(jsonMedia);
                    int type = object.getInt("type");
                    if (type == 1) {
                        MediaItemInfo itemInfo = gson.fromJson(jsonMedia, MediaItemInfo.class);
                        selectMedias.add(itemInfo);
                    } else if (type == 2) {
                        VideoItemInfo itemInfo = gson.fromJson(jsonMedia, VideoItemInfo.class);
                        selectMedias.add(itemInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (selectMedias.size() == 0) {
                finish();
                return;
            }

        }

        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        initWidget();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock, acquired only from onResume.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");


        rewardedHandler = new RewardedHandler(VideoActivity.this, new RewardedHandler.RewardedHandlerListener() {
            @Override
            public void cancelWatermark() {
                if (playView != null) {
                    playView.cancelWatermark();
                }
            }

            @Override
            public void buy(BuyMaterial material) {
                VideoActivity.this.buy(material);
            }

            @Override
            public void cancelBuy(BuyMaterial material) {
                VideoActivity.this.cancelBuy(material);
            }

            @Override
            public void buy() {
                if (videoProject != null) {
                    isReleaseRes = false;
                    ShareActivity.videoProject = videoProject;
                    int quilty = 10;
                    if (RightVideoApplication.isMediumPhone) {
                        quilty = 6;
                    }
                    if (RightVideoApplication.isLowPhone) {
                        quilty = 4;
                    }
                    videoProject.setEncodeQuality(quilty);
                    Intent intent = new Intent(VideoActivity.this, ShareActivity.class);
                    intent.putExtra("coding_type_key", 1);
                    intent.putExtra(PROJECT_TYPE_KEY, projectType);
                    startActivity(intent);
                    finish();
                }
            }


        }, "ca-app-pub-1/1", "1", "ca-app-pub-1/1");
        // Starts loading the rewarded ad.
        rewardedHandler.loadRewardedAD();

        // Records whether the screen has a notch.
        SysConfig.isNotchScreen = SysConfig.hasNotchScreen(this);

    }


    /**
     * Pushes the current project state into the draft holder; it is called after most edits are
     * closed.
     */
    private void saveMementosToDraft() {
        ProjectDraftHolder.SaveMementosToDraft(videoProject, null);
    }

    /**
     * Mirrors the back arrow. The matrix scales x by -1 and then shifts by the width, so the image
     * lands back inside the bitmap: for an image 48 wide, x = 0 maps to 48 and x = 48 to 0.
     */
    private void setScaleBack() {
        ImageView back = findViewById(R.id.img_back);
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.mipmap.img_mago_top_back);
        Bitmap scaleBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(scaleBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        matrix.postTranslate(src.getWidth(), 0);
        canvas.drawBitmap(src, matrix, paint);
        back.setImageBitmap(scaleBitmap);
    }

    /**
     * Builds the project on a worker thread, then finishes setup on the main thread. A new project
     * gets a part for each picked item, a default ratio and background, and a new draft holding
     * its first memento. A draft project is restored from the draft's current memento. With no
     * parts it stops; otherwise the project is prepared, the user's ratio is applied, and
     * initPlayer, the quality bit rate and the rate prompt follow on the main thread.
     */
    private void runLoad() {
        new Thread() {
            public void run() {
                StickerMenuManager.getInstance(RightVideoApplication.context);
                // A new VideoProject replaces the static one before anything is loaded.
                videoProject = new VideoProject();
                if (projectType == PROJECT_FROM_NEW) {
                    if (selectMedias == null) {
                        return;
                    }
                    for (MediaItemInfo item : selectMedias) {
                        if (item instanceof VideoItemInfo) {
                            VideoItemInfo video = (VideoItemInfo) item;
                            loadVideo(video);
                        } else {
                            loadPhoto(item);
                        }
                    }
                    if (videoProject == null) {
                        return;
                    }
                    initVideoProject();
                    ProjectDraftHolder.SetProjectDraft(ProjectDraft.CreateNewDraft());
                    if (videoProject != null) {
                        ProjectDraftHolder.GetProjectDraft().pushMemento(videoProject.createMemento());
                    }
                } else if (projectType == PROJECT_FROM_DRAFT) {
                    ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
                    // A draft with no mementos leaves the project empty, and the getVideoPartCount() == 0 check
                    // below then stops loading.
                    if (draft != null && draft.getDraftCount() > 0) {
                        if (videoProject == null) {
                            videoProject = new VideoProject();
                        }
                        ProjectMemento memento = draft.getNowMemento();
                        videoProject.restoreFromMemento(memento);
                    }
                }
                if (videoProject == null) {
                    return;
                }
                if (videoProject.getVideoPartCount() == 0) {
                    return;
                }
                videoProject.prepare();
                if (userSelectScale != null) {
                    // A stored ratio of "0" keeps the computed one; any other value is parsed as a
                    // float and applied.
                    if (!userSelectScale.equals("0")) {
                        videoProject.setAspectRatio(Float.parseFloat(userSelectScale));
                    }
                }
                videoProject.initAspectRatio();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initPlayer();
                        dismissProcessDialog();
                        // Maps the quality label that initPlayer has just set to a w preset. A
                        // label not listed here leaves the bit rate unchanged.
                        String quily = saveQuality.getText().toString().trim();
                        if (quily.equals("320P")) {
                            showMbps(VideoQuality.DPI_320);
                        } else if (quily.equals("480P")) {
                            showMbps(VideoQuality.DPI_480);
                        } else if (quily.equals("640P")) {
                            showMbps(VideoQuality.DPI_640);
                        } else if (quily.equals("720P")) {
                            showMbps(VideoQuality.DPI_720);
                        } else if (quily.equals("1080P")) {
                            showMbps(VideoQuality.DPI_1080);
                        }
                        // The rate prompt is set to show after 2 counts; when it appears, playback
                        // is paused 1000 later.
                        mobi.alriro.lib.rate.RatePrompt.setShowTimes(2);
                        if (mobi.alriro.lib.rate.RatePrompt.countAndShow(VideoActivity.this, new mobi.alriro.lib.rate.OnFeedbackListener() {
                            @Override
                            public void startFeedback() {
                                toMailFeedback(VideoActivity.this);
                            }
                        })) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pause();
                                }
                            }, 1000);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Connects the loaded project to the play view while holding the project's monitor. It
     * prepares some filter parts and installs the time, end, touch animation and sticker
     * listeners. It then loads the timeline, picks the default quality label and sets the total
     * time.
     */
    private void initPlayer() {
        if (videoProject == null) {
            return;
        }
        synchronized (videoProject) {
            if (videoProject == null) {
                finish();
                return;
            }
            if (playView == null) {
                finish();
                return;
            }
            if (videoProject.getVideoPartCount() == 0) {
                return;
            }



            List<FilterPart> filterParts = videoProject.getFilterParts();
            if (filterParts != null) {
                // Filter parts of class t get prepare() before the project is handed to the play
                // view.
                for (FilterPart filterPart : filterParts) {
                    if (filterPart instanceof t) {
                        t wordEffect = (t) filterPart;
                        wordEffect.prepare();
                    }
                }
            }
            playView.setVideoProject(videoProject);
            playView.setPlayedStartPause(true);
            playView.setVideoPlayListener(new VideoPlayListenerAdapter() {
                public void playTime(long time, String text) {
                    // Routes each time update outside preview. With the sticker editor open it
                    // goes there only, and with no tool panel open it moves the main timeline.
                    // With a tool open it moves the strip, or restarts from frame 0 if the last
                    // play reached the end.
                    playNowTime = time;
                    playtime.setText(formatter.format(time));
                    if (playView != null) {
                        if (!playView.isPreview()) {
                            if (editStickerView != null) {
                                editStickerView.setProgress(time);
                                return;
                            } else if (musicView == null && volumeView == null && effectGroupView == null && touchGroupView == null && bgGroupView == null) {

                                if (multipleTracksView != null) {
                                    multipleTracksView.setProgress(time);
                                }
                            } else {
                                if (isEnd) {
                                    playView.pause();
                                    // Rewinds to frame 0 and plays again, so a tool's preview runs
                                    // from the start.
                                    playView.setPlayFrameNumber(0);
                                    playView.play();
                                    isEnd = false;
                                } else {

                                    videoTouchProgressView.setProgress(time);
                                }
                            }
                        }
                    }
                }

                // At the end of playback the player rewinds. It also pauses and sets isEnd only
                // when isPlayEndPauseFlag is true.
                public void stop() {
                    if (isPlayEndPauseFlag) {
                        if (playView != null) {
                            playView.playBack();
                            isPlay = false;
                            if (playView != null) {
                                playView.pause();
                            }
                            playImage.setImageResource(R.mipmap.img_play);
                            playImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    play();
                                }
                            });
                            isEnd = true;
                        }
                    } else {
                        if (playView != null) {
                            playView.playBack();
                        }
                    }
                }

                public void playTimeInPart(int frameNumber, double playStartRate) {

                }
            });
            playView.setTouchAnimListener(new VideoPlayView.TouchListener() {
                @Override
                public void onPause() {
                    pause();
                }

                @Override
                public void onPlay() {
                    play();
                }

                @Override
                public void onShowReward() {
                }
            });
            playView.setStickerListener(new TouchStickerView.TouchStickerListener() {
                @Override
                public void selectSticker(VideoSticker showState) {
                    pause();
                    if ((animTextStyleView != null) && (animTextStyleView.getAnimTextSticker() == showState)) {
                        return;
                    }

                    delAnimTextStyleView();
                    if (editStickerView != null) {
                        StickerMultipleTracksView.ViewType type = editStickerView.getViewType();
                        if (type == StickerMultipleTracksView.ViewType.TEXT) {
                            if (showState instanceof AnimTextSticker) {
                                addEditStickerView(showState, (showState instanceof AnimTextSticker) ? StickerMultipleTracksView.ViewType.TEXT : StickerMultipleTracksView.ViewType.STICKER);
                            } else {
                                delEditStickerView();
                                addEditStickerView(showState, (showState instanceof AnimTextSticker) ? StickerMultipleTracksView.ViewType.TEXT : StickerMultipleTracksView.ViewType.STICKER);
                            }
                        } else {
                            if (showState instanceof AnimTextSticker) {
                                delEditStickerView();
                                addEditStickerView(showState, (showState instanceof AnimTextSticker) ? StickerMultipleTracksView.ViewType.TEXT : StickerMultipleTracksView.ViewType.STICKER);
                            } else {
                                addEditStickerView(showState, (showState instanceof AnimTextSticker) ? StickerMultipleTracksView.ViewType.TEXT : StickerMultipleTracksView.ViewType.STICKER);
                            }
                        }
                    } else {
                        addEditStickerView(showState, (showState instanceof AnimTextSticker) ? StickerMultipleTracksView.ViewType.TEXT : StickerMultipleTracksView.ViewType.STICKER);
                    }
                }

                @Override
                public void updateStickerTime() {
                    if (editStickerView != null) {
                        editStickerView.invalidate();
                    }
                }

                @Override
                public void onPause() {
                    // These two act only while the sticker editor is open, and only when the play
                    // state actually changes.
                    if (editStickerView != null) {
                        if (isPlay) {
                            pause();
                            editStickerView.setPause();
                        }
                    }

                }

                @Override
                public void onPlay() {
                    if (editStickerView != null) {
                        if (!isPlay) {
                            play();
                            editStickerView.setPlay();
                        }
                    }
                }

                @Override
                public void onClickEidt(AnimTextSticker sticker) {
                }

                @Override
                public void onCloseEidt(VideoSticker sticker) {
                }
            });
            if (videoProject != null) {
                multipleTracksView.iniTracks(videoProject);
                // Every quality preset is tried; see the loop below.
                VideoQuality[] videoQualitys = VideoQuality.values();
                int mbpsLayoutNum = videoQualitys.length;
                Log.e("TAG", "initPlayer: " + mbpsLayoutNum);
                mobi.alriro.ffplayerlib.c.EncoderSizeChecker videoQualityChecker = new mobi.alriro.ffplayerlib.c.EncoderSizeChecker();
                // Checks each quality preset at the project's shape. The side named by quality.shortSide
                // is kept and the other is derived from videoProject.getAspectRatio(). A later index that
                // passes overwrites the label, so the last passing preset is the one shown.
                for (int i = 0; i < mbpsLayoutNum; i++) {
                    VideoQuality quality = videoQualitys[i];
                    int nowWidth = quality.shortSide;
                    int nowHeight = quality.shortSide;
                    // For example, with shortSide = 720 and getAspectRatio() = 1.5 the size is 1080 x 720. With getAspectRatio() =
                    // 0.5625 the height is round(720 / 0.5625) = 1280 and the width stays 720.
                    if (videoProject.getAspectRatio() > 1) {
                        nowWidth = Math.round(nowHeight * videoProject.getAspectRatio());
                    } else {
                        nowHeight = Math.round(nowWidth / videoProject.getAspectRatio());
                    }
                    // Heights that are not a multiple of 16 are rounded down to one: at shortSide
                    // 480 and ratio 0.5625, 853 becomes 848. Widths are left as computed.
                    if (nowHeight % 16 > 0) {
                        nowHeight = (int) Math.abs(nowHeight / 16f) * 16;
                    }
                    // The label is chosen by array index 0 to 4, not by the preset itself. The
                    // higher indexes also need a screen wider than 320, 480, 640 or 960, and the
                    // checker must accept the computed size.
                    if (i == 0 && videoQualityChecker.isSizeSupported(nowWidth, nowHeight)) {
                        saveQuality.setText("320P");
                    } else if (mobi.alriro.lib.sysutillib.ScreenInfoUtil.screenWidth(this) > 320 && i == 1 && videoQualityChecker.isSizeSupported(nowWidth, nowHeight)) {
                        saveQuality.setText("480P");
                    } else if (mobi.alriro.lib.sysutillib.ScreenInfoUtil.screenWidth(this) > 480 && i == 2 && videoQualityChecker.isSizeSupported(nowWidth, nowHeight)) {
                        saveQuality.setText("640P");
                    } else if (mobi.alriro.lib.sysutillib.ScreenInfoUtil.screenWidth(this) > 640 && i == 3 && videoQualityChecker.isSizeSupported(nowWidth, nowHeight)) {
                        saveQuality.setText("720P");
                    } else if (mobi.alriro.lib.sysutillib.ScreenInfoUtil.screenWidth(this) > 960 && i == 4 && videoQualityChecker.isSizeSupported(nowWidth, nowHeight)) {
                        saveQuality.setText("1080P");
                    }
                }

                // The checker is released once the loop is done.
                videoQualityChecker.release();
            }

            setTotaltime();

        }

    }

    private ImageVideoPart loadPhoto(MediaItemInfo mediaItem) {
        if (videoProject == null) {
            return null;
        }
        String path = mediaItem.getPath();
        ImageVideoSource photo = new ImageVideoSource();
        photo.open("file://" + path);
        System.gc();
        ImageVideoPart imageVideoPart = new ImageVideoPart(photo, 5000L);
        if (videoProject != null) {
            videoProject.addVideoPart(imageVideoPart);
        }
        return imageVideoPart;
    }

    /**
     * Opens a picked video and appends a part that spans all of its frames. Unlike loadPhoto, it
     * creates a project when there is none. High-resolution decoding is on for screens 1080 or
     * wider.
     */
    private VideoPart loadVideo(VideoItemInfo item) {
        if (videoProject == null) {
            videoProject = new VideoProject();
        }
        VideoFileSource videoSource = new VideoFileSource();
        videoSource.setHiRes(mobi.alriro.lib.sysutillib.ScreenInfoUtil.screenWidth(this) >= 1080);
        videoSource.open(item.getPath());
        int len = videoSource.getFrameCount();
        VideoPart video = new VideoPart(videoSource, 0, len);
        if (videoProject != null) {
            videoProject.addVideoPart(video);
        }

        return video;
    }


    /**
     * Leaves the editor. For a new project an exit dialog appears: its OK button returns to the
     * gallery and keeps the draft, and its cancel button deletes the draft first and then returns.
     * A draft project goes straight to the home screen. The music list selection resets to 0 in
     * every case.
     */
    protected void dialogCancel() {
        pause();
        MusicListAdapter.selectPos = 0;
        if (projectType == PROJECT_FROM_NEW) {
            ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.show();
            exitDialog.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_exit_ok:
                            Intent intent = new Intent(VideoActivity.this, MixGalleryActivity.class);
                            intent.putExtra(MixGalleryActivity.GALLERY_TYPE_KEY, MixGalleryActivity.TYPE_NEW_PROJECT);
                            startActivity(intent);
                            finish();
                            exitDialog.dismiss();
                            break;
                        case R.id.btn_exit_cancel:
                            ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
                            if (draft != null) {
                                draft.delProjectDraft();
                            }
                            ProjectDraftManager.getInstance().delProjectDraft(draft);
                            Intent mainIntent = new Intent(VideoActivity.this, MixGalleryActivity.class);
                            mainIntent.putExtra(MixGalleryActivity.GALLERY_TYPE_KEY, MixGalleryActivity.TYPE_NEW_PROJECT);
                            startActivity(mainIntent);
                            finish();
                            exitDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            Intent mainIntent = new Intent(VideoActivity.this, HomeActivity.class);
            startActivity(mainIntent);
            finish();

        }
    }

    /**
     * Opens the quality dialog on the current label. Each button sets the dialog's bit rate and
     * the label, and the dialog closes after any click.
     */
    private void saveQuality() {
        String quaily = saveQuality.getText().toString().trim();
        VideoQualityDialog dialog = new VideoQualityDialog(this, videoProject, R.style.dialog, quaily);
        dialog.show();
        dialog.setOnClickListener(new VideoQualityDialog.OnSelectQualityListener() {
            @Override
            public void onClick(View v) {
                dialog.setSelectQuality(v);
                if (v.getId() == R.id.btn_320p) {
                    dialog.showMbps(VideoQuality.DPI_320);
                    saveQuality.setText("320P");
                } else if (v.getId() == R.id.btn_480p) {
                    dialog.showMbps(VideoQuality.DPI_480);
                    saveQuality.setText("480P");
                } else if (v.getId() == R.id.btn_640p) {
                    dialog.showMbps(VideoQuality.DPI_640);
                    saveQuality.setText("640P");
                } else if (v.getId() == R.id.btn_720p) {
                    dialog.showMbps(VideoQuality.DPI_720);
                    saveQuality.setText("720P");
                } else if (v.getId() == R.id.btn_1080p) {
                    dialog.showMbps(VideoQuality.DPI_1080);
                    saveQuality.setText("1080P");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Wires the confirm button shared by the secondary tools. Every check runs, with no else, so
     * each open tool is closed in this order. The speed branch lays out the music again before
     * closing, the photo branch confirms its panel before closing, and the volume branch returns
     * to the music bar.
     */
    private void initSecondMenu() {
        imgSecondMenuOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (effectGroupView != null) {
                    delEffectGroupView();
                }
                if (touchGroupView != null) {
                    delGroupTouchView();
                }
                if (bgGroupView != null) {
                    delBgView();
                }
                if (musicView != null) {
                    delMusicBar();
                }
                if (transitionsView != null) {
                    delTransView();
                }
                if (photoTimeAdjustView != null) {
                    photoTimeAdjustView.setOk();
                    delPhotoTime();
                }
                if (speedView != null) {
                    if (videoProject.getMusicRes() != null) {
                        adjustTime(videoProject.getMusicRes());
                    }
                    removeSpeedView();
                }
                if (volumeView != null) {
                    imgSecondMenuOk.setImageResource(R.mipmap.img_second_menu_ok);
                    secondaryContent.removeView(volumeView);
                    volumeView = null;
                    addMusicBar();
                }

            }
        });
    }

    /**
     * Closes the background tool; the panel is released and removed 300 later, after the menu's
     * hide animation.
     */
    private void delBgView() {
        playImage.setVisibility(View.VISIBLE);
        playView.setStickerLockTouch(false);
        restShareButton();
        addVideoBottomView();
        hideSecondaryMenu();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bgGroupView != null) {
                    bgGroupView.release();
                    secondaryContent.removeView(bgGroupView);
                    bgGroupView = null;
                }
            }
        }, 300);
        saveMementosToDraft();
    }

    /**
     * Closes the speed panel and refreshes the tracks, playhead, total time and draft; txtLayout
     * is cleared entirely.
     */
    private void removeSpeedView() {
        imgSecondMenuOk.setVisibility(View.GONE);
        txtLayout.removeAllViews();
        txtLayout.setVisibility(View.GONE);
        multipleTracksView.updateMultipleTracks();
        multipleTracksView.setProgress(playNowTime);
        speedView = null;
        setTotaltime();
        saveMementosToDraft();
    }

    /**
     * The show and hide helpers below each restart their animation and then set the visibility.
     */
    private void hideSecondaryMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        secondaryMenu.clearAnimation();
        secondaryMenu.startAnimation(animation);
        secondaryMenu.setVisibility(View.GONE);
    }

    private void showSecondaryMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
        secondaryMenu.clearAnimation();
        secondaryMenu.startAnimation(animation);
        secondaryMenu.setVisibility(View.VISIBLE);
    }

    private void showTopBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_alpha_show_anim);
        topBar.clearAnimation();
        topBar.startAnimation(animation);
        topBar.setVisibility(View.VISIBLE);
    }

    private void hideTopBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_alpha_show_anim);
        topBar.clearAnimation();
        topBar.startAnimation(animation);
        topBar.setVisibility(View.GONE);
    }


    /**
     * Common closing step for the tools: it clears the end-pause flag, brings back the top bar and
     * hides the delete button.
     */
    private void restShareButton() {
        isPlayEndPauseFlag = false;
        showTopBar();
        delButton.setVisibility(View.GONE);
    }


    /**
     * Back closes one layer per press, highest priority first, in this order: music, text style,
     * sticker editor, picker, hints, effect, touch, background, volume, transitions, speed, photo
     * time and part edit. With nothing open, it marks the project for release and runs
     * dialogCancel. super is not called for back, so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (musicView != null) {
                delMusicBar();
            } else if (animTextStyleView != null) {
                // Closing the style panel returns to the editor in text mode for its sticker.
                AnimTextSticker sticker = animTextStyleView.getAnimTextSticker();
                delAnimTextStyleView();
                if (sticker != null) {
                    addEditStickerView(sticker, StickerMultipleTracksView.ViewType.TEXT);
                }
            } else if (editStickerView != null) {
                delEditStickerView();
            } else if (stickerSelectView != null) {
                delStickerSeletView();
            } else if (touchMagicSwipeWarnView != null) {
                delTouchMagicWarn();
            } else if (frameSwipeWarnView != null) {
                delFrameWarn();
            } else if (effectGroupView != null) {
                delEffectGroupView();
            } else if (touchGroupView != null) {
                delGroupTouchView();
            } else if (bgGroupView != null) {
                delBgView();
            } else if (volumeView != null) {
                imgSecondMenuOk.setImageResource(R.mipmap.img_second_menu_ok);
                secondaryContent.removeView(volumeView);
                volumeView = null;
                addMusicBar();

            } else if (transitionsView != null) {
                delTransView();
            } else if (speedView != null) {
                removeSpeedView();
            } else if (photoTimeAdjustView != null) {
                delPhotoTime();
            } else if (photoEditBottomView != null || videoEditBottomView != null) {
                delEditBottomView();
            } else {
                isReleaseRes = true;
                dialogCancel();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses, shows the banner and resumes the ad handler. The first resume gives the play view a
     * 210dp bottom margin. It then either loads the project on a worker thread behind a progress
     * dialog or, when the static project is already set, sets that project up directly. Later
     * resumes rebuild the GPU resources released in onPause, and every resume then acquires the
     * wake lock.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pause();

        MainClass.showBannerWithNameView("banner_demo", this, "ad_view_banner");

        if (rewardedHandler != null) {
            rewardedHandler.onResume();
        }

        if (isCreate) {
            isCreate = false;
            RelativeLayout.LayoutParams bp_1 = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            bp_1.bottomMargin = mobi.alriro.lib.sysutillib.ScreenInfoUtil.dip2px(this, 210f);
            playView.setLayoutParams(bp_1);
            playView.setVisibility(View.VISIBLE);
            if (videoProject == null) {
                showProcessDialog();
                runLoad();
            } else {
                initVideoProject();
                initPlayer();
                if (videoProject != null) {
                    // A vignette setting on the project is carried over to the play view.
                    if (videoProject.isVignette()) {
                        playView.setVignetting(true);
                    }
                }
            }
        } else {
            playView.refactorGPUResource();
        }
        if (wakeLock != null) {
            try {
                // The timed acquire lets the lock lapse after 30 * 60 * 1000 = 1,800,000. onPause
                // releases it and each resume acquires it again.
                wakeLock.acquire(30 * 60 * 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pauses playback and the ad handler, frees the GPU resources that onResume rebuilds, and
     * releases the wake lock.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pause();
        if (rewardedHandler != null) {
            rewardedHandler.onPause();
        }
        pause();
        playView.releaseGPUResource();
        // Pairs with the acquire in onResume, so the screen is kept on only while the editor shows.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }


    /**
     * Stops and releases the player and the timeline, and stops any text preview. Unless
     * isReleaseRes is set, the project is left for the next screen. Otherwise the video sources,
     * the first audio source of each audio group and the stickers are released, the lists cleared,
     * the static project dropped and the gallery keys removed from preferences.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedHandler != null) {
            rewardedHandler.onDestroy();
        }
        if (playView != null) {
            playView.stop();
            playView.release();
        }

        playView = null;
        if (multipleTracksView != null) {
            multipleTracksView.release();
        }
        multipleTracksView = null;
        if (animTextThread != null) {
            animTextThread.isRun = false;
        }
        animTextThread = null;

        if (!isReleaseRes) {
            return;
        }
        if (videoProject == null) {
            return;
        }
        // Several parts can share one source. Deduplicating first means release() runs once per source,
        // not once per part.
        List<VideoSource> videoSources = new ArrayList<VideoSource>();
        for (VideoPart videoPart : videoProject.getVideoParts()) {
            if (videoSources.indexOf(videoPart.getVideoSource()) < 0) {
                videoSources.add(videoPart.getVideoSource());
            }
        }
        for (VideoSource videoSource : videoSources) {
            videoSource.release();
        }
        videoProject.getVideoParts().clear();
        if (videoProject.getAudioPartGroupCount() > 0) {
            for (mobi.alriro.ffplayerlib.core.AudioPartGroup audioPart : videoProject.getAudioPartGroups()) {
                if (audioPart.getAudioParts() != null && audioPart.getAudioParts().size() > 0) {
                    audioPart.getAudioParts().get(0).getAudioSource().release();
                }
            }
            videoProject.getAudioPartGroups().clear();
        }
        if (videoProject.getStickers() != null) {
            if (videoProject.getStickers().size() > 0) {
                for (VideoSticker stickerState : videoProject.getStickers()) {
                    stickerState.release();
                }
            }
            videoProject.getStickers().clear();
        }
        videoProject = null;
        // The gallery count is read before its key is removed, so every indexed entry can be
        // removed too.
        int mediaCount = mobi.alriro.lib.sysutillib.PreferencesUtil.getInt(this, "Tag", "gallery_video_info_number_key");
        mobi.alriro.lib.sysutillib.PreferencesUtil.remove(this, "Tag", "gallery_video_info_number_key");
        for (int i = 0; i < mediaCount; i++) {
            mobi.alriro.lib.sysutillib.PreferencesUtil.remove(this, "Tag", "gallery_select_video_info_key" + i);
        }
    }

    /**
     * Each hint has a stored code under its key. A hint shows only when the stored value differs,
     * and showing it writes the code, so each hint appears once until preferences are cleared.
     */
    public static final int LONG_FRAME_SWIPE_CODE = 20201;
    public static final String LONG_FRAME_SWIPE_KEY = "touch_frame_swipe_key";

    public static final int LONG_EFFICE_SWIPE_CODE = 20202;
    public static final String LONG_EFFICE_SWIPE_KEY = "touch_effice_swipe_key";

    public static final int TOUCH_MAGIC_SWIPE_CODE = 20203;
    public static final String TOUCH_MAGIC_SWIPE_KEY = "touch_magic_swipe_key";

    public static final int LONG_TOUCH_STICKER_CODE = 20204;
    public static final String LONG_TOUCH_STICKER_KEY = "long_touch_sticker_key";

    /**
     * Effect hint, stored under the "frame" group; tapping it removes it.
     */
    private void showFrameWarn(String key, int code) {
        int tag = mobi.alriro.lib.sysutillib.PreferencesUtil.getInt(VideoActivity.this, "frame", key);
        if (tag != code) {
            mobi.alriro.lib.sysutillib.PreferencesUtil.save(VideoActivity.this, "frame", key, code);
            frameSwipeWarnView = new TouchMagicSwipeWarnView(this);
            frameSwipeWarnView.setWarnText(R.string.effect_warnt);
            rootLayout.addView(frameSwipeWarnView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            frameSwipeWarnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delFrameWarn();
                }
            });
        }
    }

    /**
     * Touch animation hint, stored under the "touch" group.
     */
    private void showTouchMagicWarn(String key, int code) {
        int tag = mobi.alriro.lib.sysutillib.PreferencesUtil.getInt(VideoActivity.this, "touch", key);
        if (tag != code) {
            mobi.alriro.lib.sysutillib.PreferencesUtil.save(VideoActivity.this, "touch", key, code);
            touchMagicSwipeWarnView = new TouchMagicSwipeWarnView(this);
            touchMagicSwipeWarnView.setWarnText(R.string.swipe_on_the_screen);
            rootLayout.addView(touchMagicSwipeWarnView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            touchMagicSwipeWarnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delTouchMagicWarn();
                }
            });
        }
    }

    /**
     * Sticker long-press hint, stored under the "Tag" group.
     */
    private void showLongTouchWarn(String key, int code) {
        int tag = mobi.alriro.lib.sysutillib.PreferencesUtil.getInt(VideoActivity.this, "Tag", key);
        if (tag != code) {
            mobi.alriro.lib.sysutillib.PreferencesUtil.save(VideoActivity.this, "Tag", key, code);
            longTouchWarnView = new StickerLongTouchWarnView(this);
            rootLayout.addView(longTouchWarnView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            longTouchWarnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delLongTouchWarn();
                }
            });
        }
    }

    private StickerLongTouchWarnView longTouchWarnView;

    /**
     * Each del...Warn method removes its view from the root, releases it and drops the field,
     * which the back key tests.
     */
    private void delLongTouchWarn() {
        if (longTouchWarnView != null) {
            rootLayout.removeView(longTouchWarnView);
            longTouchWarnView.release();
            longTouchWarnView = null;
        }
    }

    private TouchMagicSwipeWarnView frameSwipeWarnView;

    private void delFrameWarn() {
        if (frameSwipeWarnView != null) {
            rootLayout.removeView(frameSwipeWarnView);
            frameSwipeWarnView.release();
            frameSwipeWarnView = null;
        }
    }

    private TouchMagicSwipeWarnView touchMagicSwipeWarnView;

    private void delTouchMagicWarn() {
        if (touchMagicSwipeWarnView != null) {
            rootLayout.removeView(touchMagicSwipeWarnView);
            touchMagicSwipeWarnView.release();
            touchMagicSwipeWarnView = null;
        }
    }

    /**
     * Opens a mail chooser with a fixed recipient, an empty CC and a subject. Any failure, such as
     * no mail app, is only printed.
     */
    private void toMailFeedback(Activity activity) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
            String[] tos = {"feedback@videoapp.example"};
            String[] ccs = new String[]{};
            i.putExtra(Intent.EXTRA_EMAIL, tos);
            i.putExtra(Intent.EXTRA_CC, ccs);
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback  from VideoEditor ");
            i.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(i, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


}
