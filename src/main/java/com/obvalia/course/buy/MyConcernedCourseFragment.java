/*
 * Fragment form of the my-courses screen. It places the purchased lessons fragment in its frame
 * and shows the optional tip in a dialog. The nav bar back button goes through the fragment
 * transactor when one exists, and through the host activity otherwise. Activity results are
 * forwarded to the child lessons fragment.
 */
package com.obvalia.course.buy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.course.R;
import com.obvalia.course.databinding.FragmentCourseConcernedBinding;
import com.obvalia.data.UMAnalyticsHelper;

import org.jetbrains.annotations.Nullable;

@Route(name = "我的课程",path = "/course/fragment/buy/collection")
public class MyConcernedCourseFragment extends BaseFragment<FragmentCourseConcernedBinding>{

    /**
     * Read by initViews; a null or empty tip shows no dialog.
     */
    @Autowired(name = "tip")
    String mTip;

    /**
     * Held so onActivityResult can forward results to it.
     */
    private Fragment childFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_concerned;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "my_course_buy", "页面进入");
        return true;
    }

    @Override
    protected void initViews() {
        dataBindingView.navBar.setTitle(getString(R.string.my_course));
        // replace removes whatever was in frameLayout before, and the fade animations apply to
        // that swap; commit is carried out asynchronously.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Unlike the activity version, no tip argument is passed to the lessons fragment here.
        childFragment = (Fragment) ARouter.getInstance().build("/course/fragment/purchased/lessons").navigation();
        transaction.replace(R.id.frameLayout,childFragment);
        transaction.commit();

        if (!TextUtils.isEmpty(mTip)) {
            SDAlertDlg.showMessage(mTip, getMActivity(), null)
                    .setCancelButtonVisible(false)
                    .setConfirmTextColor(R.color.main_green)
                    .setConfirmText(getString(R.string.dialog_button_i_see));
        }

        bindBackListener();
    }

    private void bindBackListener() {
        dataBindingView.navBar.setBackViewClickListener(this::onBackClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // With a transactor present it handles going back, given -1 and no data; otherwise the
        // host activity's back handling runs.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else {
            getMActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first, then the same result goes to the child fragment if it was created.
        super.onActivityResult(requestCode, resultCode, data);
        if (childFragment != null) {
            childFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
