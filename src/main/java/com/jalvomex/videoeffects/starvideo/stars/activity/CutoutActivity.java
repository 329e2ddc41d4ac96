/*
 * Turns a chosen photo into a PNG sticker through one custom view that the activity owns. onCreate
 * decodes the photo at a reduced size and shares that bitmap with CutoutView. The view keeps the
 * kept shape as a Path in photo pixels and uses a matrix and its inverse to move between photo and
 * screen coordinates. done asks the view for the cut bitmap, writes it to a file and hands the
 * resulting resource back through the shared StickerSwap list. The activity recycles the photo in
 * onDestroy.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.DiyStickerAssetsManager;
import com.jalvomex.videoeffects.starvideo.stars.type.StickerTypeEnum;
import com.jalvomex.videoeffects.starvideo.stars.utils.StickerSwap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.lib.activity.FragmentActivityTemplate;

/**
 * Makes a DIY sticker from the photo in extra "uri": the user keeps the part inside a shape (at
 * first a circle, dragged by the finger; a line drawn round a part replaces it), the rest becomes
 * transparent. The PNG is saved where DiyStickerAssetsManager reads DIY stickers, its resource is
 * put at StickerSwap.resList[0] and result 4097 is returned.
 */
public class CutoutActivity extends FragmentActivityTemplate {
    /**
     * Limits the longer side of the decoded photo. Because the sample size only doubles, a large
     * photo ends with its longer side between about half of this and this.
     */
    private static final int MAX_PHOTO_SIZE = 1080;
    private Bitmap photo;
    private CutoutView cutoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout);
        // If the image can't be opened or decoded, photo is null and the screen closes at once.
        photo = loadPhoto(Uri.parse(getIntent().getStringExtra("uri")));
        if (photo == null) {
            Toast.makeText(this, R.string.cutout_no_image, Toast.LENGTH_LONG).show();
            finish();
            // The return leaves cutoutView null and the buttons unwired, so done can never run
            // without a view.
            return;
        }
        // The view is built in code and added to the layout's frame. It gets its size there, and
        // that size sets up its matrices in onSizeChanged.
        cutoutView = new CutoutView(this, photo);
        ((FrameLayout) findViewById(R.id.cutout_fl)).addView(cutoutView);
        findViewById(R.id.btn_cutout_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_cutout_done).setOnClickListener(v -> done());
    }

    /** The photo, made smaller until its longer side is at most MAX_PHOTO_SIZE. */
    private Bitmap loadPhoto(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        options.inSampleSize = 1;
        // Example: for a 4000 x 3000 photo, 4000/1 and then 4000/2 = 2000 are both above 1080, but
        // 4000/4 = 1000 is not, so the photo is decoded at a quarter, about 1000 x 750. A photo of
        // 1080 or less keeps sample size 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PHOTO_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The stream is opened a second time because the first pass has already consumed it.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void done() {
        // cutOut returns null when the shape lies wholly off the photo. The screen then stays open
        // and nothing is saved.
        Bitmap sticker = cutoutView.cutOut();
        if (sticker == null) {
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), FFPlayerContext.appFolderName + "/diySticker");
        folder.mkdirs();
        // The timestamp keeps each file name distinct, and getRes later looks the new sticker up
        // by this same name.
        String name = "diy_" + System.currentTimeMillis() + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.cutout_save_failed, Toast.LENGTH_LONG).show();
            return;
        } finally {
            // The finally block recycles the sticker whether or not the PNG was written, so the
            // sticker must not be used after this block.
            sticker.recycle();
        }
        ImgStickerRes res = (ImgStickerRes) new DiyStickerAssetsManager(getApplicationContext(), StickerTypeEnum.DIY).getRes(name);
        // The list is replaced rather than added to, so the caller finds exactly this one resource
        // at index 0.
        StickerSwap.resList = new ArrayList<>();
        StickerSwap.resList.add(res);
        setResult(4097);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photo != null) {
            photo.recycle();
        }
    }

    /**
     * Shows the photo fitted in the view and the shape kept (in photo pixels), the rest dimmed.
     */
    @SuppressLint("ViewConstructor")
    private static class CutoutView extends View {
        private final Bitmap photo;
        /**
         * photoMatrix maps photo pixels to view pixels and touchMatrix is its inverse. shape and
         * drawing stay in photo pixels, so cutting out never depends on the view's size.
         */
        private final Matrix photoMatrix = new Matrix();
        private final Matrix touchMatrix = new Matrix();
        private final Path shape = new Path();
        private final Path drawing = new Path();
        private final Path viewPath = new Path();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * isDrawing is true while a finger that went down outside the shape traces a new outline.
         * lastX and lastY hold the previous touch point in photo pixels.
         */
        private boolean isDrawing;
        private float lastX;
        private float lastY;

        CutoutView(Context context, Bitmap photo) {
            super(context);
            this.photo = photo;
            // Example: a 1200 x 900 photo starts with a circle of radius 300 centred at 600, 450.
            float radius = Math.min(photo.getWidth(), photo.getHeight()) / 3f;
            shape.addCircle(photo.getWidth() / 2f, photo.getHeight() / 2f, radius, Path.Direction.CW);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.WHITE);
            linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Example: a 1000 x 500 photo in a 500 x 500 view is scaled by 0.5 and centred, which
            // shifts it down 125. A touch at 250, 250 then maps back through touchMatrix to photo
            // pixel 500, 250.
            photoMatrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            photoMatrix.invert(touchMatrix);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(photo, photoMatrix, bitmapPaint);
            shape.transform(photoMatrix, viewPath);
            // The clip covers everything outside the shape, so only the part to be discarded is
            // dimmed. restore lifts the clip again so the outline is drawn whole.
            canvas.save();
            canvas.clipPath(viewPath, Region.Op.DIFFERENCE);
            canvas.drawColor(0x99000000);
            canvas.restore();
            canvas.drawPath(viewPath, linePaint);
            if (isDrawing) {
                drawing.transform(photoMatrix, viewPath);
                canvas.drawPath(viewPath, linePaint);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch points are mapped into photo pixels first, so every case below, and lastX and
            // lastY, work in the same space as shape.
            float[] point = {event.getX(), event.getY()};
            touchMatrix.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    RectF bounds = new RectF();
                    shape.computeBounds(bounds, true);
                    Region region = new Region();
                    // The region is clipped to the shape's rounded-out bounds so that setPath can
                    // rasterise the shape for a pixel hit test.
                    region.setPath(shape, new Region((int) bounds.left, (int) bounds.top,
                            (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
                    // A touch inside the shape starts a drag, and a touch outside it starts a new
                    // outline from that point.
                    isDrawing = !region.contains((int) point[0], (int) point[1]);
                    if (isDrawing) {
                        drawing.reset();
                        drawing.moveTo(point[0], point[1]);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDrawing) {
                        drawing.lineTo(point[0], point[1]);
                    } else {
                        // Moves the shape by the distance since the previous event. For the first
                        // move, that previous event is the down event.
                        shape.offset(point[0] - lastX, point[1] - lastY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isDrawing) {
                        isDrawing = false;
                        RectF drawn = new RectF();
                        drawing.computeBounds(drawn, true);
                        // A tap or a short stroke keeps the shape there is.
                        if (drawn.width() > photo.getWidth() / 20f && drawn.height() > photo.getHeight() / 20f) {
                            // Example: on a 1000 x 800 photo the stroke's bounds must exceed 50 by
                            // 40 pixels. close joins the last point to the first so the outline
                            // encloses an area.
                            drawing.close();
                            shape.set(drawing);
                        }
                    }
                    break;
                default:
                    break;
            }
            lastX = point[0];
            lastY = point[1];
            // Every event triggers a redraw and is consumed, so the view keeps receiving the rest
            // of the gesture.
            invalidate();
            return true;
        }

        /** The part of the photo inside the shape, transparent round it; null if none is inside. */
        Bitmap cutOut() {
            RectF bounds = new RectF();
            shape.computeBounds(bounds, true);
            // Clamps the bounds to the photo. intersect returns false when the two don't overlap
            // at all.
            if (!bounds.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
                return null;
            }
            // Example: bounds from 10.4, 20.6 to 110.2, 220.1 give left 10, top 20, width 111 - 10
            // = 101 and height 221 - 20 = 201.
            int left = (int) bounds.left;
            int top = (int) bounds.top;
            int width = (int) Math.ceil(bounds.right) - left;
            int height = (int) Math.ceil(bounds.bottom) - top;
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap sticker = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sticker);
            // The shift puts photo pixel left, top at the sticker's corner, so shape and photo can
            // be drawn at their own coordinates.
            canvas.translate(-left, -top);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The path is filled in the paint's default opaque colour to form a mask. SRC_IN then
            // keeps photo pixels only where the mask has alpha, so the rest stays transparent and
            // the anti-aliased edge stays soft.
            canvas.drawPath(shape, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(photo, 0, 0, paint);
            return sticker;
        }
    }
}
