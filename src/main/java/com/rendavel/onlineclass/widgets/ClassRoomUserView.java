/*
 * Drives one participant's video tile in the online classroom. It binds its child views once
 * inflation finishes, then takes JSON pushed by the page (position, size, status flags, user info,
 * border style) and turns it into layout params and into the visibility of badges, tips and icons.
 * The tile works alongside a CornerFrameLayout holding a cartoon image and a ClassRoomDragView
 * that can carry the video. Layout changes are copied onto both, and the drag view's margins are
 * animated when a new position arrives. A loading spinner starts the first time another user's
 * video becomes visible, and stops when the EventBus delivers a first-frame event; that needs the
 * view to be attached to a window.
 */
package com.rendavel.onlineclass.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.CornerFrameLayout;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.util.image.Util;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.talk.module.classroom.classroom.R;

import com.rendavel.classroom.base.model.DragAreaInfo;
import com.rendavel.classroom.base.model.UserViewStyle;
import com.rendavel.classroom.base.utils.AnimationUtil;
import com.rendavel.classroom.base.widgets.ClassRoomCommonView;
import com.rendavel.onlineclass.classroom.listener.IUserInfoView;
import com.rendavel.onlineclass.classroom.listener.TouchEventInterceptor;
import com.rendavel.onlineclass.classroom.listener.VideoViewManager;
import com.rendavel.onlineclass.classroom.model.LessonInfo;
import com.rendavel.onlineclass.classroom.model.NetWorkStatus;
import com.rendavel.onlineclass.helper.VideoLogHelper;
import com.rendavel.rtc.rtc.utils.ClassRoomEvent;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Also acts as the VideoViewManager that passes the video view on to the drag view, and as the
 * IUserInfoView whose info container can be shown or hidden.
 */
public class ClassRoomUserView extends ClassRoomCommonView implements View.OnClickListener, VideoViewManager, IUserInfoView {
    /**
     * Callback fired from the change-level hit area with the tile's current member info, which is
     * null if none was set.
     */
    public interface OnChangeLevelClick {
        void onChangeLevel(MemberInfo memberInfo);
    }

    private ImageView changeLevelIcon;
    private View changeLevelMagnifyView;

    private ImageView networkStatusIcon;
    private ImageView rotateCameraIcon;
    private TextView userNameText;
    private TextView countDownText;
    private TextView autoOpenMsgText;
    private TextView netWorkLossText;

    /**
     * Single animator that moves the drag view's margins; each new move cancels the previous one
     * first.
     */
    private ObjectAnimator moveAnimator;

    /**
     * Last visibility sent by reportVideoState, so a report goes out only on change. It is
     * separate from the local of the same name in updateVideoStatus.
     */
    private boolean videoVisible;

    /**
     * Box saved by setLocationInfo, which restoreLayout puts back; all four are 0 until
     * setLocationInfo runs.
     */
    private int viewWidth;
    private int viewHeight;
    private int viewLeft;
    private int viewTop;

    private CornerFrameLayout cornerLayout;
    private ClassRoomDragView dragView;

    private View starGroup;
    private ImageView starIcon;
    private TextView starCountText;

    private ImageView micSwitchIcon;
    private ImageView audioCloseIcon;
    private ImageView paintCloseIcon;
    private ImageView operateCloseIcon;


    private View offlineMask;
    private TextView centerTipText;

    private ImageView loadingIcon;
    private boolean firstFrameReceived;
    /**
     * Keeps the auto-open spinner to at most one start per tile, since nothing in this class
     * resets it.
     */
    private boolean autoOpenShown;
    private boolean autoOpenEnabled;
    /**
     * Computed by updateVideoStatus as videoVisible && online, but setShowVideo can overwrite it
     * between updates.
     */
    private boolean showVideo;

    private TouchEventInterceptor eventInterceptor;
    private ViewTreeObserver.OnDrawListener nameDrawListener;

    /**
     * Frame layout params that start at zero width and height; the protected constructor limits
     * creation to subclasses and this package.
     */
    public static class LayoutParamsWrapper extends FrameLayout.LayoutParams {
        protected LayoutParamsWrapper() {
            super(0, 0);
        }
    }


