/*
 * A single participant's tile in the classroom, showing an avatar, an optional video, the name, a
 * star count, a countdown, the network state and several status icons. Tiles come from create or
 * createWithoutUser: these inflate the layout, where onFinishInflate binds the children, and then
 * call setUser and setUpVideoView. Setters for the online, background, showVideo and teacher state
 * store a flag and call refreshViews. refreshViews recomputes what is visible from those flags,
 * from the user's category, and from whether the user is the signed-in account. floatVideoView
 * hands the detached video to the float listener. While attached to a window the tile is
 * registered with EventBus and hides its loading spinner when a first-frame event arrives.
 */
package com.rendavel.classroom.old.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.CornerFrameLayout;
import cn.cydevex.util.image.Util;

import com.rendavel.classroom.R;
import com.rendavel.classroom.base.utils.AnimationUtil;
import com.rendavel.classroom.base.utils.ViewUtils;
import com.rendavel.onlineclass.classroom.model.NetWorkStatus;
import com.rendavel.rtc.rtc.utils.ClassRoomEvent;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

/**
 * setUpVideoView makes this view the click listener of the video, so clicks on the video are
 * forwarded to this tile's own click handling.
 */
public class ClassRoomUserView extends FrameLayout implements View.OnClickListener {
    private ImageView avatarView;
    private CornerFrameLayout container;
    private FrameLayout outerContainer;
    private TextView countDownView;
    private TextView userNameView;
    private TextView centerTipView;
    private TextView starCountView;
    private View offlineMask;
    private View starLayout;
    private ImageView micSwitch;
    private ImageView audioCloseButton;
    private ImageView paintCloseButton;
    private ImageView operateCloseButton;
    private ImageView colorCornerView;
    private ImageView starView;
    private ImageView changeLevelButton;
    private TextView networkStatusView;
    private View videoView;
    private OnVideoFloatListener videoFloatListener;

    private MemberInfo user;
    private boolean onLine;
    private boolean background;
    /**
     * Only updateCenterTip reads this flag, and its setter does not refresh, so a change shows up
     * at the next refreshViews call.
     */
    private boolean entered;
    private boolean showVideo;
    private int starCount;
    private ObjectAnimator countDownAnimator;
    /**
     * When this is false, refreshViews hides the change-level button whatever the other flags are.
     */
    private boolean teacherOnLine;
    /**
     * Its setter does not refresh, so the star layout changes at the next refreshViews call.
     */
    private boolean showStarViewForStudent = false;
    private ImageView loadingView;

    public interface OnChangeLevelClick {
        void onChangeLevel(MemberInfo user);
    }

    public interface OnVideoFloatListener {
        void onVideoFloat(View view, MemberInfo member, double absoluteX, double absoluteY);
    }

    public interface OnTrackingClickListener {
    }


    public ClassRoomUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassRoomUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setUser(null) returns early, so nothing that depends on the user is drawn until setUser is
     * called with a member.
     */
    public static ClassRoomUserView createWithoutUser(Context context, ViewGroup parent, View videoView) {
        return create(context, null, parent, videoView);
    }

    /**
     * The root of the layout must be a ClassRoomUserView, or the cast throws ClassCastException.
     * The view is not attached to the parent, so the caller adds it. onFinishInflate has already
     * bound the children, which setUser and setUpVideoView both rely on.
     */
    public static ClassRoomUserView create(Context context, MemberInfo member, ViewGroup parent,
                                           View videoView) {
        ClassRoomUserView view = (ClassRoomUserView) LayoutInflater.from(context)
                .inflate(R.layout.view_course_class_room_user, parent, false);
        view.setUser(member);
        view.setUpVideoView(videoView);
        return view;
    }

    /**
     * This runs from onFinishInflate, and the constructors inflate nothing, so the fields are only
     * filled when the view is inflated from a layout.
     */
    private void bindViews() {
        container = findViewById(R.id.container);
        outerContainer = findViewById(R.id.outerContainer);
        avatarView = findViewById(R.id.imvAvatar);
        countDownView = findViewById(R.id.tvCountDown);
        userNameView = findViewById(R.id.tvUserName);
        centerTipView = findViewById(R.id.tvCenterTip);
        starCountView = findViewById(R.id.tvStarCount);
        offlineMask = findViewById(R.id.vOfflineMask);
        starLayout = findViewById(R.id.vgStar);
        micSwitch = findViewById(R.id.imvMicSwitch);
        audioCloseButton = findViewById(R.id.imvAudioClose);
        paintCloseButton = findViewById(R.id.imvPaintClose);
        operateCloseButton = findViewById(R.id.imvOperateClose);
        colorCornerView = findViewById(R.id.imvColorCorner);
        starView = findViewById(R.id.imvStar);
        changeLevelButton = findViewById(R.id.imvChangeLevel);
        networkStatusView = findViewById(R.id.tvNetworkStatus);
        TextView autoOpenMsgView = (TextView) ViewUtil.findView(this, R.id.tvAutoOpenMsg);
        loadingView = findViewById(R.id.imvLoading);
    }

