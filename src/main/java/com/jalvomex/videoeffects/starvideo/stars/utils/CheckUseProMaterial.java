/*
 * Holds up to four display names (effect, touch, transition, background) and a video project, and
 * joins whichever names are set into one label. The names come in through setters. bgName can also
 * be filled by delProMaterial, from the bg string resource, when the project's background has a
 * buy name and clearing is off. So getEffectAndTouchName shows the background only after
 * setVideoProject and delProMaterial have run. The three other checks return true without reading
 * any state.
 */
package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.R;

import mobi.alriro.ffplayerlib.core.VideoProject;

public class CheckUseProMaterial {
    private VideoProject videoProject;
    /**
     * When true, isUseProBg returns false before it assigns bgName.
     */
    private boolean clearProMaterial;
    private Context context;

    private String effectName;
    private String touchName;
    private String tranName;
    private String bgName;

    public CheckUseProMaterial(Context context){
        this.context=context;
    }
    private boolean isUseEffectProMaterial() {
            return true;
    }


    private boolean isUseProTouch() {
        return true;
    }

    private boolean isUseProTran() {
        return true;
    }

    /**
     * Returns false and leaves bgName unchanged when there is no project, getBackgroundRes() or its buy name is
     * null, or clearing was requested. Otherwise it sets bgName from the bg string resource.
     */
    private boolean isUseProBg() {
        if (videoProject == null) return false;
        if (videoProject.getBackgroundRes() == null
                || videoProject.getBackgroundRes().getBuyName() == null) return false;
            if ( clearProMaterial) return false;
        String name = context.getResources().getString(R.string.bg);
        bgName = name;
            return true;

    }

    /**
     * Runs the four checks in this order and drops their results, so the only visible effect is
     * that isUseProBg may set bgName.
     */
    public void delProMaterial() {
        isUseEffectProMaterial();
        isUseProTouch();
        isUseProBg();
        isUseProTran();

    }

    public String getBgName() {
        return bgName;
    }

    /**
     * Appends each non-null name in the order effect, touch, transition, background. A name
     * followed by a later non-null name gets two spaces, and the last one gets " ...". Example:
     * effect "A", touch and tran null, bg "B" gives "A  B ...". If all four are null the result is
     * the empty string.
     */
    public String getEffectAndTouchName() {
        String name = "";
        String effect = getEffectName();
        String touch = getTouchName();
        String tran = getTranName();
        String bg = getBgName();
        if (effect != null) {
            name = effect;
            if (touch != null || tran != null || bg != null) {
                name += "  ";
            }else{
                name += " ...";
            }
        }
        if (touch != null) {
            name += touch;
            if (tran != null || bg != null) {
                name += "  ";
            }else{
                name += " ...";
            }
        }
        if (tran != null) {
            name += tran;
            if ( bg != null) {
                name += "  ";
            }else{
                name += " ...";
            }
        }
        if (bg != null) {
            name += bg;
                name += " ...";
        }
        return name;
    }


    public String getEffectName() {
        return effectName;
    }

    public String getTouchName() {
        return touchName;
    }

    public String getTranName() {
        return tranName;
    }

    public VideoProject getVideoProject() {
        return videoProject;
    }


    public boolean isClearProMaterial() {
        return clearProMaterial;
    }

    /**
     * Returns false whatever the fields hold.
     */
    public boolean isUseProMaterial() {
             return false;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public void setClearProMaterial(boolean clearProMaterial) {
        this.clearProMaterial = clearProMaterial;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void setTouchName(String touchName) {
        this.touchName = touchName;
    }

    public void setTranName(String tranName) {
        this.tranName = tranName;
    }

    public void setVideoProject(VideoProject videoProject) {
        this.videoProject = videoProject;
    }

}
