package com.rendavel.classroom.old.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.course.courseware.CourseWare;
import com.obvalia.log.TKLog;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.classroom.old.whiteboard.WhiteBoardDrawStateControlLoop;
import com.rendavel.classroom.old.whiteboard.WhiteBoardDrawStateControlLoop.WhiteBoardDrawStateToSend;

import java.util.ArrayList;

/**
 * The old classroom's white board: which course ware of the lesson and which of its pages is shown,
 * the page changes the room asks for, and the changes made here, which go out in order through the
 * draw-state loop (logged under the log tag). Web pages are installed through the
 * WVCoursewareManager before they are shown.
 */
public class WhiteBoardManager {
    /** Where the white board's content is shown. */
    public interface Display {
        void showContent(InnerContent content);

        void showPhoto(String url, String audioUrl);
    }

    private final Activity activity;
    private final WVCoursewareManager coursewareManager;
    private final WhiteBoardDrawStateControlLoop drawStateLoop = new WhiteBoardDrawStateControlLoop(this::onSendState);
    private Lesson lesson;
    private CourseWare currentCourseWare;
    private int currentIndex;
    private String logTag = "";
    private Display display;

    public WhiteBoardManager(Activity activity, Lesson lesson, WVCoursewareManager coursewareManager) {
        this.activity = activity;
        this.lesson = lesson;
        this.coursewareManager = coursewareManager;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag == null ? "" : logTag;
    }

    public CourseWare getCurrentCourseWare() {
        return currentCourseWare;
    }

    public InnerContent getCurrentContent() {
        ArrayList<InnerContent> contents = currentCourseWare == null ? null : currentCourseWare.getContents();
        if (contents == null || currentIndex < 0 || currentIndex >= contents.size()) {
            return null;
        }
        return contents.get(currentIndex);
    }

    /**
     * @param reloadCourseWare take the lesson's course ware again
     * @param show             show the current page now
     * @param firstPage        go back to the first page
     */
    public void refresh(boolean reloadCourseWare, boolean show, boolean firstPage) {
        if (reloadCourseWare && lesson != null) {
            currentCourseWare = lesson.getOriginCourseWare();
        }
        if (firstPage) {
            currentIndex = 0;
        }
        if (currentCourseWare != null && currentCourseWare.getContents() != null) {
            for (InnerContent content : currentCourseWare.getContents()) {
                coursewareManager.prepare(content.getInnerWeb());
            }
        }
        if (show) {
            showCurrent();
        }
    }

    /**
     * The room changed the white board to sheetId; a sheet not in the course ware is shown from
     * filePath.
     */
    public void switchSheet(int sheetId, String filePath) {
        ArrayList<InnerContent> contents = currentCourseWare == null ? null : currentCourseWare.getContents();
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).getSheetId() == sheetId) {
                    currentIndex = i;
                    showCurrent();
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(filePath) && display != null) {
            display.showPhoto(filePath, null);
        }
    }

    /**
     * A page picked here: shown, and the change goes to the room.
     */
    public void selectContent(CourseWare courseWare, InnerContent content, int index) {
        currentCourseWare = courseWare;
        currentIndex = index;
        showCurrent();
        sendDrawState(false, null, null, null, content, courseWare == null ? 0 : courseWare.getSecId(),
                WhiteBoardDrawStateToSend.DrawStateChangeType.kChangeUrl);
    }

    public void sendDrawState(boolean clear, String lines, Integer color, Long userId, InnerContent content,
                              long courseWareId, WhiteBoardDrawStateToSend.DrawStateChangeType type) {
        drawStateLoop.post(new WhiteBoardDrawStateToSend(clear, lines, color, userId, content, courseWareId, type));
    }

    private void onSendState(WhiteBoardDrawStateToSend state) {
        if (TextUtils.isEmpty(logTag)) {
            return;
        }
        TKLog.reportMessage(logTag, "draw state " + state.type + " courseware " + state.courseWareId
                + (state.content == null ? "" : " sheet " + state.content.getSheetId()) + (state.clear ? " clear" : ""));
    }

    private void showCurrent() {
        InnerContent content = getCurrentContent();
        if (content != null && display != null && !activity.isFinishing()) {
            display.showContent(content);
        }
    }

    public void release() {
        drawStateLoop.stop();
        display = null;
    }
}
