package com.rendavel.classroom.old.classroomtasks;

import android.graphics.Point;
import android.view.View;

import com.obvalia.image.MemberInfo;
import com.rendavel.classroom.old.manager.ClassRoom;
import com.rendavel.classroom.old.widgets.ClassRoomFloatingView;
import com.rendavel.classroom.old.widgets.ClassRoomUserView;
import com.rendavel.classroom.old.widgets.ClassRoomWhiteBoardControllerView;
import com.rendavel.face.entity.Effect;
import com.rendavel.face.interfaces.IEffectSelectListener;
import com.rendavel.face.interfaces.IFaceLogListener;

/**
 * Everything the old classroom screen answers: the room's events, the white board's actions, the
 * floating videos and the face effects. The widgets' own callback names lead to the screen's
 * methods below.
 */
public interface ClassroomActivityBaseInterface extends ClassRoom.OnClassRoomListener,
        ClassRoom.OnClassRoomStatusListener, ClassRoom.OnErrorListener, ClassRoom.OnNetworkStatusListener,
        ClassRoom.OnUserStateListener, ClassRoom.OnPaintColorListener, ClassRoom.OnMicStateListener,
        ClassRoom.OnClassEndListener, ClassRoom.OnFloatingVideoListener, ClassRoom.OnCameraListener,
        ClassRoom.OnRemarkListener, ClassRoom.OnStarListener, ClassRoom.OnCoursewareListener,
        ClassRoom.OnLateListener, ClassRoom.OnLevelListener, ClassRoom.OnDialogListener,
        ClassRoom.OnStickerListener, ClassRoom.OnLogListener,
        ClassRoomWhiteBoardControllerView.OnPhotoTagAction, ClassRoomWhiteBoardControllerView.OnClickChangePhoto,
        ClassRoomWhiteBoardControllerView.OnPhotoAudioAction,
        ClassRoomWhiteBoardControllerView.OnCourseWareChangeListener,
        ClassRoomUserView.OnVideoFloatListener, ClassRoomFloatingView.OnCloseFloatingVideo,
        ClassRoomFloatingView.OnFloatingVideoMove, IEffectSelectListener, IFaceLogListener {

    /** Sends the chosen face effect to the room as a sticker. */
    void applyEffectToRoom(Effect effect);

    boolean checkIsBaseOnWidth();

    float getBaseSizeInDP();

    /** A member's video leaves its user view and floats over the white board. */
    void showFloatingVideo(View videoView, MemberInfo memberInfo, double width, double height);

    void onFloatingVideoMoved(long userId, Point point);

    /** A video view goes (back) into the member's user view. */
    void onVideoViewReady(View videoContainer, View videoView, long uid);

    @Override
    default void onVideoFloat(View view, MemberInfo member, double absoluteX, double absoluteY) {
        showFloatingVideo(view, member, absoluteX, absoluteY);
    }

    /** A closed floating video returns to its user view. */
    @Override
    default void onVideoClosed(View container, View videoView, long userId) {
        onVideoViewReady(container, videoView, userId);
    }

    @Override
    default void onVideoMove(long userId, Point dest) {
        onFloatingVideoMoved(userId, dest);
    }

    @Override
    default void setEffect(Effect effect) {
        applyEffectToRoom(effect);
    }

    @Override
    default void onEffectError(int code, String message) {
        logMessage("faceunity", code + " " + message);
    }

    @Override
    default void onFaceLog(String tag, String message) {
        logMessage(tag, message);
    }
}
