/*
 * Shows every course group in a paged list that loads more items as the last one comes into view.
 * launch records an analytics event and starts the activity. initData creates the CourseGroupList,
 * and getViews finds the query list view by id because data binding is turned off. initViews then
 * binds list and adapter and loads from the top.
 */
package com.obvalia.course.category;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.LessonGroupGridAdapter;
import com.obvalia.course.category.list.CourseGroupList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

public class LessonGroupAllActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    private CourseGroupList groupList;

    private QueryListView2 queryListView;

    public static void launch(Context context) {

        UMAnalyticsHelper.recordEvent(context, "More_Subject_List", "页面进入");

        Intent intent = new Intent(context, LessonGroupAllActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lesson_group_all;
    }

    @Override
    public boolean supportDataBinding() {
        // Returning false means no generated binding is used, which is why getViews looks the view
        // up itself.
        return false;
    }

    @Override
    protected void getViews() {
        queryListView = findViewById(R.id.qvDirectBroadcasting);
    }

    @Override
    protected boolean initData() {
        groupList = new CourseGroupList();

        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setRightTextColor(getResources().getColor(R.color.text_color_clickable));
        // Reaching the last visible item requests the next page, so no explicit load-more button
        // is needed.
        queryListView.setLoadMoreOnLastItemVisible(true);

        LessonGroupGridAdapter adapter = new LessonGroupGridAdapter(this, groupList);
        // Bound before refreshFromTop so the first page reaches the adapter.
        queryListView.bind(groupList, adapter);

        queryListView.refreshFromTop();
    }


    @Override
    protected void registerListeners() {

    }
}
