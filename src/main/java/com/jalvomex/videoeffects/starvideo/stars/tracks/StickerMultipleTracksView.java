/*
 * Configures the base MultipleTracksView as a timeline that shows either sticker parts or text
 * parts, chosen by viewType. The matching factory and row handler methods build MyStickerTrackPart
 * or MyTextTrackPart objects and MyTrackPartRowHandler rows only in STICKER or TEXT mode.
 * callCreateTrackRowHandlers reaches the base only in those two modes, and every other factory
 * returns null. Video parts are wrapped in MyStickerTrackPartHolder instances that create no
 * transition track. isSelectPart, getSelectTrackPart and getNowTime expose the current selection
 * and time, and updateAllPart rebuilds the sticker parts and refreshes the view.
 */
package com.jalvomex.videoeffects.starvideo.stars.tracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalvomex.videoeffects.starvideo.stars.tracks.rows.MyTrackPartRowHandler;
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MyStickerTrackPart;
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MyStickerTrackPartHolder;
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MyTextTrackPart;
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MyTrackTimeMeasure;

import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.videotracks.MultipleTracksView;
import mobi.alriro.videotracks.AddPartButton;
import mobi.alriro.videotracks.rows.TrackPartRowHandler;
import mobi.alriro.videotracks.tracks.TrackPart;
import mobi.alriro.videotracks.tracks.TransTrack;
import mobi.alriro.videotracks.tracks.VideoTrackPartHolder;

public class StickerMultipleTracksView extends MultipleTracksView {
	/**
	 * No code in this class checks MUSIC, EFFECT, NO_PART or NO_PART_USER_TRANS, so all four
	 * behave the same way here.
	 */
	public static enum ViewType{
		MUSIC,TEXT,STICKER,EFFECT,NO_PART,NO_PART_USER_TRANS,
	}

	/**
	 * Read only inside the part and row handler factories and in callCreateTrackRowHandlers, so a
	 * change made through setViewType affects only what those create afterwards.
	 */
	private ViewType viewType = ViewType.NO_PART;


	public StickerMultipleTracksView(Context context) {
		super(context, null);
		iniView();
	}

	public StickerMultipleTracksView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	protected void iniRowHandlerSequence(){
		
	}

	/**
	 * This override is empty, so the base body of this hook never runs here.
	 */
	@Override
	protected void movePlayToSelectPart(TrackPart trackPart) {

	}

	@Override
	protected AddPartButton createAddPartButton() {	
		// Passing false stops the add button from drawing, though its size is still set.
		return  new MyAddPartButton(false);
	}	

	@Override
	public void iniTracks(VideoProject videoProject) {
		if(videoProject == null) return;

		super.iniTracks(videoProject);
	}

	@Override
	protected VideoTrackPartHolder createVideoTrackPartHolder(VideoPart videoPart) {
		// The anonymous subclass returns null from createTransTrack, so these holders get no
		// transition track from that method.
		MyStickerTrackPartHolder videoTrackPartHolder = new MyStickerTrackPartHolder(){
			protected TransTrack createTransTrack(){
				return null;
			}
		};

        this.videoProject.getVideoParts().indexOf(videoPart);

		videoTrackPartHolder.setPxTimeScale(pxTimeScale);
		videoTrackPartHolder.setVideoPart(videoPart, this.videoProject);

		// The pixel padding from getLeftDefaultPadding is passed in before update; it is 0 unless
		// setLeftDefaultPadding has been called.
		videoTrackPartHolder.setLeftDefaultPadding(this.getLeftDefaultPadding());
		videoTrackPartHolder.update();

    	return videoTrackPartHolder;
	}
	
	@Override
	protected TrackPartRowHandler createStickerRowHandler(List<TrackPart> stickerTracks) {
		// Sticker rows sit at top margin ScreenInfoUtil.dip2px(77), text rows at ScreenInfoUtil.dip2px(75). Both use line height
		// ScreenInfoUtil.dip2px(38).
		if(viewType== ViewType.STICKER){
			TrackPartRowHandler rowHandler = new MyTrackPartRowHandler(stickerTracks);
			rowHandler.setLineHeight(ScreenInfoUtil.dip2px(getContext(),38));
			rowHandler.setTopMagin(ScreenInfoUtil.dip2px(getContext(),77));
			return rowHandler;
		}
		return null;
	}

	@Override
	protected TrackPartRowHandler createTextRowHandler(List<TrackPart> textTracks) {
		// Returns null in every mode except TEXT.
		if(viewType== ViewType.TEXT){
			TrackPartRowHandler rowHandler = new MyTrackPartRowHandler(textTracks);
			rowHandler.setLineHeight(ScreenInfoUtil.dip2px(getContext(),38));
			rowHandler.setTopMagin(ScreenInfoUtil.dip2px(getContext(),75));
			return rowHandler;
		}
		return null;
	}

	@Override
	protected TrackPart createEffectTrackPartHolder(TimelinePart videoSticker) {
		return null;
	}

