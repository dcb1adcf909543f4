package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.talk.baseservice.picture.Picture;
import com.rendavel.classroom.old.manager.ClassRoom;
import com.rendavel.classroom.old.manager.WhiteBoardManager;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.classroom.old.whiteboard.WhiteBoardDrawStateControlLoop;
import com.rendavel.classroom.old.widgets.ClassRoomWhiteBoardControllerView;

import java.util.Locale;

/**
 * Updates of the old classroom's title bar, bottom decoration and white-board picture.
 */
public final class ClassroomViewUpdateUtils {
    public static final ClassroomViewUpdateUtils INSTANCE = new ClassroomViewUpdateUtils();

    private ClassroomViewUpdateUtils() {
    }

    /** The bottom decoration shows in single classes only. */
    public void initBottomView(Activity activity, Lesson lesson, ImageView bottomImage) {
        if (bottomImage != null) {
            bottomImage.setVisibility(lesson != null && lesson.isSingleClass() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The title is the lesson's; the time counts down to the start ("-mm:ss") and then up from it
     * ("mm:ss").
     */
    public void updateTimeAndTitle(Activity activity, Lesson lesson, ClassRoom classRoom, TextView timeText,
                                   TextView titleText) {
        if (lesson == null) {
            return;
        }
        if (titleText != null) {
            titleText.setText(lesson.getTitle());
        }
        if (timeText != null) {
            long diff = (System.currentTimeMillis() - lesson.getStartTimeLocalMs()) / 1000;
            long seconds = Math.abs(diff);
            timeText.setText(String.format(Locale.getDefault(), "%s%02d:%02d", diff < 0 ? "-" : "",
                    seconds / 60, seconds % 60));
        }
    }

    /**
     * Shows a picture picked on the device and tells the room that the white board changed to it.
     */
    public void updateWhiteBoardPicture(Activity activity, Picture picture, ClassRoomWhiteBoardControllerView controller,
                                        WhiteBoardManager whiteBoardManager) {
        String url = !TextUtils.isEmpty(picture.getUrl()) ? picture.getUrl() : picture.getPath();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (controller != null) {
            controller.showPhoto(url, null);
        }
        if (whiteBoardManager != null) {
            long courseWareId = whiteBoardManager.getCurrentCourseWare() == null ? 0
                    : whiteBoardManager.getCurrentCourseWare().getSecId();
            whiteBoardManager.sendDrawState(false, null, null, null, InnerContent.fromPhoto(url, null),
                    courseWareId, WhiteBoardDrawStateControlLoop.WhiteBoardDrawStateToSend.DrawStateChangeType.kChangeUrl);
        }
    }
}
