/*
 * Screen for picking a course level from a list passed in by the caller, returning the choice as
 * an activity result. start packs the current level and the level list into the intent, and
 * initData reads them back. initData succeeds only for a non-empty list. initViews adds a tip
 * header and an adapter whose selection callback ends the screen with the chosen level. A
 * deselection yields null, which leaves the screen open.
 */
package com.obvalia.course.level;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.utils.HeaderTextViewUtil;
import com.obvalia.course.R;
import com.obvalia.course.base.Level;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.util.ArrayList;

public class OfficialCourseLevelSelectActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    private Level level;
    private ArrayList<Level> levels;
    private ListView levelListView;

    /**
     * Only a non-null level finishes the screen, with RESULT_OK and the level under
     * "selected_level". A null, sent on deselection, is ignored.
     */
    private void finishWithLevel(Level level) {
        if (level != null) {
            Intent intent = new Intent();
            intent.putExtra("selected_level", level);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Both extras are passed as Serializable, under keys that initData reads back. The result
     * reaches the caller under requestCode.
     */
    public static void start(Activity activity, Level level, ArrayList<Level> levels, int requestCode) {
        Intent intent = new Intent(activity, OfficialCourseLevelSelectActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("levels", levels);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_official_course_level_select_new;
    }

    @Override
    protected void getViews() {
        levelListView = findViewById(R.id.lvLevels);
    }

    @Override
    protected void initViews() {
        // The tip header takes the first list position, and the level rows follow it.
        levelListView.addHeaderView(HeaderTextViewUtil.createHeaderView(this,
                getString(R.string.official_course_free_trial_level_tip2)));
        levelListView.setAdapter(new OfficialCourseLevelAdapter(this, level, levels, (that) -> {
            finishWithLevel(that);
        }));
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected boolean initData() {
        level = (Level) getIntent().getSerializableExtra("level");
        levels = (ArrayList<Level>) getIntent().getSerializableExtra("levels");
        // Returns false when the levels are missing or empty. The preselected level may be null,
        // meaning nothing starts selected.
        return levels != null && !levels.isEmpty();
    }
}
