/*
 * Runs an in-window panel: a FrameLayout inflated from online_class_dialog_set_level, added
 * straight onto an activity's decor view and found again by the id viewCourseLevelSet. show reuses
 * a panel that is already present instead of adding another, then fills in age, student name and
 * listener; updateLevel, dismiss and dismissIfShown locate it the same way. Taps on the confirm
 * button and the level row go to OnButtonClick with the level last set, which is null until
 * updateLevel supplies one. Child views are bound in onFinishInflate, so the panel has to come
 * from layout inflation, as show does.
 */
package com.rendavel.onlineclass.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.obvalia.talk.module.classroom.classroom.R;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;

public class SetLevelDialog extends FrameLayout implements View.OnClickListener {
    private TextView levelView, ageView;
    private TextView studentView;
    private OnButtonClick buttonClickListener;
    /**
     * The level last passed to updateLevel. It is kept across repeated show calls, because show
     * never resets it.
     */
    private ClassCourseLevel level;

    public SetLevelDialog(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Removes only a visible panel; one that is hidden or gone stays attached.
     */
    private void removeSelf() {
        if (this.getVisibility() == VISIBLE) {
            ViewGroup viewGroup = (ViewGroup) this.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
        }
    }

    public static void dismiss(Activity activity) {
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();
        SetLevelDialog find = viewGroup.findViewById(R.id.viewCourseLevelSet);
        if (find != null) {
            find.removeSelf();
        }
    }


    /**
     * Returns true whenever a panel was found, even when removeSelf left it attached because it
     * was not visible.
     */
    public static boolean dismissIfShown(Activity activity) {
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();
        SetLevelDialog find = viewGroup.findViewById(R.id.viewCourseLevelSet);
        if (find != null) {
            find.removeSelf();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no panel is attached.
     */
    public static void updateLevel(Activity activity, ClassCourseLevel level) {
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();
        SetLevelDialog find = viewGroup.findViewById(R.id.viewCourseLevelSet);
        if (find != null) {
            find.setLevel(level);
        }
    }


    public static SetLevelDialog show(Activity activity, String aName, int age, OnButtonClick listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();
        SetLevelDialog find = viewGroup.findViewById(R.id.viewCourseLevelSet);
        if (find == null) {
            // Inflating with attachToRoot false returns the panel itself, which is then added by
            // hand; with true, the decor view would be returned instead.
            find = (SetLevelDialog) inflater.inflate(R.layout.online_class_dialog_set_level, viewGroup, false);
            viewGroup.addView(find);
        }
        find.setAge(age);
        find.setName(aName);
        find.setOnButtonClickListener(listener);
        return find;
    }

    @SuppressLint("SetTextI18n")
    private void setAge(int age) {
        // Ages of 1 or less, including 0 and negatives, all read "1 year old"; age 5 reads "Age: 5
        // years old".
        if (age > 1) {
            ageView.setText("Age: " + age + " years old");
        } else {
            ageView.setText("Age: 1 year old");
        }
    }

    private void setLevel(ClassCourseLevel level) {
        this.level = level;
        if (level != null) {
            levelView.setText(level.getName());
        } else {
            levelView.setText("");
        }
    }


    @SuppressLint("SetTextI18n")
    private void setName(String aName) {
        studentView.setText("Student: " + aName);
    }


    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        // One listener serves both clickable views, told apart by id. Without an OnButtonClick the
        // tap only does the recording and tracking.
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        if (R.id.btnConfirm == id) {
            if (buttonClickListener != null) {
                buttonClickListener.onConfirmClick(level);
            }
        } else if (R.id.vgLevel == id) {
            if (buttonClickListener != null) {
                buttonClickListener.onLevelClick(level);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ageView = findViewById(R.id.tvAge);
        levelView = findViewById(R.id.tvLevel);
        studentView = findViewById(R.id.tvStudent);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        findViewById(R.id.vgLevel).setOnClickListener(this);
    }

    public void setOnButtonClickListener(OnButtonClick onButtonClickListener) {
        this.buttonClickListener = onButtonClickListener;
    }

    public SetLevelDialog(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public interface OnButtonClick {
        void onConfirmClick(ClassCourseLevel classCourseLevel);

        void onLevelClick(ClassCourseLevel classCourseLevel);
    }
}
