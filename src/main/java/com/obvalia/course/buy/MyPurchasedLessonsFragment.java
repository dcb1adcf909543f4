/*
 * Shows the signed-in user's purchased courses in a refreshable list backed by a
 * CoursePurchaseList, and swaps to an empty-state prompt when the list has no items. initData
 * creates the list and a local request id and posts the first refresh. initViews then binds the
 * list to a MyPurchasedCourseAdapter, whose callbacks record selectedPurchase and open either a
 * teacher picker or a level picker. The level picker's result, handled in onActivityResult,
 * updates the purchase through a TradeService and opens a call screen. Session-update and refund
 * events and finished purchase updates reload the list from the top, and refreshList and the event
 * handler also clear OrderDeadlineOperation's cache.
 */
package com.obvalia.course.buy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.queryview.view.BaseRefreshRecyclerView;
import cn.cydevex.ui.widget.queryview.view.LinearRecycleView;
import cn.weldalor.im.chat.LocalIdCreator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.constants.CallEventType;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.fragment.FragmentResultRouter;
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker;
import com.obvalia.course.R;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.Level;
import com.obvalia.course.buy.model.CoursePurchaseList;
import com.obvalia.course.buy.operation.OrderDeadlineOperation;
import com.obvalia.course.databinding.CourseFragmentMyPurchasedCourseBinding;
import com.obvalia.course.interfaces.OnNoTeacherCourseCall;
import com.obvalia.course.level.OfficialCourseLevelSelectActivity;
import com.obvalia.course.model.LessonEvent;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.TradeService;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.Event;
import com.obvalia.utils.helper.AppHelper;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

@Route(
        name = "我购买的课程列表页", path = "/course/fragment/purchased/lessons")
