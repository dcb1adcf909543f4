/*
 * These are the old classroom's dialogs, reached through the single INSTANCE. Every dialog method
 * first returns when the activity is null or finishing. showLevelDialog instead checks its views,
 * list and member. Confirmed dialogs either log a TK event and show a toast, or finish the
 * activity.
 */
package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.rendavel.classroom.adapter.ClassCourseLevelAdapter;
import com.rendavel.classroom.old.manager.ClassRoom;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.classroom.old.widgets.ClassRoomUserView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The old classroom's dialogs.
 */
public final class ClassroomDialogUtils {
    public static final ClassroomDialogUtils INSTANCE = new ClassroomDialogUtils();

    private ClassroomDialogUtils() {
    }

    public void showMessageDialog(Activity activity, String message) {
        if (isGone(activity)) {
            return;
        }
        // The dialog has a single button: cancel is hidden and the callback is null, so pressing
        // the button only closes it.
        SDAlertDlg.showMessage(message, activity, null).setCancelButtonVisible(false);
    }

    public void showNextLessonDialog(String message, Activity activity, ClassRoom classRoom, Lesson lesson) {
        showMessageDialog(activity, message);
    }

    /**
     * Asks the teacher for help: a confirmed dialog records the request (TK log) and shows the
     * toast.
     */
    public void showAskForHelpDialog(Activity activity, String title, String hint, String toast,
                                     ClassRoom classRoom, Lesson lesson) {
        if (isGone(activity)) {
            return;
        }
        // The title and the hint are shown on two lines. Nothing is logged or shown unless the
        // user confirms.
        SDAlertDlg.showMessage(title + "\n" + hint, activity, confirmed -> {
            if (confirmed) {
                // The hint is what gets logged as the request message. The room id is 0 when there
                // is no room.
                reportHelpRequest(classRoom, hint);
                RendavelToastUtils.instance.showLongToast(toast);
            }
        });
    }

    /**
     * Reports an issue with the course ware shown: logged with the lesson, the course ware and the
     * page.
     */
    public void showReportIssueDialog(Activity activity, String title, String hint, String tip, ClassRoom classRoom,
                                      Lesson lesson, String issueCourseWareName, String courseWareName, long sheetId) {
        if (isGone(activity)) {
            return;
        }
        SDAlertDlg.showMessage(title + "\n" + hint, activity, confirmed -> {
            if (confirmed) {
                Param param = new Param();
                // With no lesson, the logged lesson id is 0.
                param.put("lessonid", lesson == null ? 0 : lesson.getLessonId());
                // The name of the course ware with the issue is logged when it is given. Otherwise
                // the name of the one shown is used.
                param.put("courseware", issueCourseWareName == null ? courseWareName : issueCourseWareName);
                param.put("sheetid", sheetId);
                TKLog.reportNamed("classroom_report_issue", param);
                RendavelToastUtils.instance.showLongToast(tip);
            }
        });
    }

    private void reportHelpRequest(ClassRoom classRoom, String message) {
        Param param = new Param();
        param.put("roomid", classRoom == null ? 0 : classRoom.getRoomId());
        param.put("message", message);
        TKLog.reportNamed("classroom_ask_for_help", param);
    }

    /**
     * Shows the level list in the classroom's level panel; a pick closes it and goes to the
     * callback with the member's id.
     */
    public void showLevelDialog(Activity activity, ClassRoomUserView userView, View levelView, ListView levelListView,
                                ArrayList<ClassCourseLevel> levels, ClassCourseLevel selectedLevel,
                                Function2<Long, ClassCourseLevel, Unit> onLevelChanged) {
        // userView itself must not be null. A view with no user shows nothing.
        if (levelView == null || levelListView == null || levels == null || userView.getUser() == null) {
            return;
        }
        // The id is read when the list opens, so the callback gets that member even if the view
        // shows someone else later.
        long uid = userView.getUser().getUserId();
        levelListView.setAdapter(new ClassCourseLevelAdapter(activity, selectedLevel, levels, level -> {
            // The panel is hidden before the callback runs.
            levelView.setVisibility(View.GONE);
            onLevelChanged.invoke(uid, level);
        }));
        levelView.setVisibility(View.VISIBLE);
    }

    /** After the class: leaving finishes the screen. */
    public void showFinishClassDialog(Activity activity, Lesson lesson) {
        if (isGone(activity)) {
            return;
        }
        SDAlertDlg.showMessage(activity.getString(com.rendavel.classroom.R.string.class_room_finish_class), activity,
                confirmed -> {
                    if (confirmed) {
                        activity.finish();
                    }
                });
    }

    /** During the class: leaving is asked first. */
    public void showExitDialog(Activity activity, Lesson lesson, ClassRoom classRoom) {
        if (isGone(activity)) {
            return;
        }
        // This dialog differs from showFinishClassDialog only in its message. Both finish the
        // activity when the user confirms.
        SDAlertDlg.showMessage(activity.getString(com.rendavel.classroom.R.string.class_room_exit_class), activity,
                confirmed -> {
                    if (confirmed) {
                        activity.finish();
                    }
                });
    }

    private static boolean isGone(Activity activity) {
        // A null or finishing activity gets no dialog.
        return activity == null || activity.isFinishing();
    }
}
