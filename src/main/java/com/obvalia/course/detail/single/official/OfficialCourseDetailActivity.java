/*
 * Shows the detail page for one official course and drives buying, calling, free trials, lesson
 * preparation, scheduling and the choice of level and teacher from a list header and a bottom
 * button bar. initData reads the launch extras and builds the header holder. getViews and
 * registerListeners then read buttons from that holder, so they need initData to have run first.
 * onCreate requests the full detail, and onCourseDetailLoaded parses it into the shared course
 * object and into the prepareConfig, courseWares, courseWareRecord and auditionType fields, which
 * updateCallStatusView and the click handlers then read. Purchases go through checkTradeAndBuy and
 * end in buyCourse. Results from child screens come back through onActivityResult, keyed by
 * request codes 1000, 1001 and 1005 to 1008.
 */
package com.obvalia.course.detail.single.official;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView2;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.LocalIdCreator;
import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.CallEventType;
import com.obvalia.baselogic.popup.dialog.SimpleAlert;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.share.RendaVelCard;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.course.CoursePhotoActivity;
import com.obvalia.course.OfficialCourseFreeTrialActivity;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.Level;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.courseware.CourseWare;
import com.obvalia.course.courseware.SelectCourseWareActivity;
import com.obvalia.course.courseware.ShowCoursePictureActivity;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.detail.other.OnShowPictures;
import com.obvalia.course.detail.single.BaseCallActivity;
import com.obvalia.course.dialog.FreeTrialReserveDialog;
import com.obvalia.course.level.OfficialCourseLevelSelectActivity;
import com.obvalia.course.list.OffPriceLessonList;
import com.obvalia.course.model.BuCourseParams;
import com.obvalia.course.model.CourseWareRecord;
import com.obvalia.course.model.PrepareConfig;
import com.obvalia.course.operation.CourseCallOperation;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.course.operation.CoursePrepareOperation;
import com.obvalia.course.operation.CourseTradeViewModel;
import com.obvalia.course.trade.CourseTrade;
import com.obvalia.course.utils.ShareCourseUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService;
import com.obvalia.talk.baseservice.service.TradeService;
import com.obvalia.talk.baseservice.util.OnLineServicerList;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.ServicerStatus;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click handler for every bottom-bar view, as the listener for changes to the online
 * servicer list (non-global builds only), and as the picture callback for the header holder.
 */
public class OfficialCourseDetailActivity extends BaseCallActivity implements View.OnClickListener, BaseList.OnListUpdateListener, OnShowPictures {
    /**
     * Stays 0 until onCreate generates it. It is passed as requestNumber to the teacher picker and
     * to the teacher schedule screen.
     */
    private long localRequestId = 0;
    /**
     * Callers tag each openTeacherSelect call with a mode: the header teacher button passes
     * kSelectOnly, startCall passes kSelectToCall and the schedule button passes
     * kSelectToSchedule.
     */
    private enum SelectTeacherMode {
        kNone,
        kSelectOnly,
        kSelectToCall,
        kSelectToSchedule
    }
    /**
     * Assigned only in initData, after the course extra is checked. Its level and teacher are the
     * current selection that every request and purchase reads.
     */
    private OfficialCourseDetailHeaderHolder headerHolder;
    private QueryListView2 recommendList;
    /**
     * Comes from the launch extra and is then updated in place by parseCourseDetail and by
     * purchase results, so every view that holds it sees the changes.
     */
    private Course course;
    private View promptView;
    private View leftButtons;
    /**
     * The main call or buy button. A click goes to startCallOrBuy(false), and its text is set in
     * updateCallStatusView.
     */
    private View callStatusView3;
    private View freeTrialView;
    private View prepareView;
    private TextView freeTrialTitleView;
    private TextView freeTrialPromptView;
    private TextView callStatusTextView;
    private TextView promptTextView;
    private TextView scheduleTextView;
    private View scheduleImageView;
    private View preparePromptView;
    private View prepareArrowView;
    private Channel channel;
    /**
     * Starts as the is_call_free_trial extra and is overwritten by startCallOrBuy. When it is true
     * after a purchase, onBuyCourseResult goes straight to startCall, and startCall first checks
     * that the teacher is online.
     */
    private boolean isCallFreeTrial = false;
    /**
     * Read from the server field auditiontype. Value 1 routes free-trial clicks to the appointment
     * check, value 2 routes them to the manual free-trial screen, and any other value hides the
     * free-trial button.
     */
    private int auditionType = 0;
    private long refer = 0L;
    private Button buyAgainButton;
    private boolean canUploadPhoto = false;

    /**
     * Stays null until a detail response has been parsed. While it is null, the prepare button
     * does nothing and stays hidden.
     */
    private PrepareConfig prepareConfig;
    private CourseWareRecord courseWareRecord;
    /**
     * Holds null when the server sends no coursewares or an empty array, so showPictures only
     * needs a null and size check.
     */
    private ArrayList<CourseWare> courseWares;

    /**
     * Remembered by buyCourse so that the retry after a recharge (request code 1008) repeats the
     * same kind of purchase.
     */
    private boolean isBuyAgain = false;

    private TextView buyerCountView;

    /**
     * The extra keys written here must match the ones initData reads. servicer_profile is read
     * later, in onCourseDetailLoaded. option.channel must not be null, because getValue is called
     * on it.
     */
    public static void launch(Context context, Course course, ServicerProfile servicerProfile, CourseDetailOption option) {
        Intent intent = new Intent(context, OfficialCourseDetailActivity.class);
        intent.putExtra("Course", course);
        intent.putExtra("has_purchased", option.hasPurchased);
        intent.putExtra("channel", option.channel.getValue());
        intent.putExtra("servicer_profile", servicerProfile);
        intent.putExtra("can_upload_photo", option.canUploadPhoto);
        intent.putExtra("is_call_free_trial", option.isCallFreeTrial);
        intent.putExtra("refer", option.refer);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_official_course_detail;
    }