    public ClassRoomUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassRoomUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops any started or running move and drops its listeners. Any Throwable is swallowed, so a
     * teardown call does not throw out of here.
     */
    private void cancelMoveAnimation() {
        try {
            if (moveAnimator != null && (moveAnimator.isStarted() || moveAnimator.isRunning())) {
                moveAnimator.cancel();
            }
            // Runs even when the animator is idle, so listeners from an earlier move are not left
            // attached.
            clearAnimatorListeners();
        } catch (Throwable e) {
            // 自己异常不做处理
        }
    }

    /**
     * Builds a tile from the layout without attaching it to containerLayout, which the caller
     * does. Inflation runs onFinishInflate, so the child views are bound before setUserInfo uses
     * them. teacher must not be null, because setUserInfo reads it without a check.
     */
    public static ClassRoomUserView create(Context context, MemberInfo teacher, ViewGroup containerLayout,
                @NonNull CornerFrameLayout cornerLayout, @NonNull ClassRoomDragView dragView) {
        VideoLogHelper.INSTANCE.logVideoMessage("create UserView: static create 126");
        ClassRoomUserView view = (ClassRoomUserView) LayoutInflater.from(context).inflate(R.layout.online_class_room_user_view, containerLayout, false);
        // Full-size image inside the corner frame. The frame's radius of 10 matches the drag
        // view's origin corner size until a style replaces both.
        ImageView cartoon = new ImageView(context);
        cartoon.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        cornerLayout.setCornerSize(10);
        cornerLayout.addView(cartoon);
        dragView.setOriginCornerSize(10);
        view.cornerImageView = cartoon;
        view.cornerLayout = cornerLayout;
        view.dragView = dragView;

        view.setUserInfo(teacher);
        return view;

    }

    /**
     * Looks up every child by id once. It is called from onFinishInflate, so these fields stay
     * null until inflation ends, and methods that use them must not run earlier.
     */
    private void bindViews() {
        countDownText = findViewById(R.id.tvCountDown);
        userNameText = findViewById(R.id.tvUserName);
        centerTipText = findViewById(R.id.tvCenterTip);
        starCountText = findViewById(R.id.tvStarCount);
        offlineMask = findViewById(R.id.vOfflineMask);
        starGroup = findViewById(R.id.vgStar);
        micSwitchIcon = findViewById(R.id.imvMicSwitch);
        audioCloseIcon = findViewById(R.id.imvAudioClose);
        paintCloseIcon = findViewById(R.id.imvPaintClose);
        operateCloseIcon = findViewById(R.id.imvOperateClose);
        starIcon = findViewById(R.id.imvStar);
        changeLevelIcon = findViewById(R.id.imvChangeLevel);
        changeLevelMagnifyView = findViewById(R.id.viewChangeLevelMagnify);
        netWorkLossText = findViewById(R.id.tvNetworkStatus);
        rotateCameraIcon = findViewById(R.id.ivRotateCamera);
        networkStatusIcon = findViewById(R.id.ivNetworkStatus);
        autoOpenMsgText = findViewById(R.id.tvAutoOpenMsg);
        loadingIcon = findViewById(R.id.imvLoading);
        cartoonView = findViewById(R.id.cartoon);
    }

