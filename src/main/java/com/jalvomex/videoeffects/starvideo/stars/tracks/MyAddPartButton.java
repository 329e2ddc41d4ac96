/*
 * Sets a 24 by 24 size through ScreenInfoUtil.dip2px and draws the base button only when isShowAdd
 * is true.
 */
package com.jalvomex.videoeffects.starvideo.stars.tracks;

import android.graphics.Canvas;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.videotracks.AddPartButton;

public class MyAddPartButton extends AddPartButton{
	boolean isShowAdd = false;
	public MyAddPartButton(boolean isShowAdd) {
		this.isShowAdd = isShowAdd;
		width = ScreenInfoUtil.dip2px(context, 24);
	    height = ScreenInfoUtil.dip2px(context, 24);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(isShowAdd) super.draw(canvas);
	}
}
