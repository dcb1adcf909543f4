/*
 * Runs one live class screen. getLayoutResId stores the lesson from the launching intent, and
 * initData builds the ClassRoom session, the WhiteBoardManager and the level lookups; onCreate
 * checks that room after the base setup and then joins it. The screen lays out teacher and student
 * video tiles around a whiteboard and handles the many room listener callbacks, all of which land
 * on this activity. Shared state lives in maps keyed by user id and in one main-thread Handler
 * that drives the 500 ms title and time refresh and the star reminder timers. Floating video
 * positions travel to and from the room as fractions of the whiteboard container's size.
 * releaseResources, reached from class end and from onDestroy, stops the timers and detaches the
 * room.
 */
package com.rendavel.classroom.old;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.image.Util;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatEventType;
import cn.weldalor.im.chat.LocalIdCreator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.message.ClassRoomChatActivity;
import com.rendavel.classroom.base.utils.AnimationUtil;
import com.rendavel.classroom.faceunity.ar.ARControlView;
import com.rendavel.classroom.faceunity.manager.ARStickerManager;
import com.rendavel.classroom.level.SelectClassCourseLevelDialog;
import com.rendavel.classroom.old.classroomtasks.ClassroomActivityBaseInterface;
import com.rendavel.classroom.old.classroomtasks.ClassroomBackgroundObserver;
import com.rendavel.classroom.old.classroomtasks.ClassroomDialogUtils;
import com.rendavel.classroom.old.classroomtasks.ClassroomErrorUtils;
import com.rendavel.classroom.old.classroomtasks.ClassroomOpenCameraCountDownTask;
import com.rendavel.classroom.old.classroomtasks.ClassroomScreenUtils;
import com.rendavel.classroom.old.classroomtasks.ClassroomStarAnimationUtils;
import com.rendavel.classroom.old.classroomtasks.ClassroomUserViewUtils;
import com.rendavel.classroom.old.classroomtasks.ClassroomViewUpdateUtils;
import com.rendavel.classroom.old.classroomtasks.StudentViewClickListener;
import com.rendavel.classroom.old.classroomtasks.StudentViewTouchListener;
import com.rendavel.classroom.old.listeners.OnPhotoAudioStatusChanged;
import com.rendavel.classroom.old.manager.ClassRoom;
import com.rendavel.classroom.old.manager.WVCoursewareManager;
import com.rendavel.classroom.old.manager.WhiteBoardManager;
import com.rendavel.classroom.old.model.ClassroomAction;
import com.rendavel.classroom.old.model.ClassroomNetworkErr;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.classroom.old.operation.ClassroomOperation;
import com.rendavel.classroom.old.whiteboard.WhiteBoardDrawStateControlLoop;
import com.rendavel.classroom.old.widgets.ClassRoomFloatingView;
import com.rendavel.classroom.old.widgets.ClassRoomUserView;
import com.rendavel.classroom.old.widgets.ClassRoomWhiteBoardControllerView;
import com.rendavel.classroom.old.widgets.ClassroomColorButton;
import com.rendavel.classroom.old.widgets.ClassroomStarView;
import com.rendavel.classroom.statistics.RendaVelStatistics;
import com.rendavel.face.component.FaceRenderProvider;
import com.rendavel.face.entity.Effect;
import com.rendavel.face.interfaces.IFaceRender;
import com.rendavel.onlineclass.classroom.model.NetWorkStatus;
import com.rendavel.onlineclass.resourcemanage.ClassCourseLevelDataManager;
import com.rendavel.rtc.camerakit.callback.CameraFrameCallBackWrapper;
import com.rendavel.rtc.camerakit.callback.OpenCameraFailureCallback;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.videosource.IFaceRenderWrapper;
import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;
import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.BaseEventType;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.baselogic.whiteboard.model.UserColors;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.courseware.CourseWare;
import com.obvalia.course.courseware.SelectCourseWareActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.ClassRoomService;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.BackgroundObserver;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;
import com.obvalia.utils.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import me.jessyan.autosize.internal.CustomAdapt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single listener for every ClassRoom callback interface that registerListeners wires
 * up. It also implements CustomAdapt, so the screen-size adapter scales the layout against
 * getSizeInDp, using width or height as isBaseOnWidth picks.
 */
public class ClassRoomActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements ClassroomActivityBaseInterface, CustomAdapt {

    /**
     * Holds a dimension resource id, not a pixel size; a caller has to resolve it through
     * resources first.
     */
    public static final int spaceDimen = com.rendavel.classroom.R.dimen.space_3;

    private ClassRoomWhiteBoardControllerView whiteBoardController;

    private ViewGroup whiteBoardContainer;

    private ViewGroup contentContainer;

    private ClassroomStarView starView;

    private ImageView muteButton;

    private ViewGroup chatContainer;

    private ImageView starButton;

    private ImageView cameraHandleButton;

    private View networkStatusView;

    private TextView networkStatusText;

    private TextView remarkText;

    private ImageView remarkIcon;

    private TextView helpText;

    private ImageView voicePlayButton;

    private ImageView zoomButton;

    private ClassroomColorButton paintButton;

    private LinearLayout whiteBoardColorsLayout;

    private LinearLayout whiteBoardArrowLayout;

    private ImageView refreshButton;

    private ImageView selectPictureButton;

    private Lesson lesson;

    private ViewGroup titleBar;

    private ImageView backButton;

    private TextView timeText;

    private TextView titleText;

    private ViewGroup userViewsContainer;

    /**
     * 底部的东西的显示。
     */
    private ImageView bottomThingsImage;

    private RelativeLayout materialContent;

    private ImageView stickerButton;

    private ARControlView faceUnityControl;

    /**
     * Reads the account once, when the activity is constructed; onNetworkStatusChanged uses it to
     * tell whether the current user is the lesson's teacher.
     */
    private final Account account = AccountImpl.getCurrentInstance();

    /**
     * Maps each user id to its tile. It is filled only by addUserView, and the loops in
     * bindUserVideoViews and onUserStatusChanged walk its keys.
     */
    private final HashMap<Long, ClassRoomUserView> userViews = new HashMap<>();

    /**
     * Maps a user id to its floating video view. Views are created lazily in showFloatingVideo and
     * kept for reuse; closing a video does not remove its entry.
     */
    private final HashMap<Long, ClassRoomFloatingView> floatingViews = new HashMap<>();

    //记录用户的级别
    private final HashMap<Long, String> userLevels = new HashMap<>();

    /**
     * Holds the local camera size, set once by onVideoSizeReady and swapped in portrait. While it
     * is 0, videoWidth * videoHeight is 0, and that product blocks floating videos in
     * showFloatingVideo and updateVideoPosition.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * When true, showFloatingVideo reports the new video's starting position to the room. The
     * touch listener sets it, and updateVideoPosition clears it so a position that came from the
     * room is not sent back.
     */
    private boolean floatingVideoEnabled = false;

    /**
     * True while the chat screen opened from onChatClick is up. It stops incoming chat events from
     * showing the red dot, and it is cleared when request 1003 returns RESULT_OK.
     */
    private boolean chatOpened = false;

    /**
     * Allows one star per cycle: onStarClick sets it and resetStarState clears it.
     */
    private boolean starSent = false;

    /**
     * Records which member the level dialog was opened for, so the 1002 result in onActivityResult
     * knows whose level to change.
     */
    private MemberInfo levelTargetMember = null;

    private ClassroomBackgroundObserver backgroundObserver;

    /**
     * Retry flag owned by ClassroomErrorUtils; it is read and written only through the two
     * function references passed in onClassRoomError.
     */
    private boolean errorRetryPending;

    /**
     * Remark text loaded asynchronously in onCreate on global builds. It stays null until that
     * request succeeds and is passed into the level selection dialog.
     */
    private String userRemark;

    private ImageView redPointImage;

    private ClassRoom classRoom;

    private WhiteBoardManager whiteBoardManager;

    /**
     * Runs every timer of this screen on the main thread. Each runnable is removed in
     * releaseResources, so a timer cannot fire after the class ends.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewGroup starContent;

    private View levelView;

    private ListView levelListView;

    /**
     * Built in initViews and started only from autoOpenCamera. It is stopped by cancelCountDown
     * and by releaseResources.
     */
    private ClassroomOpenCameraCountDownTask countDownTask = null;

    private ClassCourseLevelDataManager levelDataManager;

    /**
     * Both listeners are built in initViews before any tile is created, so addUserView never
     * attaches a null listener. The touch listener forwards plain taps to the click listener
     * through onStudentTouchClick.
     */
    private View.OnClickListener studentClickListener = null;

    private View.OnTouchListener studentTouchListener = null;

    /**
     * 课程开始时间是否已过。
     */
    private boolean isClassStarted() {
        // Returns false while no lesson is loaded. Otherwise the class counts as started once the
        // current time is strictly past the local start time: with a start of 10,000 and now at
        // 10,001 the difference is 1 and the result is true.
        if (lesson == null) {
           return false;
        }
        return System.currentTimeMillis() - lesson.getStartTimeLocalMs() > 0;

    }

    /**
     * Nudges the user to give stars on global builds only, and keeps the nudge going while fewer
     * than five stars have been given.
     */
    private final Runnable starReminderTask = new Runnable() {
        @Override
        public void run() {
            // Clears any pending copy of itself first, so calls from onStarClick, idleCheckTask
            // and onCreate never leave two reminder chains running.
            mainHandler.removeCallbacks(this);
            if (!BaseApp.isGlobalBuild()) {
                return;
            }
            // Replays the prompt every 240,000 ms (four minutes) until the given star count
            // reaches 5. At that point nothing is reposted and the chain ends.
            if (classRoom.getGivenStarCount() < 5) {
                AnimationUtil.playStarPrompt(ClassRoomActivity.this, starButton, 3);
                mainHandler.postDelayed(this, 240000);
            }
        }
    };