	@Override
	protected TrackPart createTextTrackPartHolder(AnimTextSticker animTextStickerParten) {
		// Text parts are created only in TEXT mode. They are set to full size with setSmall(false)
		// and updated after the scale and part are set.
		if(viewType== ViewType.TEXT){
			MyTextTrackPart part = new MyTextTrackPart();
			part.setPxTimeScale(pxTimeScale);
			part.setPart(animTextStickerParten);
			part.setSmall(false);
			part.update();
			return part;
		}
		return null;		
	}

	@Override
	protected TrackPart createMusicTrackPartHolder(AudioPart audioRes) {
		return null;
	}

	@Override
	protected TrackPart createStickerTrackPartHolder(VideoSticker videoSticker) {
		// Follows the same steps as the text factory, but only in STICKER mode and with
		// MyStickerTrackPart.
		if(viewType == ViewType.STICKER) {
			MyStickerTrackPart part = new MyStickerTrackPart();
			part.setPxTimeScale(pxTimeScale);
			part.setPart(videoSticker);
			part.setSmall(false);
			part.update();
			return part;
		}
		return null;
	}

	public void setViewType(ViewType vType) {
		viewType= vType;
	}

	public void iniView(){
		// Long press is off here, unlike in the other two track views. videoBgMaskHeight comes
		// from ScreenInfoUtil.dip2px of 71, and the centre line stroke from dip2px of 3.
		isLongPress = false;
		bgPaint.setColor(Color.parseColor("#FFFFFF"));
		videoBgMaskHeight = ScreenInfoUtil.dip2px(getContext(), 71);
		
		centreLinePaint.setStyle(Paint.Style.FILL);
		centreLinePaint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(),3));
		centreLinePaint.setColor(Color.parseColor("#FF3ED7"));
	}


	@Override
	public void moveToSelectPart() {
		super.moveToSelectPart();
	}

	
	@Override
	public void release() {
		super.release();
	}

	@Override
	public void callCreateTrackRowHandlers() {
		// In any mode other than STICKER or TEXT nothing is created, which matches the row handler
		// factories returning null in those modes.
		if (viewType == ViewType.STICKER || viewType== ViewType.TEXT){
            super.callCreateTrackRowHandlers();
        }
	}

	@Override
	protected void setTrackTimeMeasure() {
		// The proxy sends the measure's pixel and time conversions back to this view.
		trackTimeMeasure = new MyTrackTimeMeasure();
		trackTimeMeasure.setProxy(new mobi.alriro.videotracks.TrackTimeMeasure.Proxy() {
			@Override
			public long pix2time(double pix) {
				return StickerMultipleTracksView.this.pix2time(pix);
			}

			@Override
			public double time2pix(double time) {
				return StickerMultipleTracksView.this.time2pix(time);
			}
		});
	}

	@Override
	protected TrackPartRowHandler createMusicRowHandler(List<TrackPart> musicTracks) {
		return null;
	}
	
	public boolean isSelectPart()
	{
		// True while selectTrackPart is set, which is the same condition getSelectTrackPart checks
		// before unwrapping.
		if(selectTrackPart != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public long getNowTime()
	{
		// Returns the base nowTime field as it stands, without conversion.
		return nowTime;
	}

	public int getLeftDefaultPadding() {
		return ScreenInfoUtil.dip2px(getContext(), leftDefaultPadding);

	}

	public void setLeftDefaultPadding(int leftDefaultPadding) {
		this.leftDefaultPadding = leftDefaultPadding;
	}

	/**
	 * Holds the unconverted number (default 0). getLeftDefaultPadding passes it through ScreenInfoUtil.dip2px.
	 */
	private int leftDefaultPadding = 0;

	/**
	 * ScreenInfoUtil.dip2px of 28 here, against 30 in the other two track views.
	 */
	protected float getVideoTrackTopPadding(){
		return ScreenInfoUtil.dip2px(getContext(), 28);
	}

	public void updateAllPart(){
		// Sticker parts are recreated before updateMultipleTracks is called.
		createStickerTracks();
		updateMultipleTracks();
	}

	public TimelinePart getSelectTrackPart() {
		if(selectTrackPart!=null){
			// Returns the TimelinePart behind the selected track part, or null when nothing is
			// selected.
			return selectTrackPart.getPart();
		}
		return null;
	}
	
	protected void drawCentreLine(Canvas canvas){
		// Drawn with centreLinePaint as a rounded bar 2 * iw wide, from ScreenInfoUtil.dip2px(18) down to the
		// bottom of the canvas, not as a bitmap.
		float iw = ScreenInfoUtil.dip2px(getContext(), 1.2f);
		RectF rectF = new RectF();
		// With a canvas width of 1080 and iw 4, the bar runs from x 536 to 544, and its corner
		// radius equals iw.
		rectF.set(canvas.getWidth()/2.0F-iw,ScreenInfoUtil.dip2px(getContext(),18),canvas.getWidth()/2.0F+iw,canvas.getHeight());
		canvas.drawRoundRect(rectF, iw,iw, centreLinePaint);
	}
}
