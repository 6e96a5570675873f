/*
 * Glide bitmap transformation that scales the image to the target height and then centres it
 * horizontally. transform derives one uniform scale from the height ratio, takes an output bitmap
 * from Glide's pool, and draws the source through a scale-then-translate matrix. equals, hashCode
 * and updateDiskCacheKey all use one fixed ID, so every instance shares the same memory and disk
 * cache keys.
 */
package com.telbevik.malltoc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class ImageTransform extends BitmapTransformation {

    private static final String ID = "com.telbevik.mall.glide.ImageCropTransformation";

    /**
     * CHARSET comes from Glide's Key interface, which BitmapTransformation implements.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * The paint is static and shared by every draw. Dither plus bitmap filtering smooths the
     * scaled pixels.
     */
    private static final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageTransform() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        AppLogger.logVerbose("ImageCropTransformation", "imageView size: " + outWidth + "x" + outHeight);
        AppLogger.logVerbose("ImageCropTransformation", "original bitmap:   " + toTransform.getWidth() + "x" + toTransform.getHeight());
        // An exact size match returns the input as is and skips taking a bitmap from the pool.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            AppLogger.logVerbose("ImageCropTransformation", "requested target size matches input, returning input");
            return toTransform;
        }

        // scale to the target height, then center horizontally
        float scale = ((float) outHeight) / toTransform.getHeight();
        AppLogger.logVerbose("ImageCropTransformation", "scale:   " + scale);
        float width = toTransform.getWidth() * scale;
        float height = toTransform.getHeight() * scale;
        AppLogger.logVerbose("ImageCropTransformation", "new bitmap:   " + width + "x" + height);

        // The bitmap comes from Glide's pool sized exactly to the target, so areas the scaled
        // image does not cover keep whatever the pool supplies.
        Bitmap outBitmap = pool.get(outWidth, outHeight, configOf(toTransform));
        // Copies the source's hasAlpha setting onto the pooled bitmap so transparency is treated
        // the same.
        TransformationUtils.setAlpha(toTransform, outBitmap);

        AppLogger.logVerbose("ImageCropTransformation", "target bitmap: " + outBitmap.getWidth() + "x" + outBitmap.getHeight());

        // For example, a 400x200 source drawn into 300x100 gives scale 0.5 and a 200x100 image, so
        // dx = -(200-300)/2 = 50 and the image sits 50 px from each edge. A wider image gives a
        // negative dx, and its sides are cropped.
        final float dx = -(width - outWidth) / 2;

        AppLogger.logVerbose("ImageCropTransformation", "dx new: " + dx);

        Matrix m = new Matrix();
        // preScale followed by postTranslate applies the scale first, so dx is measured in output
        // pixels.
        m.preScale(scale, scale);
        m.postTranslate(dx, 0);

        drawScaled(toTransform, outBitmap, m);
        return outBitmap;
    }

    private static void drawScaled(Bitmap bitmap, Bitmap canvasBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Detaches the output bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
    }

    private static Bitmap.Config configOf(Bitmap bitmap) {
        // getConfig can return null for some bitmaps; ARGB_8888 then gives the pool a concrete
        // config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
