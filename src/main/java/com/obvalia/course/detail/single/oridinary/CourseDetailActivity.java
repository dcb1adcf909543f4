/*
 * Shows the detail screen for an ordinary single-teacher course and runs its buy, call, collect,
 * refund and owner-management actions. initData takes the course from the launching intent, and
 * initViews requests the full detail from the server. The response is parsed by fillCourse and
 * fillServicerProfile into the shared course, servicerProfile, courseware and recommended-lesson
 * state, which the header holder, the bottom call-status bar and the nav-bar action sheet all
 * read. Buying runs in a fixed order: a free-talk check in the trade view model, an optional
 * confirm dialog, CourseTrade.buyCourse, and then onPurchaseResult, which opens the teacher's
 * schedule. Call-session events from the event bus refresh the call bar and can reload the detail.
 */
package com.obvalia.course.detail.single.oridinary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView2;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.CallEventType;
import com.obvalia.baselogic.model.RendaVelLink;
import com.obvalia.baselogic.popup.dialog.SimpleAlert;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.course.CoursePhotoActivity;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.courseware.CourseWare;
import com.obvalia.course.courseware.SelectCourseWareActivity;
import com.obvalia.course.create.CourseCreateActivity;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.create.list.MyCourseList;
import com.obvalia.course.create.model.CreateType;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.detail.multi.official.OfficialClassDetailActivity;
import com.obvalia.course.detail.multi.ordinary.ClassCourseDetailActivity;
import com.obvalia.course.detail.other.OnShowPictures;
import com.obvalia.course.detail.single.BaseCallActivity;
import com.obvalia.course.detail.single.official.OfficialCourseDetailActivity;
import com.obvalia.course.detail.single.singleclass.SingleClassDetailActivity;
import com.obvalia.course.list.OffPriceLessonList;
import com.obvalia.course.model.BuCourseParams;
import com.obvalia.course.model.CourseWareRecord;
import com.obvalia.course.model.LessonEvent;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.course.operation.CourseTradeViewModel;
import com.obvalia.course.trade.CourseTrade;
import com.obvalia.course.utils.ShareCourseUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.OnLineServicerList;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.ServicerStatus;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for the call bar, both schedule views and the header's buy-again button.
 * It also reacts to updates of the online servicer list, picture requests from the header, and
 * follow changes for any member.
 */
