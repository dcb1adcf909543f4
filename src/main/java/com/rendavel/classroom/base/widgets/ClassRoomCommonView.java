/*
 * Holds a classroom member's view state: the member, the frame style, the avatar image found in
 * the inflated layout and a video view that subclasses may set. setUserViewSquare clips the whole
 * view to a rounded rectangle or an oval, and reads the current style's radius whenever the
 * outline is rebuilt. animateTo moves and resizes the view by rewriting its FrameLayout margins
 * and size on each animation frame.
 */
package com.rendavel.classroom.base.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.image.MemberInfo;
import com.obvalia.utils.AndroidPlatformUtil;
import com.rendavel.classroom.R;
import com.rendavel.classroom.base.model.UserViewStyle;

/**
 * What every classroom member view has: the member, the frame style, the avatar (and the cartoon
 * shown instead of it) and the video view.
 */
public class ClassRoomCommonView extends FrameLayout {
    @Nullable
    private MemberInfo userInfo;
    /**
     * The default style has no border colour or width and a corner radius of 10, which
     * setUserViewSquare treats as dp.
     */
    private UserViewStyle userViewStyle = new UserViewStyle(0, 0, 10);
    protected ImageView avatarView;
    protected ImageView cartoonView;
    protected ImageView cornerImageView;
    protected View videoView;

    public ClassRoomCommonView(Context context) {
        super(context);
    }

    public ClassRoomCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassRoomCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a view inflated from a layout holding imvAvatar gets an avatar; otherwise
        // avatarView stays null and the avatar setters do nothing.
        View avatar = findViewById(R.id.imvAvatar);
        if (avatar instanceof ImageView) {
            avatarView = (ImageView) avatar;
        }
    }

    @Nullable
    public MemberInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MemberInfo memberInfo) {
        userInfo = memberInfo;
    }

    public UserViewStyle getUserViewStyle() {
        return userViewStyle;
    }

    public void setUserViewStyle(UserViewStyle style) {
        // A null style is ignored, so the outline provider always has a style to read.
        if (style != null) {
            userViewStyle = style;
        }
    }

    /**
     * Loads the avatar picture; an empty url leaves the current one.
     */
    public void setUserAvatar(String avatar) {
        if (avatarView != null && !TextUtils.isEmpty(avatar)) {
            ImageLoaderImpl.instance().displayImage(avatar, avatarView);
        }
    }

    public void setShowAvatarView(boolean show) {
        if (avatarView != null) {
            avatarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the member's name and state overlay; subclasses that have one override this.
     */
    public void setShowInfoView(boolean visible) {
    }

    public void setVideoViewVisible(boolean visible) {
        if (videoView != null) {
            videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    public View getVideoView() {
        return videoView;
    }

    /**
     * Members with role 2 are teachers (the classroom gives the teacher that role).
     */
    public boolean isTeacher() {
        // Without a member this is false.
        return userInfo != null && userInfo.hasRole(2);
    }

    /**
     * A square view keeps the style's corner radius (in dp); otherwise the view is clipped to a
     * circle.
     */
    public void setUserViewSquare(final boolean square) {
        // The provider reads userViewStyle each time the outline is computed, so a style set later
        // applies at the next size change or invalidateOutline.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                if (square) {
                    // For example, a radius of 10 dp on a screen with density 3 gives 30 px
                    // corners.
                    outline.setRoundRect(0, 0, w, h,
                            AndroidPlatformUtil.dpToPx(userViewStyle.borderRadius, view.getContext()));
                } else {
                    outline.setOval(0, 0, w, h);
                }
            }
        });
        // Without clipping, the outline would only shape the shadow and children such as the video
        // would still draw square. invalidateOutline applies the new shape now rather than at the
        // next layout.
        setClipToOutline(true);
        invalidateOutline();
    }

    /**
     * Moves and resizes the view to location ("left", "top", "width", "height" in px) over the
     * animation's "duration" in ms (0 jumps there).
     */
    public void animateTo(JSONObject location, JSONObject animation) {
        if (location == null) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // If the params are not FrameLayout params, the fallback starts from margins of 0 and the
        // current drawn size.
        final FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(getWidth(), getHeight());
        final int fromLeft = lp.leftMargin;
        final int fromTop = lp.topMargin;
        final int fromWidth = lp.width;
        final int fromHeight = lp.height;
        // A key missing from location keeps the current value, so only the fields given will move.
        final int toLeft = location.optInt("left", fromLeft);
        final int toTop = location.optInt("top", fromTop);
        final int toWidth = location.optInt("width", fromWidth);
        final int toHeight = location.optInt("height", fromHeight);
        long duration = animation == null ? 0 : animation.optLong("duration", 0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A negative duration is clamped to 0, and a 0 duration jumps straight to the end values.
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(valueAnimator -> {
            float fraction = (float) valueAnimator.getAnimatedValue();
            // For example, moving left from 100 to 300 at fraction 0.25 gives round(100 + 200 *
            // 0.25) = 150.
            lp.leftMargin = Math.round(fromLeft + (toLeft - fromLeft) * fraction);
            lp.topMargin = Math.round(fromTop + (toTop - fromTop) * fraction);
            lp.width = Math.round(fromWidth + (toWidth - fromWidth) * fraction);
            lp.height = Math.round(fromHeight + (toHeight - fromHeight) * fraction);
            // The same params object is written and set again on every frame, and each set
            // requests a new layout.
            setLayoutParams(lp);
        });
        animator.start();
    }
}
