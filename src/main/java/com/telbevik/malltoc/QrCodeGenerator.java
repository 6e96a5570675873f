/*
 * Encodes a text with ZXing's QRCodeWriter into a bit matrix of size by size, using UTF-8 and a
 * one-module quiet zone. It then copies each module into an ARGB pixel array, set modules black
 * and the rest white. Encoding failures reach the caller as the checked QrCodeException.
 */
package com.telbevik.malltoc;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a square black-on-white QR code bitmap of the given side in pixels.
 */
public class QrCodeGenerator {
    public Bitmap generate(String text, int size) throws QrCodeException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // Both encoder failure kinds are wrapped, so callers handle a single checked type.
            throw new QrCodeException("cannot encode " + text, e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 200, module (3, 2) lands at 2*200+3 = 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
