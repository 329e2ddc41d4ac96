/*
 * Holds one image background in a draft as plain fields: name, display name, fit type, image
 * location type, image file name and background type. Each field has a getter and setter with no
 * checks, so unset fields stay null. Subclasses for colour and tiled backgrounds add to or reuse
 * these fields.
 */
package com.jalvomex.videoeffects.starvideo.stars.mementos;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.lib.resource.WBRes;

/**
 * Saved state of an image background (BgImageRes) in a draft.
 */
public class BgImageMemento extends ObjectMemento {
    /**
     * A fixed value lets Java serialization read drafts saved before a recompile, as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private BackgroundRes.FitType fitType;
    /**
     * Stored together with imageFileName, so both are needed to find the image again.
     */
    private WBRes.LocationType imageType;
    private String imageFileName;
    private BgResType bgType;
    private String showName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BackgroundRes.FitType getFitType() {
        return fitType;
    }

    public void setFitType(BackgroundRes.FitType fitType) {
        this.fitType = fitType;
    }

    public WBRes.LocationType getImageType() {
        return imageType;
    }

    public void setImageType(WBRes.LocationType imageType) {
        this.imageType = imageType;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public BgResType getBgType() {
        return bgType;
    }

    public void setBgType(BgResType bgType) {
        this.bgType = bgType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
