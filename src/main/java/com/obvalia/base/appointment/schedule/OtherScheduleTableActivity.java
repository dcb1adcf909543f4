/*
 * Hosts the other-user schedule table behind its ARouter path. initData injects the route extras
 * and accepts the launch only when an option with an owner is present. initViews then builds the
 * schedule fragment through ARouter, passing the same option and refer URL with the fragment's own
 * nav bar turned off, and swaps it into rootView with a fade. A refund-lesson event closes the
 * activity.
 */
package com.obvalia.base.appointment.schedule;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.base.appointment.R;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;
import com.obvalia.course.model.LessonEvent;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.Event;

/**
 * 其他用户预约课程列表
 */
@Route(path = "/base_appointment/schedule/activity/otherscheduletable", name = "预约课程")
public class OtherScheduleTableActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    @Autowired(name = "option")
    OtherScheduleTableOption mOption;
    @Autowired(name = "refer_url")
    String mReferUrl;

    private OtherScheduleTableFragment fragment;

    @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);
        // Returning false here means mOption or its owner is missing, so later steps that forward
        // mOption never see it null.
        return mOption != null && mOption.owner != null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servicer_schedule_table;
    }

    @Override
    protected void initViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The fragment is built through its route rather than constructed directly, so its
        // arguments arrive as ARouter extras.
        fragment = (OtherScheduleTableFragment) ARouter.getInstance().build("/base_appointment/schedule/fragment/otherscheduletable")
                .withSerializable("option", mOption)
                .withString("refer_url", mReferUrl)
                .withBoolean("fragmentShowNavBar", false)
                .navigation();
        transaction.replace(R.id.rootView, fragment);
        transaction.commit();

    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onEventMainThread(Event event) {
        // Any other event type goes on to the base activity's handler.
        if (event.getType() == LessonEvent.kEventRefundLesson) {
            finish();
        } else {
            super.onEventMainThread(event);
        }
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }
}
