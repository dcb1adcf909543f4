/*
 * Shows one course's detail screen: a header bound to the course, a list of recommended lessons,
 * and buttons for a free trial, scheduling and chat with support. The course arrives in the
 * launching Intent, and onCreate starts a detail request. onCourseLoaded then fills the course in
 * place from the JSON response through parseCourse, picks the selected teacher and updates the
 * call buttons. The purchase state from hasPurchased decides most branches, including which
 * schedule view shows, what a schedule click does and which menu actions appear. A listener on the
 * online support list and a teacher-binder callback are set up at start and removed in onDestroy.
 */
package com.obvalia.course.detail.single.singleclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView2;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.LocalIdCreator;
import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.share.RendaVelCard;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.courseware.ShowCoursePictureActivity;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.list.OffPriceLessonList;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.course.utils.ShareCourseUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService;
import com.obvalia.talk.baseservice.service.TradeService;
import com.obvalia.talk.baseservice.util.OnLineServicerList;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleClassDetailActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener, BaseList.OnListUpdateListener {
    private View freeTrialView;
    private QueryListView2 recommendList;
    /**
     * Backing list for recommendList; created in initViews and refilled by parseRecommendCourses
     * after each successful load.
     */
    private OffPriceLessonList recommendLessons;
    private Course course;
    private TextView promptView;
    /**
     * Refer value from the Intent, default 0; passed through unchanged to the collect request.
     */
    private long referSource = 0;
    private TextView scheduleView;
    private View scheduleImageView;
    private SingleClassDetailHeaderHolder headerHolder;
    /**
     * Set from the "is_call_free_trial" extra; only read in onCourseLoaded to decide whether to
     * auto-click the free trial view.
     */
    private boolean isCallFreeTrial = false;
    /**
     * Reset to 0 in initData and set from the response's "auditiontype"; any non-zero value lets
     * the free trial view show when the course is not purchased.
     */
    private int auditionType = 0;
    private Channel channel;
    /**
     * Generated once per onCreate and handed unchanged to the teacher select screen and the
     * schedule table.
     */
    private long requestNumber = 0;

    /**
     * Valid means purchased as defined by hasPurchased, with a non-zero expire time and a finish
     * flag other than kExpired; only this case offers the extend validity action.
     */
    private boolean hasValidPurchase() {
        boolean hasPurchased = hasPurchased();
        if (hasPurchased) {
            CoursePurchase purchase = course.getCoursePurchase();
            return purchase.getExpireTime() != 0 && purchase.getFinFlag() != CoursePurchase.Flag.kExpired;
        }

        return false;
    }

    /**
     * A purchase counts only if it exists, is marked purchased and has hours left, so a used-up
     * purchase with 0 left hours is treated like no purchase.
     */
    private boolean hasPurchased() {
        return course.getCoursePurchase() != null && course.getCoursePurchase().isPurchased() && course.getCoursePurchase().getLeftHours() != 0;
    }

    /**
     * Purchased courses show the text schedule view. Otherwise the image view shows the service
     * icon while at least one support agent is online and is hidden when none are, so onClick
     * never reads an empty list from it.
     */
    private void updateScheduleView() {
        if(hasPurchased()) {
            scheduleImageView.setVisibility(View.GONE);
            scheduleView.setVisibility(View.VISIBLE);
        } else {
            scheduleImageView.setVisibility(View.VISIBLE);
            scheduleView.setVisibility(View.GONE);

            if (OnLineServicerList.getInstance().itemCount() > 0) {
                scheduleImageView.setBackgroundResource(R.drawable.rendavel_service);
            } else {
                scheduleImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The enabled flag changes only on success, so the menu label built from isEnabled keeps its
     * old text after a failed collect request.
     */
    private void onCollectResult(boolean enable, HttpTask httpTask) {
        if (httpTask.result.success) {
            course.setEnabled(enable);
            RendavelToastUtils.INSTANCE.showLongToastRes(R.string.course_collect_success);
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(httpTask.result.getErrorMessage());
        }
    }

    /**
     * Runs once per detail request; the progress HUD shown in onCreate is dismissed first,
     * whatever the result.
     */
    private void onCourseLoaded(HttpTask httpTask) {
        XCProgressHUD.dismiss(this);
        if (httpTask.result.success) {
            headerHolder.bindCourse(parseCourse(course, httpTask.result.data), hasPurchased(), true);

            // A teacher passed in by the launcher wins over the one derived from the response, and
            // only that case pushes purchase info to TradeService.
            ServicerProfile servicerProfile = (ServicerProfile) getIntent().getSerializableExtra("servicer_profile");
            if (servicerProfile != null) {
                headerHolder.setSelectedTeacher(servicerProfile);
                updatePurchaseInfo();
            } else {
                servicerProfile = buildServicerProfile(course, httpTask.result.data);
                headerHolder.setSelectedTeacher(servicerProfile);
            }
            updateCallStatusView();

            // Auto-open the free trial when the caller asked for it and the "never_free_trial" flag is off
            boolean neverFreeTrial = SPUtil.getBoolean("never_free_trial", true);
            boolean callFreeTrial = freeTrialView.getVisibility() == View.VISIBLE && neverFreeTrial;
            if (freeTrialView.getVisibility() == View.VISIBLE && isCallFreeTrial && !callFreeTrial) {
                freeTrialView.performClick();
            }
        } else if (httpTask.result.errorCode == 2){
            getMNavBar().setRightImageResource(0);
            promptView.setVisibility(View.VISIBLE);
            promptView.setText(httpTask.result.getErrorMessage());
        }
        else {
            RendavelToastUtils.INSTANCE.showShortToast(httpTask.result.getErrorMessage());
        }
    }

    /**
     * The labels are compared with the chosen text, so share is checked first and wins if two
     * labels are equal; collect holds the label captured when the sheet was built.
     */
    private void onActionSelected(String share, String collect, String extend, String picture, String selected) {
        if (selected.equals(share)) {
            shareCourse();
        } else if (selected.equals(collect)) {
            // Toggles the current state, for example enabled true sends enable false; the
            // analytics event is only reported when collecting, not when cancelling.
            boolean enable = !course.isEnabled();
            if (enable) {
                UMAnalyticsHelper.reportEventWithTag(SingleClassDetailActivity.this, "official_lesson_detail", "点击收藏");
            }
            CourseOperation.collectCourse(SingleClassDetailActivity.this, course.getCourseId(), enable, referSource, channel, httpTask -> onCollectResult(enable, httpTask));
        } else if (extend.equals(selected)) {
            // The extend action is only offered when hasValidPurchase held, so the purchase read
            // here is non-null.
            CourseOperation.showExtendValidityDialog(this, course.getCoursePurchase().getPurchaseId(),
                    5, new CourseOperation.OnExtendCourseValidity() {
                @Override
                public void onExtendValidityFailed(String errorMsg) {
                    RendavelToastUtils.INSTANCE.showLongToast(errorMsg);
                }

                @Override
                public void onExtendValiditySucceeded(CoursePurchase newPurchase) {
                    // The new purchase replaces the old one before rebinding, so hasPurchased is
                    // evaluated against the extended purchase.
                    course.setCoursePurchase(newPurchase);
                    headerHolder.bindCourse(course, hasPurchased(), false);
                    RendavelToastUtils.INSTANCE.showLongToastRes(R.string.my_lesson_title_extend_validity_success);
                }
            });
        } else if (picture.equals(selected)) {
            ShowCoursePictureActivity.start(this, course.getIntros(), null);
        }
    }

    @SensorsDataInstrumented
    private void onTeacherButtonClick(View v) {
        // The analytics tag depends on whether a teacher is already selected; both paths open the
        // same teacher selection.
        if (headerHolder.getSelectedTeacher() == null) {
            UMAnalyticsHelper.reportEventWithTag(SingleClassDetailActivity.this, "official_lesson_detail", "名师团队按钮点击");
        } else {
            UMAnalyticsHelper.reportEventWithTag(SingleClassDetailActivity.this, "official_lesson_detail", "更换老师按钮点击");
        }
        openTeacherSelect();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The extra keys written here must match the ones initData reads; the channel is stored as its
     * int value and turned back into a Channel there.
     */
    public static void openActivity(Context context, Course course, ServicerProfile servicerProfile, CourseDetailOption courseDetailOption) {
        UMAnalyticsHelper.reportEventWithTag(context, "official_lesson_detail", "页面进入");
        Intent intent = new Intent(context, SingleClassDetailActivity.class);
        intent.putExtra("Course", course);
        intent.putExtra("has_purchased", courseDetailOption.hasPurchased);
        intent.putExtra("channel", courseDetailOption.channel.getValue());
        intent.putExtra("servicer_profile", servicerProfile);

        intent.putExtra("is_call_free_trial", courseDetailOption.isCallFreeTrial);
        intent.putExtra("refer", courseDetailOption.refer);
        context.startActivity(intent);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    /**
     * Callback from the teacher binder service; a change for another course id is ignored, and
     * headerHolder may still be null if it fires before setup. Returns null as the Unit result the
     * Kotlin callback type needs.
     */
    private Unit onTeacherChanged(Long cid, MemberInfo memberInfo, String referUrl) {
        if (cid == course.getCourseId()) {
            if (headerHolder != null) {
                headerHolder.setSelectedTeacher(new ServicerProfile(memberInfo));
            }
        }
        return null;
    }

    /**
     * Fills the given course in place and returns the same object. It expects the response to
     * carry "ent" and "ext" objects and an "ext.users" array; the first user becomes the course's
     * member info and every user is pushed to MemberInfoManager.
     */
    private Course parseCourse(Course course, JSONObject jsonObject) {
        JSONObject entObj = jsonObject.optJSONObject("ent");
        JSONObject extObj = jsonObject.optJSONObject("ext");
        course.fromJson(entObj.optJSONObject("info"));
        JSONArray userArray = extObj.optJSONArray("users");
        course.setMemberInfo(new MemberInfo().fromJson(userArray.optJSONObject(0)));
        CourseCategoryManager.instance().addItem(new CourseCategory().parse(entObj.optJSONObject("category")));
        course.setCoursePurchase(new CoursePurchase().fromJson(entObj.optJSONObject("buyinfo")));
        course.parseSepScores(entObj.optJSONObject("score"));
        course.setDuration(new Course.Duration(entObj.optInt("price")));
        course.setEnabled(entObj.optBoolean("collect", false));
        course.setFlag(entObj.optInt("teachercount"));
        // Recommended lessons share the "ext" users array with the main course, so ext is passed
        // along for the teacher lookups.
        parseRecommendCourses(entObj.optJSONArray("recinfo"), extObj);
        // Stored before onCourseLoaded calls updateCallStatusView, which reads it to decide free
        // trial visibility.
        auditionType = entObj.optInt("auditiontype");

        for (int i = 0; i < userArray.length(); ++i) {
            MemberInfo userInfo = new MemberInfo().fromJson(userArray.optJSONObject(i));
            MemberInfoManager.getInstance().updateFromServer(userInfo);
        }

        return course;
    }

    /**
     * With no ext or no recommended courses it returns early and leaves the current recommend list
     * as it was.
     */
    private void parseRecommendCourses(JSONArray courseArray, JSONObject ext) {
        if (ext == null || courseArray == null || courseArray.length() == 0) {
            return;
        }

        HashMap<Long, MemberInfo> teacherCourses = new HashMap<>();
        HashMap<Long, Course.Duration> duration = new HashMap<>();
        ArrayList<Course> list = new ArrayList<>();

        // Users are keyed by user id; a repeated id keeps the last entry, and the same holds for
        // durations below.
        JSONArray users = ext.optJSONArray("users");
        if (users != null && users.length() > 0) {
            for (int i = 0; i < users.length(); ++i) {
                MemberInfo info = new MemberInfo().fromJson(users.optJSONObject(i));
                teacherCourses.put(info.getUserId(), info);
            }
        }

        JSONArray durs = ext.optJSONArray("durs");
        if (durs != null && durs.length() > 0) {
            for (int i = 0; i < durs.length(); ++i) {
                Course.Duration dur = new Course.Duration().fromJson(durs.optJSONObject(i));
                duration.put(dur.getUid(), dur);
            }
        }

        // Each recommended course gets the member and duration whose key equals its teacher id; a
        // teacher missing from either array leaves that field null.
        for (int i = 0; i < courseArray.length(); ++i) {
            Course course = new Course().parse(courseArray.optJSONObject(i));
            course.setMemberInfo(teacherCourses.get(course.getTeacherId()));
            course.setDuration(duration.get(course.getTeacherId()));
            list.add(course);
        }
        // The parsed list replaces all earlier items rather than being appended.
        recommendLessons.replaceItems(list);
    }


    @Nullable
    private ServicerProfile buildServicerProfile(Course course, JSONObject jsonObject) {
        if (course.getMemberInfo() == null || course.getCoursePurchase() == null
                || course.getMemberInfo().getUserId() != course.getCoursePurchase().getUserId()) {
            return null;
        }

        ServicerProfile profile = new ServicerProfile(course.getMemberInfo());
        profile.setStatus(jsonObject.optJSONObject("ent").optInt("status"));
        return profile;
    }

    private void shareCourse() {
        UMAnalyticsHelper.reportEventWithTag(SingleClassDetailActivity.this, "official_lesson_detail", "点击分享");
        ShareCourseUtil.shareCourse(this, this.course, null, null);
    }

    /**
     * The URL comes from formatting the suffix template with the current user id and a second
     * value chosen by AppHelper.isSingaporeMath.
     */
    private void openFreeTrial() {
        UMAnalyticsHelper.reportEventWithTag(SingleClassDetailActivity.this, "official_lesson_detail", "人工预约试听按钮点击");
        ARouter.getInstance().build("/webview/web/webview")
                .withString("url", String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.getSuffix(),
                        AccountImpl.getCurrentInstance().getUserId(), AppHelper.isSingaporeMath() ? 8042 : 20))
                .navigation();
    }

    /**
     * The current teacher may be null here, as onClick calls this exactly when none is selected;
     * the purchase fields are read directly from the course's purchase.
     */
    private void openTeacherSelect() {
        Param param = new Param();
        param.put("currentTeacher", headerHolder.getSelectedTeacher());
        param.put("courseId", course.getCourseId());
        param.put("requestNumber", requestNumber);
        param.put("sid", course.getCoursePurchase().getPurchaseId());
        param.put("stype", course.getCoursePurchase().getServiceType());
        param.put("ctype", course.getCourseType().getValue());
        RouterConstants.INSTANCE.navigate(null, "/junior_appointment/select/single/teacher", param);
    }

    /**
     * Does nothing without a purchase or with 0 hours left. Otherwise it reports the purchase,
     * course type and selected teacher's user id to TradeService when the router finds that
     * service, ignoring the result through noopUnit.
     */
    private void updatePurchaseInfo() {
        if (course.getCoursePurchase() == null || course.getCoursePurchase().getLeftHours() == 0) {
            return;
        }

        CoursePurchase coursePurchase = course.getCoursePurchase();
        TradeService service = (TradeService) ARouter.getInstance().build("/course/service/update/purchase/info").navigation();
        if (service != null) {
            service.startPurchase(course.getCourseId(), coursePurchase.getPurchaseId(),
                    coursePurchase.getServiceType(), course.getCourseType().getValue(), 0, headerHolder.getSelectedTeacher().getUserId(),
                    SingleClassDetailActivity::noopUnit);
        }
    }

    private static Unit noopUnit() {
        return null;
    }

    /**
     * Global builds hide the whole button group and skip the free trial and schedule updates
     * entirely.
     */
    private void updateCallStatusView() {
        if (BaseApp.isGlobalBuild()) {
            findViewById(R.id.vgButtons).setVisibility(View.GONE);
            return;
        }
        // Free trial shows only for a course that is not purchased and whose audition type is
        // non-zero.
        if (!hasPurchased() && auditionType != 0) {
            freeTrialView.setVisibility(View.VISIBLE);
        } else {
            freeTrialView.setVisibility(View.GONE);
        }

        updateScheduleView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_class_detail;
    }

    @Override
    protected void getViews() {
        recommendList = findViewById(R.id.qvRecommendLessons);
        freeTrialView = findViewById(R.id.vgFreeTrial);
        promptView = findViewById(R.id.tvPrompt);
        scheduleView = findViewById(R.id.tvSchedule);
        scheduleImageView = findViewById(R.id.imvSchedule);
    }

    /**
     * Returning false signals a missing Intent or course; the course is the serialized copy the
     * launcher put in.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        auditionType = 0;
        channel = Channel.fromValue(intent.getIntExtra("channel", Channel.kUnKnown.getValue()));
        course = (Course) intent.getSerializableExtra("Course");
        isCallFreeTrial = intent.getBooleanExtra("is_call_free_trial", false);
        referSource = intent.getLongExtra("refer", 0);
        if (course == null) {
            return false;
        }
        headerHolder = new SingleClassDetailHeaderHolder(this, course);

        // Registered only outside global builds; onDestroy unregisters under the same condition so
        // the pair stays balanced.
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().registerOnListUpdateListener(this);
        }

        return true;
    }

    @Override
    protected void initViews() {
        if (BaseApp.isGlobalBuild()) {
            getMNavBar().setRightImageResource(R.mipmap.img_navbar_share);
        } else {
            getMNavBar().setRightImageResource(R.mipmap.more);
        }
        promptView.setVisibility(View.GONE);
        recommendList.disableRefreshAndLoadMore();
        // The header holder's view is added as a list header so the course details scroll together
        // with the recommended lessons.
        recommendList.getRefreshableView().addHeaderView(headerHolder.getRootView());
        recommendLessons = new OffPriceLessonList("");
        recommendList.bind(recommendLessons, new LessonAdapter(SingleClassDetailActivity.this, recommendLessons, Channel.kRelativeRecommend));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; request code 1008 is ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1008) {
                return;
            }

            // Request code 1007 refreshes the profile through ProfileService when the router finds
            // it, opens the reservation list and closes this screen, skipping the purchase update.
            if (requestCode == 1007) {
                ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                if (service != null) {
                    service.refresh();
                }

                RouterConstants.INSTANCE.navigate(this, "/reserve/list/0", new Param());
                finish();
                return;
            }
            // Any other successful result pushes the current purchase and teacher again.
            updatePurchaseInfo();
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        if (R.id.vgFreeTrial == id) {
            openFreeTrial();
        } else if (R.id.imvSchedule == id) {
            // Purchased users go to teacher selection when no teacher is chosen, or to that
            // teacher's schedule table when one is.
            if (hasPurchased()) {
                if (headerHolder.getSelectedTeacher() == null) {
                    openTeacherSelect();
                } else {
                    OtherScheduleTableOption option = new OtherScheduleTableOption(headerHolder.getSelectedTeacher());
                    option.courseType = course.getCourseType();
                    option.courseId = course.getCourseId();
                    option.requestNumber = requestNumber;
                    ARouter.getInstance().build("/base_appointment/schedule/activity/otherscheduletable").withSerializable("option", option).navigation();
                }
            } else {
                Param param = new Param();
                // Reads the first online support agent; this branch is reached only while the
                // image view is visible, which updateScheduleView allows only with at least one
                // agent online.
                param.put("chat_info", ChatManager.getInstance().createChatInfo(OnLineServicerList.getInstance().itemAt(0)));
                param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                RendaVelCard card = course.buildRendaVelCard();
                // When the course can build a share card, the chat opens with that card ready to
                // send and a confirm flag; otherwise it opens showing history.
                if (card != null) {
                    param.put("confirm", true);
                    param.put("share_content", new RendaVelShareContent(ChatMessageType.kShareOfficialCourse, card.toJsonShare().toString()));
                } else {
                    param.put("show_history", true);
                }
                RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
            }
        } else if (R.id.tvSchedule == id) {
            // The text view shows only for purchased courses and reuses the image view's click
            // handler, so both take the same purchased branch.
            scheduleImageView.performClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // course and headerHolder are null when initData did not set them, and then no detail
        // request is sent.
        if (course != null && headerHolder != null) {
            // A fresh id is generated for each screen instance before the request starts.
            requestNumber = LocalIdCreator.getInstance().generateId();
            XCProgressHUD.showTransparent(SingleClassDetailActivity.this, true);
            CourseOperation.getCourseDetail(SingleClassDetailActivity.this, 0, channel, course.getCourseId(), 0, this::onCourseLoaded);
        }
    }

    @Override
    protected void onDestroy() {
        // The online list listener and the teacher binder callback set in initData and
        // registerListeners are released here.
        super.onDestroy();
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().unregisterOnListUpdateListener(this);
        }
        AppointmentTeacherBindService service = (AppointmentTeacherBindService) ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation();
        if (service != null) {
            service.unbindTeacher(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the same action menu as the nav bar button, and the key is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onNavBarRightViewClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onListUpdate() {
        updateScheduleView();
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Global builds skip the menu and share at once.
        if (BaseApp.isGlobalBuild()) {
            shareCourse();
        } else {
            String share = getString(R.string.my_course_share_course);
            // The collect label reflects the current enabled state and is captured by the lambda
            // below, so onActionSelected compares against the text actually shown.
            String collect = course.isEnabled() ? getString(R.string.cancel_collect) : getString(R.string.course_collect);
            String lessonIntroduction = getString(R.string.official_course_introduction);
            String extendValidity = getString(R.string.my_lesson_title_extend_validity);

            // Actions are added in order: share, collect, course introduction when intros exist,
            // and extend validity when the purchase is still valid.
            ArrayList<String> actions = new ArrayList<>();
            actions.add(share);
            if (BaseApp.isGlobalBuild()) {
                if (!course.getIntros().isEmpty()) {
                    actions.add(lessonIntroduction);
                }
            } else {
                actions.add(collect);
                if (!course.getIntros().isEmpty()) {
                    actions.add(lessonIntroduction);
                }
                if (hasValidPurchase()) {
                    actions.add(extendValidity);
                }
            }
            XCActionSheet.show(SingleClassDetailActivity.this, actions, selected -> onActionSelected(share, collect, extendValidity, lessonIntroduction, selected))
                    .setSupportImmersion(ImmersionUtil.INSTANCE.isEnabled());
        }
    }

    @Override
    protected void registerListeners() {
        scheduleImageView.setOnClickListener(this);
        freeTrialView.setOnClickListener(this);
        scheduleView.setOnClickListener(this);
        // The teacher button goes through onTeacherButtonClick, which reports analytics before
        // opening teacher selection.
        headerHolder.setTeacherClickListener(this::onTeacherButtonClick);
        AppointmentTeacherBindService service = (AppointmentTeacherBindService) ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation();
        if (service != null) {
            // Teacher changes from the selection screen come back through onTeacherChanged; the
            // binding is removed in onDestroy.
            service.selectTeacher(this, this::onTeacherChanged);
        }
    }

}
