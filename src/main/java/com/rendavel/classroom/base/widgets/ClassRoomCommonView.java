package com.rendavel.classroom.base.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.image.MemberInfo;
import com.rendavel.classroom.R;
import com.rendavel.classroom.base.model.UserViewStyle;

/**
 * What every classroom member view has: the member, the frame style, the avatar (and the cartoon
 * shown instead of it) and the video view.
 */
public class ClassRoomCommonView extends FrameLayout {
    @Nullable
    private MemberInfo userInfo;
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
}
