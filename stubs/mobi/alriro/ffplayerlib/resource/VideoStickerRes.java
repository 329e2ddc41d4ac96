package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.lib.resource.WBImageRes;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a sticker of a pack, with the
 * pack's group name and the width it is first shown at.
 */
public class VideoStickerRes extends WBImageRes {
    private String groupName;
    private int showWidth;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setShowWidth(int showWidth) {
        this.showWidth = showWidth;
    }

    public int getShowWidth() {
        return showWidth;
    }
}