    @Override
    protected void getViews() {
        recommendList = findViewById(R.id.qvRecommendLessons);
        promptView = findViewById(R.id.vgPrompt);
        leftButtons = findViewById(R.id.vgLeftButtons);
        callStatusView3 = findViewById(R.id.vgCallStatus);
        freeTrialView = findViewById(R.id.vgFreeTrial);
        prepareView = findViewById(R.id.vgPrepare);
        prepareArrowView = findViewById(R.id.imvPrepareArrow);
        preparePromptView = findViewById(R.id.imvPreparePrompt);
        freeTrialTitleView = findViewById(R.id.tvFreeTrial);
        freeTrialPromptView = findViewById(R.id.tvFreeTrialPrompt);
        callStatusTextView = findViewById(R.id.tvCallStatus);
        promptTextView = findViewById(R.id.tvPrompt);
        scheduleTextView = findViewById(R.id.tvSchedule);
        scheduleImageView = findViewById(R.id.imvSchedule);
        // headerHolder is created in initData, so this line needs initData to have run before
        // getViews.
        buyAgainButton = headerHolder.getBuyAgainButton();
        buyerCountView = headerHolder.getSellCountText();
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        // A false return leaves course and headerHolder null, and onCreate checks for that before
        // it loads anything.
        if (intent == null) {
            return false;
        }

        // A missing extra defaults to kUnKnown, so channel is never null after this line.
        this.channel = Channel.fromValue(intent.getIntExtra("channel", Channel.kUnKnown.getValue()));
        this.course = (Course) intent.getSerializableExtra("Course");
        this.canUploadPhoto = intent.getBooleanExtra("can_upload_photo", false);
        this.isCallFreeTrial = intent.getBooleanExtra("is_call_free_trial", false);
        this.refer = intent.getLongExtra("refer", 0);
        // Reset here, and the real value arrives only with the detail response through
        // parseCourseDetail.
        this.auditionType = 0;
        if (course == null) {
            return false;
        }

        headerHolder = new OfficialCourseDetailHeaderHolder(this, course);
        headerHolder.setOnShowPicturesListener(this);

        // Registered only in non-global builds. onDestroy unregisters under the same condition,
        // and each list change reaches onListUpdate.
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().registerOnListUpdateListener(this);
        }

