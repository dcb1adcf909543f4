/*
 * Tells a tap from a drag on a member's view. ACTION_DOWN records the raw position and clears the
 * drag flag. ACTION_MOVE past the touch slop sets the flag and enables floating video, once per
 * gesture. ACTION_UP calls onClick only if no drag happened. downX, downY and dragging live in the
 * listener, so they carry from one event to the next within a gesture.
 */
package com.rendavel.classroom.old.classroomtasks;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.rendavel.classroom.old.model.Lesson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Touches on a member's view in the global build: a tap is a click; a drag lets the video float
 * over the white board, so the position the user leaves it at is sent to the room.
 */
public class StudentViewTouchListener implements View.OnTouchListener {
    private final ViewGroup whiteBoardContainer;
    private final Lesson lesson;
    private final Function1<Boolean, Unit> setFloatingVideoEnabled;
    private final Function1<View, Unit> onClick;
    private float downX;
    private float downY;
    private boolean dragging;

    public StudentViewTouchListener(ViewGroup whiteBoardContainer, Lesson lesson,
                                    Function1<Boolean, Unit> setFloatingVideoEnabled, Function1<View, Unit> onClick) {
        this.whiteBoardContainer = whiteBoardContainer;
        this.lesson = lesson;
        this.setFloatingVideoEnabled = setFloatingVideoEnabled;
        this.onClick = onClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                // Returning true on DOWN makes the view receive the MOVE and UP events of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Raw screen coordinates are compared, so moving the view does not shift the
                // reference. With a slop of 16 px, a 20 px move on either axis starts a drag,
                // while a 10 px move on both axes stays a tap.
                if (!dragging && (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop)) {
                    dragging = true;
                    setFloatingVideoEnabled.invoke(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    onClick.invoke(v);
                }
                // Cleared at UP. A cancel goes to the default branch, returns false and leaves the
                // flag until the next DOWN resets it.
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}
