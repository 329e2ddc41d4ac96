/*
 * Decorates a masked frame with four stickers and a tiled border bitmap, laid out by the frame's
 * aspect ratio. iniData classes the frame as square, wide or tall and sets paddings and style
 * values; createFrameSticker reads the resulting windowsType, so it depends on iniData having run.
 * loadImages fills static bitmaps shared by all instances and counts users in createSum, and each
 * call needs a matching onRelease, which frees the shared bitmaps when the count reaches zero.
 * reBuildPaths cuts the background mask to a rounded rectangle inside the paddings.
 */
package mobi.alriro.ffplayerlib.frame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;

import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class Easter01FramePart extends HWMaskFramePart {

    //背景图片的边距
    private int bgLeftPadding, bgTopPadding, bgRightPadding, bgBottomPadding;
    //0：正方形，1：竖边框，2：横边框
    private int windowsType;

    /**
     * Shared tile, copied into the inherited tileBitmap per instance when it exists.
     */
    private static Bitmap TileBitmap;
    private static Bitmap dotBitmap, eggBitmap, easterBitmap, happyBitmap;

    /**
     * Number of loadImages calls not yet matched by onRelease.
     */
    private static int createSum;

    public Easter01FramePart() {
    }

    public Easter01FramePart(int phoneWidth, long startTime, long endTime, float frameWidth, float frameHeight) {
        super(phoneWidth, startTime, endTime, frameWidth, frameHeight);
    }

    @Override
    public FramePart copy(long startTime, long endTime) {
        return new Easter01FramePart(phoneWidth, startTime, endTime, frameWidth, frameHeight);
    }

    @Override
    public FramePart copy() {
        return new Easter01FramePart(phoneWidth, startTime, endTime, frameWidth, frameHeight);
    }


    @Override
    public void createFrameSticker() {
        // 小点
        if (isExistBmp(dotBitmap)) {
            FrameSticker stickerHelp = new FrameSticker();
            int dx = getScreenValue(13);
            int dy = getScreenValue(50);
            // The X offset adds the dot's shown width, 82 units, to the 13-unit gap.
            int startX = dx + getScreenValue(82);
            // Mirrored, sized 82 by 82 screen units and anchored to the bottom-right corner.
            stickerHelp.setImageFrames(dotBitmap)
                    .setImageSize(getScreenValue(82), getScreenValue(82), dotBitmap.getWidth(), dotBitmap.getHeight())
                    .setFatherSize(frameWidth, frameHeight)
                    .setMirror(true)
                    .setGravity(Gravity.RIGHT | Gravity.BOTTOM, startX, dy)
                    .build();
            frameStickers.add(stickerHelp);
        }
        // 彩蛋
        if (isExistBmp(eggBitmap)) {
            FrameSticker stickerHelp = new FrameSticker();
            // Negative offsets from the bottom-right anchor.
            int startX = getScreenValue(-65);
            int startY = getScreenValue(-110);
            stickerHelp.setImageFrames(eggBitmap)
                    .setImageSize(getScreenValue(100), getScreenValue(200), eggBitmap.getWidth(), eggBitmap.getHeight())
                    .setFatherSize(frameWidth, frameHeight)
                    .setMirror(true)
                    .setGravity(Gravity.RIGHT | Gravity.BOTTOM, startX, startY)
                    .build();
            frameStickers.add(stickerHelp);
        }
        // 兔子
        if (isExistBmp(easterBitmap)) {
            FrameSticker stickerHelp = new FrameSticker();
            int startX = 0;
            int startY = 0;
            // Square frames keep 0, 0; tall frames move the bunny 20 units down; wide frames shift
            // it by 78 times the aspect ratio, e.g. 1600 by 900 gives (int)(1.777 * 78) = 138
            // before getScreenValue.
            if (1 == windowsType) {
                startX = 0;
                startY = 0 + getScreenValue(20);
            } else if (2 == windowsType) {
                startX = getScreenValue((int) (frameWidth/frameHeight * 78));
                startY = 0 + getScreenValue(13);
            }
            stickerHelp.setImageFrames(easterBitmap)
                    .setImageSize(getScreenValue(134), getScreenValue(72), easterBitmap.getWidth(), easterBitmap.getHeight())
                    .setFatherSize(frameWidth, frameHeight)
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, startX, startY)
                    .build();
            frameStickers.add(stickerHelp);
        }
        // Happy Easter
        if (isExistBmp(happyBitmap)) {
            FrameSticker stickerHelp = new FrameSticker();

            int startX = getScreenValue(35);
            int startY = getScreenValue(0);
            // This is the only sticker given a frame wait time, 400.
            stickerHelp.setImageFrames(happyBitmap)
                    .setImageSize(getScreenValue(100), getScreenValue(250), happyBitmap.getWidth(), happyBitmap.getHeight())
                    .setFrameWaitTime(400)
                    .setFatherSize(frameWidth, frameHeight)
                    .setGravity(Gravity.LEFT | Gravity.BOTTOM, startX, startY)
                    .build();
            frameStickers.add(stickerHelp);
        }
    }

    @Override
    public void createBorderPrimitives() {
    }

    @Override
    public void iniData() {
        shadowStrokeWidth = getScreenValue(10);
        bgPadding = getScreenValue(22);

        // Frames within 5 screen units of square count as square; otherwise the longer side
        // decides, and tall frames get a 122-unit bottom padding.
        if (Math.abs(frameWidth - frameHeight) <= getScreenValue(5)) {
            bgLeftPadding = getScreenValue(35);
            bgRightPadding = getScreenValue(35);
            bgTopPadding = getScreenValue(35);
            bgBottomPadding = getScreenValue(35);
            windowsType = 0;
        } else if (frameWidth > frameHeight) {
            bgLeftPadding = getScreenValue(55);
            bgRightPadding = getScreenValue(55);
            bgTopPadding = getScreenValue(35);
            bgBottomPadding = getScreenValue(35);
            windowsType = 2;
        } else {
            bgLeftPadding = getScreenValue(35);
            bgRightPadding = getScreenValue(35);
            bgTopPadding = getScreenValue(35);
            bgBottomPadding = getScreenValue(122);
            windowsType = 1;
        }
        // Half the stroke width is taken from 22 units; with getScreenValue returning 22 and 10,
        // shadowPadding is 17.
        shadowPadding = getScreenValue(22) - shadowStrokeWidth / 2;
        radius = getScreenValue(0);
        borderRadius = getScreenValue(8);
        borderPadding = getScreenValue(28);

        primitiveWidth = getScreenValue(12);
        primitiveHeight = getScreenValue(12);
        shadowColor = Color.parseColor("#827356");

        isLoopBorder = false;
        isClipBorder = false;
        loopSpeed = ScreenInfoUtil.dip2px(FFPlayerContext.context, 30.0F);
        primitiveSpacing = getScreenValue(12);
    }

    @Override
    public void loadImages() {
        // Bitmaps load only for the first user; later calls reuse them.
        if (createSum == 0) {
            TileBitmap = zoomBitmap("frame/easter01/5.webp", getScreenValue(25));
            dotBitmap = getImageFromAssets("frame/easter01/01.webp");
            eggBitmap = getImageFromAssets("frame/easter01/02.webp");
            easterBitmap = getImageFromAssets("frame/easter01/03.webp");
            happyBitmap = getImageFromAssets("frame/easter01/04.webp");
        }
        if (isExistBmp(TileBitmap)){
            tileBitmap = TileBitmap;
        }
        // Counts every call, including ones where loading produced no tile.
        createSum++;
    }

    @Override
    public void onRelease() {
        createSum--;
        // On the last release only TileBitmap is nulled; the other statics are reloaded the next
        // time loadImages runs with createSum at zero.
        if (createSum == 0) {
            releaseBitmaps(TileBitmap, dotBitmap, eggBitmap, easterBitmap, happyBitmap);
            TileBitmap = null;
        }
    }

    @Override
    public void reBuildPaths(float w, float h) {
        super.reBuildPaths(w, h);

        // Assigned after super.reBuildPaths, so this mask replaces any bgMaskPath set there.
        bgMaskPath = new Path();
        // Each side is inset by its padding and shifted by the offset paddings; e.g. w and h of
        // 1000, paddings of 35 and offsets of 0 give 35, 35, 965, 965.
        RectF rectF = new RectF(
                bgLeftPadding - offsetHorPadding,
                bgTopPadding - offsetVerPadding,
                w - (bgRightPadding - offsetHorPadding),
                h - (bgBottomPadding - offsetVerPadding));
        bgMaskPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
    }
}