        return true;
    }

    @Override
    protected void initViews() {
        if (getMNavBar() != null) {
            // The icon matches onNavBarRightViewClick: in a global build without photo upload, the
            // button shares at once; otherwise it opens a menu.
            if (BaseApp.isGlobalBuild() && !isUploadPhotoAllowed()) {
                getMNavBar().setRightImageResource(R.mipmap.img_navbar_share);
            } else {
                getMNavBar().setRightImageResource(R.mipmap.more);
            }
        }

        promptTextView.setVisibility(View.GONE);
        recommendList.disableRefreshAndLoadMore();
        // Adding the header as a list header makes the course detail and the recommended lessons
        // scroll together as one list.
        recommendList.getRefreshableView().addHeaderView(headerHolder.getRootView());
        OffPriceLessonList courseList = new OffPriceLessonList("");
        recommendList.bind(courseList, new LessonAdapter(this, courseList, Channel.kRelativeRecommend));
        // Runs before the detail loads, using the course from the launch extra.
        // onCourseDetailLoaded runs it again with the server data.
        updateBuyerCountView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled child screen leaves the page as it was.
        if (RESULT_OK == resultCode) {
            // Comes back from the recharge screen opened in buyCourse. The purchase is retried,
            // not callable, with the remembered buy-again flag. The return skips syncPurchaseInfo.
            if (requestCode == 1008) {
                checkTradeAndBuy(false, isBuyAgain);
                return;
            } else if (requestCode == 1007) {
                // Comes back from the appointment route, which carries requestcode=1007. The
                // profile is refreshed, the reservation list opens on tab 0 and this page closes.
                ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                if (service != null) {
                    service.refresh();
                }
                Param param = new Param();
                param.put("tableindex", 0);
                RouterConstants.INSTANCE.navigate(this, "/reserve/list/:tableindex", param);
                finish();
                return;
            } else if (requestCode == 1005) {
                // Comes back from the manual free-trial screen started in startManualFreeTrial,
                // and continues as a callable buy or call.
                startCallOrBuy(true);
                return;
            } else if (requestCode == 1000) {
                // Comes back from the header level picker. If the course is already bought and the
                // new level differs from the current one, the user must confirm before
                // onChangeLevelConfirmed applies it.
                if (data != null && headerHolder != null) {
                    Level selectedLevel = (Level) data.getSerializableExtra("selected_level");
                    if (isPurchased() && headerHolder.getLevel() != null && headerHolder.getLevel().getLevelId() != selectedLevel.getLevelId()) {
                        // In a non-Chinese locale, the last format argument is an empty string
                        // instead of the level name.
                        SDAlertDlg.showMessage(
                                getString(
                                R.string.official_course_change_level_prompt,
                                headerHolder.getLevel().getName(),
                                selectedLevel.getName(),
                                        (!AndroidPlatformUtil.isChineseLocale() ? "" : selectedLevel.getName())
                                ),
                                this,
                                (status) -> onChangeLevelConfirmed(data, status)
                        );
                    } else {
                        // Picking the level that is already selected returns early, which also
                        // skips syncPurchaseInfo.
                        if (headerHolder.getLevel() != null && headerHolder.getLevel().getLevelId() == selectedLevel.getLevelId()) {
                            return;
                        }
                        headerHolder.setLevel(selectedLevel);
                        refreshPurchaseByLevel(headerHolder.getLevel());
                    }
                }
            } else if (requestCode == 1001) {
                // Comes back from startCall, which asked for a level because the purchase had a
                // pending class. The level is applied, the purchase is reloaded, and the call is
                // tried again.
                if (data != null && headerHolder != null) {
                    Level selectedLevel = (Level) data.getSerializableExtra("selected_level");
                    headerHolder.setLevel(selectedLevel);
                    refreshPurchaseByLevel(headerHolder.getLevel());
                    startCall();
                }
            } else if (requestCode == 1006) {
                // Comes back from the prepare button, which required a level. Clicking it again
                // runs the prepare flow with the new level.
                if (data != null && headerHolder != null) {
                    Level selectedLevel = (Level) data.getSerializableExtra("selected_level");
                    headerHolder.setLevel(selectedLevel);
                    prepareView.performClick();
                }
            }
            // Reached only by the level results (1000, 1001, 1006) that do not return early. It
            // pushes the new level and teacher to the purchase record.
            syncPurchaseInfo();
        }
    }

    /**
     * Sends the selected level and teacher ids for the current purchase to the trade service,
     * using 0 when either is unset. The result is ignored through noopUnit. It returns early when
     * there is no purchase or when left hours are 0.
     */
    private void syncPurchaseInfo() {
        if (course.getCoursePurchase() == null || course.getCoursePurchase().getLeftHours() == 0) {
            return;
        }

        CoursePurchase purchase = course.getCoursePurchase();
        TradeService tradeService = (TradeService) ARouter.getInstance().build("/course/service/update/purchase/info").navigation();
        if (null != tradeService) {
            tradeService.startPurchase(course.getCourseId(), purchase.getPurchaseId(), purchase.getServiceType(), course.getCourseType().getValue(),
                    null == headerHolder.getLevel() ? 0 : headerHolder.getLevel().getLevelId(),
                    null == headerHolder.getTeacher() ? 0 : headerHolder.getTeacher().getUserId(),
                    OfficialCourseDetailActivity::noopUnit);
        }

        // Also stores the level id as the local group class id, so the purchase on this page
        // matches what was sent.
        if (null != headerHolder.getLevel()) {
            purchase.setGroupClassId(headerHolder.getLevel().getLevelId());
        }
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);
        // A session update only redraws the buttons. A finished session reloads the detail,
        // because the call may have used hours. That reload goes to onCallSessionRefreshed, which
        // does not redo the teacher or prompt setup.
        if (CallEventType.kSessionUpdate == event.getType()) {
            updateCallStatusView();
        } else if (CallEventType.kSessionCloseFinish == event.getType()) {
            XCProgressHUD.showTransparent(this, true);
            CourseOperation.getCourseDetail(
                    this,
                    0L,
                    Channel.kAppLogic,
                    course.getCourseId(),
                    null == headerHolder.getLevel() ? 0L : headerHolder.getLevel().getLevelId(),
                    this::onCallSessionRefreshed
            );
        }
    }

    private void checkTradeAndBuy(boolean isCallable, boolean isBuyAgain) {
        // Stores the view model in the inherited mViewModel field. checkFreeTalk then calls back
        // one of the two lambdas, and both lead to buyCourse.
        mViewModel = RendaVelViewModel.Companion.obtain(getActivity().getApplication(), this, CourseTradeViewModel.class, getActivity());
        ((CourseTradeViewModel) mViewModel).checkFreeTalk(
                course.getMemberInfo().getUserId(),
                (dialogContent, needConfirm) -> {
                    return showBuyConfirm(isCallable, isBuyAgain, dialogContent, needConfirm);
                },
                () -> {
                    return buyCourseDirect(isCallable, isBuyAgain);
                }
        );
    }

    /**
     * Returns null as the Kotlin Unit that the lambda type expects.
     */
    private Unit buyCourseDirect(boolean isCallable, boolean isBuyAgain) {
        buyCourse(isCallable, isBuyAgain);
        return null;
    }

    /**
     * When needConfirm is true, buyCourse runs at once. Otherwise dialogContent is shown in an
     * alert, and buyCourse runs only if the user confirms.
     */
    private Unit showBuyConfirm(boolean isCallable, boolean isBuyAgain, String dialogContent, Boolean needConfirm) {
        if (needConfirm) {
            buyCourse(isCallable, isBuyAgain);
        } else {
            new SimpleAlert.Builder(getActivity())
                    .setMessage(dialogContent)
                    .setConfirmText(getString(R.string.continue_buy))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmColor(R.color.main_green)
                    .setListener(new SimpleAlert.OnSimpleAlert() {
                        @Override
                        public void onResult(SimpleAlert.SimpleAlertStatus status) {
                            if (status == SimpleAlert.SimpleAlertStatus.kConfirm) {
                                buyCourse(isCallable, isBuyAgain);
                            }
                        }
                    }).show();
        }
        return null;
    }

    /**
     * Completion callback for startPurchase in syncPurchaseInfo, whose result this page does not
     * use.
     */
    private static Unit noopUnit() {
        return null;
    }

    /**
     * There are three cases. An active purchase goes to startCall. With no current call (a missing
     * call manager also counts as no call), the buy flow starts and isCallFreeTrial takes
     * isCallable, so onBuyCourseResult knows whether to call next. Otherwise the running call's
     * manager is shown.
     */
    private void startCallOrBuy(boolean isCallable) {
        if (isPurchased()) {
            UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "点击呼叫");
            startCall();
        } else if (null == (getCallManagerService() == null ? null : getCallManagerService().getCurrentCall())){
            isCallFreeTrial = isCallable;
            if (!isCallable) {
                UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "点击购买课程");
            }

            checkTradeAndBuy(isCallable, false);
        } else if (getCallManagerService() != null){
            getCallManagerService().showCallManager(this);
        }
    }

    @AutoClick
    @Override
    public void onClick(View v) {
        AutoClickHelper.onViewClicked(v);
        int id = v.getId();
        // Both free-trial entry points dispatch on auditionType the same way. With auditionType 0,
        // a click does nothing.
        if (R.id.vgCallStatus == id) {
            startCallOrBuy(false);
        } else if (R.id.vgFreeTrial == id) {
            if (auditionType == 2) {
                startManualFreeTrial();
            } else if (auditionType == 1) {
                checkFreeTrialAppointment();
            }
        } else if (R.id.tvFreeTrialPrompt == id) {
            // Clicking the prompt hides it and stores the dismissal before the free-trial action
            // runs.
            promptView.performClick();

            if (auditionType == 2) {
                startManualFreeTrial();
            } else if (auditionType == 1) {
                checkFreeTrialAppointment();
            }
        } else if (R.id.vgPrompt == id) {
            promptView.setVisibility(View.GONE);
            // Storing false stops onCourseDetailLoaded from showing the prompt on later visits,
            // which lets the automatic free-trial click happen again.
            SPUtil.putBoolean("never_free_trial", false);
        } else if (R.id.imvSchedule == id) {
            // A buyer sees the teacher's schedule, or the teacher picker when no teacher is set. A
            // non-buyer gets a chat with the first online servicer, with the course card attached
            // for confirmation when one can be built.
            if (isPurchased()) {
                if (null == headerHolder.getTeacher()) {
                    openTeacherSelect(SelectTeacherMode.kSelectToSchedule);
                } else {
                    OtherScheduleTableOption option = new OtherScheduleTableOption(headerHolder.getTeacher());
                    option.courseType = course.getCourseType();
                    option.courseId = course.getCourseId();
                    option.requestNumber = localRequestId;
                    ARouter.getInstance().build("/base_appointment/schedule/activity/otherscheduletable")
                            .withSerializable("option", option).navigation();
                }
            } else {
                Param param = new Param();
                // updateScheduleView shows this image to non-buyers only when the online servicer
                // list has at least one item.
                param.put("chat_info", ChatManager.getInstance().createChatInfo(OnLineServicerList.getInstance().itemAt(0)));
                param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                RendaVelCard card = course.buildRendaVelCard();
                if (null != card) {
                    param.put("confirm", true);
                    param.put("share_content", new RendaVelShareContent(ChatMessageType.kShareOfficialCourse, card.toJsonShare().toString()));
                } else {
                    param.put("show_history", true);
                }
                RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
            }
        } else if (R.id.vgPrepare == id) {
            // The order is: level check, then the buy check, then the server record, then the
            // robot chat. A course with levels but no selected level goes to the level picker with
            // code 1006, and the 1006 result clicks this view again.
            if (prepareConfig != null) {
                UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "预习按钮点击");
                if (!course.getLevels().isEmpty() && null == headerHolder.getLevel()) {
                    RendavelToastUtils.INSTANCE.showLongToastRes(R.string.official_course_select_level);
                    OfficialCourseLevelSelectActivity.start(this, headerHolder.getLevel(), course.getLevels(), 1006);
                    return;
                }

                checkTradeAndBuy(true, false);

                CoursePrepareOperation.addPrepareLesson(
                        this,
                        course.getCourseId(),
                        headerHolder.getLevel() == null ? 0 : headerHolder.getLevel().getLevelId(),
                        CourseType.kOfficial.getValue()
                );

                Param param = new Param();
                param.put("chat_info", ChatManager.getInstance().createChatInfo(prepareConfig.robot()));
                param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                param.put("ability", prepareConfig.ability());
                RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
            }
        } else if (R.id.btnBuyAgain == id) {
            UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "再次购买点击");
            // Buying again is never callable, and the true flag is kept in isBuyAgain, so a
            // recharge retry also counts as buying again.
            checkTradeAndBuy(false, true);
        } else if (R.id.tvSchedule == id) {
            // The text shows only for buyers, and forwards to the image's handler, which holds the
            // schedule logic.
            scheduleImageView.performClick();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // course and headerHolder are assigned only in initData. Null here means it returned
        // false, and no request is made.
        if (course == null || headerHolder == null) {
            return;
        }

        UMAnalyticsHelper.reportEventWithTag(getActivity(), "official_lesson_detail", "页面进入");
        // Generated before the detail request, so later teacher or schedule navigation carries a
        // non-zero id.
        localRequestId = LocalIdCreator.getInstance().generateId();
        XCProgressHUD.showTransparent(this, true);
        // Level id 0 is sent when no level has been selected yet.
        CourseOperation.getCourseDetail(this, 0, channel, course.getCourseId(), headerHolder.getLevel() == null ? 0 : headerHolder.getLevel().getLevelId(), this::onCourseDetailLoaded);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In non-global builds, leaving while the prompt is still visible clicks it, which stores
        // the dismissal just as a tap would.
        if (!BaseApp.isGlobalBuild()) {
            OnLineServicerList.getInstance().unregisterOnListUpdateListener(this);

            if (promptView != null && promptView.getVisibility() == View.VISIBLE) {
                promptView.performClick();
            }
        }
        // Releases the teacher selection callback that registerListeners set up.
        AppointmentTeacherBindService service = (AppointmentTeacherBindService) ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation();
        if (service != null) {
            service.unbindTeacher(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same share or menu action as the nav-bar button. The
        // event still goes to super.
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
        // Menu choices are matched by label text in onShareMenuSelected, so each label is passed
        // along. The collect label reflects course.isEnabled, and the extend-validity item appears
        // only in non-global builds with a valid purchase.
        if (BaseApp.isGlobalBuild() && !isUploadPhotoAllowed()) {
            shareCourse();
        } else {
            String share = getString(R.string.my_course_share_course);
            String cancelCollect = course.isEnabled() ? getString(R.string.cancel_collect) : getString(R.string.course_collect);
            String courseIntr = getString(R.string.official_course_introduction);
            String courseValidity = getString(R.string.my_lesson_title_extend_validity);
            String uploadPhotos = getString(R.string.official_course_upload_photo);
            ArrayList<String> items = new ArrayList<>();
            items.add(share);
            if (BaseApp.isGlobalBuild()) {
                items.add(uploadPhotos);
                if (!course.getIntros().isEmpty()) {
                    items.add(courseIntr);
                }
            } else {
                items.add(cancelCollect);
                if (!course.getIntros().isEmpty()) {
                    items.add(courseIntr);
                }
                if (hasValidPurchase()) {
                    items.add(courseValidity);
                }
            }
            XCActionSheet.show(this, items, (index) -> onShareMenuSelected(share, cancelCollect, courseValidity, uploadPhotos, courseIntr, index))
                    .setSupportImmersion(ImmersionUtil.INSTANCE.isEnabled());
        }
    }

    /**
     * True only for an active purchase that has a non-zero expire time and a fin flag other than
     * kExpired. For example, a purchase with expire time 0 returns false.
     */
    private boolean hasValidPurchase() {
        if (isPurchased()) {
            CoursePurchase purchase = course.getCoursePurchase();
            return (purchase.getExpireTime() == 0) ? false : (purchase.getFinFlag() != CoursePurchase.Flag.kExpired);
        }

        return false;
    }

    private boolean isUploadPhotoAllowed() {
        return canUploadPhoto;
    }

    @Override
    protected void registerListeners() {
        promptView.setOnClickListener(this);
        scheduleImageView.setOnClickListener(this);
        freeTrialView.setOnClickListener(this);
        freeTrialPromptView.setOnClickListener(this);
        prepareView.setOnClickListener(this);
        callStatusView3.setOnClickListener(this);
        scheduleTextView.setOnClickListener(this);
        headerHolder.setLevelClickListener((v)-> onSelectLevelClicked(v));
        headerHolder.setTeacherClickListener((v)-> onSelectTeacherClicked(v));
        buyAgainButton.setOnClickListener(this);

        AppointmentTeacherBindService service = (AppointmentTeacherBindService) ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation();
        if (service != null) {
            service.selectTeacher(this, (lessonId, teacher, source) -> onServicerChanged(lessonId, teacher, source));
        }
    }

    /**
     * When isBuyerCountShown returns true, the buy-again button shows and the sell count is
     * hidden. Otherwise the count shows only if sell is above 0. For example, a course not bought
     * with sell 0 shows neither.
     */
    private void updateBuyerCountView() {
        if (isBuyerCountShown()) {
            buyAgainButton.setVisibility(View.VISIBLE);
            buyerCountView.setVisibility(View.GONE);
        } else {
            buyAgainButton.setVisibility(View.GONE);
            if (course.getSell() > 0) {
                buyerCountView.setVisibility(View.VISIBLE);
                buyerCountView.setText(getString(R.string.hand_pick_lesson_buyer_count, course.getSell()));
            } else {
                buyerCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only for a course that is not full and not shut and has an active purchase.
     */
    private boolean isBuyerCountShown() {
        return (null != course)
                && (!course.isFull())
                && (!course.isShut())
                && isPurchased();
    }

    /**
     * Needs a purchase that is flagged as bought, has a non-zero left-hours count and has service
     * type 0. For example, service type 1 with 5 hours gives false, and so does type 0 with 0
     * hours.
     */
    private boolean isPurchased() {
        return null != course.getCoursePurchase() && course.getCoursePurchase().isPurchased() && course.getCoursePurchase().getLeftHours() != 0
                && course.getCoursePurchase().getServiceType() == 0;
    }

    /**
     * Fills the given course in place and returns it. The first entry of ext.users becomes the
     * course member, and every entry is pushed into MemberInfoManager. It also replaces
     * auditionType, courseWareRecord, courseWares and prepareConfig, so each successful reload
     * refreshes those fields.
     */
    private Course parseCourseDetail(Course course, JSONObject jsonObject) {
        JSONObject ent = jsonObject.optJSONObject("ent");
        JSONObject ext = jsonObject.optJSONObject("ext");
        course.fromJson(ent.optJSONObject("info"));
        JSONArray array = ext.optJSONArray("users");
        MemberInfo teachers = new MemberInfo();
        course.setMemberInfo(teachers.fromJson(array.optJSONObject(0)));
        CourseCategoryManager.instance().addItem(new CourseCategory().parse(ent.optJSONObject("category")));
        course.setCoursePurchase(new CoursePurchase().fromJson(ent.optJSONObject("buyinfo")));
        course.parseSepScores(ent.optJSONObject("score"));
        course.setDuration(new Course.Duration(ent.optInt("price")));
        course.setEnabled(ent.optBoolean("collect", false));
        course.setFlag(ent.optInt("teachercount"));
        // A missing auditiontype reads as 0, which hides the free-trial button in
        // updateCallStatusView.
        this.auditionType = ent.optInt("auditiontype");
        this.courseWareRecord = new CourseWareRecord().parse(ext.optJSONObject("recordinfo"));
        parseCourseWares(ext.optJSONArray("coursewareinfos"));

        for (int i = 0; i < array.length(); i++) {
            MemberInfoManager.getInstance().updateFromServer(new MemberInfo().fromJson(array.optJSONObject(i)));
        }

        this.prepareConfig = new PrepareConfig().parse(ext.optJSONObject("preparelesson"));

        return course;
    }

    /**
     * A missing or empty array sets courseWares to null, never to an empty list.
     */
    private void parseCourseWares(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            this.courseWares = null;
        } else {
            this.courseWares = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                this.courseWares.add(new CourseWare().parse(jsonArray.optJSONObject(i)));
            }
        }
    }

    // Builds the teacher profile only when the course owner is the purchased teacher
    @androidx.annotation.Nullable
    private ServicerProfile buildServicerProfile(Course course, JSONObject jsonObject) {
        if (course.getMemberInfo() != null && course.getCoursePurchase() != null
                && course.getMemberInfo().getUserId() == course.getCoursePurchase().getServicerId()) {
            ServicerProfile profile = new ServicerProfile(course.getMemberInfo());
            // The status comes from the top-level ent object, not from the user entry.
            profile.setStatus(jsonObject.optJSONObject("ent").optInt("status"));
            return profile;
        }
        return null;
    }

    private Unit onServicerChanged(Long lessonId, MemberInfo teacher, String source) {
        // The boxed lessonId is unboxed and compared with this course's id, so events for other
        // lessons are ignored. It returns null as the Kotlin Unit.
        if (lessonId == course.getCourseId() && null != headerHolder) {
            headerHolder.setTeacher(new ServicerProfile(teacher));
        }

        return null;
    }

    private void onSelectTeacherClicked(View v) {
        // The analytics tag depends on whether a teacher is already set. The picker opens in both
        // cases.
        if (null == headerHolder.getTeacher()) {
            UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "名师团队按钮点击");
        } else {
            UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "更换老师按钮点击");
        }
        openTeacherSelect(SelectTeacherMode.kSelectOnly);
    }

    /**
     * Launched without a context through the router. The chosen teacher returns through the bind
     * service to onServicerChanged, not through onActivityResult.
     */
    private void openTeacherSelect(SelectTeacherMode mode) {
        Param param = new Param();
        param.put("currentTeacher", headerHolder.getTeacher());
        param.put("courseId", course.getCourseId());
        param.put("requestNumber", localRequestId);
        param.put("sid", course.getCoursePurchase().getPurchaseId());
        param.put("stype", course.getCoursePurchase().getServiceType());
        param.put("ctype", course.getCourseType().getValue());
        RouterConstants.INSTANCE.navigate(null, "/junior_appointment/select/single/teacher", param);
    }

    private void onSelectLevelClicked(View v) {
        if(headerHolder.getLevel() == null) {
            UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "点击选择级别");
        } else {
            UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "点击更换级别");
        }
        // The result comes back with request code 1000 in onActivityResult.
        OfficialCourseLevelSelectActivity.start(this, headerHolder.getLevel(), course.getLevels(), 1000);
    }

    /**
     * The call route gets the selected teacher profile and the current purchase.
     */
    private void callServicer() {
        Param param = new Param();
        param.put("profile", headerHolder.getTeacher());
        param.put("purchase", course.getCoursePurchase());
        RouterConstants.INSTANCE.navigate(this, "/freetalk/service/call/course", param);
    }

    /**
     * The checks run in this order: no teacher opens the picker; a free-trial call first checks
     * that the teacher is online; a pending-class purchase without a level asks for one with code
     * 1001; anything else calls at once.
     */
    private void startCall() {
        if (null == headerHolder.getTeacher()) {
            openTeacherSelect(SelectTeacherMode.kSelectToCall);
        } else if (isCallFreeTrial){
            XCProgressHUD.showTransparent(this, true);
            CourseCallOperation.INSTANCE.fetchUserStatus(headerHolder.getTeacher().getUserId(), new CourseCallOperation.OnFreeTrialListener() {
                @Override
                public void onStatus(@Nullable ServicerStatus status) {
                    XCProgressHUD.dismiss(OfficialCourseDetailActivity.this);
                    if (status == ServicerStatus.kOnline) {
                        callServicer();
                    } else {
                        // Only kBusy gets the busy message. Offline or a null status gets the
                        // offline message, and confirming reopens the teacher picker.
                        String prompt = (status == ServicerStatus.kBusy) ? getString(R.string.official_course_free_trial_busy) : getString(R.string.official_course_free_trial_offline);
                        SDAlertDlg.showMessage(prompt, OfficialCourseDetailActivity.this, (isConfirm) -> {
                            if (isConfirm) {
                                UMAnalyticsHelper.reportEventWithTag(OfficialCourseDetailActivity.this, "official_lesson_detail", "确认重新选择按钮点击");
                                openTeacherSelect(SelectTeacherMode.kSelectToCall);
                            } else {
                                UMAnalyticsHelper.reportEventWithTag(OfficialCourseDetailActivity.this, "official_lesson_detail", "取消重新选择按钮点击");
                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {
                    XCProgressHUD.dismiss(OfficialCourseDetailActivity.this);
                    RendavelToastUtils.INSTANCE.showLongToast(message);
                }
            });
        } else if (course.getCoursePurchase().isPendingClass() && this.headerHolder.getLevel() == null){
            OfficialCourseLevelSelectActivity.start(this, headerHolder.getLevel(), course.getLevels(), 1001);
        } else {
            callServicer();
        }
    }

    /**
     * With an existing appointment, the user goes to the reservation list; without one, the
     * reserve dialog opens. If the check fails, it falls back to a callable buy or call.
     */
    private void checkFreeTrialAppointment() {
        XCProgressHUD.show(this);
        CourseOperation.checkOfficialCourseAppointment(this, course.getCourseId(), new CourseOperation.OnCheckOfficialCourseAppointment() {

            @Override
            public void onAppointmentChecked(boolean hasAppointment, String avatar, String name) {
                // The callback can arrive after the page is gone, so the success path stops before
                // it touches the UI.
                if (isDestroy()) {
                    return;
                }
                XCProgressHUD.dismiss(OfficialCourseDetailActivity.this);
                if (hasAppointment) {
                    UMAnalyticsHelper.reportEventWithTag(OfficialCourseDetailActivity.this, "official_lesson_detail", "点击跳转我的预约页面");
                    Param param = new Param();
                    param.put("tableindex", 0);
                    RouterConstants.INSTANCE.navigate(OfficialCourseDetailActivity.this, "/reserve/list/:tableindex", param);
                } else {
                    showFreeTrialReserveDialog(avatar, name);
                }
            }

            @Override
            public void onAppointmentCheckFailed(String errorMessage) {
                XCProgressHUD.dismiss(OfficialCourseDetailActivity.this);
                startCallOrBuy(true);
            }

        });
    }

    private void startManualFreeTrial() {
        UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "人工预约试听按钮点击");
        // The result returns with request code 1005 and then continues as startCallOrBuy(true).
        OfficialCourseFreeTrialActivity.launch(this, 1005, course.getCourseId(), channel.getValue(), this.refer);
    }

    private void showFreeTrialReserveDialog(String avatar, String name) {
        FreeTrialReserveDialog dialog = new FreeTrialReserveDialog(
                this,
                new Function2<Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean showDlg, Boolean isInstantClass) {
                        // When showDlg is false, nothing happens. Instant class starts a callable
                        // buy or call. Otherwise the self-scheduling route opens with the course
                        // id, title, avatar and name as path segments, and its result comes back
                        // as 1007.
                        if (showDlg) {
                            if (isInstantClass) {
                                startCallOrBuy(true);
                                UMAnalyticsHelper.reportEventWithTag(OfficialCourseDetailActivity.this, "official_lesson_detail", "现在开始上课点击");
                            } else {
                                UMAnalyticsHelper.reportEventWithTag(OfficialCourseDetailActivity.this, "official_lesson_detail", "自主预约试听时间按钮点击");
                                RouterConstants.INSTANCE.navigate(
                                        OfficialCourseDetailActivity.this,
                                        "/reserve/appointment/1/freetrial/" + course.getCourseId() + "/" + course.getDisplayTitle() + "/" + avatar + "/" + name + "?requestcode=1007", new Param()
                                );
                            }
                        }
                        return null;
                    }
                }
        );
        dialog.show();
    }

    private void shareCourse() {
        UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "点击分享");
        ShareCourseUtil.shareCourse(getActivity(), course, null, null);
    }

    /**
     * The teacher passed in the launch extra takes precedence and is then synced to the purchase.
     * Without it, a teacher profile is built only when the course owner is the purchased teacher.
     */
    private void onCourseDetailLoaded(HttpTask task) {
        XCProgressHUD.dismiss(this);

        HttpEngine.Result result = task.result;
        if (result.success) {
            headerHolder.setCourse(
                    parseCourseDetail(course, task.result.data),
                    isPurchased(),
                    true
            );
            ServicerProfile profile = (ServicerProfile) getIntent().getSerializableExtra("servicer_profile");
            if (profile != null) {
                headerHolder.setTeacher(profile);
                syncPurchaseInfo();
            } else {
                headerHolder.setTeacher(buildServicerProfile(course, task.result.data));
            }
            // Must run before the prompt checks below, because it sets freeTrialView's visibility.
            updateCallStatusView();

            // The stored flag defaults to true, so the prompt shows on a first visit whenever the
            // free-trial button is visible.
            boolean isPrompt = SPUtil.getBoolean("never_free_trial", true) && freeTrialView.getVisibility() == View.VISIBLE;
            if (isPrompt) {
                promptView.setVisibility(View.VISIBLE);
            } else {
                promptView.setVisibility(View.GONE);
            }

            // On a first visit, the prompt shows and the automatic click is skipped. After the
            // prompt has been dismissed, a launch with is_call_free_trial clicks the free-trial
            // button automatically.
            if (freeTrialView.getVisibility() == View.VISIBLE && isCallFreeTrial && !isPrompt) {
                freeTrialView.performClick();
            }
            updateBuyerCountView();
        } else if (result.errorCode == 2) {
            if (getMNavBar() != null) {
                getMNavBar().setRightImageResource(0);
            }
            promptTextView.setVisibility(View.VISIBLE);
            promptTextView.setText(task.result.errorMessage());
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(result.errorMessage());
        }
    }

    /**
     * Same result handling as the first load, but it does not reset the teacher, the free-trial
     * prompt or the buyer count.
     */
    private void onCallSessionRefreshed(HttpTask task) {
        XCProgressHUD.dismiss(this);

        HttpEngine.Result result = task.result;
        if (result.success) {
            headerHolder.setCourse(
                    parseCourseDetail(course, task.result.data),
                    isPurchased(),
                true
            );
            updateCallStatusView();
        } else if (result.errorCode == 2) {
            if (getMNavBar() != null) {
                getMNavBar().setRightImageResource(0);
            }
            promptTextView.setVisibility(View.VISIBLE);
            promptTextView.setText(task.result.errorMessage());
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(result.errorMessage());
        }
    }

    private void onPurchaseLoaded(HttpTask task) {
        // Reloads the header after the level changes. This request shows no progress indicator.
        headerHolder.setCourse(
                parseCourseDetail(course, task.result.data),
                isPurchased(),
                true
        );
    }

    /**
     * Cancelling the confirm dialog keeps the current level. Confirming rereads the level from the
     * picker's result intent.
     */
    private void onChangeLevelConfirmed(Intent data, boolean changeLevel) {
        if (changeLevel) {
            Level level = (Level) data.getSerializableExtra("selected_level");
            headerHolder.setLevel(level);
            refreshPurchaseByLevel(headerHolder.getLevel());
        }
    }

    private void onShareMenuSelected(String share, String cancelCollect, String courseValidity, String uploadPhotos, String courseIntr, String text) {
        if (text.equals(share)) {
            shareCourse();
        } else if (text.equals(cancelCollect)) {
            // Toggles the stored state: an enabled course sends false and a disabled one sends
            // true. onCollectResult changes the local flag only on success.
            boolean status = !course.isEnabled();
            if (status) {
                UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "点击收藏");
            }
            CourseOperation.collectCourse(this, course.getCourseId(), status, refer, channel, (task) -> onCollectResult(status, task));
        } else if (courseValidity.equals(text)) {
            CourseOperation.showExtendValidityDialog(this, course.getCoursePurchase().getPurchaseId(), 5, new CourseOperation.OnExtendCourseValidity() {
                @Override
                public void onExtendValidityFailed(String errMsg) {
                    RendavelToastUtils.INSTANCE.showLongToast(errMsg);
                }

                @Override
                public void onExtendValiditySucceeded(CoursePurchase coursePurchase) {
                    // The returned purchase replaces the old one before the header is redrawn, so
                    // the new expiry shows at once.
                    course.setCoursePurchase(coursePurchase);
                    headerHolder.setCourse(
                            course,
                            isPurchased(),
                            false
                    );
                    RendavelToastUtils.INSTANCE.showLongToastRes(R.string.my_lesson_title_extend_validity_success);
                }
            });
        } else if (uploadPhotos.equals(text)) {
            OfficialCourseUploadPhotoActivity.start(this, course.getCourseId(), course.getLevels());
        } else if (courseIntr.equals(text)) {
            ShowCoursePictureActivity.start(this, course.getIntros(), null);
        }
    }

    /**
     * Buyers get the schedule text. Non-buyers get the service image only while at least one
     * servicer is online; otherwise both are hidden.
     */
    private void updateScheduleView() {
        if (isPurchased()) {
            scheduleImageView.setVisibility(View.GONE);
            scheduleTextView.setVisibility(View.VISIBLE);
        } else {
            scheduleImageView.setVisibility(View.VISIBLE);
            scheduleTextView.setVisibility(View.GONE);
            if (OnLineServicerList.getInstance().itemCount() > 0) {
                scheduleImageView.setBackgroundResource(R.drawable.rendavel_service);
            } else {
                scheduleImageView.setVisibility(View.GONE);
            }
        }
    }
    private void updateCallStatusView() {
        // Global builds hide the whole button bar, so nothing else here applies to them.
        if (BaseApp.isGlobalBuild()) {
            findViewById(R.id.vgButtons).setVisibility(View.GONE);
        } else {
            callStatusView3.setVisibility(View.VISIBLE);
            // The free-trial button shows only when there is no callable purchase and auditionType
            // is 1 or 2. For example, auditionType 3 passes the first check but is hidden in the
            // inner else.
            if (!hasCallableCourse() && auditionType != 0) {
                freeTrialView.setVisibility(View.VISIBLE);
                if (auditionType == 2) {
                    freeTrialTitleView.setText(getString(R.string.official_course_free_trial_title2));
                } else if (auditionType == 1) {
                    freeTrialTitleView.setText(getString(R.string.official_course_free_trail));
                } else {
                    freeTrialView.setVisibility(View.GONE);
                }
            } else {
                freeTrialView.setVisibility(View.GONE);
            }

            if (prepareConfig != null && prepareConfig.canPrepare()) {
                prepareView.setVisibility(View.VISIBLE);
                preparePromptView.setVisibility(View.VISIBLE);
                prepareArrowView.setVisibility(View.VISIBLE);
            } else {
                prepareView.setVisibility(View.GONE);
                preparePromptView.setVisibility(View.GONE);
                prepareArrowView.setVisibility(View.GONE);
            }

            // The left group is hidden when both the prepare and free-trial buttons are gone, so
            // no empty container remains.
            if (prepareView.getVisibility() == View.GONE && freeTrialView.getVisibility() == View.GONE) {
                leftButtons.setVisibility(View.GONE);
            } else {
                leftButtons.setVisibility(View.VISIBLE);
            }

            Object call = null == getCallManagerService() ? null : getCallManagerService().getCurrentCall();
            if (call == null) {
                // With no running call, a buyer sees the left hours on the call button and a
                // non-buyer sees the purchase label. During a call, the schedule views are hidden
                // and the text shows the call state.
                if (isPurchased()) {
                    callStatusTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_start_call), null, null, null);
                    callStatusTextView.setText(getString(R.string.course_detail_call, course.getCoursePurchase().getLeftHours()));
                } else {
                    callStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    callStatusTextView.setText(getString(R.string.servicer_profile_activity_purchase2));
                }
                updateScheduleView();
            } else {
                scheduleImageView.setVisibility(View.GONE);
                scheduleTextView.setVisibility(View.GONE);
                if (getCallManagerService() != null && getCallManagerService().isInCall(call)) {
                    callStatusTextView.setText(getString(R.string.call_session_status_calling));
                } else {
                    callStatusTextView.setText(getString(R.string.call_session_status_in_call));
                }
            }
        }
    }

    /**
     * True for a bought purchase of service type 0, or of type 1 with fewer than 1 hour left. For
     * example, type 1 with 0 hours gives true and hides the free trial, while type 1 with 3 hours
     * gives false.
     */
    private boolean hasCallableCourse() {
        CoursePurchase purchase = course.getCoursePurchase();
        return purchase != null && purchase.isPurchased() && (purchase.getServiceType() == 0 || (purchase.getServiceType() == 1 && purchase.getLeftHours() < 1));
    }

    private void onCollectResult(boolean status, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            // Updating only on success keeps the menu's collect label in step with the server on
            // the next open.
            course.setEnabled(status);
            RendavelToastUtils.INSTANCE.showLongToastRes(R.string.course_collect_success);
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(result.errorMessage());
        }
    }

    private void buyCourse(boolean isCallable, boolean isBuyAgain) {
        // Saved before the request so that the 1008 recharge result can repeat the same kind of
        // purchase.
        this.isBuyAgain = isBuyAgain;

        CourseTrade.buyCourse(this, new BuCourseParams(
                course.getCourseId(),
                CourseType.kOfficial,
                headerHolder.getLevel(),
                headerHolder.getPriceRatio(),
                headerHolder.getSelectedPrice(),
                course.getExtendPrices().indexOf(headerHolder.getSelectedPrice()), this.refer, isCallable), this.channel,
                headerHolder.getTeacher(), null, (task) -> onBuyCourseResult(isBuyAgain, task), new CourseTrade.OnBuyCourseRecharge() {
            @Override
            public void onRechargeRequired(double gap) {
                UMAnalyticsHelper.reportEventWithTag(OfficialCourseDetailActivity.this, "official_lesson_detail", "去充值按钮点击");
                // Opens recharge for the missing amount with request code 1008, whose result
                // retries the purchase.
                ARouter.getInstance().build("/pay/recharge/activity").withDouble("amount", gap).navigation(OfficialCourseDetailActivity.this, 1008);
            }

            @Override
            public void onCancel() {
                UMAnalyticsHelper.reportEventWithTag(OfficialCourseDetailActivity.this, "official_lesson_detail", "去充值情况下取消按钮点击");
            }

        });
    }

    private void onBuyCourseResult(boolean isBuyAgain, HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            // The new purchase is read from ent.info and replaces the old one, so isPurchased and
            // the header reflect the purchase.
            course.setCoursePurchase(new CoursePurchase().fromJson(task.result.data.optJSONObject("ent").optJSONObject("info")));
            headerHolder.setCourse(
                    course,
                    isPurchased(),
                    false
            );
            // A callable purchase goes straight to the call. Otherwise the bar is redrawn, and
            // buying again shows its own toast.
            if (isCallFreeTrial) {
                startCall();
            } else {
                UMAnalyticsHelper.reportEventWithTag(this, "official_lesson_detail", "确认购买课程");
                updateCallStatusView();
                if (isBuyAgain) {
                    RendavelToastUtils.INSTANCE.showLongToast(getString(R.string.my_lesson_title_purchase_tip));
                } else if (isCallFreeTrial) {
                    RendavelToastUtils.INSTANCE.showLongToast(getString(R.string.buy_course_success_prompt));
                }
            }
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(result.errorMessage());
        }
    }

    private void refreshPurchaseByLevel(Level level) {
        // A null level makes no request.
        if (null == level) {
            return;
        }

        // Purchase id 0 is sent for a course without an active purchase. The response goes to
        // onPurchaseLoaded.
        long purchaseId = isPurchased() ? course.getCoursePurchase().getPurchaseId() : 0L;
        CourseOperation.getCourseDetail(this, purchaseId, channel, course.getCourseId(), level.getLevelId(), this::onPurchaseLoaded);
    }


    @Override
    public void showPictures() {
        // Showing pictures is refused unless the course is bought or the current account is among
        // the course's users.
        if (!isPurchased() && (course == null || !course.containsUid(AccountImpl.getCurrentInstance().getAccountId()))) {
            RendavelToastUtils.INSTANCE.showLongToast(getString(R.string.buy_course_prompt));
            return;
        }


        CourseWareRecord courseWareRecordLocal = courseWareRecord;
        // With a chapter record and more than one courseware, the courseware picker opens at the
        // recorded chapter, or at the first courseware if none matches. For example, chapters 10,
        // 20, 30 with record 20 start at the second, and record 40 starts at the first.
        if (courseWareRecordLocal != null
                && courseWareRecordLocal.getChapterId() != 0
                && this.courseWares != null && this.courseWares.size() > 1) {

            CourseWare firstCourseWare = this.courseWares.get(0);
            // The search starts at index 1, because index 0 is already the default.
            for (int i = 1; i < this.courseWares.size(); i++) {
                if (this.courseWares.get(i).getChapterId() == courseWareRecordLocal.getChapterId()) {
                    firstCourseWare = this.courseWares.get(i);
                    break;
                }
            }

            SelectCourseWareActivity.start(this, courseWares, firstCourseWare, 0, false, false);
            return;
        }

        // Without a usable record, or with one courseware or none, the plain course photo gallery
        // opens.
        CoursePhotoActivity.launch(this, course.getPictures());
    }
}