public class MyPurchasedLessonsFragment
        extends BaseFragment<CourseFragmentMyPurchasedCourseBinding>
        implements BaseList.OnListUpdateListener {

    /**
     * Created in initData for the current account's user id and used by initViews, so initData has
     * to run before initViews or the listener registration fails on null.
     */
    private CoursePurchaseList purchaseList;
    /**
     * Generated once in initData from LocalIdCreator and passed to the teacher picker as
     * "requestNumber".
     */
    private long requestId = 0L;
    /**
     * The purchase last tapped in the adapter. onActivityResult reads it, and it stays null until
     * a row callback sets it.
     */
    private CoursePurchase selectedPurchase;

    /**
     * Reloads from the first page and clears the deadline cache in one step. initData posts this
     * onto the list view for the first load.
     */
    private void refreshList() {
        dataBindingView.reserveList.refreshFromTop();
        OrderDeadlineOperation.INSTANCE.clearCache();
    }

    private void openSchedule(OtherScheduleTableOption option) {
        Param param = new Param();
        param.put("option", option);
        // The fragment's transactor is used when one is present; otherwise the app router is
        // called with a null context.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactActivity(
                    "/base_appointment/schedule/activity/otherscheduletable", param);
        } else {
            RouterConstants.INSTANCE.navigate(null, "/base_appointment/schedule/activity/otherscheduletable",
                    param);
        }
    }

    /**
     * Callback given to SSLevelStudentChecker.check, which returns null as Kotlin Unit. When
     * isEmpty is true it shows the "nothing" tip with a "schedule now" label; when it is false it
     * shows the no-purchase prompt with a free-trial label.
     */
    private Unit updateEmptyState(Boolean isEmpty) {
        dataBindingView.emptyPromptView.setText(isEmpty ? R.string.appointment_nothing_tip : R.string.junior_order_no_buy_prompt);
        dataBindingView.startFreeTrialView.setText(isEmpty ? R.string.appointment_schedule_now : R.string.junior_order_start_free_trial);
        // The button is hidden for inter students whatever isEmpty is.
        dataBindingView.startFreeTrialView.setVisibility(InterStudentHelper.INSTANCE.isInterStudent() ? View.GONE : View.VISIBLE);
        dataBindingView.startFreeTrialView.setOnClickListener(v -> {
            if (isEmpty) {
                Param param = new Param();
                param.put("method", "singleClassAppointment");
                RouterConstants.INSTANCE.navigate(getActivity(), "/junior_appointment/service/appointment/course", param);
            } else {
                // Fills the kOfficialCourseFreeTrialJunior URL template, using the default locale,
                // with the user id and one of two numeric arguments picked by
                // AppHelper.isSingaporeMath().
                RouterConstants.INSTANCE.navigateHttp(getActivity(), String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value(), AccountImpl.getCurrentInstance().getUserId(), AppHelper.isSingaporeMath() ? 8042 : 11006), new Param());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return null;
    }

    /**
     * Completion callback handed to TradeService.startPurchase. It reloads from the top but,
     * unlike refreshList, leaves the deadline cache alone.
     */
    private Unit onPurchaseUpdated() {
        dataBindingView.reserveList.refreshFromTop();
        return null;
    }

    /**
     * Opens the teacher selector for a result with request code 1, passing the purchase's ids and
     * types plus requestId. currentTeacher is null when the purchase has no alternate member info.
     */
    private void selectTeacher(@NotNull CoursePurchase purchase, ServicerProfile currentTeacher) {
        FragmentResultRouter.Companion.build(this, "/junior_appointment/select/single/teacher")
                .withSerializable("currentTeacher", currentTeacher)
                .withLong("courseId", purchase.getCourseId())
                .withLong("requestNumber", requestId)
                .withLong("sid", purchase.getPurchaseId())
                .withInt("stype", purchase.getServiceType())
                .withInt("ctype", purchase.getCourseType().getValue())
                .navigation(1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.course_fragment_my_purchased_course;
    }

    @Override
    protected boolean initData() {
        requestId = LocalIdCreator.getInstance().generateId();
        purchaseList = new CoursePurchaseList(AccountImpl.getCurrentInstance().getUserId());
        // Posting runs the first refresh later on the list view's UI thread instead of during
        // initData.
        dataBindingView.reserveList.post(this::refreshList);
        return true;
    }

    @Override
    protected void initViews() {
        // Removed again in onDestroyView. While registered, onListUpdate switches between the list
        // and the empty prompt.
        purchaseList.registerOnListUpdateListener(this);
        dataBindingView.reserveList.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener<LinearRecycleView>() {
            @Override
            public void onRefresh(@Nullable BaseRefreshRecyclerView<LinearRecycleView> refreshLayout) {
                // This listener only reports an analytics event. It starts no reload, and
                // onLoadMore does nothing.
                UMAnalyticsHelper.reportEventWithTag(getActivity(), "my_course_buy", "下拉刷新一次");
            }

            @Override
            public void onLoadMore(@Nullable BaseRefreshRecyclerView<LinearRecycleView> refreshLayout) {
            }
        });
        final MyPurchasedCourseAdapter adapter = new MyPurchasedCourseAdapter(getActivity(), Channel.kPurchased, purchaseList, new OnNoTeacherCourseCall() {
            @Override
            public void onPurchased(@NotNull CoursePurchase purchase) {
                selectedPurchase = purchase;
                // A teacher profile is built only when the purchase has alternate member info, and
                // it carries the purchase's servicer status value.
                ServicerProfile servicerProfile = null;
                if (selectedPurchase.getMemberInfoAlt() != null) {
                    servicerProfile = new ServicerProfile(purchase.getMemberInfoAlt());
                    servicerProfile.setStatus(purchase.getServicerStatus().getValue());
                }
                selectTeacher(purchase, servicerProfile);
            }

            @Override
            public void onPurchaseCancelled(@NotNull CoursePurchase purchase) {
                selectedPurchase = purchase;
                // Request code 1001 is the one onActivityResult checks for.
                OfficialCourseLevelSelectActivity.start(getActivity(), null, purchase.getCourse().getLevels(), 1001);
            }
        });
        adapter.setUMAnalyticsKeys("my_course_buy", "点击课程");
        adapter.setScheduleTableCall(this::openSchedule);
        dataBindingView.reserveList.bind(purchaseList, adapter);
        SSLevelStudentChecker.INSTANCE.check(this::updateEmptyState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four conditions must hold, or the result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null && selectedPurchase != null) {
            Level level = (Level) data.getSerializableExtra("selected_level");
            // The chosen level's id is stored on selectedPurchase before the purchase is sent to
            // the service.
            selectedPurchase.setGroupClassId(level.getLevelId());
            // The service is looked up by route path. If none resolves, the update is skipped but
            // the call screen below still opens.
            TradeService updatePurchaseInfo = (TradeService) ARouter.getInstance().build("/course/service/update/purchase/info").navigation();
            if (updatePurchaseInfo != null) {
                updatePurchaseInfo.startPurchase(selectedPurchase.getCourseId(), selectedPurchase.getPurchaseId(), selectedPurchase.getServiceType(), selectedPurchase.getCourseType().getValue(), level.getLevelId(), selectedPurchase.getMemberInfoAlt().getUserId(), this::onPurchaseUpdated);
            }
            if (getActivity() != null) {
                Param param = new Param();
                param.put("profile", new ServicerProfile(selectedPurchase.getMemberInfoAlt()));
                param.put("purchase", selectedPurchase);
                RouterConstants.INSTANCE.navigate(getActivity(), "/freetalk/service/call/course", param);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when a registration exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (purchaseList != null) {
            purchaseList.unregisterOnListUpdateListener(this);
        }
        if (dataBindingView.reserveList != null) {
            dataBindingView.reserveList.clear();
        }
        OrderDeadlineOperation.INSTANCE.clearCache();
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);
        // Only these two event types cause a reload. Other events go no further than the
        // superclass handler.
        if (CallEventType.kSessionUpdate == event.getType() || LessonEvent.kEventRefundLesson == event.getType()) {
            if (dataBindingView.reserveList != null) {
                dataBindingView.reserveList.refreshFromTop();
                OrderDeadlineOperation.INSTANCE.clearCache();
            }
        }
    }

    @Override
    public void onListUpdate() {
        // With itemCount 0 the list is hidden and the no-purchase layout shown; any positive count
        // reverses that.
        if (purchaseList.itemCount() > 0) {
            dataBindingView.reserveList.setVisibility(View.VISIBLE);
            dataBindingView.noBuyPromptLayout.setVisibility(View.GONE);
        } else {
            dataBindingView.reserveList.setVisibility(View.GONE);
            dataBindingView.noBuyPromptLayout.setVisibility(View.VISIBLE);
        }
    }
}