    /**
     * On global builds, checks every 60 seconds until the class has started, then hands over to
     * the star reminder four minutes later. On other builds it schedules the reminder at once, and
     * that reminder returns without prompting.
     */
    private final Runnable idleCheckTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.removeCallbacks(this);
            if (BaseApp.isGlobalBuild() && !isClassStarted()) {
                mainHandler.postDelayed(this, 60000);
                return;
            }
            mainHandler.postDelayed(starReminderTask, 240000);
        }
    };

    /**
     * Refreshes the time and title text and reposts itself every TICKS_REQUEST_SYNC_DATA (500 ms)
     * until releaseResources removes it.
     */
    private final Runnable cameraUpdateTask = new Runnable() {
        @Override
        public void run() {
            refreshClassroomViews();

            // Removes any queued copy before reposting, so at most one refresh is ever pending
            // even if the task was posted from more than one place.
            mainHandler.removeCallbacks(cameraUpdateTask);
            //500毫秒后重新启动自己
            mainHandler.postDelayed(cameraUpdateTask, TICKS_REQUEST_SYNC_DATA);
        }
    };

    /**
     * Sends one star per cycle. Further taps only record the click until resetStarState clears
     * starSent. Both paths call the tracking helper before returning.
     */
    @SensorsDataInstrumented
    private void onStarClick(View view) {
        if (starSent) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        starSent = true;

        classRoom.sendStar();
        // Restarts the four-minute reminder from the moment of this click, replacing any reminder
        // already queued.
        mainHandler.removeCallbacks(starReminderTask);
        mainHandler.postDelayed(starReminderTask, 240000);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAllMicClick(View view) {
        // Picks the analytics tag from the state before the toggle: when all mics are closed, this
        // tap reports the open-all event, and otherwise the close-all event.
        if (classRoom.isAllMicClosed()) {
            UMAnalyticsHelper.reportEventWithTag(
                    this,
                    "Mini_Classroom",
                    "全部开麦按钮点击"
            );
        } else {
            UMAnalyticsHelper.reportEventWithTag(
                    this,
                    "Mini_Classroom",
                    "全部关麦按钮点击"
            );
        }
        classRoom.toggleAllMic();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Camera failures may arrive on a camera thread, so the toast and finish are moved onto the UI
     * thread.
     */
    private void onOpenCameraFailure(Throwable e) {
        runOnUiThread(()->showOpenCameraError(e));
    }

    /**
     * Shows a toast and logs the message (or a fixed text when the throwable is null), then closes
     * the classroom, because the class cannot go on without a camera.
     */
    private void showOpenCameraError(Throwable e) {
        RendavelToastUtils.instance.showLongToast(getResources().getString(com.rendavel.classroom.R.string.open_camera_error));
        TKLog.logError("classroom", e == null ? "open camera error" : e.getLocalizedMessage());
        finish();
    }

    /**
     *  @param lessonId  上一课的lessonId
     */
    private void restartClassroom(long lessonId) {

        // Needs the course to read its type; without one nothing is launched. Otherwise it routes
        // to the classroom builder service with the previous lesson id, the course type value and
        // finishParentActivity set to true.
        if (lesson.getCourse() == null) {
            return;
        }
        Param params = new Param();
        params.put("lessonId", lessonId);
        CourseType courseType = lesson.getCourse().getType();
        params.put("courseType", courseType.getValue());
        params.put("finishParentActivity", Boolean.TRUE);
        RouterConstants.INSTANCE.navigate(this, "/classroom/service/classroom/builder", params);
    }

    /**
     * Holds the sticker effect last requested through applyStickerJson, so a repeat of the same
     * effect id can be ignored.
     */
    private Effect currentEffect = null;

    private void applyEffect(Effect effect){
        faceRender.setEffect(effect);
    }

    /**
     * Gates every face-render path. It returns false, so initFaceRender, initCameraSource,
     * releaseFaceControl and applyStickerJson stop at their first check.
     */
    private boolean isFaceUnityEnabled() {
        return false;
    }

    private IFaceRender faceRender;

    /**
     * Creates the face renderer from the provider looked up through ARouter and registers this
     * activity for effect-selection and log callbacks. Below API 23 it returns before creating a
     * renderer, so faceRender stays null.
     */
    private void initFaceRender() {
        if (!isFaceUnityEnabled()) {
            return;
        }
        FaceRenderProvider faceRenderProvider = (FaceRenderProvider) ARouter.getInstance().build("/faceunity/render/provider").navigation();
        if (!AndroidPlatformUtil.isApiAtLeast(Build.VERSION_CODES.M)) {
            return;
        }

        if (faceRenderProvider != null) {
            faceRender = faceRenderProvider.createRender(this, true, true, true, Effect.none(), 0, 270, 0);
            faceRender.setEffectSelectListener(this);
        } else if (faceRenderProvider != null) {
            faceRender = faceRenderProvider.createRender(this, false, true, true, Effect.none(), 0, 270, 0);
            faceRender.setEffectSelectListener(this);
        }
        faceUnityControl.setOnFaceUnityControlListener(faceRender);
        if (faceRender != null){
            faceRender.setFaceLogListener(this);
        }
    }

    /**
     * Builds the camera source that feeds the room. On API 23 and above it uses a 640 x 480
     * BufferedCamera2 source whose orientation is 1 on mainland builds and 2 otherwise; rotation
     * is switched on when the device model is in the server-config list. Older devices get a 640 x
     * 480 TextureCamera source instead.
     */
    private void initCameraSource() {
        if (!isFaceUnityEnabled()) {
            return;
        }

        final IRtcVideoSource videoSource;
        if (AndroidPlatformUtil.isApiAtLeast(Build.VERSION_CODES.M)) {
            final int appOrientation;
            if (BaseApp.isMainlandBuild()){
                appOrientation = 1;
            } else {
                appOrientation = 2;
            }
            videoSource = classRoom.getRtcEngine().createVideoSource(this, "BufferedCamera2", 640, 480);
            videoSource.setOrientation(appOrientation);
            videoSource.setNeedRotate(OnlineConfig.getInstance().getAndroidCameraRotateDevices().contains(android.os.Build.MODEL));
        } else {
            videoSource = classRoom.getRtcEngine().createVideoSource(this, "TextureCamera", 640, 480);
        }
        // Only sources that implement these wrapper interfaces receive the failure callback and
        // the face renderer; any other source is passed to the room as it is.
        if (videoSource instanceof CameraFrameCallBackWrapper) {
            ((CameraFrameCallBackWrapper)videoSource).setOpenCameraFailureCallback(cameraFailureCallback);
        }
        if (videoSource instanceof IFaceRenderWrapper){
            ((IFaceRenderWrapper)videoSource).setFaceRender(faceRender);
        }
        classRoom.setVideoSource(videoSource);
        // On global builds the sticker button is shown and wired to open the effect panel, and the
        // panel starts hidden.
        if (BaseApp.isGlobalBuild()){
            stickerButton.setVisibility(View.VISIBLE);
            stickerButton.setOnClickListener(this::onStickerClick);
            faceUnityControl.hide();
        }
    }

    /**
     * Reports the analytics event and opens the effect control panel that initCameraSource hid.
     */
    @SensorsDataInstrumented
    private void onStickerClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(this, "Mini_Classroom", "点击特效");
        faceUnityControl.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Broadcasts the chosen effect as a JSON string through the room. Receiving clients handle it
     * in applyStickerJson, where only mainland builds apply it.
     */
    @Override
    public void applyEffectToRoom(Effect effect){
        classRoom.sendSticker(effect.toJson().toString());
    }

    /**
     * Resizes the current user's own tile to the local camera size. It does nothing when that user
     * has no tile.
     */
    private void refreshSelfUserView() {
        ClassRoomUserView classRoomUserView = userViews.get(AccountImpl.getCurrentInstance().getUserId());
        if (classRoomUserView != null) {
            ClassroomUserViewUtils.INSTANCE.updateUserVideoSize(this, classRoomUserView, lesson, videoWidth, videoHeight);
        }

    }

    /**
     * Sizes the whiteboard container for lessons with at most one student; lessons with more
     * students keep the layout's own size. Portrait uses the portrait screen size from
     * ClassroomScreenUtils. Landscape takes the content width, minus the tile column and a
     * space_15 margin, with the full content height.
     */
    private void layoutVideoContainer() {
        if (lesson.getStudentCount() > 1) {
            return;
        }
        ClassroomScreenUtils screenUtils = ClassroomScreenUtils.INSTANCE;
        if (ClassroomUserViewUtils.INSTANCE.isPortrait(lesson)) {
            int widthPixels = screenUtils.getPortraitWidth();
            int heightPixels = screenUtils.getPortraitHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixels, heightPixels);
            layoutParams.gravity = Gravity.CENTER;
            whiteBoardContainer.setLayoutParams(layoutParams);
        } else {
            int contentHeight = screenUtils.getContentHeight(this, lesson.getStudentCount() > 1);
            int width = (int) ResourcesUtils.getDimension(this, com.rendavel.classroom.R.dimen.space_15);
            // Worked numbers: a content width of 1,300, tiles 250 wide and a 50 margin leave 1,000
            // px for the whiteboard.
            int maxWhiteBoardWidth = screenUtils.getContentWidth(this, lesson.getStudentCount() > 1) - ClassroomUserViewUtils.INSTANCE.getUserViewsWidth(this, lesson, lesson.getStudentCount()) - width;

            // 白板宽高比不超过 4:3
            if (maxWhiteBoardWidth * 3 > contentHeight * 4) {
                // Caps the width at 4:3 of the height. With height 600 and a candidate width of
                // 1,000, 3,000 > 2,400, so the width becomes 600 * 4 / 3 = 800. A candidate of 700
                // fails the test and is kept.
                int newWidth = contentHeight * 4 / 3;
                maxWhiteBoardWidth = newWidth;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxWhiteBoardWidth, contentHeight);
            layoutParams.gravity = Gravity.CENTER;
            whiteBoardContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stops timers and detaches the room. It runs from onClassEnded and again from onDestroy, so
     * every step here can be reached twice for one class.
     */
    private void releaseResources() {
        // Global builds undo the busy status that onCreate set, through the same teacher-status
        // route.
        if (BaseApp.isGlobalBuild()) {
            Param params = new Param();
            params.put("method", "setBusy");
            params.put("status", Boolean.FALSE);
            RouterConstants.INSTANCE.navigate(BaseApp.currentActivity, "/teacher_home/service/teacher/status", params);
        }

        mainHandler.removeCallbacks(cameraUpdateTask);

        if (countDownTask != null) {
            countDownTask.stop();
        }

        mainHandler.removeCallbacks(starReminderTask);
        mainHandler.removeCallbacks(idleCheckTask);
        // Clears the room's listener so later room events no longer reach this activity. It then
        // gives the room a "default" video source created at 0 x 0 in place of the camera source.
        if (classRoom != null) {
            classRoom.setOnClassRoomListener(null);
            classRoom.setVideoSource(classRoom.getRtcEngine().createVideoSource(this, "default", 0, 0));
        }

        // UserColors is a shared singleton, so the class's colors are cleared to keep them from
        // carrying into the next screen that reads them.
        UserColors.instance().setUserColors(null);

        // Closes the statistics session that initData opened with the room id.
        RendaVelStatistics.end();
    }

    /**
     * Converts a position given as fractions of the whiteboard container into view coordinates and
     * animates over 200 ms. The point is the center of a circle one view-width across at the
     * bottom of the view. With a 1,000 x 600 container, a 200 x 250 view and x = y = 0.5, left is
     * 500 and top is 300 - (250 - 100) = 150, so the view moves to (400, 150).
     */
    private void moveFloatingView(View videoView, float x, float y) {
        if (videoView == null) {
            return;
        }

        int videoViewWidth = ClassroomScreenUtils.INSTANCE.getFloatingVideoWidth(whiteBoardController.getCurrentFloatingVideoRatio());
        int videoViewHeight = ClassroomScreenUtils.INSTANCE.getFloatingVideoHeight(this, whiteBoardController.getCurrentFloatingVideoRatio());
        float left = x * whiteBoardContainer.getWidth();
        int top = (int)(y * whiteBoardContainer.getHeight() - (videoViewHeight - videoViewWidth / 2));
        videoView.animate().setDuration(200).x((int) (left - videoViewWidth / 2)).y(top).start();
    }

    /**
     * Creates a tile holding a fresh SurfaceView from the current RTC engine, adds it to the tile
     * container and registers it under the member's user id. The SurfaceView is tagged with its
     * tile so video callbacks can find it later.
     */
    private ClassRoomUserView addUserView(@NonNull MemberInfo memberInfo) {
        SurfaceView surfaceView = (SurfaceView) RTCEngineFactory.getInstance().getCurrentEngine().createView(false, false);
        ClassRoomUserView classRoomUserView = ClassRoomUserView.createWithoutUser(this, userViewsContainer, surfaceView);

        surfaceView.setTag(classRoomUserView);
        userViewsContainer.addView(classRoomUserView);
        userViews.put(memberInfo.getUserId(), classRoomUserView);

        classRoomUserView.setOnVideoFloatListener(ClassRoomActivity.this);
        classRoomUserView.setChangeLevelClick(this::showLevelSelectDialog);
        classRoomUserView.setUser(memberInfo);

        // Global builds attach the touch listener, which can drag a tile into a floating video, to
        // both the surface and the tile. Other builds attach only the click listener to the tile.
        if (BaseApp.isGlobalBuild()) {
            surfaceView.setOnTouchListener(studentTouchListener);
            classRoomUserView.setOnTouchListener(studentTouchListener);
        } else {
            classRoomUserView.setOnClickListener(studentClickListener);
        }

        return classRoomUserView;
    }

    /**
     * Looks the lesson's level up under the fixed id 0 and remembers the target member for the
     * 1002 result. The dialog only opens when that level is found.
     */
    private void showLevelSelectDialog(MemberInfo memberInfo) {
        Long defaultId = 0L;
        ClassCourseLevel level = levelDataManager.findLevel(defaultId, lesson.getLevel());
        levelTargetMember = memberInfo;
        if (level != null) {
            new SelectClassCourseLevelDialog(memberInfo, userRemark, levelDataManager.getLevels(defaultId), level, this, 1002, null, null).show();
        }
    }

    /**
     * Hands the room one SurfaceView per known user. It must run after all tiles exist;
     * getUserView cannot return null here because the ids come from the same map.
     */
    private void bindUserVideoViews() {
        final Set<Long> userIds = userViews.keySet();
        Map<Long, SurfaceView> videoViews = new HashMap<>();
        for (Long userId : userIds) {
            videoViews.put(userId, (SurfaceView) getUserView(userId).getVideoView());
        }
        classRoom.setVideoViews(videoViews);
    }

    /**
     * Looks up every view by id once. Views that only one of the portrait and landscape layouts
     * contains may stay null, which is why later code checks several of them for null.
     */
    @Override
    protected void getViews() {
        titleBar = (ViewGroup) findViewById(com.rendavel.classroom.R.id.titleBar);
        backButton = (ImageView) findViewById(com.rendavel.classroom.R.id.imvBack);
        bottomThingsImage = (ImageView) findViewById(com.rendavel.classroom.R.id.img_bottom_things);
        helpText = (TextView) findViewById(com.rendavel.classroom.R.id.tvHelp);
        titleText = (TextView) findViewById(com.rendavel.classroom.R.id.tvTitle);
        timeText = (TextView) findViewById(com.rendavel.classroom.R.id.tvTime);
        userViewsContainer = (ViewGroup) findViewById(com.rendavel.classroom.R.id.vgUserViews);
        contentContainer = (ViewGroup) findViewById(com.rendavel.classroom.R.id.content);
        materialContent = (RelativeLayout) findViewById(com.rendavel.classroom.R.id.rlMaterialContent);
        cameraHandleButton = (ImageView) findViewById(com.rendavel.classroom.R.id.imvCameraHandle);
        muteButton = (ImageView) findViewById(com.rendavel.classroom.R.id.ivMute);
        starButton = (ImageView) findViewById(com.rendavel.classroom.R.id.ivStar);
        redPointImage = (ImageView) findViewById(com.rendavel.classroom.R.id.ivRedPoint);
        chatContainer = (ViewGroup) findViewById(com.rendavel.classroom.R.id.vgChat);
        starView = (ClassroomStarView) findViewById(com.rendavel.classroom.R.id.baStars);
        starContent = (ViewGroup) findViewById(com.rendavel.classroom.R.id.starContent);
        levelView = findViewById(com.rendavel.classroom.R.id.vgLevel);
        levelListView = (ListView) findViewById(com.rendavel.classroom.R.id.lvLevels);
        stickerButton = (ImageView) findViewById(com.rendavel.classroom.R.id.imvSticker);
        faceUnityControl = (ARControlView) findViewById(com.rendavel.classroom.R.id.faceUnityControl);
        networkStatusView = findViewById(com.rendavel.classroom.R.id.vgNetworkStatus);
        networkStatusText = (TextView) findViewById(com.rendavel.classroom.R.id.tvNetworkStatus);
        (whiteBoardController = (ClassRoomWhiteBoardControllerView) findViewById(com.rendavel.classroom.R.id.vgWhiteBoard))
                .setUmengEvent("Mini_Classroom");
        // The background is filled with a drawable built from the class_room_bg color.
        whiteBoardContainer = (ViewGroup) findViewById(com.rendavel.classroom.R.id.vgWhiteBoardContainer);
        ((ImageView) findViewById(com.rendavel.classroom.R.id.imvBackGround))
                .setImageDrawable(Util.createColorDrawable(this, com.rendavel.classroom.R.color.class_room_bg));
        remarkText = (TextView) findViewById(com.rendavel.classroom.R.id.text_remark);
        remarkIcon = (ImageView) findViewById(com.rendavel.classroom.R.id.img_remark);
        voicePlayButton = (ImageView) findViewById(com.rendavel.classroom.R.id.img_voice_play);
        zoomButton = (ImageView) findViewById(com.rendavel.classroom.R.id.img_white_board_control_zoom);
        paintButton = (ClassroomColorButton) findViewById(com.rendavel.classroom.R.id.ccb_white_board_control_paint);
        refreshButton = (ImageView) findViewById(com.rendavel.classroom.R.id.img_white_board_control_refresh);
        selectPictureButton = (ImageView) findViewById(com.rendavel.classroom.R.id.img_white_board_control_select_picture);
        whiteBoardColorsLayout = (LinearLayout) findViewById(com.rendavel.classroom.R.id.ll_white_board_colors_outer);
        whiteBoardArrowLayout = (LinearLayout) findViewById(com.rendavel.classroom.R.id.ll_classroom_whiteboard_control_arrow);
    }

    @Override
    protected void initViews() {

        if (titleBar != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            // Sets the title bar's top margin to the full status bar height in portrait (divisor
            // 1) and half of it in landscape (divisor 2), or to 0 dp when immersive mode is off.
            // For example, a 48 px status bar gives 48 in portrait and 24 in landscape.
            int activityOrientation = ClassroomUserViewUtils.INSTANCE.isPortrait(lesson) ? 1 : 2;
            if (ImmersionUtil.INSTANCE.isEnabled()) {
                params.topMargin = AndroidPlatformUtil.getStatusBarHeight(this) / activityOrientation;
            } else {
                params.topMargin = AndroidPlatformUtil.dpToPx(0.0F, this);
            }
            titleBar.setLayoutParams(params);
        }

        // The helper objects get callbacks into this activity instead of direct access, so they
        // read the level dialog time and change video state through the methods below.
        countDownTask = new ClassroomOpenCameraCountDownTask(this, userViews, lesson, classRoom, mainHandler, this::getLevelDialogTime, this::onVideoStateUpdate);

        studentClickListener = new StudentViewClickListener(this, classRoom, lesson, userLevels, this::cancelCountDown, this::onVideoStateRequest);
        studentTouchListener = new StudentViewTouchListener(whiteBoardContainer, lesson, this::setFloatingVideoEnabled, this::onStudentTouchClick);

        whiteBoardController.setTKLogTag("classroom photo");
        whiteBoardController.setRoomId(lesson.getRoomId());
        whiteBoardController.setOnPhotoTagAction(this);
        whiteBoardController.setOnClickChangePhoto(this);
        whiteBoardController.setOnPhotoAudioAction(this);
        whiteBoardController.setOnCourseWareChangeListener(this);

        ClassroomViewUpdateUtils.INSTANCE.initBottomView(this, lesson, bottomThingsImage);
        // Teacher control buttons on the whiteboard are shown only on global builds in landscape.
        boolean showControlButton = BaseApp.isGlobalBuild() && !ClassroomUserViewUtils.INSTANCE.isPortrait(lesson);
        whiteBoardController.setShowControlButtonsForTeacher(showControlButton);

        if (paintButton != null) {
            int specifiedColor =
                    UserColors.instance().getSpecifiedColor(AccountImpl.getCurrentInstance().getUserId(), BaseApp.getAppType());
            paintButton.setPaintColor(specifiedColor);
        }

        // Order matters here: the container is laid out, tiles are created and added, and only
        // then are their video views bound to the room.
        ClassroomUserViewUtils.INSTANCE.layoutUserViews(this, lesson, userViewsContainer, materialContent);
        layoutVideoContainer();
        ClassroomUserViewUtils.INSTANCE.createTeacherViews(this, lesson, this::addUserView);
        ClassroomUserViewUtils.INSTANCE.createStudentViews(this, lesson, this::addUserView);
        bindUserVideoViews();

        refreshClassroomViews();

        // Single-student classes show the help text and switch the room into single-class mode.
        if (lesson.isSingleClass()) {

            helpText.setVisibility(View.VISIBLE);
            classRoom.enableSingleClassMode();
        } else {
            helpText.setVisibility(View.GONE);
        }

        boolean useFaceUnity = isFaceUnityEnabled() && BaseApp.isGlobalBuild();
        if (useFaceUnity) {
            stickerButton.setVisibility(View.VISIBLE);
        } else {
            stickerButton.setVisibility(View.GONE);
        }

        // Global builds show the mute-all button only for group classes and the star button only
        // for single classes, and they always hide the camera toggle. Other builds show the camera
        // toggle only for group classes, show the star view for single classes, and hide mute and
        // star.
        if (BaseApp.isGlobalBuild()) {
            if (lesson.isSingleClass()) {
                muteButton.setVisibility(View.GONE);
            } else {
                muteButton.setVisibility(View.VISIBLE);
            }
            cameraHandleButton.setVisibility(View.GONE);
            if (isSingleClass()) {
                starButton.setVisibility(View.VISIBLE);
            } else {
                starButton.setVisibility(View.GONE);
            }
            starButton.setOnClickListener(this::onStarClick);
            muteButton.setOnClickListener(this::onAllMicClick);
        } else {
            if (isSingleClass()) {
                starView.setVisibility(View.VISIBLE);
            }
            if (lesson.isSingleClass()) {
                cameraHandleButton.setVisibility(View.GONE);
            } else {
                cameraHandleButton.setVisibility(View.VISIBLE);
            }
            muteButton.setVisibility(View.GONE);
            starButton.setVisibility(View.GONE);
            cameraHandleButton.setOnClickListener(this::onCameraToggleClick);
        }

        whiteBoardController.setWhiteBoardManager(whiteBoardManager);

        boolean needCorner = !ClassroomUserViewUtils.INSTANCE.isPortrait(lesson);
        whiteBoardController.setNeedCorner(needCorner);
        mainHandler.postDelayed(cameraUpdateTask, TICKS_REQUEST_SYNC_DATA);

        chatContainer.setOnClickListener(this::onChatClick);
    }

    /**
     * Fetches levels one user at a time, each request starting from the previous callback. The
     * list is consumed from the front, so callers pass a copy. A failed lookup just skips that id
     * and leaves no entry in userLevels.
     */
    private void fetchUserLevels(final List<Long> userIds) {
        if (userIds == null || userIds.size() == 0) {
            return;
        }
        ClassroomOperation.getUserLevel(this, userIds.get(0), new ClassroomOperation.OnGetUserLevelListener() {
            @Override
            public void onFailure(String error) {
                userIds.remove(0);
                fetchUserLevels(userIds);
            }

            @Override
            public void onSuccess(String level) {
                userLevels.put(userIds.get(0), level);
                userIds.remove(0);
                fetchUserLevels(userIds);
            }
        });
    }

    /**
     * Shows the remark text and switches the icon to its hide state, reporting the given tag to
     * analytics. It does nothing when the layout has no remark view.
     */
    private void showRemark(@NonNull String referee) {
        if (remarkText == null) {
            return;
        }

        UMAnalyticsHelper.reportEventWithTag(
                this,
                "Mini_Classroom",
                referee
        );

        remarkText.setVisibility(View.VISIBLE);
        remarkIcon.setImageResource(com.rendavel.classroom.R.drawable.course_ware_remark_hide);
    }

    /**
     * Hides the remark text while keeping its space (INVISIBLE) and switches the icon back to its
     * show state.
     */
    private void hideRemark(@NonNull String referee) {
        if (remarkText == null) {
            return;
        }

        UMAnalyticsHelper.reportEventWithTag(
                this,
                "Mini_Classroom",
                referee
        );

        remarkText.setVisibility(View.INVISIBLE);
        remarkIcon.setImageResource(com.rendavel.classroom.R.drawable.course_ware_remark_show);
    }

    /**
     * 上课失败
     */
    @Override
    public void onFatalError(String error) {
        RendavelToastUtils.instance.showLongToast(error);
        finish();
    }

    /**
     * This getter and setter are passed to ClassroomErrorUtils as function references. The
     * setter's Unit return type fits a Kotlin function type, and it returns null instead of a Unit
     * value.
     */
    private Boolean getErrorRetryPending() {
        return errorRetryPending;
    }

    private Unit setErrorRetryPending(Boolean errorRetryPending) {
        this.errorRetryPending = errorRetryPending;
        return null;
    }

    /**
     * Supplies the countdown task with the delay, in milliseconds, that onNextLessonSoon stored;
     * it is 0 until that callback runs.
     */
    private Long getLevelDialogTime() {
        return levelDialogTime;
    }

    /**
     * Adapts the level dialog's selection callback to showLevelDialog so the dialog is shown again
     * for the same user and level.
     */
    private Unit onLevelChanged(Long l, ClassCourseLevel level) {
        showLevelDialog(l, level);
        return null;
    }

    @Override
    public void showDialogMessage(String message) {
        ClassroomDialogUtils.INSTANCE.showMessageDialog(this, message);
    }

    @Override
    public void showToast(String toast) {
        RendavelToastUtils.instance.showLongToast(toast);
    }

    @Override
    public void dismissProgress() {
        // Dismisses the connecting HUD that onCreate showed before joining.
        XCProgressHUD.dismiss(this);
    }

    @Override
    public void onClassRoomError(int code, String message) {
        // Error handling lives in ClassroomErrorUtils, which also gets the room, the handler,
        // whether the class has started, and access to the retry flag.
        ClassroomErrorUtils.INSTANCE.handleError(this, code, message, classRoom, mainHandler, isClassStarted(),
                this::getErrorRetryPending, this::setErrorRetryPending);
    }

    @Override
    public void hideFloatingVideos() {
        // Global builds close every floating video and return the toolbar to paint mode with the
        // color row hidden; other builds do nothing here.
        if (BaseApp.isGlobalBuild()) {
            for (ClassRoomFloatingView floatingView : floatingViews.values()) {
                floatingView.closeVideo();
            }
            updateWhiteBoardToolbar(true, false);
        }
    }

    @Override
    public void playStarAnimation(long userId, int starCount, boolean useAnimation) {
        ClassRoomUserView classRoomUserView = getUserView(userId);
        // Turns the tile's star point into root coordinates by adding the left offsets of the
        // content, material and tile containers. In portrait the content top is added; in
        // landscape the computed content top is used. The tile container's top is added in both.
        Point starPoint = classRoomUserView.getStarPointWithOffset(
                contentContainer.getLeft() + materialContent.getLeft() + userViewsContainer.getLeft(),
                (ClassroomUserViewUtils.INSTANCE.isPortrait(lesson)
                        ? contentContainer.getTop()
                        : ClassroomScreenUtils.INSTANCE.getContentTop(this, lesson.getStudentCount() > 1)) + userViewsContainer.getTop());
        ClassroomStarAnimationUtils.INSTANCE.playStarAnimation(this, classRoomUserView, starView, starContent, getMRootView(), starPoint, starCount,
                useAnimation);
    }

    @Override
    public void setColorOptions(ArrayList<Integer> colors) {
        // Builds the color row only once: if it already has children, or the list is null or
        // empty, nothing changes.
        if (whiteBoardColorsLayout != null && whiteBoardColorsLayout.getChildCount() <= 0 && colors != null && !colors.isEmpty()) {
            whiteBoardColorsLayout.removeAllViews();
            for (int color : colors) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                int padding = (int) ResourcesUtils.getDimension(this, com.rendavel.classroom.R.dimen.space_5);
                imageView.setPadding(padding, 0, padding, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                Drawable baseDrawable = ResourcesUtils.getDrawable(this, com.rendavel.classroom.R.drawable.classroom_color_selector).mutate();
                // ORing with 0xff000000 forces full opacity, so a color sent without alpha such as
                // 0x00FF0000 tints as 0xFFFF0000.
                Drawable drawable = Util.tintDrawable(baseDrawable, 0xff000000 | color);
                imageView.setImageDrawable(drawable);
                imageView.setOnClickListener(new ColorSelector(color));
                whiteBoardColorsLayout.addView(imageView);
            }
        }
    }

    /**
     * Applies a position from the room. A zero on either axis closes an existing floating video: x
     * = 0.3 with y = 0 gives a product of 0. A user who is not floating yet is floated first, but
     * only when the local video size is known.
     */
    @Override
    public void updateVideoPosition(long userId, float x, float y) {
        ClassRoomUserView classRoomUserView = getUserView(userId);
        ClassRoomFloatingView floatingView = floatingViews.get(userId);

        if (floatingView != null && floatingView.getVideoView() != null) {
            if (x * y == 0.0f) {
                floatingView.closeVideo();
            } else {
                moveFloatingView(floatingView, x, y);
            }

        } else if (classRoomUserView != null && classRoomUserView.getVideoView() != null && x * y != 0.0f
                && videoWidth * videoHeight != 0) {
            // Cleared before floating so showFloatingVideo does not send this position back to the
            // room as if the move were local.
            floatingVideoEnabled = false;
            classRoomUserView.floatVideoIfShown();
            moveFloatingView(floatingViews.get(userId), x, y);
        }
    }

    @Override
    public void onVideoSizeReady(int videoWidth, int videoHeight) {
        // Only the first size report is used; sizeReady also gates applyStickerJson.
        if (sizeReady) {
            return;
        }
        sizeReady = true;

        // Portrait swaps the dimensions, so a 640 x 480 camera becomes videoWidth 480 and
        // videoHeight 640.
        if (ClassroomUserViewUtils.INSTANCE.isPortrait(lesson)) {
            this.videoHeight = videoWidth;
            this.videoWidth = videoHeight;
        } else {
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth;
        }
        if (classRoom != null) {
            classRoom.onLocalVideoSizeReady();
        }
        refreshSelfViewOnUiThread();
    }

    @Override
    public void onWhiteBoardStateChanged(ClassRoom room, int sheetId, String filePath) {

        // Stores the room's colors in the shared UserColors before switching sheets, so the new
        // sheet and the paint color below read the current assignment.
        UserColors.instance().setUserColors(classRoom.getUserColors());
        whiteBoardManager.switchSheet(sheetId, filePath);

        boolean canDrawLines = true;

        // Only non-global builds take drawing permission from the room's paint-closed state for
        // the current user; global builds leave it to the toolbar.
        if (!BaseApp.isGlobalBuild()) {
            if (whiteBoardController != null && classRoom != null) {
                canDrawLines = !classRoom.isPaintClosed(AccountImpl.getCurrentInstance().getUserId());
                whiteBoardController.setCanDrawLines(canDrawLines);
            }
        }

        if (whiteBoardController != null) {
            // Resets the paint button to the color assigned to this user and app type; the false
            // flag comes from this call site.
            whiteBoardController.setPaintColor(
                    UserColors.instance().getSpecifiedColor(AccountImpl.getCurrentInstance().getUserId(), BaseApp.getAppType()),
                    false
            );
        }
    }

    @Override
    public void showFloatingVideo(View videoView, final MemberInfo memberInfo, double width, double height) {
        // Needs the local video size for the sizing math below, so nothing happens until
        // onVideoSizeReady has run.
        if (videoWidth * videoHeight == 0) {
            return;
        }

        ClassRoomFloatingView floatingView = floatingViews.get(memberInfo.getUserId());

        int floatingViewWidth = ClassroomScreenUtils.INSTANCE.getFloatingVideoWidth(whiteBoardController.getCurrentFloatingVideoRatio());
        int floatingViewHeight = ClassroomScreenUtils.INSTANCE.getFloatingVideoHeight(this, whiteBoardController.getCurrentFloatingVideoRatio());

        // Creates the floating view on first use and reuses it later. Inserting it at the network
        // status view's index draws it beneath that banner; if the banner is missing, the index is
        // -1 and the view is appended.
        if (floatingView == null) {
            floatingView = new ClassRoomFloatingView(this);
            floatingView.setOnCloseFloatingVideo(this);
            floatingView.setOnFloatingVideoMove(this);
            floatingView.setShowCloseButton(BaseApp.isGlobalBuild());

            floatingViews.put(memberInfo.getUserId(), floatingView);
            whiteBoardContainer.addView(floatingView, whiteBoardContainer.indexOfChild(networkStatusView));
            if (BaseApp.isGlobalBuild()) {
                floatingView.setOnTouchListener(studentTouchListener);
            }
        }
        Bitmap bitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(com.rendavel.classroom.R.drawable.round_white));
        floatingView.setContainerCorner(floatingViewWidth / 2, bitmap);

        int actualWidth = 0;
        int actualHeight = 0;

        // Only the local user's video is scaled, to cover the circle's width. For a 200 px width
        // and a 640 x 480 video, height is 200 and width 640 * 200 / 480 = 266. Remote videos pass
        // 0 x 0.
        if (AccountImpl.getCurrentInstance().getUserId() == memberInfo.getUserId()) {
            if (videoWidth > videoHeight) {
                actualHeight = floatingViewWidth;
                actualWidth = videoWidth * actualHeight / videoHeight;
            } else {
                actualWidth = floatingViewWidth;
                actualHeight = videoHeight * actualWidth / videoWidth;
            }
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(floatingViewWidth, floatingViewHeight);
        floatingView.setLayoutParams(layoutParams);

        floatingView.setVideo(videoView, memberInfo, actualWidth, actualHeight);

        if (videoView != null) {
            videoView.setTag(floatingView);
        }

        if (BaseApp.isGlobalBuild()) {
            if (floatingVideoEnabled) {
                // Sends the inverse of moveFloatingView's math for the top-left corner. With w =
                // 200, h = 250 and a 1,000 x 600 container, x = 0.1 and y = 150 / 600 = 0.25,
                // which move back to (0, 0).
                float x = floatingViewWidth * 1.0f / 2 / whiteBoardContainer.getWidth();
                float y = (floatingViewHeight - floatingViewWidth / 2) * 1.0f / whiteBoardContainer.getHeight();
                classRoom.sendVideoPosition(memberInfo.getUserId(), x, y);
            }
        }
    }

    @Override
    public void onFloatingVideoMoved(long userId, Point point) {
        // Converts the dragged point into container fractions; the vertical offset from
        // ClassroomScreenUtils is added before dividing by the container height.
        float x = point.x * 1.0F / whiteBoardContainer.getWidth();
        float y = (point.y + ClassroomScreenUtils.INSTANCE.getVerticalOffset(this)) * 1.0F / whiteBoardContainer.getHeight();
        // 位置为 0 时视频会被关闭，保持一个极小的偏移
        float safeX = x < 0.002F ? 0.002F : x;
        // Both fractions are kept at 0.002 or more, because updateVideoPosition treats a zero
        // coordinate as close: a drag to x = 0 is sent as 0.002.
        float safeY = y < 0.002F ? 0.002F : y;
        classRoom.sendVideoPosition(userId, safeX, safeY);
    }

    /**
     * Attaches a ready video view to its tile and tags it with that tile. The local user's tile is
     * resized, and on global builds the room is told that the remote video is ready.
     */
    @Override
    public void onVideoViewReady(View videoContainer, View videoView, long uid) {
        ClassRoomUserView classRoomUserView = getUserView(uid);
        if (classRoomUserView != null) {
            classRoomUserView.setUpVideoView(videoView);
            videoView.setTag(classRoomUserView);
        }

        if (AccountImpl.getCurrentInstance().getUserId() == uid) {
            refreshSelfViewOnUiThread();
        }
        if (BaseApp.isGlobalBuild()) {
            classRoom.onRemoteVideoReady(uid);
        }
    }

    /**
     * One listener per color swatch; it keeps the color value and forwards it to the whiteboard
     * controller when tapped.
     */
    private class ColorSelector implements View.OnClickListener {

        private final int colorValue;

        ColorSelector(int value) {
            this.colorValue = value;
        }

        @Override
        @AutoClick
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoClickHelper.recordClick(v);
            whiteBoardController.selectColor(colorValue);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void setMicState(boolean isSpeaking) {
        // Switches the mute button between the mic-on and mic-off icons as the room reports the
        // speaking state.
        if (isSpeaking) {
            muteButton.setImageDrawable(ResourcesUtils.getDrawable(this, com.rendavel.classroom.R.drawable.icon_mike_on));
        } else {
            muteButton.setImageDrawable(ResourcesUtils.getDrawable(this, com.rendavel.classroom.R.drawable.icon_mike_off));
        }
    }

    @Override
    public void resetStarState() {
        // Allows the next star and plays the star sound through the room, with true passed as the
        // second argument.
        starSent = false;
        if (classRoom != null) {
            classRoom.playSound("/assets/star_music.mp3", true);
        }
    }

    @Override
    public void sendPhotoToRoom(InnerPhoto photo) {
        classRoom.sendPhoto(photo);
    }

    @Override
    public void onClassEnded(long lessonId) {
        // Tears down first and restarts after 500 ms, so the new classroom starts only after this
        // one has released its room.
        releaseResources();
        mainHandler.postDelayed(() -> restartClassroom(lessonId), 500);
    }

    @Override
    public void onNextLessonSoon(String message, long delay) {
        UMAnalyticsHelper.reportEventWithTag(
                this,
                "Mini_Classroom",
                "两分钟后有课弹框弹出"
        );
        // The delay arrives in seconds and is kept in milliseconds: 120 becomes 120,000, which the
        // countdown task reads through getLevelDialogTime.
        levelDialogTime = delay * 1000L;
        if (classRoom != null) {
            if (lesson != null) {
                // Reports status 1 for this lesson before the next-lesson dialog is shown.
                classRoom.reportLessonStatus(lesson.getLessonId(), 1);
            }
        }
        ClassroomDialogUtils.INSTANCE.showNextLessonDialog(message, this, classRoom, lesson);
    }

    /**
     * These adapters give helpers written with Kotlin function types access to private methods
     * here; each returns null as its Unit result.
     */
    private Unit onVideoStateRequest(Long uid, Boolean isRemoteUser, Boolean shouldCancelCountDown) {
        setUserVideoState(uid, isRemoteUser, shouldCancelCountDown);
        return null;
    }

    private Unit setFloatingVideoEnabled(Boolean value) {
        floatingVideoEnabled = value;
        return null;
    }

    private Unit onStudentTouchClick(View view) {
        studentClickListener.onClick(view);
        return null;
    }

    private Unit cancelCountDown() {
        if (countDownTask != null) {
            countDownTask.stop();
        }
        return null;
    }

    @Override
    public void onNetworkStatusChanged(NetWorkStatus netWorkStatus) {
        // When the current user is the lesson's teacher, the status goes onto the teacher's own
        // tile; everyone else sees the shared banner.
        if (lesson.getTeacherId() == account.getUserId()) {
            ClassRoomUserView classRoomUserView = getUserView(lesson.getTeacherId());
            if (classRoomUserView != null) {
                classRoomUserView.setNetworkStatus(netWorkStatus);
            }
        } else {
            showNetworkStatus(netWorkStatus);
        }
    }

    /**
     * good hides the banner. bad and lost show it and also send a network-event action to the
     * room, timestamped in tenths of a second (currentTimeMillis / 100). Any other status leaves
     * the banner as it is.
     */
    public void showNetworkStatus(NetWorkStatus netWorkStatus) {
        if (netWorkStatus == NetWorkStatus.good) {
            networkStatusView.setVisibility(View.GONE);
        } else if (netWorkStatus == NetWorkStatus.bad) {
            networkStatusView.setVisibility(View.VISIBLE);
            networkStatusText.setText(com.rendavel.classroom.R.string.class_room_bad_network);
            if (classRoom != null) {
                classRoom.sendAction(
                        new ClassroomAction(
                                AccountImpl.getCurrentInstance().getUserId(),
                                LocalIdCreator.getInstance().generate(),
                                ClassroomAction.ClassroomOperationType.NetworkEvent,
                                System.currentTimeMillis() / 100, new ClassroomNetworkErr(ClassroomNetworkErr.NetworkErrType.AgoraErr, "声网：网络不稳定", "").toJson()
                        )
                );
            }
        } else if (netWorkStatus == NetWorkStatus.lost) {
            networkStatusView.setVisibility(View.VISIBLE);
            networkStatusText.setText(com.rendavel.classroom.R.string.class_room_network_lost);
            if (classRoom != null) {
                classRoom.sendAction(
                        new ClassroomAction(
                                AccountImpl.getCurrentInstance().getUserId(),
                                LocalIdCreator.getInstance().generate(),
                                ClassroomAction.ClassroomOperationType.NetworkEvent,
                                System.currentTimeMillis() / 100, new ClassroomNetworkErr(ClassroomNetworkErr.NetworkErrType.AgoraErr, "声网：网络连接失败", "").toJson()
                        )
                );
            }
        }
    }

    /**
     * Package-private so the same-package helpers can call it. cameraUpdateTask calls it every 500
     * ms.
     */
    void refreshClassroomViews() {
        ClassroomViewUpdateUtils.INSTANCE.updateTimeAndTitle(this, lesson, classRoom, timeText, titleText);
    }

    private Unit onVideoStateUpdate(Long uid, Boolean video, Boolean cancelCountDown) {
        setUserVideoState(uid, video, cancelCountDown);
        return null;
    }

    /**
     * Always switches the local camera on or off. The per-user mute for uid is applied only when
     * the flag is set, so onCameraToggleClick, which passes uid 0 and false, changes only the
     * local video.
     */
    private void setUserVideoState(long uid, boolean showVideo, boolean cancelCountDownTask) {
        classRoom.enableLocalVideo(showVideo);

        if (cancelCountDownTask) {
            classRoom.muteVideo(uid, !showVideo);
        }
    }

    private boolean isSingleClass() {
        return lesson.isSingleClass();
    }

    @Override
    public void showRemarkText(String remarkText) {
        // New remark text always starts hidden. The icon appears in its show state only when the
        // text is non-empty.
        if (this.remarkText == null) {
            return;
        }

        this.remarkText.setVisibility(View.INVISIBLE);
        this.remarkText.setText(remarkText);
        if (!TextUtils.isEmpty(remarkText)) {
            this.remarkIcon.setVisibility(View.VISIBLE);
            this.remarkIcon.setImageResource(com.rendavel.classroom.R.drawable.course_ware_remark_show);
        } else {
            this.remarkIcon.setVisibility(View.INVISIBLE);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRemarkClick(View view) {
        // Toggles the remark from its current visibility; both directions report the same
        // analytics tag.
        if (remarkText.getVisibility() == View.VISIBLE) {
            hideRemark("TG 按钮点击");
        } else {
            showRemark("TG 按钮点击");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onHelpClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(
                this,
                "Mini_Classroom",
                "帮助弹框弹出"
        );
        // Global builds open the report-issue dialog with no courseware name; other builds open
        // the ask-for-help dialog.
        if (BaseApp.isGlobalBuild()) {
            showReportIssueDialog(null);
        } else {
            ClassroomDialogUtils.INSTANCE.
                    showAskForHelpDialog(this, getString(com.rendavel.classroom.R.string.ask_for_help_title), getString(com.rendavel.classroom.R.string.ask_for_help_hint), getString(com.rendavel.classroom.R.string.ask_for_help_toast), classRoom, lesson);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showReportIssueDialog(String issueCourseWareName) {
        // Passes the current courseware's lesson name and the current sheet id so the report names
        // what was on screen.
        ClassroomDialogUtils.INSTANCE.showReportIssueDialog(this, getString(com.rendavel.classroom.R.string.report_issue_title), getString(com.rendavel.classroom.R.string.report_issue_hint), getString(com.rendavel.classroom.R.string.report_issue_tip), classRoom, lesson, issueCourseWareName, whiteBoardManager.getCurrentCourseWare().getLessonName(), whiteBoardController.getCurrentContent().getSheetId());
    }

    @SensorsDataInstrumented
    private void onSelectPictureClick(View view) {
        whiteBoardController.selectPicture();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View view) {
        whiteBoardController.refresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPlayPauseClick(View view) {
        whiteBoardController.togglePlay();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPaintToggleClick(View view) {
        // Keeps paint mode and toggles the color row: a tap opens it when hidden and closes it
        // when shown.
        updateWhiteBoardToolbar(true, whiteBoardColorsLayout.getVisibility() != View.VISIBLE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onZoomClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(
                this,
                "Mini_Classroom",
                "放大按钮点击"
        );
        // Zoom is the non-paint mode: drawing stops and the color row closes.
        updateWhiteBoardToolbar(false, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onChatClick(View view) {
        // Setting chatOpened first stops new chat messages from showing the red dot while chat is
        // open. Request 1003 comes back to onActivityResult.
        chatOpened = true;
        UMAnalyticsHelper.reportEventWithTag(
                this,
                "Mini_Classroom",
                "点击消息按钮"
        );
        ClassRoomChatActivity.start(this, ClassroomUserViewUtils.INSTANCE.isPortrait(lesson), new Group(lesson.getDialogId()), lesson.getTitle(), 1003);
        redPointImage.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void refreshSelfViewOnUiThread() {
        // onVideoSizeReady and onVideoViewReady may be called off the UI thread, so the resize is
        // posted to it.
        runOnUiThread(this::refreshSelfUserView);
    }

    @Override
    public void setClearButtonState(boolean cleared) {
        // Swaps the refresh button's icon between its clean and refresh images by the reported
        // cleared state.
        if (refreshButton != null) {
            if (cleared) {
                refreshButton.setImageResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_clean);
            } else {
                refreshButton.setImageResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_refresh);
            }
        }
    }

    @Override
    public void setVoicePlayVisible(boolean visible) {
        if (voicePlayButton == null) {
            return;
        }

        if (visible) {
            voicePlayButton.setVisibility(View.VISIBLE);
        } else {
            voicePlayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlayButtonState(boolean playing) {
        if (voicePlayButton == null) {
            return;
        }

        if (playing) {
            voicePlayButton.setImageResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_pause);
        } else {
            voicePlayButton.setImageResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_play);
        }
    }

    public void updateWhiteBoardToolbar(boolean paintMode, boolean displayColorSelect) {
        // Returns without changes when the layout has no paint or zoom button. Otherwise both rows
        // are hidden first, so the color row and arrow reappear only in paint mode when asked.
        if (paintButton == null || zoomButton == null) {
            return;
        }
        whiteBoardController.setCanDrawLines(paintMode);

        whiteBoardColorsLayout.setVisibility(View.GONE);
        whiteBoardArrowLayout.setVisibility(View.GONE);
        if (paintMode) {
            zoomButton.setImageResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_zoom_unselected);
            paintButton.setBackgroundResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_paint_selected);
            paintButton.setSelected(true);
            if (displayColorSelect) {
                whiteBoardColorsLayout.setVisibility(View.VISIBLE);
                whiteBoardArrowLayout.setVisibility(View.VISIBLE);
            }
        } else {
            zoomButton.setImageResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_zoom_selected);
            paintButton.setBackgroundResource(com.rendavel.classroom.R.drawable.classroom_whiteboard_control_paint_unselected);
            paintButton.setSelected(false);
        }
    }

    @Override
    public void openCoursewareSelector() {
        // Opens the selector with request code 1000, which onActivityResult handles. The last flag
        // is true when the lesson has no course or its course type is not kOfficialClass.
        SelectCourseWareActivity.startWithLocal(this, lesson.getCourseWares(), whiteBoardManager.getCurrentCourseWare(), 1000, true, !ClassroomUserViewUtils.INSTANCE.isPortrait(lesson), lesson.getCourse() == null || lesson.getCourse().getType() != CourseType.kOfficialClass
        );
    }

    @Override
    public void onUserStatusChanged(ClassRoom room) {
        // Refreshes every tile from the room's state. An offline user's floating video is closed;
        // an online user's shows the room's video-on flag. The camera icon follows the local
        // user's tile.
        for (Long userId : userViews.keySet()) {
            boolean online = classRoom.isOnline(userId);
            ClassRoomFloatingView floatingView = floatingViews.get(userId);
            if (floatingView != null && floatingView.getVideoView() != null) {
                if (!online) {
                    floatingView.closeVideo();
                } else {
                    floatingView.setVideoOn(classRoom.isVideoOn(userId));
                }
            }
            ClassRoomUserView classRoomUserView = getUserView(userId);
            classRoomUserView.setEntered(classRoom.isEntered());
            classRoomUserView.setOnLine(online);
            classRoomUserView.setBackground(classRoom.getUserBackground(userId.longValue()));
            classRoomUserView.setShowVideo(classRoom.shouldShowVideo(userId));
            if (userId.longValue() == AccountImpl.getCurrentInstance().getUserId()) {
                updateCameraIcon(classRoomUserView.getShowVideo());
            }
            classRoomUserView.setAudioClosed(classRoom.isAudioClosed(userId));
            classRoomUserView.setPaintClosed(classRoom.isPaintClosed(userId));
            classRoomUserView.setPaintColor(classRoom.getPaintColor(userId));
        }
        if (whiteBoardController != null) {
            whiteBoardController.setColorList(classRoom.getColorList());
        }
    }

    @Override
    public void onPaintColorSelected(int paintColor, boolean changeClassroomPaintColor) {
        // Sends the color to the room only when asked to. Either way the color row closes and the
        // paint button shows the chosen color.
        if (classRoom != null && changeClassroomPaintColor) {
            classRoom.setPaintColor(paintColor);
        }
        if (whiteBoardColorsLayout != null) {
            whiteBoardColorsLayout.setVisibility(View.GONE);
            whiteBoardArrowLayout.setVisibility(View.GONE);
        }
        if (paintButton != null) {
            paintButton.setPaintColor(paintColor);
        }
    }

    @Override
    public void resetWhiteBoard() {
        classRoom.clearWhiteBoard();
    }

    private void updateWhiteBoardPicture(final Picture picture) {
        // A null picture is ignored.
        if (picture != null) {
            ClassroomViewUpdateUtils.INSTANCE.updateWhiteBoardPicture(this, picture, whiteBoardController, whiteBoardManager);
        }
    }

    private void updateCameraIcon(boolean showVideo) {
        // Shows the close-camera icon while video is on and the open-camera icon while it is off.
        cameraHandleButton.setImageResource(showVideo ? com.rendavel.classroom.R.drawable.class_close_camera : com.rendavel.classroom.R.drawable.class_open_camera);
    }

    private void releaseFaceControl() {
        if (isFaceUnityEnabled() && faceRender != null){
            faceRender.clearEffects();
        }
    }

    @Override
    public void showLevelDialog(long uid, ClassCourseLevel selectedLevel) {
        // The inline level list exists only in portrait; landscape calls return at once.
        if (!ClassroomUserViewUtils.INSTANCE.isPortrait(lesson)) {
            return;
        }
        ClassRoomUserView classRoomUserView = userViews.get(uid);
        if (classRoomUserView != null) {
            ClassroomDialogUtils.INSTANCE.showLevelDialog(this, classRoomUserView, levelView, levelListView, levelDataManager.getLevels(0L), selectedLevel, this::onLevelChanged);
        }
    }

    /**
     * Period of cameraUpdateTask in milliseconds.
     */
    private final static int TICKS_REQUEST_SYNC_DATA = 500;

    @SensorsDataInstrumented
    private void onCameraToggleClick(View view) {
        // Inverts the local tile's video flag; it does nothing when the current user has no tile.
        if (getUserView(AccountImpl.getCurrentInstance().getUserId()) != null) {
            setUserVideoState(0, !getUserView(AccountImpl.getCurrentInstance().getUserId()).getShowVideo(), false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    protected ClassRoomUserView getUserView(long userId) {
        return userViews.get(userId);
    }

    /**
     * Offers the finish-class dialog only on global builds, for single or official classes whose
     * room duration is over 1,500. For example, 1,600 passes and 1,500 does not.
     */
    private boolean canBack() {
        long from = classRoom.getClassDuration();
        boolean isSingleClass = BaseApp.isGlobalBuild() && (lesson.isSingleClass() || lesson.isOfficialClass());
        return isSingleClass && (from > 1500L);
    }

    @Override
    public boolean checkIsBaseOnWidth() {
        // Both CustomAdapt answers come from the overrides further down: width-based in portrait
        // with a 375 dp design size.
        return isBaseOnWidth();
    }

    @Override
    public float getBaseSizeInDP() {
        return getSizeInDp();
    }

    @Override
    public void logMessage(String tag, String msg) {
        TKLog.monitorPair(tag, msg);
    }

    @Override
    public void showLateReminder(final int minute) {
        // Shows the late notice only for a positive minute count; it has a single confirm button.
        if (minute > 0) {
            SDAlertDlg
                    .showMessage(getString(com.rendavel.classroom.R.string.class_room_late_minute, minute), this, null)
                    .setCancelButtonVisible(false)
                    .setConfirmTextColor(com.rendavel.classroom.R.color.main_green)
                    .setConfirmText(getString(com.rendavel.classroom.R.string.dialog_button_i_see));
        }
    }

    @Override
    public void autoOpenCamera() {
        //单人课距开课30秒以上且未设置默认开启摄像头时，先关闭摄像头并启动倒计时
        long now = System.currentTimeMillis();
        // This value is positive only when the start is more than 30 seconds away. A start 60
        // seconds ahead gives 60,000 - 30,000 = 30,000, which holds the camera; a start 20 seconds
        // ahead gives -10,000, which opens it.
        long fromClassStart = lesson.getStartTimeLocalMs() - now - 30000L;

        // The camera starts off with a countdown only for global single classes whose user has
        // switched the default-open preference (default true) off. Every other case opens the
        // camera and mutes nobody.
        if (BaseApp.isGlobalBuild() && lesson.isSingleClass() && fromClassStart > 0
                && !SPUtil.getBoolean("class_room_video_default_open", true) && classRoom != null) {
            setUserVideoState(AccountImpl.getCurrentInstance().getUserId(), false, true);
            if (countDownTask != null) {
                countDownTask.start();
            }
            return;
        }

        setUserVideoState(AccountImpl.getCurrentInstance().getUserId(), true, true);
    }

    /**
     * 上报课堂结束信息。
     */
    public void reportClassEnd() {
        // Opens the class detail page through the classroom service with the star count given in
        // this class.
        ClassRoomService classroomService = (ClassRoomService) ARouter.getInstance().build("/classroom/service/classroom").navigation();

        classroomService.openClassRoomDetail(lesson.getLessonId(),
            lesson.getRoomId(), lesson.getTeacherId(), classRoom.getGivenStarCount(),
            lesson.getStartTime(),
            new CoursePurchase(lesson.getCourseId(), lesson.courseType()));

        //上课时长达到1500秒时返回本次获得的星星数。
        long duration = (System.currentTimeMillis() - lesson.getStartTimeLocalMs()) / 1000;
        int stars = classRoom.getStarCount();
        // Returns the stars earned as the activity result only on mainland builds, after at least
        // 1,500 seconds and with a positive count. For example, 1,800 s with 3 stars returns
        // starCount 3; 1,400 s returns nothing.
        if (BaseApp.isMainlandBuild() && duration >= 1500L && stars > 0) {
            Intent intent = new Intent();
            intent.putExtra("starCount", stars);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Kept as a field so initCameraSource can attach the same callback to whichever camera source
     * it creates.
     */
    private final OpenCameraFailureCallback cameraFailureCallback = ClassRoomActivity.this::onOpenCameraFailure;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request 1000 is courseware, 1002 is a level change
        // and 1003 is the chat screen closing.
        if (RESULT_OK == resultCode) {
            if (1000 == requestCode) {
                InnerPhoto sheetPhoto = (InnerPhoto) data.getSerializableExtra("selected_course_ware_photo");
                CourseWare courseWare = (CourseWare) data.getSerializableExtra("selected_course_ware");
                int index = data.getIntExtra("selected_course_ware_position", -1);

                // A non-negative index selects that page of the chosen courseware. With no index,
                // a local photo is loaded as a picture, and a remote one is shown with its audio
                // and broadcast as a URL change.
                if (index >= 0) {
                    whiteBoardManager.selectContent(courseWare, (InnerContent) courseWare.getContents().get(index), index);
                } else if (sheetPhoto.isLocal()) {
                    Picture picture = new Picture(sheetPhoto.getOriginUrl());
                    updateWhiteBoardPicture(picture);
                } else {
                    if (whiteBoardController != null) {
                        whiteBoardController.showPhoto(sheetPhoto.getOriginUrl(), sheetPhoto.getAudioUrl());
                    }
                    whiteBoardManager.sendDrawState(false, null, null, null,
                            InnerContent.fromPhoto(sheetPhoto), whiteBoardManager.getCurrentCourseWare().getSecId(),
                            WhiteBoardDrawStateControlLoop.WhiteBoardDrawStateToSend.DrawStateChangeType.kChangeUrl);
                }
            } else if (1002 == requestCode) {
                if (data != null) {
                    ClassCourseLevel classCourseLevel = (ClassCourseLevel) data.getSerializableExtra("selected_course_level");
                    if (levelTargetMember != null && classCourseLevel != null) {
                        // Changes the level of the member remembered from the dialog. On success
                        // the returned lesson replaces the current one and the whiteboard is
                        // refreshed from it.
                        ClassroomOperation.changeClassCourseLevel(this,
                                lesson.getLessonId(), levelTargetMember.getUserId(), classCourseLevel.getLevel(), new ClassroomOperation.OnChangeClassCourseLevel() {
                                    @Override
                                    public void onFailure(String error) {
                                        RendavelToastUtils.instance.showLongToast(error);
                                    }

                                    @Override
                                    public void onSuccess(Lesson lesson) {
                                        ClassRoomActivity.this.lesson = lesson;
                                        whiteBoardManager.setLesson(ClassRoomActivity.this.lesson);
                                        whiteBoardManager.refresh(true, true, false);
                                    }
                                });
                    }

                }
            } else if (requestCode == 1003) {
                chatOpened = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the inline level list is open.
        if (levelView.getVisibility() == View.VISIBLE) {
            return;
        }

        boolean canBack = canBack();
        // An open alert dialog takes the back press itself. Otherwise, a class allowed to finish
        // gets the finish dialog. A global class that has not started yet exits directly, and
        // every other case gets the exit dialog.
        if (SDAlertDlg.isShowingIn(this)) {
            super.onBackPressed();
        } else if (canBack) {
            ClassroomDialogUtils.INSTANCE.showFinishClassDialog(this, lesson);
        } else {
            long fromClassStart = System.currentTimeMillis() - lesson.getStartTimeLocalMs();
            if (BaseApp.isGlobalBuild() && fromClassStart < 0) {
                super.onBackPressed();
            } else {
                ClassroomDialogUtils.INSTANCE.showExitDialog(this, lesson, classRoom);
            }
        }
    }

    @Override
    protected boolean initData() {
        // Without a lesson nothing is built, classRoom stays null and onCreate returns early.
        if (lesson == null) {
            return false;
        }

        RendaVelStatistics.start(lesson.getRoomId());

        levelDataManager = ClassCourseLevelDataManager.createInstance();

        errorRetryPending = false;

        // The room is built from the lesson's room id, teacher id and student count; initViews and
        // registerListeners depend on it.
        classRoom = new ClassRoom(this, lesson.getRoomId(), lesson.getTeacherId(), lesson.getStudentCount());

        WVCoursewareManager wvCoursewareManager = WVCoursewareManager.getInstance("classroom photo");
        wvCoursewareManager.setRoomId(lesson.getRoomId());
        whiteBoardManager = new WhiteBoardManager(this, lesson, wvCoursewareManager);
        whiteBoardManager.refresh(true, false, true);
        whiteBoardManager.setLogTag("classroom photo");

        // Passes a copy because fetchUserLevels removes ids from the front of its list as it goes.
        fetchUserLevels(new ArrayList<>(lesson.getStudentIds()));

        ClassroomScreenUtils.INSTANCE.init(this);

        return true;
    }

    @Override
    protected int getLayoutResId() {
        // The lesson is read here from the intent extra, since the layout choice between portrait
        // and landscape depends on it.
        lesson = (Lesson) getIntent().getSerializableExtra("ExtraKeyLesson");

        return ClassroomUserViewUtils.INSTANCE.isPortrait(lesson) ? com.rendavel.classroom.R.layout.activity_class_course_room_portrait : com.rendavel.classroom.R.layout.activity_class_course_room;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null room means initData found no lesson, so joining, timers and status calls are all
        // skipped.
        if (classRoom == null) {
            return;
        }
        backgroundObserver = new ClassroomBackgroundObserver(classRoom);
        BackgroundObserver.getInstance().addListener(backgroundObserver);

        // The connecting HUD stays up until dismissProgress is called.
        XCProgressHUD.showWithMessage(this, getString(com.rendavel.classroom.R.string.class_room_connecting));

        classRoom.join();

        if (BaseApp.isGlobalBuild()) {
            Param params = new Param();
            params.put("method", "setBusy");
            params.put("status", Boolean.TRUE);
            RouterConstants.INSTANCE.navigate(BaseApp.currentActivity, "/teacher_home/service/teacher/status", params);
        }

        // A class that has started gets the star reminder in four minutes; otherwise idleCheckTask
        // polls every minute until it starts. A failed remark request leaves userRemark null.
        if (BaseApp.isGlobalBuild()) {
            if (isClassStarted()) {
                mainHandler.postDelayed(starReminderTask, 240000);
            } else {
                mainHandler.postDelayed(idleCheckTask, 60000);
            }

            ClassroomOperation.getUserRemark(this, lesson.getLessonId(), new ClassroomOperation.OnGetUserRemarkListener() {
                @Override
                public void onFailure(String errorMsg) {

                }

                @Override
                public void onSuccess(String userRemark) {
                    ClassRoomActivity.this.userRemark = userRemark;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The background listener is removed first, and then everything releaseResources covers is
        // stopped along with the effects and the whiteboard controller.
        BackgroundObserver.getInstance().removeListener(backgroundObserver);

        XCProgressHUD.dismiss(this);
        releaseResources();
        releaseFaceControl();

        if (whiteBoardController != null) {
            whiteBoardController.release();
        }

        if (faceRender != null){
            faceRender.setFaceLogListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);
        // A classroom chat message shows the red dot unless chat is open. A destroy-all event
        // closes this screen.
        if (event.getType() == ChatEventType.kReceiveClassRoomChatMessage) {
            if (!chatOpened) {
                redPointImage.setVisibility(View.VISIBLE);
            }
        } else if (BaseEventType.DESTROY_ALL_ACTIVITIES == event.getType()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FLAG_KEEP_SCREEN_ON is cleared in onPause and set again in onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (whiteBoardController != null) {
            whiteBoardController.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is fixed on every resume: portrait lessons lock to portrait, others to
        // sensor landscape. The keep-screen-on flag is added back after onPause cleared it.
        if (ClassroomUserViewUtils.INSTANCE.isPortrait(lesson)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (whiteBoardController != null) {
            whiteBoardController.onResume();
        }
    }

    @Override
    public float getSizeInDp() {
        // Design size used by the screen adapter.
        return 375.0F;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    public boolean isBaseOnWidth() {
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT is 1, so portrait lessons adapt on width and
        // landscape ones on height.
        return getRequestedOrientation() == 1;
    }

    @Override
    public void prepareCamera() {
        // Any throwable from building the renderer or the camera source is reported as a camera
        // failure, which closes the screen.
        try {
            initFaceRender();
            initCameraSource();
        } catch (Throwable e) {
            onOpenCameraFailure(e);
        }
    }

    @Override
    public void applyStickerJson(String stickerJson) {
        // Ignored until the first video size arrives, and whenever effects are off, no renderer
        // exists or the JSON is empty.
        if(!sizeReady || !isFaceUnityEnabled() || faceRender == null || TextUtils.isEmpty(stickerJson)){
            return;
        }

        if (BaseApp.isMainlandBuild()){
            try {
                Effect effect = Effect.fromJson(new JSONObject(stickerJson));
                // The same effect id is skipped. A different one clears the old effect and is
                // applied once its bundle has downloaded. Bad JSON is only printed.
                if (currentEffect != null && currentEffect.getId().equals(effect.getId())){
                    return;
                }

                if (currentEffect != null){
                    faceRender.clearEffects();
                }

                currentEffect = effect;
                ARStickerManager.getInstance().downloadBundle(effect, () -> applyEffect(effect));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set once by onVideoSizeReady and never cleared.
     */
    private boolean sizeReady;

    /**
     * Set in milliseconds by onNextLessonSoon; read by the countdown task.
     */
    private long levelDialogTime;

    @Override
    protected void registerListeners() {
        helpText.setOnClickListener(this::onHelpClick);
        // Registers this activity for every room callback it implements; releaseResources later
        // clears the room's listener.
        classRoom.setOnClassRoomStatusListener(this);
        classRoom.setOnErrorListener(this);
        classRoom.setOnNetworkStatusListener(this);
        classRoom.setOnUserStateListener(this);
        classRoom.setOnPaintColorListener(this);
        classRoom.setOnMicStateListener(this);
        classRoom.setOnClassEndListener(this);
        classRoom.setOnFloatingVideoListener(this);
        classRoom.setOnCameraListener(this);
        classRoom.setOnRemarkListener(this);
        classRoom.setOnStarListener(this);
        classRoom.setOnCoursewareListener(this);
        classRoom.setOnLateListener(this);
        classRoom.setOnLevelListener(this);
        classRoom.setOnDialogListener(this);
        classRoom.setOnStickerListener(this);
        classRoom.setOnLogListener(this);

        // Mirrors the room's photo-audio playback on the whiteboard controller.
        classRoom.setOnPhotoAudioStatusChanged(new OnPhotoAudioStatusChanged() {
            @Override
            public void onStarted() {
                if (whiteBoardController != null) {
                    whiteBoardController.showAudioPlaying();
                }
            }

            @Override
            public void onStopped() {
                if (whiteBoardController != null) {
                    whiteBoardController.showAudioStopped();
                }
            }
        });
        backButton.setOnClickListener(this::onBackClick);
        if (remarkIcon != null) {
            remarkIcon.setOnClickListener(this::onRemarkClick);
        }

        // These toolbar buttons are wired only for portrait lessons.
        if (ClassroomUserViewUtils.INSTANCE.isPortrait(lesson)) {
            selectPictureButton.setOnClickListener(this::onSelectPictureClick);
            refreshButton.setOnClickListener(this::onRefreshClick);
            voicePlayButton.setOnClickListener(this::onPlayPauseClick);
            paintButton.setOnClickListener(this::onPaintToggleClick);
            zoomButton.setOnClickListener(this::onZoomClick);
        }
    }
}