    @SensorsDataInstrumented
    private void onChangeLevelClicked(OnChangeLevelClick listener, View v) {
        if (null != listener) {
            listener.onChangeLevel(getUserInfo());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports only for the signed-in user's own tile and only on change. Starting from false,
     * calls with true, true, false send two reports.
     */
    private void reportVideoState(boolean visible) {
        // A tile without user info counts as id 0, which fails the match unless the account id is
        // also 0.
        long userId = getUserInfo() == null ? 0 : getUserInfo().getUserId();
        if (userId != AccountHelper.INSTANCE.getAccount2().getUserId()) {
            return;
        }

        if (videoVisible == visible) {
            return;
        }
        videoVisible = visible;

        Param param = new Param();
        param.put("userId", userId);
        param.put("videoVisible", visible);
        // videoValid records whether videoView is non-null at report time.
        param.put("videoValid", videoView != null);
        TKLog.reportNamed("videoViewState", param);
    }

    /**
     * Detaches both update and lifecycle listeners, so an ended or cancelled animator no longer
     * writes to the drag view. Errors are swallowed.
     */
    private void clearAnimatorListeners() {
        try {
            if (null != moveAnimator) {
                moveAnimator.removeAllListeners();
                moveAnimator.removeAllUpdateListeners();
            }
        } catch (Throwable e) {
            // 自己异常不做处理
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void animateDragView(final ClassRoomDragView dragView, int destMarginLeft, int destMarginTop) {
        if (dragView == null || dragView.getLayoutParams() == null) {
            return;
        }
        // Requires the drag view's params to be FrameLayout params, as the cast shows.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragView.getLayoutParams();

        if (layoutParams.leftMargin != destMarginLeft
                || layoutParams.topMargin != destMarginTop) {
            // Cancelling first keeps two animators from writing the same params object at the same
            // time.
            this.cancelMoveAnimation();
            moveAnimator = ObjectAnimator.ofPropertyValuesHolder(layoutParams,
                    PropertyValuesHolder.ofInt("leftMargin", layoutParams.leftMargin, destMarginLeft),
                    PropertyValuesHolder.ofInt("topMargin", layoutParams.topMargin, destMarginTop));

            // Each frame copies the animated values into the params and sets them again, so the
            // drag view lays out at the new margins.
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int leftMargin = (int) animation.getAnimatedValue("leftMargin");
                    int topMargin = (int) animation.getAnimatedValue("topMargin");
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    dragView.setLayoutParams(layoutParams);
                }
            });

            // Cancel is routed to end, so the listeners are cleared however the move stops.
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clearAnimatorListeners();
                }
            });
            moveAnimator.setDuration(150);
            moveAnimator.start();
        }
    }

    /**
     * Clears the infinite rotation before hiding, so no animation stays attached to the hidden
     * icon.
     */
    public void hideLoading() {
        loadingIcon.clearAnimation();
        ViewUtil.setVisible(false, loadingIcon);
    }

    /**
     * Sizes and places this tile, the corner frame and the drag view at the same box read from
     * viewParams; missing keys read as 0. The frame and the drag view also get the style's radius
     * converted from dp to px. Unlike setLocationInfo, nothing is saved for restoreLayout.
     */
    public void applyLayout(@NonNull JSONObject viewParams, @NonNull UserViewStyle viewStyle) {
        if (null == viewParams || null == viewStyle) {
            return;
        }

        int width = viewParams.optInt("width");
        int height = viewParams.optInt("height");
        int marginLeft = viewParams.optInt("left");
        int marginTop = viewParams.optInt("top");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        setLayoutParams(layoutParams);

        if (cornerLayout != null) {
            cornerLayout.setCornerSize((int) AndroidPlatformUtil.dpToPxFloat(viewStyle.borderRadius, getContext()));
            FrameLayout.LayoutParams cornerLayoutParams = new FrameLayout.LayoutParams(width, height);
            cornerLayoutParams.leftMargin = marginLeft;
            cornerLayoutParams.topMargin  = marginTop;
            cornerLayout.setLayoutParams(cornerLayoutParams);
        }

        if (dragView != null) {
            FrameLayout.LayoutParams dragLayoutParams = new FrameLayout.LayoutParams(width, height);
            dragLayoutParams.leftMargin = marginLeft;
            dragLayoutParams.topMargin = marginTop;
            dragView.setLayoutParams(dragLayoutParams);
            dragView.setCornerSize((int) AndroidPlatformUtil.dpToPxFloat(viewStyle.borderRadius, getContext()));
        }
    }

    /**
     * Applies one status JSON to the tile: mask, video, badges, text lines, paintbrush tint, star
     * count, drag view position and change-level icon. Missing keys read as 0, false or an empty
     * string, so a partial JSON hides whatever it leaves out.
     */
    public void updateVideoStatus(JSONObject jsonObject,
                                  DragAreaInfo dragAreaInfo,
                                  LessonInfo lessonInfo,
                                  boolean disableShowMarkSummary) {
        if (jsonObject == null) {
            return;
        }
        VideoLogHelper.INSTANCE.logVideoMessage(
                String.format(Locale.getDefault(), "update video status: info = %s", jsonObject.toString())
        );
        int color = jsonObject.optInt("color");
        int starcn = jsonObject.optInt("starcn");
        // Local that shadows the field of the same name; the field changes only in
        // reportVideoState.
        boolean videoVisible = (jsonObject.optInt("videoStatus") == 1);
        boolean online = jsonObject.optBoolean("online");
        boolean showBackground = jsonObject.optBoolean("background");
        boolean closeAudio = jsonObject.optBoolean("closeAudio");
        boolean closePaintbrush = jsonObject.optBoolean("closePaintbrush");
        // A missing hideStar reads as false, so stars are shown by default.
        boolean showStar = !jsonObject.optBoolean("hideStar");
        String errorMsg = jsonObject.optString("errorMsg");
        String autoOpenMsg = jsonObject.optString("autoOpenMsg");
        String tipContent = jsonObject.optString("tip");
        String nextLessonTip = jsonObject.optString("nextLessonTip");
        JSONObject locationInfo = jsonObject.optJSONObject("position");

        // 视频状态信息
    ViewUtil.setVisible(!online || !TextUtils.isEmpty(tipContent), offlineMask);
    // The offline mask above shows when the user is offline or a tip is present. This line stores
    // showVideo and uses it for the video view's visibility in one step, so video shows only while
    // the user is online.
    ViewUtil.setVisible(showVideo = videoVisible && online, videoView);

    // True only for another user's tile; false when there is no user info.
    boolean autoOpen = getUserInfo() != null && getUserInfo().getUserId() != AccountHelper.INSTANCE.getAccount2().getUserId();
    // The spinner starts only if no first frame has arrived yet and setAutoOpenEnabled turned
    // auto-open on.
    if (showVideo && autoOpen && !autoOpenShown && !firstFrameReceived && autoOpenEnabled) {
      autoOpenShown = true;
      startLoadingAnimation();
    }
    reportVideoState(showVideo);

        // 静音提示信息
        boolean showAudioCloseIcon = AppInstanceHelper.usesAltChannel() && isSelfUser() && closeAudio;
        // On the alt channel, muted audio is marked by micSwitchIcon on the user's own tile and by
        // audioCloseIcon below on other users' tiles.
        ViewUtil.setVisible(showAudioCloseIcon, micSwitchIcon);

        // 禁言提示信息
        boolean showMicCloseIcon = AppInstanceHelper.usesAltChannel() && !isSelfUser() && closeAudio;
        ViewUtil.setVisible(showMicCloseIcon, audioCloseIcon);

        boolean showStarGroup = AppInstanceHelper.usesAltChannel() && !isSelfUser() && online;
        ViewUtil.setVisible(showStarGroup, starGroup);

        boolean showPaintClosedIcon = AppInstanceHelper.usesAltChannel() && !isSelfUser() && online;
        // Shown only for other online users on the alt channel. The drawable is mutated before
        // tinting, so the tint does not spread to other users of the same resource.
        if (showPaintClosedIcon) {
            if (closePaintbrush) {
                paintCloseIcon.setImageResource(R.drawable.online_class_icon_paint_closed);
            } else {
                paintCloseIcon.setImageResource(R.drawable.online_class_icon_paint_open);
            }
            Drawable paintImage = paintCloseIcon.getDrawable();
            // Forces full opacity: a JSON color of 0x336699 becomes 0xFF336699.
            int alpha = (0xff) << 24;
            paintCloseIcon.setImageDrawable(Util.tintDrawable(paintImage.mutate(), alpha | color));
        }
        ViewUtil.setVisible(showPaintClosedIcon, paintCloseIcon);

        // The count text is updated even while the stars are hidden, so it is current when they
        // are shown again.
        starCountText.setText(String.valueOf(starcn));
        ViewUtil.setVisible(showStar, starCountText);
        ViewUtil.setVisible(showStar, starIcon);

        autoOpenMsgText.setText(autoOpenMsg);
        ViewUtil.setVisible(!TextUtils.isEmpty(autoOpenMsg), autoOpenMsgText);

        netWorkLossText.setText(errorMsg);
        ViewUtil.setVisible(!TextUtils.isEmpty(errorMsg), netWorkLossText);

        countDownText.setText(nextLessonTip);
        countDownText.setBackgroundColor(getResources().getColor(R.color.c_ffefe5));
        countDownText.setTextColor(getResources().getColor(R.color.main_yellow));
        ViewUtil.setVisible(!TextUtils.isEmpty(nextLessonTip), countDownText);

        centerTipText.setText(tipContent);
        ViewUtil.setVisible(!TextUtils.isEmpty(tipContent), centerTipText);

        // Positioning runs only on non-global builds that have a drag view and a position object.
        if (dragView != null && !BaseApp.isGlobalBuild() && null != locationInfo) {
            double x = locationInfo.optDouble("x");
            double y = locationInfo.optDouble("y");

            // A position of exactly (0, 0) collapses the drag view instead of moving it.
            if (0.0 == x && 0.0 == y) {
                dragView.collapse();
            } else if (dragView.hasVideoView()) {
                if (!dragView.isExpanded()) {
                    dragView.notifyDragEnd();
                }
                // Horizontally, the view is centred on the point: drag area left 0, width 1000, x
                // 0.5 and a 200 px wide drag view give halfWidth 100 and marginLeft 400.
                // Vertically, the point sits halfWidth above the bottom edge: top 0, height 600, y
                // 0.5 and view height 300 give 300 - (300 - 100) = 100.
                int halfWidth = (dragView.getWidth() >> 1);
                int marginLeft = (int) (dragAreaInfo.left + dragAreaInfo.width * x - halfWidth);
                int marginTop = (int) (dragAreaInfo.top + dragAreaInfo.height * y - (dragView.getHeight() - halfWidth));

                animateDragView(dragView, marginLeft, marginTop);
            }
        }


        // This whole section is skipped when disabled or without lesson info, so the icons keep
        // their earlier state.
        if (!disableShowMarkSummary && lessonInfo != null) {
            boolean showChangeLevelIcon = AppInstanceHelper.usesAltChannel() && !isSelfUser() && lessonInfo.userLevel > 0;

            if (lessonInfo.isTrial) {
                changeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.online_class_customer_profile_red));
            } else {
                changeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.online_class_customer_profile));
            }

            // Hiding also drops the click listener, so setChangeLevelClick must be called again
            // once the icon should come back.
            if (!showChangeLevelIcon) {
                changeLevelMagnifyView.setOnClickListener(null);
            }
            ViewUtil.setVisible(showChangeLevelIcon, changeLevelMagnifyView);
            ViewUtil.setVisible(showChangeLevelIcon, changeLevelIcon);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("===test===userview", MotionEvent.actionToString(ev.getAction()));
        if (eventInterceptor != null && eventInterceptor.interceptTouch(ev)) {
            eventInterceptor.dispatchTouch(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getShowVideo() {
        return showVideo;
    }

    /**
     * Centre of the star icon in window coordinates: location (100, 200) with a 40 x 30 icon gives
     * (120, 215).
     */
    public Point getStarPoint() {
        Point ret = new Point();

        int[] location = new int[2];
        starIcon.getLocationInWindow(location);

        ret.x = location[0] + (starIcon.getWidth() >> 1);
        ret.y = location[1] + (starIcon.getHeight() >> 1);

        return ret;
    }

    /**
     * False when there is no drag view.
     */
    public boolean isDragging() {
        return dragView != null && dragView.isExpanded();
    }

    /**
     * Self when the user id matches the current account on the alt channel, or when the member is
     * category 2 on any channel, because || binds looser than &&.
     */
    public boolean isSelfUser() {
        if (null == getUserInfo()) {
            return false;
        }

        return AppInstanceHelper.usesAltChannel() && getUserInfo().getUserId() == AccountImpl.getCurrentInstance().getUserId() ||
                getUserInfo().isCategory(2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is what lets onEventMainThread receive first-frame events; it is paired
        // with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracks the click, then performClick runs any click listener set on this tile.
        AutoClickHelper.trackClick(v);
        performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the move listeners and leaves the bus, so a detached tile gets no more events.
        super.onDetachedFromWindow();
        clearAnimatorListeners();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by the EventBus; only the first-frame type matters. The event is
     * not matched to a user, so each attached tile marks its first frame as received.
     */
    public void onEventMainThread(Event event) {
        if (event == null) {
            return;
        }

        if (event.getType() == ClassRoomEvent.ReceiveFirstFrameEvent) {
            firstFrameReceived = true;
            if (loadingIcon.getVisibility() == View.VISIBLE) {
                hideLoading();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void restoreLayout() {
        // Puts the box saved by setLocationInfo back on this tile and the corner frame; the drag
        // view keeps its own origin and restores separately.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.leftMargin = viewLeft;
        layoutParams.topMargin = viewTop;
        setLayoutParams(layoutParams);
        if (cornerLayout != null) {
            FrameLayout.LayoutParams cornerLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            cornerLayoutParams.leftMargin = viewLeft;
            cornerLayoutParams.topMargin  = viewTop;
            cornerLayout.setLayoutParams(cornerLayoutParams);
        }
    }

    public void setDisplayName(String fullName, String repertoire) {
        // The draw listener re-selects the text on each draw, so a marquee keeps scrolling. It is
        // added only once.
        if (nameDrawListener == null) {
            nameDrawListener = new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    userNameText.setSelected(true);
                    userNameText.requestFocus();
                }
            };
            userNameText.getViewTreeObserver().addOnDrawListener(nameDrawListener);
        }
        // With fullName "Ann" and repertoire "Lake", the text reads "Name:Ann,from:Lake".
        userNameText.setText(String.format(Locale.getDefault(), "Name:%s,from:%s", fullName, repertoire));
    }

    public void setChangeLevelClick(OnChangeLevelClick listener) {
        // Makes the hit area visible and routes its clicks to the listener; the icon's own
        // visibility stays as updateVideoStatus set it.
        changeLevelMagnifyView.setVisibility(VISIBLE);
        changeLevelMagnifyView.setOnClickListener(v -> onChangeLevelClicked(listener, v));
    }

    public void setEventInterceptor(TouchEventInterceptor interceptor) {
        // Passing null turns interception off.
        eventInterceptor = interceptor;
    }

    /**
     * Sets the tile's home box: it is applied to this tile and the corner frame, saved for
     * restoreLayout, and made the drag view's origin before the drag view restores to it. User
     * info must be set, because the log lines read its id.
     */
    public void setLocationInfo(JSONObject locationInfo) {
        if (null == locationInfo) {
            return;
        }

        int width = locationInfo.optInt("width");
        int height = locationInfo.optInt("height");
        int marginLeft = locationInfo.optInt("left");
        int marginTop = locationInfo.optInt("top");
        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(width, height);
        viewLayoutParams.leftMargin = marginLeft;
        viewLayoutParams.topMargin = marginTop;
        setLayoutParams(viewLayoutParams);
        if (cornerLayout != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = marginLeft;
            layoutParams.topMargin  = marginTop;
            cornerLayout.setLayoutParams(layoutParams);
        }

        viewWidth = width;
        viewHeight = height;
        viewLeft = marginLeft;
        viewTop = marginTop;

        if (dragView != null) {
            dragView.setOriginLayout(width, height, marginLeft, marginTop);
            dragView.restoreLayout();
        }

        TKLog.reportMessage("classroom",
                String.format(Locale.getDefault(),
                        "setInitViewInfo uid: %d, location: %s", getUserInfo().getUserId(), locationInfo.toString()));

        // Boxes under 10 px, or with margins of 0 or less (the margins are ints), are flagged for
        // monitoring but still applied.
        if (width < 10 || height < 10 || marginLeft < 0.1 || marginTop < 0.1) {
            TKLog.monitorPair("classroom",
                    String.format(Locale.getDefault(),
                            "setInitViewInfo invalid view uid: %d, location: %s",
                            getUserInfo().getUserId(),
                            locationInfo.toString()));
        }
    }

    /**
     * Shows the rotate-camera icon. A tap opens a sheet with item 0 for local and item 1 for
     * publish, and the chosen id goes to listener. The context must be an Activity for the cast
     * when the sheet opens.
     */
    public void setRotateCameraView(@NotNull final Function1<Integer, Unit> listener) {
        if (rotateCameraIcon == null) {
            return;
        }
        rotateCameraIcon.setVisibility(View.VISIBLE);
        rotateCameraIcon.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.trackClick(v);
                ArrayList<XCEditSheet.Item> items = new ArrayList<>();
                items.add(new XCEditSheet.Item(0, getContext().getString(R.string.onlineclass_view_rotate_local)));
                items.add(new XCEditSheet.Item(1, getContext().getString(R.string.onlineclass_view_rotate_publish)));
                XCEditSheet.show((Activity) getContext(), "", items, new XCEditSheet.OnEditItemSelectedListener() {
                    @Override
                    public void onEditItemSelected(int which) {
                        if (listener != null) {
                            listener.invoke(which);
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setShowForbidOperate(boolean show) {
        if (null != operateCloseIcon) {
            // Hidden as GONE, so the icon takes no layout space.
            operateCloseIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setShowInfoView(boolean visible) {
        ViewUtil.setVisible(visible, findViewById(R.id.info_container));
    }

    public void setShowStarCount(boolean show) {
        // Star group, icon and count are switched together.
        ViewUtil.setVisibleAll(show, starGroup, starIcon, starCountText);
    }

    public void setShowVideo(boolean show) {
        // Overrides the value that updateVideoStatus computed; the next status update overwrites
        // it.
        this.showVideo = show;
    }

    public void setStarCount(int starCount) {
        starCountText.setText(Integer.toString(starCount));
    }

    @Override
    public void setUpVideoView(View videoView) {
        if (videoView == null) {
            return;
        }
        this.videoView = videoView;
        if (dragView != null) {
            dragView.setVideoView(videoView);
        }
    }

    @Override
    public void setUserInfo(MemberInfo memberInfo) {
        super.setUserInfo(memberInfo);
        setUserAvatar(memberInfo.getAvatar());
        if (!memberInfo.isCategory(2)) {
            userNameText.setText(memberInfo.getDisplayEnName());
            starGroup.setVisibility(View.VISIBLE);
        }
    }

    public void setUserNameVisibility(boolean visible) {
        // Refreshes the name from the user info before changing visibility, so user info must be
        // set.
        userNameText.setText(getUserInfo().getDisplayEnName());
        ViewUtil.setVisible(visible, userNameText);
    }

    public void setUserNickName(CharSequence name) {
        userNameText.setText(name);
    }

    /**
     * Fills the tile from the page's user view json (the form installUserViews reads): name and
     * avatar from its "user" object (or a top-level "avatar"), "nickName" and "showName" for the
     * name line, and "cornerRadius", "borderColor", "borderWidth" for the frame. Absent keys keep
     * what the tile shows.
     */
    public void bindUser(Activity activity, JSONObject userInfo) {
        if (userInfo == null) {
            return;
        }
        JSONObject user = userInfo.optJSONObject("user");
        String avatar = userInfo.optString("avatar");
        if (user != null) {
            MemberInfo member = new MemberInfo().parse(user);
            MemberInfo own = getUserInfo();
            if (own != null) {
                // The tile's own member (made with only uid and role) takes the page's name and
                // avatar, which AttentionDialog reads.
                super.setUserInfo(new MemberInfo(own.getUid(), member.getName(), member.getAvatar(),
                        member.getOrigAvatar(), own.hasRole(2) ? 2 : 3));
            }
            // A non-empty avatar in the user object wins over the top-level "avatar".
            if (!TextUtils.isEmpty(member.getAvatar())) {
                avatar = member.getAvatar();
            }
            if (!TextUtils.isEmpty(member.getDisplayEnName())) {
                userNameText.setText(member.getDisplayEnName());
            }
        }
        // Runs even without a user object, so the top-level avatar alone can still set the
        // picture.
        setUserAvatar(avatar);

        String nickName = userInfo.optString("nickName");
        if (!TextUtils.isEmpty(nickName)) {
            setUserNickName(nickName);
        }
        if (userInfo.has("showName")) {
            ViewUtil.setVisible(userInfo.optBoolean("showName"), userNameText);
        }
        // Any one of these keys triggers a full restyle, with defaults filling in the others.
        if (userInfo.has("cornerRadius") || userInfo.has("borderColor") || userInfo.has("borderWidth")) {
            applyBorderStyle(activity, userInfo);
        }
    }

    /**
     * Shows the page's cartoon picture (url) over the tile at scale times the tile's size, centred;
     * an empty url takes it away.
     */
    public void setTagScore(String url, double scale) {
        if (cartoonView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            cartoonView.setImageDrawable(null);
            ViewUtil.setVisible(false, cartoonView);
            return;
        }
        // Clamped factor: scale 0.5 gives 0.5, 2 gives 1, and 0 or a negative value falls back to
        // 1.
        float factor = scale > 0 ? (float) Math.min(scale, 1.0) : 1f;
        cartoonView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cartoonView.setScaleX(factor);
        cartoonView.setScaleY(factor);
        ImageLoaderImpl.instance().displayImage(url, cartoonView);
        ViewUtil.setVisible(true, cartoonView);
    }

    @Override
    public void setUserViewStyle(UserViewStyle style) {
        super.setUserViewStyle(style);
        if (cornerLayout != null && style != null) {
            cornerLayout.setCornerSize((int) AndroidPlatformUtil.dpToPxFloat(style.borderRadius, getContext()));
        }
        if (dragView != null) {
            dragView.setOriginCornerSize((int) AndroidPlatformUtil.dpToPxFloat(style.borderRadius, getContext()));
            dragView.restoreLayout();
        }
    }

    /**
     * A missing cornerRadius becomes 10 and is later converted from dp by setUserViewStyle. A
     * missing borderColor takes a fixed default colour, and a missing borderWidth is 2 dp in px. A
     * borderWidth from the JSON is used as given.
     */
    public void applyBorderStyle(Context context, JSONObject jsonObject) {
        if (jsonObject == null){
            return;
        }
        //圆角设置
        int borderRadius = jsonObject.optInt("cornerRadius", 10);

        //边框颜色设置
        int borderColor;
        if (jsonObject.has("borderColor")) {
            int alpha = 0xff;
            // Adds a full alpha byte: 0x123456 becomes 0xFF123456.
            int red = (alpha) << 24;
            borderColor = red | jsonObject.optInt("borderColor");
        } else {
            borderColor = Color.parseColor("#2C9EEC");
        }

        //边框宽度设置
        int borderWidth;
        if (jsonObject.has("borderWidth")) {
            borderWidth = jsonObject.optInt("borderWidth");
        } else {
            borderWidth = AndroidPlatformUtil.dpToPx(2f,context);
        }
        setUserViewStyle(new UserViewStyle(borderColor, borderWidth, borderRadius));
    }

    public void setAutoOpenEnabled(boolean enabled) {
        // Takes effect only for status updates that come after it.
        autoOpenEnabled = enabled;
    }

    public void setNetworkStatus(NetWorkStatus status) {
        if (networkStatusIcon == null) {
            return;
        }
        networkStatusIcon.setVisibility(View.VISIBLE);
        // Any other status, null included, hides the icon.
        if (status == NetWorkStatus.good) {
            networkStatusIcon.setImageResource(R.drawable.online_class_network_good);
        } else if (status == NetWorkStatus.bad) {
            networkStatusIcon.setImageResource(R.drawable.online_class_network_bad);
        } else if (status == NetWorkStatus.lost) {
            networkStatusIcon.setImageResource(R.drawable.online_class_network_lost);
        } else {
            networkStatusIcon.setVisibility(View.GONE);
        }
    }

    public void playStarAnimation() {
        AnimationUtil.playStarSequence(getContext(), starIcon);
    }

    public void resetDragView() {
        if (dragView != null) {
            // No-op when there is no drag view.
            dragView.notifyDragEnd();
        }
    }

    public void startLoadingAnimation() {
        // Each call loads a fresh infinite rotation that replaces any running one; hideLoading
        // stops it.
        ViewUtil.setVisible(true, loadingIcon);
        Animation rotateLeftInfiniteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_left_infinite);
        rotateLeftInfiniteAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateLeftInfiniteAnimation);
    }
}
