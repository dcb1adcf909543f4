/*
 * Shows one member's video in a floating box, with the member's avatar and an optional delete
 * button. setVideo takes a video view out of whatever parent holds it, sizes and centers it inside
 * the inner video container, and stores the member along with it. closeVideo reverses this: it
 * hides the whole box, detaches the video and passes it to the close listener together with the
 * member's user id. reportVideoMove sends the box's current center, in parent coordinates, to the
 * move listener. The videoOn and showCloseButton flags are kept in fields so their visibility can
 * be applied again whenever the child views exist.
 */
package com.rendavel.classroom.old.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydevex.ui.widget.CornerFrameLayout;
import cn.cydevex.util.app.AppInstanceHelper;

import com.rendavel.classroom.R;
import com.rendavel.classroom.base.utils.ViewUtils;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.image.MemberInfo;

public class ClassRoomFloatingView extends FrameLayout {
    private MemberInfo member;
    private CornerFrameLayout outerContainer;
    private CornerFrameLayout container;
    private ImageView deleteButton;
    private ImageView avatarView;
    private FrameLayout videoContainer;
    private OnCloseFloatingVideo closeListener;
    private OnFloatingVideoMove moveListener;
    private View videoView;
    /**
     * Off by default, so the delete button starts out invisible.
     */
    private boolean showCloseButton = false;
    /**
     * On by default; updateVideoContainerVisibility turns this into VISIBLE or GONE for the video
     * container.
     */
    private boolean videoOn = true;

    public interface OnCloseFloatingVideo {
        void onVideoClosed(View container, View videoView, long userId);
    }

    public interface OnFloatingVideoMove {
        void onVideoMove(long userId, Point dest);
    }

    public ClassRoomFloatingView(Context context) {
        this(context, null);
    }

    public ClassRoomFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * initViews must run before the next two calls, because both of them use the deleteButton that
     * it looks up.
     */
    public ClassRoomFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        updateDeleteButtonVisibility();
        bindClickListeners();
    }

    private void initViews(Context context) {
        // The layout is inflated into this view itself, so the children looked up below sit
        // directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_course_class_room_floating_view, this);
        container = findViewById(R.id.container);
        outerContainer = findViewById(R.id.outerContainer);
        videoContainer = findViewById(R.id.videoContainer);
        deleteButton = findViewById(R.id.imvDelete);
        avatarView = findViewById(R.id.imvAvatar);
    }

    private void updateVideoContainerVisibility() {
        // This guard covers calls made before the child views have been bound.
        if (videoContainer == null) {
            return;
        }

        if (videoOn) {
            videoContainer.setVisibility(View.VISIBLE);
        } else {
            videoContainer.setVisibility(View.GONE);
        }
    }

    private void updateDeleteButtonVisibility() {
        if (deleteButton == null) {
            return;
        }

        if (showCloseButton) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when the button is toggled.
            deleteButton.setVisibility(INVISIBLE);
        }
    }

    @SensorsDataInstrumented
    private void onDeleteClick(View v) {
        closeVideo();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindClickListeners() {
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
    }

    public void closeVideo() {
        // A local copy is kept so the listener still receives the detached view after the field
        // has been cleared below.
        View videoView = this.videoView;
        // With no video set there is nothing to close, and the listener is not called.
        if (videoView == null) {
            return;
        }

        setVisibility(GONE);
        ViewUtils.removeFromParent(videoView);
        this.videoView = null;
        if (closeListener != null) {
            closeListener.onVideoClosed(this, videoView, member.getUserId());
        }
    }

    /**
     * The center comes from the layout position in the parent, for example left 100 and width 80
     * with top 40 and height 60 gives (140, 70).
     */
    public void reportVideoMove() {
        if (moveListener != null) {
            moveListener.onVideoMove(member.getUserId(), new Point(getLeft() + getWidth() / 2,
                    getTop() + getHeight() / 2));
        }
    }

    public View getVideoView() {
        return videoView;
    }

    /**
     * Both containers get the same corner size and the bitmap becomes the outer background; all
     * three steps are skipped if the inner container was not found.
     */
    public void setContainerCorner(int cornerSize, Bitmap bitmap) {
        if (container != null) {
            container.setCornerSize(cornerSize);
            outerContainer.setCornerSize(cornerSize);
            outerContainer.setBackground(new BitmapDrawable(bitmap));
        }
    }

    /**
     * A null videoView leaves everything unchanged, including the visibility of this view and the
     * stored member.
     */
    public void setVideo(View videoView, MemberInfo member, int videoWidth, int videoHeight) {
        if (videoView == null) {
            return;
        }

        setVisibility(VISIBLE);
        // Any earlier video is removed first, so this method leaves at most one video in the
        // container.
        if (this.videoView != null) {
            videoContainer.removeView(this.videoView);
            this.videoView = null;
        }
        // A view may have only one parent, and adding it while it is attached elsewhere would
        // throw IllegalStateException.
        if (videoView.getParent() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) videoView.getParent();
            vg.removeView(videoView);
        }

        this.videoView = videoView;
        this.member = member;
        // a size of 0 means match the parent
        videoWidth = videoWidth == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : videoWidth;
        videoHeight = videoHeight == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : videoHeight;

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(videoWidth, videoHeight);
        // Centering keeps a fixed-size video in the middle of the container instead of at its
        // top-left corner.
        params.gravity = Gravity.CENTER;
        videoView.setLayoutParams(params);

        // The member's avatar is loaded into the view, with the default avatar image as
        // placeholder.
        AppInstanceHelper.getInstance().getImageLoader()
                .displayImage(member.getAvatar(), avatarView, R.mipmap.default_avatar);
        videoContainer.addView(videoView);
        // Applies the current videoOn flag again, so a video set while the flag is off stays
        // hidden.
        updateVideoContainerVisibility();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies videoOn once the children declared in XML have been inflated.
        updateVideoContainerVisibility();
    }

    public void setOnCloseFloatingVideo(OnCloseFloatingVideo listener) {
        closeListener = listener;
    }

    public void setOnFloatingVideoMove(OnFloatingVideoMove listener) {
        moveListener = listener;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        updateDeleteButtonVisibility();

    }

    public void setVideoOn(boolean videoOn) {
        this.videoOn = videoOn;
        updateVideoContainerVisibility();
    }
}
