package com.rendavel.classroom.faceunity.manager;

import androidx.annotation.NonNull;

import com.rendavel.face.interfaces.IFaceControlListener;

/**
 * The AR sticker panel as the classroom drives it: shown and hidden, and told where sticker
 * choices go.
 */
public interface OnFaceUnityControlManager {
    void setOnFaceUnityControlListener(@NonNull IFaceControlListener listener);

    void show();

    void hide();
}
