// Stand-in for uCrop: crops without showing anything; cuts the largest middle part of the input
// image that has the asked aspect ratio, writes it as JPEG to the output address and returns
// RESULT_OK (RESULT_CANCELED when the image cannot be read or written).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        boolean done = false;
        if (input != null && output != null) {
            try (InputStream in = getContentResolver().openInputStream(input)) {
                Bitmap source = BitmapFactory.decodeStream(in);
                if (source != null) {
                    Bitmap cropped = crop(source, ratioX, ratioY);
                    try (OutputStream out = getContentResolver().openOutputStream(output)) {
                        done = out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                }
            } catch (Exception e) {
                done = false;
            }
        }
        if (done) {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } else {
            // Failures give RESULT_CANCELED here, whereas real uCrop reports them with its own
            // error result code and an error extra.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static Bitmap crop(Bitmap source, float ratioX, float ratioY) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Without an aspect ratio the whole image is kept, since no user picks a crop here.
        if (ratioX <= 0 || ratioY <= 0) {
            return source;
        }
        int cropWidth = width;
        int cropHeight = Math.round(width * ratioY / ratioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratioX / ratioY);
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
    }
}