public class CourseDetailActivity extends BaseCallActivity<RendaVelViewModel, ViewDataBinding> implements
        View.OnClickListener, BaseList.OnListUpdateListener, OnShowPictures, FollowManager.OnFollowChangedListener {

    /**
     * Comes from the "Course" intent extra and is then updated in place by fillCourse and the
     * result callbacks. In the global build it is swapped for the matching MyCourseList entry
     * after the course is edited.
     */
    private Course course;
    /**
     * Stays null until the first detail response. It is then built from the course's member info
     * by parseRecommendLessons or fillServicerProfile, whichever runs first. updateCallStatusView
     * treats null as offline.
     */
    private ServicerProfile servicerProfile;

    private CourseDetailHeaderHolder headerHolder;

    /**
     * Hosts the recommended-lesson list, with headerHolder's root view added as its list header.
     */
    private QueryListView2 lessonListView;
    private OffPriceLessonList lessonList;

    /**
     * Bottom bar. Its click means "call" for a purchased course, "buy" when the course is buyable,
     * and "open call manager" during a session.
     */
    private View callStatusView4;
    private TextView callStatusText;
    private TextView promptText;

    private TextView scheduleText;
    private View scheduleImage;
    /**
     * Read from the "refer" extra, with 0 as default, and forwarded unchanged to the collect and
     * buy requests.
     */
    private long refer = 0;

    /**
     * Set to true by the buy-again button and to false by the call-bar purchase. onPurchaseResult
     * reads it to choose between a plain toast and an expiry prompt.
     */
    private boolean buyAgain = false;

    private Button buyButton;
    private TextView buyerCountText;
    private Channel channel;

    /**
     * Filled from ext "canrefund", defaulting to false. It decides whether the refund item appears
     * in the action sheet.
     */
    private boolean canRefund;

    /**
     * Both fields are refreshed on every detail load. showPictures reads them to pick a starting
     * courseware.
     */
    private CourseWareRecord courseWareRecord;
    private ArrayList<CourseWare> courseWares;




    /**
     * Obtains the trade view model as mViewModel and asks it to check free talk for the teacher's
     * user id. A positive result buys at once, a negative one asks the user first, and the
     * fallback also buys directly. It runs again after a recharge returns with request code 1002,
     * so the purchase resumes after topping up.
     */
    private void initTradeViewModel() {
        mViewModel = RendaVelViewModel.Companion.obtain(this.getActivity().getApplication(), this,
                CourseTradeViewModel.class, this.getActivity());
        ((CourseTradeViewModel) mViewModel)
                .checkFreeTalk(course.getMemberInfo().getUserId(),
                        this::onTradeResult, this::onTradeFallback);
    }

    /**
     * True only for a purchase with left hours that also has a non-zero expire time and is not
     * flagged expired. For example, leftHours 3 with expireTime 0 gives false, so "extend
     * validity" is only offered when an expiry exists.
     */
    private boolean isPurchaseValid() {
        if (isPurchased()) {
            CoursePurchase purchase = course.getCoursePurchase();
            if ((purchase.getExpireTime() == 0 || purchase.getFinFlag() == CoursePurchase.Flag.kExpired)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A null course counts as not buyable, which lets this be called before the detail loads.
     */
    private boolean canBuy() {
        return course != null && !course.isFull() && !course.isShut();
    }

    /**
     * Shows either the buy-again button or the sell count, never both. With sell at 0 both are
     * hidden.
     */
    private void updateBuyButtonView() {
        if (isBuyButtonVisible()) {
            buyButton.setVisibility(View.VISIBLE);
            buyerCountText.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.GONE);
            if (course.getSell() > 0) {
                buyerCountText.setVisibility(View.VISIBLE);
                buyerCountText.setText(getString(R.string.hand_pick_lesson_buyer_count,
                        course.getSell()));
            } else {
                buyerCountText.setVisibility(View.GONE);
            }
        }
    }

    private void toggleCollect() {
        // course.isEnabled() holds the collected flag, because fillCourse sets it from "collect".
        // The request asks for the opposite state, and the local flag changes only when
        // onCollectResult sees success.
        final boolean collectTheCourse = !course.isEnabled();
        if (collectTheCourse) {
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "点击收藏");
        }

        CourseOperation.collectCourse(this, course.getCourseId(), collectTheCourse,
                refer, channel, task -> onCollectResult(collectTheCourse, task));
    }

    /**
     * Any non-zero leftHours counts as purchased, so a purchase record with 0 left hours reads as
     * not purchased.
     */
    private boolean isPurchased() {
        return course.getCoursePurchase() != null && course.getCoursePurchase().getLeftHours() != 0;
    }

    /**
     * For purchased courses the schedule text is shown. Otherwise the service icon is shown only
     * while at least one online servicer exists, because its click opens a chat with itemAt(0).
     */
    private void updateServicerView() {
        if (isPurchased()) {
            scheduleText.setVisibility(View.VISIBLE);
            scheduleImage.setVisibility(View.GONE);
        } else {
            scheduleText.setVisibility(View.GONE);
            scheduleImage.setVisibility(View.VISIBLE);
            if (OnLineServicerList.getInstance().itemCount() > 0) {
                scheduleImage.setBackgroundResource(R.drawable.rendavel_service);
            } else {
                scheduleImage.setVisibility(View.GONE);
            }
        }
    }

    private boolean isOwnCourse() {
        return course != null && course.getMemberInfo() != null
                && course.getMemberInfo().getUserId() == AccountImpl.getCurrentInstance().getUserId();
    }

    /**
     * Returns Unit and null so it can serve as a Kotlin function callback. On false, the alert
     * shows the server message, and confirming it reaches buyCourse through onAlertStatus.
     */
    private Unit onTradeResult(String message, Boolean result) {
        if (result) {
            buyCourse();
        } else {
            new SimpleAlert.Builder(this.getActivity())
                    .setMessage(message)
                    .setConfirmText(this.getString(R.string.continue_buy))
                    .setCancelText(this.getString(R.string.cancel))
                    .setConfirmColor(R.color.main_green)
                    .setListener(this::onAlertStatus)
                    .show();
        }
        
        return null;
    }

    private Unit onTradeFallback() {
        buyCourse();
        return null;
    }

    /**
     * Both collecting and uncollecting show the same success string.
     */
    private void onCollectResult(boolean isCollect, HttpTask task) {
        if (task.result.success) {
            course.setEnabled(isCollect);
            RendavelToastUtils.instance.showLongToastRes(R.string.course_collect_success);
        } else {
            RendavelToastUtils.instance.showLongToast(task.result.getErrorMessage());
        }
    }

    /**
     * The new purchase is read from data.ent.info and replaces the old one before the header and
     * call bar are refreshed. For a repeat purchase only a toast is shown and the schedule opens
     * with an empty prompt. For a first purchase with an expire time, the prompt carries the day
     * count from now to that time.
     */
    private void onPurchaseResult(HttpTask task) {
        if (task.result.success) {
            course.setCoursePurchase(new CoursePurchase()
                    .fromJson(task.result.data.optJSONObject("ent").optJSONObject("info")));

            headerHolder.updateCourse(course, false);
            updateCallStatusView();

            String prompt = "";
            if (buyAgain) {
                RendavelToastUtils.instance.showLongToast(getString(R.string.my_lesson_title_purchase_tip));
            } else {
                if (course.getCoursePurchase().getExpireTime() > 0) {
                    prompt = getString(R.string.my_lesson_purchase_expire_tip,
                            TimeUtil.getDaysBetween(System.currentTimeMillis(), course.getCoursePurchase().getExpireTime()));
                }
            }
            openSchedule(course.getCourseType(), course.getCourseId(),
                    course.getCoursePurchase().getPurchaseId(),
                    prompt
            );
        } else {
            RendavelToastUtils.instance.showLongToast(task.result.getErrorMessage());
        }
    }

    /**
     * fillCourse is evaluated before fillServicerProfile. This matters because it sets the member
     * info that the profile is built from when servicerProfile is still null.
     */
    private void onCourseDetailLoaded(HttpTask task) {
        XCProgressHUD.dismiss(this);
        if (task.result.success) {
            headerHolder.updateCourse(fillCourse(course, task.result.data), true);
            headerHolder.bindServicerProfile(fillServicerProfile(course, task.result.data));

            // The owner and the global build both hide the call bar and schedule views.
            // updateCallStatusView returns early in those cases, so they stay hidden. The nav icon
            // differs: "more" for the owner, share for the global build.
            if (isOwnCourse()) {
                if (getMNavBar() != null) {
                    getMNavBar().setRightImageResource(R.mipmap.more);
                }

                callStatusView4.setVisibility(View.GONE);
                scheduleText.setVisibility(View.GONE);
                scheduleImage.setVisibility(View.GONE);
            } else if (BaseApp.isGlobalBuild()) {
                if (getMNavBar() != null) {
                    getMNavBar().setRightImageResource(R.mipmap.img_navbar_share);
                }

                callStatusView4.setVisibility(View.GONE);
                scheduleText.setVisibility(View.GONE);
                scheduleImage.setVisibility(View.GONE);
            } else {
                if (getMNavBar() != null) {
                    getMNavBar().setRightImageResource(R.mipmap.more);
                }
            }
            updateCallStatusView();
            updateBuyButtonView();
        } else if (task.result.errorCode == 2) {
            if (getMNavBar() != null) {
                getMNavBar().setRightImageResource(0);
            }
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(task.result.getErrorMessage());
        } else {
            RendavelToastUtils.instance.showShortToast(task.result.getErrorMessage());
        }
    }

    /**
     * On success the course leaves MyCourseList, and the profile service found through ARouter is
     * refreshed if it resolves. The screen then closes. On failure the screen stays open with a
     * toast.
     */
    private void onDeleteResult(HttpTask httpTask) {
        XCProgressHUD.dismiss(CourseDetailActivity.this);
        if (httpTask.result.success) {
            MyCourseList.getInstance().removeCourse(course.getCourseId());
            ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            if (null != service) {
                service.refresh();
            }
            finish();
        } else {
            RendavelToastUtils.instance.showShortToast(httpTask.result.getErrorMessage());
        }
    }

    /**
     * Dialog callback. A cancelled dialog passes false and nothing is sent.
     */
    private void deleteCourse(boolean confirm) {
        if (confirm) {
            XCProgressHUD.showTransparent(CourseDetailActivity.this, true);
            CourseOperation.deleteCourse(CourseDetailActivity.this, course.getCourseId(),
                    CourseDetailActivity.this::onDeleteResult);
        }
    }

    /**
     * Refreshes the whole MyCourseList rather than a single entry, because topping can change list
     * order.
     */
    private void onTopResult(HttpTask httpTask) {
        if (httpTask.result.success) {
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "点击_置顶");
            MyCourseList.getInstance().refresh();
            RendavelToastUtils.instance.showLongToast(BaseApp.getApplication()
                    .getString(R.string.topped_successfully));
        } else {
            RendavelToastUtils.instance.showLongToast(httpTask.result.getErrorMessage());
        }
    }

    /**
     * The local shut flag and the MyCourseList copy change only after the server confirms. The
     * toast text is picked by runtime language check rather than from resources.
     */
    private void onShutResult(HttpTask httpTask) {
        if (httpTask.result.success) {
            course.setShut(true);
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "暂停售卖");
            MyCourseList.getInstance().updateCourse(course);
            RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChineseLanguage() ? "已暂停售卖，学生不能购买"
                    : "Stopped selling, students can‘t purchase anymore");
        } else {
            RendavelToastUtils.instance.showLongToast(httpTask.result.getErrorMessage());
        }
    }

    private void onUnshutResult(HttpTask httpTask) {
        if (httpTask.result.success) {
            course.setShut(false);
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "开始售卖");
            MyCourseList.getInstance().updateCourse(course);
            RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChineseLanguage() ? "已开始售卖，学生可以购买了"
                    : "Started to sell, student can purchase now");
        } else {
            RendavelToastUtils.instance.showLongToast(httpTask.result.getErrorMessage());
        }
    }

    /**
     * Only a confirm continues the purchase. Cancel and dismiss do nothing.
     */
    private void onAlertStatus(SimpleAlert.SimpleAlertStatus status) {
        if (status == SimpleAlert.SimpleAlertStatus.kConfirm) {
            buyCourse();
        }
    }

    /**
     * Handles the reload after a call session closes. Unlike the first load it leaves the servicer
     * profile and the nav icon alone, except in the error code 2 case.
     */
    private void onCourseRefreshed(HttpTask task) {
        XCProgressHUD.dismiss(this);
        if (task.result.success) {
            headerHolder.updateCourse(fillCourse(course, task.result.data), true);
            updateCallStatusView();
            updateBuyButtonView();
        } else if (task.result.errorCode == 2) {
            if (getMNavBar() != null) {
                getMNavBar().setRightImageResource(0);
            }
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(task.result.getErrorMessage());
        } else {
            RendavelToastUtils.instance.showShortToast(task.result.getErrorMessage());
        }
    }

    /**
     * Matches the tapped label against display strings. Fixed items come from resources, while
     * collect, buy-again, extend and refund labels are the exact strings onNavBarRightViewClick
     * put in the sheet. The collect label therefore matches whichever of "collect" or "cancel
     * collect" was shown.
     */
    private void onActionSelected(String collectString, String againPurchaseString,
                                  String extendValidityString, String refundString, String action) {
        if (action.equals(getString(R.string.my_course_update_course))) {  // 编辑
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "点击编辑课程");
            // Request code 1000 is matched in onActivityResult to refresh the header after
            // editing.
            CourseCreateActivity.launch(CourseDetailActivity.this, course, CreateType.kOrdinaryCourse, 1000);
        } else if (action.equals(getString(R.string.my_course_share_course))) { // 分享
            shareCourse();
        } else if (action.equals(getString(R.string.my_course_delete_course))) { // 删除
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "点击删除微课");
            SDAlertDlg.showMessage(getString(R.string.my_course_update_action_delete_prompt), this,
                    CourseDetailActivity.this::deleteCourse);
        } else if (action.equals(getString(R.string.top))) {     // 置顶
            CourseOperation.topCourse(this, course, this::onTopResult);
        } else if (action.equals(getString(R.string.my_course_shut))) {     // 暂停售卖
            CourseOperation.setCourseShut(this, course.getCourseId(), true, this::onShutResult);
        } else if (action.equals(getString(R.string.my_course_unshut))) {     // 开始售卖
            CourseOperation.setCourseShut(this, course.getCourseId(), false, this::onUnshutResult);
        } else if (collectString.equals(action)) {    // 收藏
            toggleCollect();
        } else if (againPurchaseString.equals(action)) {   // 再次购买
            // Goes through onClick's buy-again branch, so the analytics event and the buyAgain
            // flag are set the same way as a direct tap.
            buyButton.performClick();
        } else if (extendValidityString.equals(action)) {  // 续有效期
            UMAnalyticsHelper.reportEventWithTag(
                    CourseDetailActivity.this, "lesson_detail", "续有效期按钮点击");
            CourseOperation.showExtendValidityDialog(
                    CourseDetailActivity.this,
                    course.getCoursePurchase().getPurchaseId(),
                    5,
                    new CourseOperation.OnExtendCourseValidity() {
                        @Override
                        public void onExtendValidityFailed(String prompt) {
                            RendavelToastUtils.instance.showLongToast(prompt);
                        }

                        @Override
                        public void onExtendValiditySucceeded(CoursePurchase purchase) {
                            // The returned purchase replaces the old one, and the header is
                            // redrawn with it.
                            course.setCoursePurchase(purchase);
                            headerHolder.updateCourse(course, false);
                            RendavelToastUtils.instance
                                    .showLongToastRes(R.string.my_lesson_title_extend_validity_success);
                        }
                    });
        } else if (refundString.equals(action)) {
            // purchaseId stays 0 unless the course is purchased, and 0 stops both refund paths.
            long purchaseId = 0;
            int leftHours = 0;
            if (isPurchased()) {
                purchaseId = course.getCoursePurchase().getPurchaseId();
            }

            if (purchaseId != 0) {
                leftHours = course.getCoursePurchase().getLeftHours();
            }

            if (purchaseId != 0) {
                // More than 5 left hours opens the drawback screen with the purchase id. Otherwise
                // the refund is applied at once. For example, 6 hours opens the screen, while 5
                // refunds directly.
                if (leftHours > 5) {
                    Param param = new Param();
                    param.put("purchase_id", purchaseId);
                    RouterConstants.INSTANCE.navigate(this, "/course/activity/drawback", param);
                } else {
                    final long finalPurchaseId = purchaseId;
                    AndroidPlatformUtil.hideSoftInput(this);
                    CourseTrade.applyRefund(
                            this,
                            finalPurchaseId,
                            "",
                            new CourseTrade.OnRefund() {
                                @Override
                                public void onFailed3(String prompt) {
                                    RendavelToastUtils.instance.showLongToast(prompt);
                                }

                                // Used as the success dialog listener. It posts the refund event
                                // and closes the screen whatever the confirmed flag holds.
                                private void onRefundConfirmed(boolean confirmed) {
                                    EventBus.getDefault().post(new Event(LessonEvent.kEventRefundLesson));
                                    finish();
                                }

                                @Override
                                public void onSuccess(int price, int validate) {
                                    String moneyString = getString(R.string.money_unit, FormatUtils.formatCents(price));
                                    String prompt = CourseDetailActivity.this.getString(R.string.cancel_lesson_success_tip, moneyString);
                                    SDAlertDlg.showMessage(
                                            SpanUtils.setColor(prompt.indexOf(moneyString), moneyString.length(),
                                                    prompt, getResources().getColor(R.color.main_yellow)),
                                            CourseDetailActivity.this, this::onRefundConfirmed)
                                            .setCancelButtonVisible(false)
                                            .setConfirmTextColor(R.color.main_green);
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * Routes by course type, and only kOrdinary opens this activity. Its extras are the ones
     * initData reads: "Course", "channel" as the int value, and "refer". For that branch
     * option.channel must be non-null, since getValue is called on it. Unknown types only get a
     * toast.
     */
    public static void openCourseDetail(Context context, Course course,
                                        CourseDetailOption option) {
        if (course.getCourseType() == CourseType.kOfficial) {
            // 进入官方课程详情页面
            OfficialCourseDetailActivity.launch(context, course, null, option);
        } else if (course.getCourseType() == CourseType.kOrdinaryClass) {
            ClassCourseDetailActivity.start(context, course, option);
        } else if (course.getCourseType() == CourseType.kOfficialClass) {
            OfficialClassDetailActivity.launch(context, course, option);
        } else if (course.getCourseType() == CourseType.kOrdinary) {
            Intent intent = new Intent(context, CourseDetailActivity.class);
            intent.putExtra("Course", course);
            intent.putExtra("has_purchased", option.hasPurchased);
            intent.putExtra("channel", option.channel.getValue());
            intent.putExtra("refer", option.refer);
            context.startActivity(intent);
        } else if (course.getCourseType() == CourseType.kSingleClass) {
            SingleClassDetailActivity.openActivity(context, course, null, option);
        } else {
            RendavelToastUtils.instance.showLongToastRes(R.string.course_type_not_support);
        }
    }

    /**
     * Builds an option with just channel and hasPurchased set and routes through openCourseDetail.
     */
    public static void openCourseDetailWithChannel(Context context, Course course, Channel channel,
                                                   boolean hasPurchased) {
        CourseDetailOption option = new CourseDetailOption();
        option.channel = channel;
        option.hasPurchased = hasPurchased;
        openCourseDetail(context, course, option);
    }

    /**
     * The schedule option starts from servicerProfile and is passed as a serializable extra
     * through ARouter.
     */
    private void openSchedule(CourseType courseType, long courseId, long purchaseId, String prompt) {
        OtherScheduleTableOption option = new OtherScheduleTableOption(servicerProfile);
        option.courseId = courseId;
        option.purchaseId = purchaseId;
        option.courseType = courseType;
        option.tip = prompt;

        ARouter.getInstance().build("/base_appointment/schedule/activity/otherscheduletable")
                .withSerializable("option", option)
                .navigation();
    }

    /**
     * Expects "ent" and "ext" in the response and mutates the given course in place. The first ext
     * user is taken as the course's teacher. Besides returning the course, it sets
     * courseWareRecord, courseWares, canRefund and the recommended list, registers the category,
     * and may create servicerProfile. The price field is wrapped into the course's Duration.
     */
    private Course fillCourse(Course course, JSONObject result) {
        JSONObject jsonObject = result.optJSONObject("ent");
        JSONObject extObj = result.optJSONObject("ext");

        // 填充课程信息
        course.fromJson(jsonObject.optJSONObject("info"));

        // 填充用户信息
        course.setMemberInfo(new MemberInfo().fromJson(extObj.optJSONArray("users").optJSONObject(0)));

        // 填充分类信息
        CourseCategory category = new CourseCategory().parse(jsonObject.optJSONObject("category"));
        // Registers the parsed category with the shared category manager, so other screens can
        // look it up.
        CourseCategoryManager.instance().addItem(category);

        // 填充购买信息
        course.setCoursePurchase(new CoursePurchase().fromJson(jsonObject.optJSONObject("buyinfo")));

        // 填充课程评分信息
        course.parseSepScores(jsonObject.optJSONObject("score"));

        // 填充时长信息
        course.setDuration(new Course.Duration(jsonObject.optInt("price")));

        // 是否收藏课程
        course.setEnabled(jsonObject.optBoolean("collect", false));

        // 填充推荐课程信息
        parseRecommendLessons(course, jsonObject.optJSONArray("recinfo"), extObj);

        // 填充课程课件信息
        courseWareRecord = new CourseWareRecord()
                .parse(extObj.optJSONObject("recordinfo"));

        // 填充课程课件列表信息
        parseCourseWares(extObj.optJSONArray("coursewareinfos"));

        // 该课程是否能退款
        canRefund = extObj.optBoolean("canrefund", false);

        // 填充关注信息
        FollowManager.getInstance().setFollowed(this.course.getTeacherId(), this.course.isFollowed());
        // Both callers pass the course field itself, so this.course above and the parameter refer
        // to the same object.
        return course;
    }

    // 填充课程课件列表信息
    private void parseCourseWares(JSONArray jsonArray) {
        // A missing or empty array clears the previous list to null rather than leaving it stale.
        // Order is kept, because showPictures falls back to index 0.
        if (jsonArray == null || jsonArray.length() == 0) {
            courseWares = null;
            return;
        }

        courseWares = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            CourseWare courseWare = new CourseWare()
                    .parse(jsonArray.optJSONObject(i));
            courseWares.add(courseWare);
        }
    }

    // 填充推荐课程信息
    private void parseRecommendLessons(Course course,
                                       JSONArray recList, JSONObject extObj) {
        // With no recommendations it returns before touching lessonList or servicerProfile. The
        // list then keeps its earlier items, and the profile is created later by
        // fillServicerProfile.
        if (extObj == null || recList == null || recList.length() == 0) {
            return;
        }

        // Lookup maps keyed by user id. A repeated id keeps the last entry parsed.
        HashMap<Long, MemberInfo> users = new HashMap<>();
        HashMap<Long, Course.Duration> durs = new HashMap<>();

        ArrayList<Course> courses = new ArrayList<>();

        JSONArray usersArray = extObj.optJSONArray("users");
        if (usersArray != null && usersArray.length() > 0) {
            for (int i = 0; i < usersArray.length(); i++) {
                MemberInfo memberInfo = new MemberInfo().fromJson(usersArray.optJSONObject(i));
                users.put(memberInfo.getUserId(), memberInfo);
            }
        }

        JSONArray dursArray = extObj.optJSONArray("durs");
        if (dursArray != null && dursArray.length() > 0) {
            for (int i = 0; i < dursArray.length(); i++) {
                Course.Duration duration = new Course.Duration().fromJson(dursArray.optJSONObject(i));
                durs.put(duration.getUid(), duration);
            }
        }

        if (servicerProfile == null) {
            servicerProfile = new ServicerProfile(course.getMemberInfo());
        }
        // The teacher's own entry in "durs", if any, also sets the profile's duration.
        Course.Duration duration = durs.get(servicerProfile.getUserId());
        if (duration != null) {
            servicerProfile.setDuration(duration.getDuration());
        }

        // Recommended courses whose teacher is missing from users or durs get null member info or
        // duration, because HashMap.get returns null.
        for (int i = 0; i < recList.length(); i++) {
            Course courseItem = new Course().parse(recList.optJSONObject(i));
            courseItem.setMemberInfo(users.get(courseItem.getTeacherId()));
            courseItem.setDuration(durs.get(courseItem.getTeacherId()));
            courses.add(courseItem);
        }
        lessonList.replaceItems(courses);
    }

    /**
     * Status comes from ent.status. The score is copied from the first userscore entry whose uid
     * matches the teacher, and later matches are ignored.
     */
    private ServicerProfile fillServicerProfile(Course course,
                                                JSONObject result) {
        if (servicerProfile == null) {
            servicerProfile = new ServicerProfile(course.getMemberInfo());
        }

        JSONObject jsonObject = result.optJSONObject("ent");
        servicerProfile.setStatus(jsonObject.optInt("status"));

        JSONObject extObj = result.optJSONObject("ext");
        JSONArray scores = extObj.optJSONArray("userscore");
        for (int i = 0; i < scores.length(); i++) {
            JSONObject scoreObj = scores.optJSONObject(i);
            if (scoreObj.optLong("uid") == servicerProfile.getUserId()) {
                servicerProfile.setScore((float) scoreObj.optDouble("score"));
                servicerProfile.parseScoreTeachers(scoreObj);
                break;
            }
        }
        return servicerProfile;
    }




    /**
     * Shares with both optional arguments left null.
     */
    private void shareCourse() {

        UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "点击分享");
        ShareCourseUtil.shareCourse(getActivity(),
                course,
                null,
                null
        );
    }

    /**
     * Controls the buy-again button, which is only for courses already purchased and still
     * buyable. For example, purchased, not full and not shut gives true. Unpurchased gives false,
     * and the sell count shows instead.
     */
    private boolean isBuyButtonVisible() {
        if (canBuy()) {
            return isPurchased();
        }
        return false;
    }

    /**
     * The global build and the course owner return before the bar is made visible. With no session, status priority is
     * offline, then busy, then online. A null servicerProfile counts as offline, and the
     * short-circuit keeps the busy check from reading it. With a session active, the schedule
     * views are hidden.
     */
    private void updateCallStatusView() {
        if (BaseApp.isGlobalBuild() || isOwnCourse()) {
            return;
        }

        callStatusView4.setVisibility(View.VISIBLE);
        // A missing call manager service counts the same as no current call.
        Object session = null;
        if (getCallManagerService() != null) {
            session = getCallManagerService().getCurrentCall();
        }

        if (session == null) {
            if (isPurchased()) {
                if (course.getStatus() == ServicerStatus.kOffline.getValue()
                        || servicerProfile == null || servicerProfile.getServicerStatus() == ServicerStatus.kOffline) {
                    headerHolder.bindServicerStatus(ServicerStatus.kOffline);
                } else if (course.getStatus() == ServicerStatus.kBusy.getValue()
                        || servicerProfile.getServicerStatus() == ServicerStatus.kBusy) {
                    headerHolder.bindServicerStatus(ServicerStatus.kBusy);
                } else {
                    headerHolder.bindServicerStatus(ServicerStatus.kOnline);
                }

                // Purchased: the bar becomes a call button showing the remaining hours.
                Drawable d = ResourcesUtils.getDrawable(this, R.mipmap.icon_start_call);
                callStatusText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                callStatusText.setText(getString(R.string.course_detail_call,
                        course.getCoursePurchase().getLeftHours()));
            } else {
                // isBuyButtonVisible() is true only when canBuy() is, so this test reduces to
                // canBuy(). Buyable courses show a green purchase bar. Full or shut courses show a
                // grey bar with the shut text.
                callStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (isBuyButtonVisible() || canBuy()) {
                    callStatusView4.setBackgroundResource(R.drawable.bg_green_selector);
                    callStatusText.setText(getString(R.string.servicer_profile_activity_purchase2));
                } else {
                    callStatusView4.setBackgroundResource(R.color.color_d0);
                    callStatusText.setText(getString(R.string.my_course_shut));
                }
            }
            updateServicerView();
        } else {
            // During a session the schedule entries are hidden. Whether the session is already in
            // a call decides the bar text, and otherwise the teacher is marked busy.
            scheduleImage.setVisibility(View.GONE);
            scheduleText.setVisibility(View.GONE);

            if (getCallManagerService() != null && getCallManagerService().isInCall(session)) {
                callStatusText.setText(getString(R.string.call_session_status_calling));
            } else {
                callStatusText.setText(getString(R.string.call_session_status_in_call));
                headerHolder.bindServicerStatus(ServicerStatus.kBusy);
            }
        }
    }

    /**
     * Sends analytics for two channels only, then buys with the price and extend price currently
     * selected in the header. The extend price's position in the course's list is passed too. The
     * result goes to onPurchaseResult. A recharge request opens the pay screen with request code
     * 1002, and onActivityResult restarts the trade check from there.
     */
    public void buyCourse() {
        if (channel == Channel.kJuniorFeatured) {
            UMAnalyticsHelper.reportEventWithTag(this, "feature_course", "进入后购买");
        } else if (channel == Channel.kJuniorHomepageRecommend) {
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_tab", "进入课程后购买");
        }
        CourseTrade.buyCourse(this, new BuCourseParams(course.getCourseId(), CourseType.kOrdinary, null,
                        headerHolder.getSelectedPrice(),
                        headerHolder.getSelectedExtendPrice(),
                        course.getExtendPrices().indexOf(headerHolder.getSelectedExtendPrice()),
                        refer, false),
                channel,
                new ServicerProfile(course.getMemberInfo()), null,
                this::onPurchaseResult, new CourseTrade.OnBuyCourseRecharge() {
            @Override
            public void onCancel() {
                UMAnalyticsHelper.reportEventWithTag(CourseDetailActivity.this, "lesson_detail", "去充值情况下取消按钮点击");
            }

            @Override
            public void onRechargeRequired(double rechargeAmount) {
                UMAnalyticsHelper.reportEventWithTag(CourseDetailActivity.this, "lesson_detail", "去充值按钮点击");
                ARouter.getInstance().build("/pay/recharge/activity")
                        .withDouble("amount", rechargeAmount).navigation(CourseDetailActivity.this, 1002);
            }
        });
    }

    /**
     * Reacts only to this teacher. Before the detail loads, servicerProfile is null and the change
     * is ignored.
     */
    @Override
    public void onFollowChanged(long memberId, boolean isFollow) {
        if (servicerProfile != null && memberId == servicerProfile.getUserId()) {
            if (headerHolder != null) {
                headerHolder.refreshFollowState();
            }
        }
    }

    /**
     * Open to the owner or a purchaser, and others get a prompt to buy. The courseware picker is
     * used only when a chapter is recorded and there are at least two coursewares. Otherwise plain
     * course photos open.
     */
    @Override
    public void showPictures() {
        if (isOwnCourse()
                || (course.getCoursePurchase() != null && course.getCoursePurchase().getLeftHours() != 0)
                || isPurchased()) {
            if (null != courseWareRecord
                    && courseWareRecord.getChapterId() != 0
                    && null != this.courseWares && this.courseWares.size() > 1) {
                // Defaults to the first courseware, so the search starts at index 1. For example,
                // with chapters A, B, C and recorded chapter C, C is chosen. An unmatched chapter
                // falls back to A.
                CourseWare currentCourseWare = this.courseWares.get(0);
                for (int i = 1; i < this.courseWares.size(); i++) {
                    if (this.courseWares.get(i).getChapterId() == courseWareRecord.getChapterId()) {
                        currentCourseWare = this.courseWares.get(i);
                        break;
                    }
                }
                SelectCourseWareActivity.start(this, this.courseWares, currentCourseWare, 0, false, false);
            } else {
                CoursePhotoActivity.launch(this, course.getPictures());
            }
        } else {
            RendavelToastUtils.instance.showLongToast(getString(R.string.buy_course_prompt));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_detail;
    }

    /**
     * The buy button and sell-count text are taken from headerHolder, which initData creates, so
     * this relies on initData having run first.
     */
    @Override
    protected void getViews() {
        lessonListView = findViewById(R.id.qvRecommendLessons);
        callStatusView4 = findViewById(R.id.vgCallStatus);
        callStatusText = findViewById(R.id.tvCallStatus);
        promptText = findViewById(R.id.tvPrompt);
        scheduleText = findViewById(R.id.tvSchedule);
        scheduleImage = findViewById(R.id.imvSchedule);
        buyButton = headerHolder.getBuyAgainButton();
        buyerCountText = headerHolder.getSellCountText();
    }

    /**
     * Returning false when no course extra is present leaves the screen without setup. The channel
     * defaults to kUnKnown.
     */
    @Override
    protected boolean initData() {
        channel = Channel.fromValue(getIntent().getIntExtra("channel",
                Channel.kUnKnown.getValue()));
        course = (Course) getIntent().getSerializableExtra("Course");
        refer = getIntent().getLongExtra("refer", 0);
        if (course == null) {
            return false;
        }

        headerHolder = new CourseDetailHeaderHolder(this, course, channel);
        headerHolder.setShowPicturesListener(this);

        // Registration is skipped in the global build, and onDestroy unregisters under the same
        // condition so the two stay paired.
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().registerOnListUpdateListener(this);
        }
        return true;
    }

    /**
     * The header goes in as the list's header view so it scrolls with the recommendations. The
     * transparent HUD shown here is dismissed in onCourseDetailLoaded.
     */
    @Override
    protected void initViews() {
        promptText.setVisibility(View.GONE);

        // 相关推荐列表
        lessonListView.disableRefreshAndLoadMore();
        lessonListView.getRefreshableView().addHeaderView(headerHolder.getRootView());
        lessonList = new OffPriceLessonList("");
        LessonAdapter adapter = new LessonAdapter(this, lessonList, Channel.kRelativeRecommend);
        adapter.setUMAnalyticsKeys("lesson_detail", "点击相关推荐课程列表");
        lessonListView.bind(lessonList, adapter);

        XCProgressHUD.showTransparent(this, true);
        CourseOperation.getCourseDetailDefault(this, 0, channel, course.getCourseId(),
                this::onCourseDetailLoaded);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Request 1000 returns from editing. In the global build the
        // course is re-picked by id from MyCourseList before the header redraws, and other builds
        // redraw the same object.
        if (-1 == resultCode &&  requestCode == 1000) {
            if (headerHolder != null) {
                if (BaseApp.isGlobalBuild()) {
                    for (int i = 0; i < MyCourseList.getInstance().itemCount(); i++) {
                        if (course.getCourseId() == MyCourseList.getInstance().itemAt(i).getCourseId()) {
                            course = MyCourseList.getInstance().itemAt(i);
                            break;
                        }
                    }
                }

                headerHolder.updateCourse(course, true);
            }
        } else if (-1 == resultCode && requestCode == 1002) {
            initTradeViewModel();
        }
    }

    @Override
    public void onClick(View v) {
        // Purchased: opens the course call route with the profile and purchase. Otherwise, with no
        // session it starts a fresh purchase if the course is buyable, and during a session it
        // opens the call manager.
        if (R.id.vgCallStatus == v.getId()) {
            if (isPurchased()) {
                UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "点击呼叫");
                Param param = new Param();
                param.put("profile", servicerProfile);
                param.put("purchase", course.getCoursePurchase());
                RouterConstants.INSTANCE.navigate(this, "/freetalk/service/call/course", param);
            } else {
                Object session = null;
                if (getCallManagerService() != null) {
                    session = getCallManagerService().getCurrentCall();
                }

                if (session == null) {
                    if (canBuy()) {
                        buyAgain = false;
                        initTradeViewModel();
                    }
                } else {
                    if (getCallManagerService() != null) {
                        getCallManagerService().showCallManager(this);
                    }
                }
            }
        } else if (R.id.imvSchedule == v.getId()) {
            if (isPurchased()) {
                openSchedule(course.getCourseType(),
                        course.getCourseId(),
                        course.getCoursePurchase().getPurchaseId(),
                        "");
            } else {
                // The service icon is shown only while the online servicer list is non-empty, so
                // itemAt(0) is the servicer chatted with. A share link attaches a course card with
                // a confirm flag, and without one the chat history is shown.
                Param param = new Param();
                param.put("chat_info", ChatManager.getInstance().getChatInfo(OnLineServicerList.getInstance().itemAt(0)));
                param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);

                RendaVelLink rendaVelLink = course.getRendaVelLink();
                if (rendaVelLink != null) {
                    param.put("confirm", true);
                    param.put("share_content", new RendaVelShareContent(ChatMessageType.kShareCourse,
                            rendaVelLink.toJsonShare().toString()));
                } else {
                    param.put("show_history", true);
                }

                // 进入聊天详情界面
                RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
            }
        } else if (R.id.tvSchedule == v.getId()) {
            // tvSchedule is visible only for purchased courses, so the purchase is non-null here.
            openSchedule(course.getCourseType(),
                    course.getCourseId(),
                    course.getCoursePurchase().getPurchaseId(),
                    "");
        } else if (R.id.btnBuyAgain == v.getId()) {
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "再次购买点击");
            buyAgain = true;
            initTradeViewModel();
        }
    }

    /**
     * The follow listener added here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 友盟统计：页面进入
        UMAnalyticsHelper.reportEventWithTag(this, "lesson_detail", "页面进入");
        FollowManager.getInstance().addFollowChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FollowManager.getInstance().removeFollowChangedListener(this);
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().unregisterOnListUpdateListener(this);
        }
    }

    /**
     * A session update redraws the call bar. When no call is active it then forces the teacher to
     * online, overriding the status the bar just bound. A closed session reloads the detail under
     * kAppLogic through onCourseRefreshed.
     */
    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);
        if (CallEventType.kSessionUpdate == event.getType()) {
            this.updateCallStatusView();
            if (getCallManagerService() == null ||
                    getCallManagerService().getCurrentCall() == null) {
                headerHolder.bindServicerStatus(ServicerStatus.kOnline);
            }
        } else if (CallEventType.kSessionCloseFinish == event.getType()) {
            XCProgressHUD.showTransparent(this, true);
            CourseOperation.getCourseDetailDefault(this, 0, Channel.kAppLogic, course.getCourseId(),
                    this::onCourseRefreshed);
        } else if (LessonEvent.kEventChangeExtendPrice == event.getType()) {    // 续费
            updateCallStatusView();
        }
    }

    /**
     * The menu key opens the same action sheet as the right nav button, and the event still
     * reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {// 菜单键
            onNavBarRightViewClick();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The owner's schedule views stay hidden, so servicer-list changes are ignored for them.
     */
    @Override
    public void onListUpdate() {
        if (!isOwnCourse()) {
            updateServicerView();
        }
    }

    /**
     * The owner gets edit, share, top, start or stop selling, and delete. Other users get share,
     * collect, and refund, buy-again and extend when allowed. Global-build viewers skip the sheet
     * and share at once. The dynamic labels are captured in the callback so onActionSelected
     * compares against the same strings.
     */
    @Override
    protected void onNavBarRightViewClick() {
        ArrayList<String> actionItems = new ArrayList<>();

        String collectString = course.isEnabled() ? getString(R.string.cancel_collect)
                : getString(R.string.course_collect);
        String againPurchase = getString(R.string.my_lesson_title_purchase_again);
        String extendValidity = getString(R.string.my_lesson_title_extend_validity);
        String refund = getString(R.string.my_lesson_title_drawback);
        if (isOwnCourse()) {
            actionItems.add(getString(R.string.my_course_update_course));   // 编辑
            actionItems.add(getString(R.string.my_course_share_course));    // 分享

            //已经把微课便停售卖，置顶按钮需要隐藏
            if (!course.isShut() && !course.isFull()) {
                // Top is offered only while the course is on sale and not full.
                actionItems.add(getString(R.string.top));
            }

            if (course.isShut()) {
                actionItems.add(getString(R.string.my_course_unshut));  // 开始售卖
            } else {
                actionItems.add(getString(R.string.my_course_shut)); // 暂停售卖
            }
            actionItems.add(getString(R.string.my_course_delete_course));   // 删除
        } else {
            if (BaseApp.isGlobalBuild()) {  // 地球
                shareCourse();
                return;
            }
            actionItems.add(getString(R.string.my_course_share_course));    // 分享
            actionItems.add(collectString);
            if (canRefund) {
                actionItems.add(refund);
            }

            if (isBuyButtonVisible()) {
                actionItems.add(againPurchase);
            }

            if (isPurchaseValid()) {
                actionItems.add(extendValidity);
            }
        }

        XCActionSheet.show(
                CourseDetailActivity.this,
                actionItems,
                (String action) -> onActionSelected(collectString, againPurchase,
                        extendValidity, refund, action)
        ).setSupportImmersion(ImmersionUtil.INSTANCE.isEnabled());
    }

    /**
     * buyButton comes from the header holder rather than this layout.
     */
    @Override
    protected void registerListeners() {
        scheduleImage.setOnClickListener(this);
        scheduleText.setOnClickListener(this);
        callStatusView4.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }
}
