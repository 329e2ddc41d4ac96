/*
 * Hosts the sticker and text editing panel that sits over a StickerMultipleTracksView timeline.
 * setData loads a VideoProject into the timeline, records the view type and the sticker being
 * edited, and lays out the buttons. After that, button taps and timeline callbacks become calls on
 * the OnEditStickerListener given through setListener. Selection is kept in step both ways:
 * selectVideoSticker selects a part from outside and shows its border, while timeline events and
 * the delete button clear it and hide the part buttons through updateSelect. release restores the
 * stored sticker's display flags and drops the timeline, after which the null-guarded methods do
 * nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.tracks.StickerMultipleTracksView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.videotracks.MultipleTracksView;

public class EditorStickerView extends FrameLayout {

    /**
     * Set only by setData; until then it is null, so showTxt takes the non-TEXT layout and onAdd
     * receives null.
     */
    private StickerMultipleTracksView.ViewType viewType;
    public EditorStickerView(Context context) {
        super(context);
        iniView();
    }

    private OnEditStickerListener onEditStickerListener;
    private View doneButton;
    private StickerMultipleTracksView stickerMultipleTracksView;
    private ImageView imgPlay;

    private ImageView reEdit;
    private ImageView addSticker;
    /**
     * The sticker passed to setData; release turns its border off and its alpha animation back on,
     * the reverse of the flags selectVideoSticker sets on a selected sticker.
     */
    private VideoSticker videoSticker;

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_editor_touch_sticker, this, true);
        // The button with id btn_back deletes the selected part. getSelectTrackPart is read for
        // both onDel and delPart before unSelectPart clears the selection, and the listener hears
        // of the deletion before the timeline removes the part.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After release the timeline is null and the tap does nothing.
                if (stickerMultipleTracksView == null) {
                    return;
                }
                onEditStickerListener.cancelSelect();
                onEditStickerListener.onDel(stickerMultipleTracksView.getSelectTrackPart());
                stickerMultipleTracksView.delPart(stickerMultipleTracksView.getSelectTrackPart());
                stickerMultipleTracksView.unSelectPart();
                findViewById(R.id.btn_back).setVisibility(View.GONE);
                reEdit.setVisibility(View.GONE);
            }
        });
        doneButton = findViewById(R.id.btn_done);
        stickerMultipleTracksView = findViewById(R.id.multiple_tracks_view);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditStickerListener != null) {
                    // Finishing hands the listener the timeline's current time from getNowTime;
                    // with no listener the tap is ignored.
                    onEditStickerListener.done(stickerMultipleTracksView.getNowTime());
                }
            }
        });
        FrameLayout tracksLayout = findViewById(R.id.fl_tracks);
        // Swallows clicks on the tracks area
        tracksLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        reEdit = findViewById(R.id.btn_reedit);
        reEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerMultipleTracksView == null) {
                    return;
                }
                if (onEditStickerListener != null) {
                    // Acts on whatever part the timeline has selected; showTxt makes this button
                    // visible only for the TEXT view type.
                    onEditStickerListener.reEdit(stickerMultipleTracksView.getSelectTrackPart());
                }
            }
        });
        addSticker = findViewById(R.id.btn_add);
        addSticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.onAdd(viewType);
                }
            }
        });
        findViewById(R.id.btn_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.onPlay();
                }
            }
        });
        // Playback and seek events are forwarded to the listener, and selection changes also
        // update the delete and re-edit buttons; callbacks with empty bodies are ignored.
        stickerMultipleTracksView.setTracksListener(new MultipleTracksView.TracksListener() {
            public void showZoomPrompt() {
            }

            @Override
            public void moveToTime(long time) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.moveToTime(time);
                }
            }

            @Override
            public void onPausePlay() {
                if (onEditStickerListener != null) {
                    onEditStickerListener.onPausePlay();
                }
            }

            @Override
            public void onCancelSelect() {
                if (onEditStickerListener != null) {
                    onEditStickerListener.cancelSelect();
                }
                // updateSelect also clears the timeline selection and hides the delete and re-edit
                // buttons, so the panel matches the timeline after a deselect.
                updateSelect();

            }

            @Override
            public void onAddVideoClick() {

            }

            @Override
            public void onClickPart(TimelinePart part) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.onClickPart(part);
                }
                // Selecting a part reveals the delete button; showTxt then decides whether re-edit
                // shows and where the delete button sits.
                findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                showTxt();
            }

            @Override
            public void changePartTime(long time) {
                if (stickerMultipleTracksView != null) {
                    // A part's time change is fed back into the timeline's own progress rather
                    // than to the listener.
                    stickerMultipleTracksView.setProgress(time);
                }
            }

            @Override
            public void changeCutEnable(boolean e) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.changeCutEnable(e);
                }
            }

            @Override
            public void moveFrameNumber(int frameNumber) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.moveFrameNumber(frameNumber);
                    // Stepping by frame also switches the play button to its paused icon, but only
                    // when a listener is set.
                    setPause();
                }

            }

            public void showEditPartPrompt(int width) {

            }

            @Override
            public void onClickTransition(VideoPart part) {

            }

            @Override
            public void onClickVideoPart(VideoPart part) {
                if (onEditStickerListener != null) {
                    onEditStickerListener.cancelSelect();
                }
                // A tap on a video part, rather than a sticker part, drops any sticker selection.
                updateSelect();
            }
        });


        imgPlay = findViewById(R.id.btn_play);
        // Pattern mm:ss with a zero-offset zone formats a millisecond count as elapsed minutes and
        // seconds, e.g. 75000 becomes 01:15; the pattern has no hour field, so 3600000 becomes
        // 00:00.
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    private SimpleDateFormat formatter;

    /**
     * Lays out the buttons by view type. TEXT shows re-edit and puts the back button at top margin
     * 0. Other types hide re-edit and push the back button down by 45. All sizes pass through
     * ScreenInfoUtil.dip2px.
     */
    private void showTxt() {
        // The add button's icon is switched as well: the text icon for TEXT, the sticker icon
        // otherwise.
        if (viewType == StickerMultipleTracksView.ViewType.TEXT) {
            reEdit.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ScreenInfoUtil.dip2px(getContext(), 35), ScreenInfoUtil.dip2px(getContext(), 35));
            params.topMargin = ScreenInfoUtil.dip2px(getContext(), 0);
            params.leftMargin = ScreenInfoUtil.dip2px(getContext(), 10);
            addSticker.setImageResource(R.mipmap.img_popup_addtext);
            findViewById(R.id.btn_back).setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ScreenInfoUtil.dip2px(getContext(), 35), ScreenInfoUtil.dip2px(getContext(), 35));
            params.topMargin = ScreenInfoUtil.dip2px(getContext(), 45);
            params.leftMargin = ScreenInfoUtil.dip2px(getContext(), 10);
            findViewById(R.id.btn_back).setLayoutParams(params);
            addSticker.setImageResource(R.mipmap.img_popup_addsticker);
            reEdit.setVisibility(View.GONE);
        }
    }

    private void updateSelect() {
        // The listener is called here without a null check, so setListener must have run before
        // any path that reaches updateSelect.
        onEditStickerListener.cancelSelect();
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.unSelectPart();
        }
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        reEdit.setVisibility(View.GONE);
    }

    public void release() {
        if (videoSticker != null) {
            videoSticker.setShowBorder(false);
            videoSticker.setShowAlphaAnim(true);
        }
        // With the timeline gone, the null-checked methods and click handlers in this class return
        // early.
        stickerMultipleTracksView = null;

    }

    public void cancelSelect() {
        stickerMultipleTracksView.unSelectPart();
        updateSelect();
    }

    boolean touchFlag = false;


    public void setProgress(long progress) {
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.setProgress(progress);
        }
    }

    private Handler handler = new Handler();


    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void setListener(OnEditStickerListener onEditStickerListener) {
        this.onEditStickerListener = onEditStickerListener;
    }


    public void setPause() {
        // imgPlay is the btn_play button; it shows the play icon while paused and the stop icon
        // while playing.
        imgPlay.setImageResource(R.mipmap.img_play);
    }


    public void setPlay() {
        imgPlay.setImageResource(R.mipmap.img_stop);
    }

    /**
     * Callbacks through which the panel hands button taps and timeline events to its owner.
     */
    public interface OnEditStickerListener {

        void onPausePlay();

        void done(long time);

        void reEdit(TimelinePart part);

        void onAdd(StickerMultipleTracksView.ViewType viewType);

        void moveToTime(long time);

        void cancelSelect();

        void onPlay();

        void onClickPart(TimelinePart part);

        void moveFrameNumber(int frameNumber);

        void changeCutEnable(boolean e);

        void onDel(TimelinePart part);

        void onAudioProgressChange(int progress);

        void onBack();
    }

    public StickerMultipleTracksView.ViewType getViewType() {
        return viewType;
    }

    /**
     * Selects the part on the timeline and scrolls to it; a VideoSticker also gets its border
     * shown and its alpha animation stopped. The button updates below run even after release.
     */
    public void selectVideoSticker(TimelinePart part) {
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.selectVideoSticker(part);
            stickerMultipleTracksView.moveToSelectPart();
            if (part instanceof VideoSticker){
                VideoSticker sticker= (VideoSticker) part;
                sticker.setShowBorder(true);
                sticker.setShowAlphaAnim(false);
            }
        }
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        showTxt();

    }
    public void delSticker(TimelinePart part) {
        if (stickerMultipleTracksView != null) {
            stickerMultipleTracksView.delPart(part);
        }
    }

    public void setData(VideoSticker sticker, VideoProject multipleTrackList, StickerMultipleTracksView.ViewType viewType,
                        long progress) {
        // A null project leaves the panel untouched, including the view type and the buttons.
        if (multipleTrackList==null){
            return;
        }

        // Stored before showTxt, which reads it to pick the layout.
        this.viewType = viewType;
        showTxt();
        // With a sticker the delete button is shown; without one both part buttons are hidden.
        if (sticker != null) {
            videoSticker = sticker;
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        } else {
            reEdit.setVisibility(View.GONE);
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        // The view type and row handlers are set before iniTracks loads the project, and the
        // progress is applied last, once the tracks exist.
        stickerMultipleTracksView.setViewType(viewType);
        stickerMultipleTracksView.callCreateTrackRowHandlers();
        stickerMultipleTracksView.setLeftDefaultPadding(3);
        stickerMultipleTracksView.iniTracks(multipleTrackList);
        stickerMultipleTracksView.setProgress(progress);

    }

    public void updatePart() {
        if (stickerMultipleTracksView != null) {
            // Asks the timeline to refresh every part; does nothing after release.
            stickerMultipleTracksView.updateAllPart();
        }
    }

}
