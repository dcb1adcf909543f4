/*
 * Converts an Android bitmap into one 8-bit grey value per pixel for the zxing decoder. The whole
 * buffer is computed once in the constructor. getMatrix then hands back that buffer, and getRow
 * copies one row of it into a caller-supplied or new array.
 */
package com.obvalia.talk.baseui.utils.zxing;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.zxing.LuminanceSource;

/**
 * The RGB luminance source for zxing.
 */

public final class RGBLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    RGBLuminanceSource(@NonNull Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        this.luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                // Pixels whose three channels are equal are already grey, so the shared value is
                // stored unchanged. Alpha, bits 24 to 31, is ignored for every pixel.
                if (r == g && g == b) {
                    this.luminances[offset + x] = (byte) r;
                } else {
                    // Green is counted twice and the sum is divided by four, for example r=100,
                    // g=200, b=40 gives (100+400+40)>>2 = 135.
                    this.luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
                }
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so writes by the caller change what later getRow
        // calls copy.
        return this.luminances;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y >= 0 && y < getHeight()) {
            int width = getWidth();
            if (row == null || row.length < width) {
                row = new byte[width];
            }
            // Rows are packed back to back with stride width, so row y starts at y*width; a row
            // array longer than width keeps its extra bytes.
            System.arraycopy(this.luminances, y * width, row, 0, width);
            return row;
        } else {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
    }
}
