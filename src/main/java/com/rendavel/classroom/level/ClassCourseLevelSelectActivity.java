/*
 * Shows the course levels passed in the launching intent and marks the level that was already
 * selected. When the adapter reports a pick, the activity returns that level as a result under
 * `selected_course_level` and finishes. `launchForResult` is the entry point that writes the
 * `level` and `levels` extras read by `initData`.
 */
package com.rendavel.classroom.level;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.rendavel.classroom.R;
import com.rendavel.classroom.adapter.ClassCourseLevelAdapter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.util.ArrayList;

public class ClassCourseLevelSelectActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private ListView levelListView;
    private ArrayList<ClassCourseLevel> levels;

    private ClassCourseLevel selectedLevel;

    /**
     * A null level is ignored, so the screen stays open with no result set.
     */
    private void finishWithLevel(ClassCourseLevel level) {
        if (level != null) {
            Intent intent = new Intent();
            intent.putExtra("selected_course_level", level);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The request code is returned unchanged to the caller's `onActivityResult` together with the
     * chosen level.
     */
    public static void launchForResult(Activity activity, ClassCourseLevel selectedLevel, ArrayList<ClassCourseLevel> levels, int code) {
        Intent intent = new Intent(activity, ClassCourseLevelSelectActivity.class);
        intent.putExtra("level", selectedLevel);
        intent.putExtra("levels", levels);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_official_course_level_select;
    }

    @Override
    protected boolean initData() {
        // The selected level may be null; the method returns false only when the list is null or
        // empty.
        selectedLevel = (ClassCourseLevel) getIntent().getSerializableExtra("level");
        levels = (ArrayList<ClassCourseLevel>) getIntent().getSerializableExtra("levels");
        return levels != null && !levels.isEmpty();
    }

    @Override
    protected void getViews() {
        levelListView = (ListView) findViewById(R.id.lvLevels);
    }

    @Override
    protected void initViews() {
        // The adapter receives `finishWithLevel` as its selection callback, so a tap ends the
        // activity.
        levelListView.setAdapter(new ClassCourseLevelAdapter(this, selectedLevel, levels,
                this::finishWithLevel));
    }

    @Override
    protected void registerListeners() {

    }
}
