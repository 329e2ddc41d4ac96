package mobi.alriro.ffplayerlib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.lib.resource.WBRes;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a sticker showing one picture,
 * remembering where the picture came from (an asset, or a file for CACHE), so a draft reads it again.
 */
public class TouchVideoSticker extends VideoSticker {
    protected WBRes.LocationType imageType;
    protected String srcFilePath;
    protected Bitmap stickerBmp;

    public TouchVideoSticker(Context context) {
        super(context);
    }

    @Override
    protected Bitmap getShowBitmap(long time) {
        return stickerBmp;
    }

    public void setStickerBmp(Bitmap stickerBmp) {
        this.stickerBmp = stickerBmp;
    }

    public void setImageType(WBRes.LocationType imageType) {
        this.imageType = imageType;
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    @Override
    public ObjectMemento createMemento() {
        StickerMemento m = (StickerMemento) super.createMemento();
        m.imageType = imageType == null ? null : imageType.name();
        m.srcFilePath = srcFilePath;
        return m;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        super.restoreFromMemento(memento);
        if (memento instanceof StickerMemento) {
            StickerMemento m = (StickerMemento) memento;
            imageType = m.imageType == null ? null : WBRes.LocationType.valueOf(m.imageType);
            srcFilePath = m.srcFilePath;
            if (srcFilePath != null) {
                loadSource();
            }
        }
    }

    /** Reads the picture again from srcFilePath. */
    protected void loadSource() {
        if (imageType == WBRes.LocationType.CACHE) {
            stickerBmp = BitmapFactory.decodeFile(srcFilePath);
            return;
        }
        try (InputStream in = context.getAssets().open(srcFilePath)) {
            stickerBmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (stickerBmp != null && !stickerBmp.isRecycled()) {
            stickerBmp.recycle();
        }
        stickerBmp = null;
    }
}
