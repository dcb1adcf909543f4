/*
 * Lists all courses of the servicer whose profile arrives as the "servicer_profile" extra.
 * initData reads the profile and the channel, then builds a CourseList for the profile's uid; it
 * returns false when no profile was passed. initViews puts the course count in the nav bar title,
 * binds the list to a LessonAdapter with build-specific analytics keys, and starts loading.
 */
package com.obvalia.course;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.list.CourseList;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.profile.ServicerProfile;

public class ServicerCourseActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private QueryListView2 listView;
    private CourseList courseList;

    private ServicerProfile profile;

    private Channel channel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_course;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected boolean initData() {
        profile = (ServicerProfile) getIntent().getSerializableExtra("servicer_profile");
        if (profile == null) {
            return false;
        }

        // A missing "channel" extra falls back to the value of Channel.kUnKnown.
        channel = Channel.fromValue(getIntent()
                .getIntExtra("channel", Channel.kUnKnown.getValue()));

        this.courseList = new CourseList(profile.getUid());
        return true;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView2) findViewById(R.id.qvAllCourse);
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.all_course_title, profile.getCurriculumCount()));

        BaseListAdapter2 lessonAdapter = new LessonAdapter(this, courseList, channel);
        // Global builds log under "teacher_homepage"; other builds log under "teacher_profile"
        // with a different tag.
        if(BaseApp.isGlobalBuild()){
            lessonAdapter.setUMAnalyticsKeys(
                    "teacher_homepage", "点击已创建微课");
        }else{
            lessonAdapter.setUMAnalyticsKeys("teacher_profile", "点击课程");
        }

        listView.bind(courseList, lessonAdapter);
        // The refresh runs after bind, so loaded pages reach the bound list view.
        courseList.refresh();
    }

    @Override
    protected void registerListeners() {

    }

}
