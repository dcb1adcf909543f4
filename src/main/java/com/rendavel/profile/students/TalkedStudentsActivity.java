/*
 * Shows a paged list of users for a uid, with the total count passed in shown in the navigation
 * bar title. launch logs a page-entry event and passes the count and the uid as intent extras.
 * initData reads them and builds the list model. initViews uses that model, the count and the list
 * view found in getViews to bind a TalkedStudentDetailAdapter and start loading.
 */
package com.rendavel.profile.students;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.rendavel.profile.R;
import com.rendavel.profile.model.TalkedStudentsList;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

public class TalkedStudentsActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    private TalkedStudentsList studentsList;
    private QueryListView2 listView;
    private int talkedStudentCount;

    public static void launch(Context context, long uid, int talkedStudentCount) {

        // The entry event is logged by the launcher, before the activity starts.
        UMAnalyticsHelper.onEvent(context, "Loyal_Student", "页面进入");

        Intent intent = new Intent(context, TalkedStudentsActivity.class);
        intent.putExtra("talked_student_count", talkedStudentCount);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_list;
    }

    @Override
    protected void getViews() {
        listView = findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected boolean initData() {
        // A missing extra falls back to 0 for both the count and the uid.
        talkedStudentCount = getIntent().getIntExtra("talked_student_count", 0);
        studentsList = new TalkedStudentsList("/order/tea/stu");
        studentsList.setUid(getIntent().getLongExtra("uid", 0));
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.my_favourite_title_student) + "(" + talkedStudentCount + ")");
        TalkedStudentDetailAdapter adapter = new TalkedStudentDetailAdapter(this, studentsList);
        // Sets the analytics key and tag on the adapter, the same values the adapter classes read
        // before sending an event.
        adapter.setUMAnalyticsKeys("Loyal_Student", "点击学生进入详情");
        // Loading the next page is triggered when the last row becomes visible.
        listView.setLoadMoreOnLastItemVisible(true);
        listView.bind(studentsList, adapter);
        // Starts the first load, since binding alone does not fetch.
        listView.refreshFromTop();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }
}
