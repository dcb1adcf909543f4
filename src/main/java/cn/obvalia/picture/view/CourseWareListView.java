/*
 * Wraps one white ListView that spans the frame's width and wraps its content's height; callers
 * reach the list through getListCourseWare to set its adapter and listeners.
 */
package cn.obvalia.picture.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * The drop-down list of course wares; the screen that shows it fills the list itself.
 */
public class CourseWareListView extends FrameLayout {

    private final ListView listCourseWare;

    public CourseWareListView(Context context) {
        this(context, null);
    }

    public CourseWareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listCourseWare = new ListView(context);
        listCourseWare.setBackgroundColor(Color.WHITE);
        // Wrap content lets a short list take only the height its rows need, leaving the rest of
        // the frame uncovered.
        addView(listCourseWare, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ListView getListCourseWare() {
        return listCourseWare;
    }
}