    @SensorsDataInstrumented
    private void onChangeLevelClick(OnChangeLevelClick listener, View v) {
        if (listener != null) {
            listener.onChangeLevel(user);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Removes the listeners from the countdown animator. Any Throwable is swallowed, so
     * onDetachedFromWindow still goes on to unregister from EventBus.
     */
    private void cancelAnimation() {
        try {
            if (countDownAnimator != null) {
                countDownAnimator.removeAllListeners();
                countDownAnimator.removeAllUpdateListeners();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The teacher-offline tip takes priority over the background tip. For example, a category-2
     * user who is offline, is not the signed-in account and has entered shows the
     * teacher-not-online text even if background is also true.
     */
    private void updateCenterTip(boolean isVideoStudent, boolean isMine) {
        boolean tipTeacherOutLine = isVideoStudent && !onLine && !isMine && entered;
        boolean tipBackground = AppInstanceHelper.usesAltChannel() && background;

        if (!tipTeacherOutLine && !tipBackground) {
            centerTipView.setVisibility(View.GONE);
        } else {
            centerTipView.setVisibility(View.VISIBLE);
            if (tipTeacherOutLine) {
                centerTipView.setText(R.string.class_room_teacher_not_on_line);
            } else {
                centerTipView.setText(R.string.class_room_switch_background);
            }
        }
    }

    /**
     * For example, an offline user who is not the signed-in account gets the mask, while the
     * signed-in user's own tile is masked only when the alternate channel is in use and background
     * is set.
     */
    private void updateOfflineMask(boolean isMine) {
        boolean maskOffline = onLine || isMine;
        boolean maskBackground = AppInstanceHelper.usesAltChannel() && background;
        // the mask is hidden only for an online (or own) user that is not in the background
        if (maskOffline && !maskBackground) {
            offlineMask.setVisibility(View.GONE);
        } else {
            offlineMask.setVisibility(View.VISIBLE);
        }
    }

    private void refreshViews() {
        boolean isVideoStudent = user != null && user.isCategory(2);
        // Compares the signed-in account's user id with this tile's user, so the flag is false
        // when no user is set.
        boolean isMine = user != null && AccountHelper.INSTANCE.getAccount2().getUserId() == user.getUserId();
        updateCenterTip(isVideoStudent, isMine);
        updateOfflineMask(isMine);
        // The name is hidden on the user's own tile and on category-2 tiles.
        userNameView.setVisibility((isMine || isVideoStudent) ? View.GONE : View.VISIBLE);
        if (videoView != null) {
            videoView.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        }

        // When teacherOnLine is false the button is hidden; when it is true, it is hidden only on
        // the user's own category-2 tile with video shown, and visible otherwise.
        changeLevelButton.setVisibility(((isMine && showVideo && isVideoStudent) || !teacherOnLine) ? View.GONE : View.VISIBLE);

        // The paint-color corner is shown only for an online user who is not category 2, and only
        // on the alternate channel.
        boolean showColorCorner = user != null && !user.isCategory(2) &&
                onLine && AppInstanceHelper.usesAltChannel();
        colorCornerView.setVisibility(showColorCorner ? View.VISIBLE : View.GONE);
        // Without the alternate channel, the whole star layout is toggled, and when shown its
        // divider is hidden and it is resized to wrap content; with the alternate channel, only
        // the star icon and the count text are toggled.
        if (!AppInstanceHelper.usesAltChannel()) {
            if (showStarViewForStudent) {
                findViewById(R.id.viewDivider).setVisibility(View.GONE);
                starLayout.setVisibility(View.VISIBLE);
                starLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                starLayout.setVisibility(View.GONE);
            }
        } else {
            if (showStarViewForStudent) {
                starView.setVisibility(View.VISIBLE);
                starCountView.setVisibility(View.VISIBLE);
            } else {
                starView.setVisibility(View.GONE);
                starCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    @AutoClick
    public void onClick(View v) {
        // After recording the click, performClick fires this tile's own click listener, so a click
        // on the video acts like a click on the tile.
        AutoClickHelper.recordClick(v);
        this.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void hideCountDown() {
        countDownView.setVisibility(GONE);
    }

    /**
     * Returns a point in parent coordinates below the middle of the star icon, for example with
     * tile left 200, star left 10 and star right 30, x is 220 plus dx.
     */
    public Point getStarPointWithOffset(int dx, int dy) {
        return new Point(getLeft() + (starView.getLeft() + starView.getRight()) / 2 + dx,
                getTop() + starView.getBottom() + dy);
    }

    public boolean isVipMember() {
        if (user != null)
            return user.isCategory(2);

        return false;
    }

    public boolean getShowVideo() {
        return showVideo;
    }

    public int getStarCount() {
        return starCount;
    }

    /**
     * Unlike getStarPointWithOffset this uses window coordinates, and >> 1 halves the width and
     * height to reach the center of the star.
     */
    public Point getStarPoint() {
        Point ret = new Point();
        int[] loc = new int[2];
        starView.getLocationInWindow(loc);
        ret.x = loc[0] + (starView.getWidth() >> 1);
        ret.y = loc[1] + (starView.getHeight() >> 1);
        return ret;
    }

    public MemberInfo getUser() {
        return user;
    }

    public View getVideoView() {
        return videoView;
    }


    public void setCornerAndBackground(int cornerSize, Drawable background) {
        if (container != null) {
            container.setCornerSize(cornerSize);
            outerContainer.setBackgroundDrawable(background);
        }
    }

    /**
     * The refresh runs first so the button's visibility uses the new teacherOnLine; classing only
     * decides between the red icon and the normal icon.
     */
    public void setChangeLevelState(boolean teacherOnLine, boolean classing) {
        this.teacherOnLine = teacherOnLine;
        refreshViews();

        if (classing) {
            changeLevelButton.setImageDrawable(
                    getResources().getDrawable(R.drawable.customer_profile_red));
        } else {
            changeLevelButton.setImageDrawable(
                    getResources().getDrawable(R.drawable.customer_profile));
        }
    }

    /**
     * This does nothing until a video is set; for example setVideoViewSize(0, 240) gives a video
     * that is full width and 240 px high, centered.
     */
    public void setVideoViewSize(int videoWidth, int videoHeight) {
        if (videoView == null) {
            return;
        }

        // a size of 0 means match the parent
        videoWidth = videoWidth == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : videoWidth;
        videoHeight = videoHeight == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : videoHeight;

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(videoWidth, videoHeight);
        params.gravity = Gravity.CENTER;
        videoView.setLayoutParams(params);
    }

    /**
     * textColor is a color resource id, because it is resolved through getColor, and bkgResId is a
     * drawable resource.
     */
    public void showCountDown(String countDown, int textColor, int bkgResId) {
        countDownView.setBackgroundResource(bkgResId);
        countDownView.setTextColor(getContext().getResources().getColor(textColor));
        countDownView.setVisibility(VISIBLE);
        countDownView.setText(countDown);
    }

    public void playStarAnimation() {
        AnimationUtil.playStarSequence(this.getContext(), starView);
    }

    /**
     * Uses the same checks as floatVideoView, then floats the video with coordinates (0, 0).
     */
    public void floatVideoIfShown() {
        if (user == null || videoFloatListener == null || videoView == null || !getShowVideo()) {
            return;
        }

        floatVideoView(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach limits event delivery to the time the tile
        // is in a window; EventBus finds onEventMainThread by its name and calls it on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event event) {
        if (event == null) {
            return;
        }
        // The spinner is hidden only if it is currently visible when the first-frame event
        // arrives.
        if (event.getType() == ClassRoomEvent.ReceiveFirstFrameEvent && loadingView.getVisibility() == View.VISIBLE) {
            hideLoading();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * The video is detached and the field cleared before the listener runs, so the listener can
     * re-parent the view; after this, refreshViews and repeated floating no longer touch it.
     */
    public void floatVideoView(double x, double y) {
        if (user != null && videoFloatListener != null && videoView != null && getShowVideo()) {
            View old = videoView;
            ViewUtils.removeFromParent(old);
            videoView = null;
            videoFloatListener.onVideoFloat(old, user, x, y);
        }
    }

    public void hideLoading() {
        loadingView.clearAnimation();
        ViewUtil.setVisible(false, loadingView);
    }

    /**
     * A user must be set before this is called. On the alternate channel, the user's own
     * category-2 tile shows the mic switch when broadCastStuAudio is true; otherwise, a tile that
     * is not category 2 shows the audio-close icon when the flag is set and the alternate channel
     * is in use.
     */
    public void setAudioClosed(boolean broadCastStuAudio) {
        if (user.isCategory(2) && AppInstanceHelper.usesAltChannel()) {
            boolean isMine =
                    user != null && AccountHelper.INSTANCE.getAccount2().getUserId() == user.getUserId();
            boolean show = isMine && broadCastStuAudio;
            micSwitch.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            boolean show = !user.isCategory(2) &&
                    broadCastStuAudio && AppInstanceHelper.usesAltChannel();
            audioCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackground(boolean background) {
        this.background = background;
        refreshViews();
    }

    public void setChangeLevelClick(OnChangeLevelClick ocl) {
        changeLevelButton.setOnClickListener(v -> onChangeLevelClick(ocl, v));
    }

    public void setEntered(boolean entered) {
        this.entered = entered;
    }

    /**
     * A status other than good, bad or lost leaves the view unchanged.
     */
    public void setNetworkStatus(NetWorkStatus networkStatus) {
        if (networkStatus == NetWorkStatus.good) {
            networkStatusView.setVisibility(View.GONE);
        } else if (networkStatus == NetWorkStatus.bad) {
            networkStatusView.setVisibility(View.VISIBLE);
            networkStatusView.setText(R.string.class_room_bad_network);
        } else if (networkStatus == NetWorkStatus.lost) {
            networkStatusView.setVisibility(View.VISIBLE);
            networkStatusView.setText(R.string.class_room_network_lost);
        }
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
        refreshViews();
    }

    public void setOnVideoFloatListener(OnVideoFloatListener listener) {
        this.videoFloatListener = listener;
    }

    /**
     * A user must be set first. The icon's visibility depends only on the category, the channel
     * and the online state, while the flag only picks the closed or the open icon.
     */
    public void setPaintClosed(boolean broadCastPaintAudio) {
        boolean show = !user.isCategory(2) &&
                AppInstanceHelper.usesAltChannel() && onLine;
        paintCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (broadCastPaintAudio) {
            paintCloseButton.setImageResource(R.drawable.icon_paint_closed);
        } else {
            paintCloseButton.setImageResource(R.drawable.icon_paint_open);
        }
    }

    public void setPaintColor(int color) {
        Drawable drawable = getResources().getDrawable(R.drawable.color_corner);
        // mutate keeps the tint from spreading to other users of the same drawable, and the OR
        // forces full opacity, so 0x3366CC becomes 0xFF3366CC.
        drawable = Util.tintDrawable(drawable.mutate(), 0xff000000 | color);
        colorCornerView.setImageDrawable(drawable);
    }

    public void setPoster(String url) {
        cn.cydevex.util.app.AppInstanceHelper.getInstance().getImageLoader()
                .displayImage(url, avatarView);
    }

    public void setShowForbidOperate(boolean show) {
        if (operateCloseButton != null) {
            operateCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowStarCount(boolean showStarCount) {
        // The star layout, the star icon and the count text are all set to the same visibility at
        // once.
        ViewUtil.setVisibleAll(showStarCount, starLayout, starView, starCountView);
    }

    public void setShowStarViewForStudentView(boolean show) {
        this.showStarViewForStudent = show;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        refreshViews();
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        starCountView.setText(Integer.toString(starCount));
    }

    public void setUpVideoView(View v) {
        if (v == null) {
            return;
        }

        // Both removals are needed: v cannot be added while it still has a parent, and the old
        // video has to leave the container.
        ViewUtils.removeFromParent(v);
        ViewUtils.removeFromParent(videoView);

        videoView = v;
        // place the video directly above the avatar
        int index = container.indexOfChild(avatarView);
        // This has to follow the assignment above, because setVideoViewSize does nothing while
        // videoView is null; (0, 0) makes the video fill the container.
        setVideoViewSize(0, 0);
        v.setOnClickListener(this);
        container.addView(v, index + 1);
    }

    /**
     * The user is stored even when null, but then nothing is refreshed; a user who is not category
     * 2 also gets the English display name and a visible star layout.
     */
    public void setUser(MemberInfo member) {
        this.user = member;

        if (user == null) {
            return;
        }

        setPoster(user.getAvatar());
        if (!member.isCategory(2)) {
            userNameView.setText(member.getDisplayEnName());
            starLayout.setVisibility(VISIBLE);
        }

        refreshViews();
    }

    public void setUserAvatar(String url) {
        cn.cydevex.util.app.AppInstanceHelper.getInstance().getImageLoader()
                .displayImage(url, avatarView);
    }

    public void setUserNameVisibility(boolean visible) {
        // A user must be set, since the name is taken from it before the visibility is changed.
        userNameView.setText(user.getDisplayEnName());
        ViewUtil.setVisible(visible, userNameView);
    }

    public void setUserNickName(CharSequence name) {
        userNameView.setText(name);
    }

    public void setVideoViewVisible(boolean visible) {
        ViewUtil.setVisible(visible, videoView);
    }

    public static class LayoutParamsWrapper extends LayoutParams {
        /**
         * Layout params of size 0 by 0; the protected constructor limits creation to subclasses
         * and this package.
         */
        protected LayoutParamsWrapper() {
            super(0, 0);
        }
    }
}
