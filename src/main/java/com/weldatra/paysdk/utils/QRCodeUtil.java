/*
 * Renders content as a QR code into an ARGB bitmap pixel by pixel, optionally stamps a logo over
 * its centre, and saves the result as a JPEG. The true result comes from compress, and any
 * exception along the way is logged and turned into false.
 */
package com.weldatra.paysdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    /** Writes a w x h QR code JPEG of content, with logo in the middle if given, to filePath. */
    public static boolean createQRImage(String content, int w, int h, Bitmap logo, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII content encode, and MARGIN 1 keeps a one-module quiet zone so
            // the code fills more of the w x h area.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row; set modules become opaque black and all others
                    // opaque white.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                // The logo is scaled into a centred box a fifth of each side: for 800 x 800, lw =
                // lh = 160 and the box runs from (320, 320) to (480, 480).
                int lw = w / 5, lh = h / 5;
                new Canvas(bitmap).drawBitmap(logo, null,
                        new Rect((w - lw) / 2, (h - lh) / 2, (w + lw) / 2, (h + lh) / 2), null);
            }
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                // Creates any missing parent folders. The result of mkdirs is not checked, so a
                // failure shows up as the stream's exception.
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            MCLog.e("QRCodeUtil", "createQRImage: " + e);
            return false;
        }
    }
}
