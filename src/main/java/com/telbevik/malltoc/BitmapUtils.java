package com.telbevik.malltoc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers for share posters.
 */
public class BitmapUtils {
    /**
     * Draws the QR code over the poster's bottom-right corner, on a copy of the poster.
     */
    public static Bitmap combine(Bitmap poster, Bitmap qrCode) {
        Bitmap result = poster.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float left = Math.max(0, result.getWidth() - qrCode.getWidth());
        float top = Math.max(0, result.getHeight() - qrCode.getHeight());
        canvas.drawBitmap(qrCode, left, top, null);
        return result;
    }
}
