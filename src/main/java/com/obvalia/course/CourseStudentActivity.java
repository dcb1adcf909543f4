/*
 * Lists the members who bought a course, with the course passed as a Serializable extra under
 * "Course". initData reads that extra, returns false if it is missing and otherwise builds a
 * purchase list keyed by the course id. initViews titles the bar with the course's sell count,
 * binds the list to the query view with a PurchaseUserListAdapter, starts the first load and wires
 * taps. A tap on an entry that has member info logs an analytics event and opens that member's
 * profile through a service looked up by ARouter path.
 */
package com.obvalia.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.course.base.Course;
import com.obvalia.course.buy.model.CoursePurchaseBuyOneList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

public class CourseStudentActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private QueryListView2 listView;
    private Course course;
    private CoursePurchaseBuyOneList purchaseList;

    private void onStudentItemClick(BaseListAdapter2 adapter, View view, int position) {
        MemberInfo info = purchaseList.itemAt(position).getMemberInfo();
        // Entries without member info ignore the tap.
        if (info!=null) {

            UMAnalyticsHelper.reportEventWithTag(this,"lesson_detail","点击学过的人整条");
            // navigation() returns null when nothing is registered at this path, so the call is
            // guarded.
            ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            if (service != null) {
                service.openProfile(this,info);
            }
        }
    }

    public static void launch(Context context, Course course) {
        Intent intent = new Intent(context, CourseStudentActivity.class);
        intent.putExtra("Course", course);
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
        // The key must match the one written in launch.
        course = (Course) getIntent().getSerializableExtra("Course");
        if (course == null) {
            return false;
        }
        purchaseList = new CoursePurchaseBuyOneList(course.getCourseId());
        return true;
    }

    @Override
    protected void initViews() {
        if (getMNavBar() != null) {
            // The count in brackets comes from the course's getSell value, not from the loaded
            // list.
            getMNavBar().setLeftText(getString(R.string.my_course_in_studying) + "(" + course.getSell() + ")");
        }

        listView.bind(purchaseList, new PurchaseUserListAdapter(this, purchaseList));
        // refresh runs after bind, so the list view is already attached when loading starts.
        purchaseList.refresh();

        listView.setOnItemClickListener(this::onStudentItemClick);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }
}
