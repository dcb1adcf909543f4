/*
 * Shows the past classes of one course in a pull-to-refresh list. `launch` puts the course id into
 * the intent, and `initData` reads it back to build the `CourseClassList` query. `initViews` binds
 * that list to `CourseClassHistoryAdapter` and starts loading. `initViews` needs `getViews` and
 * `initData` to have run first, since it uses the view and the list they set.
 */
package com.obvalia.course.create.history;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.list.CourseClassList;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

public class ClassCourseHistoryActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    private CourseClassList courseClassList;

    private QueryListView2 classHistoryList;

    /**
     * The "course_id" key must match the one `initData` reads; if the extra is missing, the query
     * runs with course id 0.
     */
    public static void launch(Context context, long courseId) {
        Intent intent = new Intent(context, ClassCourseHistoryActivity.class);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    @Override
    public boolean supportDataBinding() {
        // Data binding is off, so the list view is looked up with `findViewById` in `getViews`
        // instead.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_class_course_history;
    }

    @Override
    protected void getViews() {
        classHistoryList = (QueryListView2) findViewById(R.id.qvClassHistory);
    }

    @Override
    protected boolean initData() {
        courseClassList = new CourseClassList("/ugc/curriculum/class/list",
                getIntent().getLongExtra("course_id", 0), 0, 0);
        // The filter is set before the list is bound, so the first query in `initViews` already
        // uses it.
        courseClassList.setFilter(2);
        return true;
    }

    @Override
    protected void initViews() {
        classHistoryList.bind(courseClassList,
                new CourseClassHistoryAdapter(this, courseClassList));
        classHistoryList.refreshFromTop();
    }

    @Override
    protected void registerListeners() {

    }

}
