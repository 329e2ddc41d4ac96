/*
 * A ScrollView that does not intercept touches within the top 60 dp of its content, so its
 * children there receive the gesture.
 */
package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //根据坐标判断是否拦截
        //垂直滚动的偏移量+触摸的y坐标不大于60dp时，不拦截触摸事件
        if (ev.getY() + this.getScrollY() > ScreenInfoUtil
            .dip2px(this.getContext(), 60)) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
