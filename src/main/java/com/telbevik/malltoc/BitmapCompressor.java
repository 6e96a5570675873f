package com.telbevik.malltoc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before it is uploaded: the image at a path is written again as a JPEG at
 * another path, its quality lowered step by step until the file fits the given size in KB.
 */
public final class BitmapCompressor {
    private BitmapCompressor() {
    }

    /**
     * Writes srcPath's image to destPath as a JPEG of at most maxKb KB (quality 90 down to 10 in
     * steps of 10; the last step is kept even when still larger). Returns false when the source is
     * not an image or the file cannot be written; destPath is then left as it was.
     */
    public static boolean compressImage(String srcPath, String destPath, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            AppLogger.logError("BitmapCompressor: not an image: " + srcPath);
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (FileOutputStream file = new FileOutputStream(dest)) {
            out.writeTo(file);
            return true;
        } catch (IOException e) {
            AppLogger.logException(e);
            return false;
        }
    }
}
