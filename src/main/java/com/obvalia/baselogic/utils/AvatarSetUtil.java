package com.obvalia.baselogic.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.base.AccountHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a new avatar: a tap on the click view opens the picture picker, the picked
 * image is stored as a local file and sent to the account as the new avatar. The listener hears
 * the pick and the upload outcome.
 */
public class AvatarSetUtil {
    public static final int REQUEST_PICK_AVATAR = 0x3A01;

    public interface AvatarSetListener {
        void onPickPicture();

        /** needUpload false means the image could not be used; imagePath is then the message. */
        void onUploadResult(boolean needUpload, @Nullable String imagePath);
    }

    private final Activity activity;
    private final AvatarSetListener listener;
    private Bitmap avatarBitmap;

    public AvatarSetUtil(Activity activity, AvatarSetListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setClickView(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> pickPicture());
    }

    private void pickPicture() {
        if (activity == null) {
            return;
        }
        if (listener != null) {
            listener.onPickPicture();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_AVATAR);
    }

    @Nullable
    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    /**
     * Returns true when the result is not the avatar pick, so the caller passes it on.
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_PICK_AVATAR) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return false;
        }
        Uri uri = data.getData();
        File file = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                notifyResult(false, "图片读取失败");
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            avatarBitmap = bitmap;
        } catch (Exception e) {
            notifyResult(false, "图片读取失败");
            return false;
        }
        final String path = file.getAbsolutePath();
        AccountHelper.getAccountTask().setAvatar(path, (ok, reason) -> notifyResult(ok, ok ? path : reason));
        return false;
    }

    private void notifyResult(boolean ok, String pathOrMessage) {
        if (listener != null) {
            listener.onUploadResult(ok, pathOrMessage);
        }
    }
}
