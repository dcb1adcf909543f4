/*
 * Wraps a member's video view in a rounded container that can be dragged, then expanded or
 * restored. create inflates the view and stores the member, and setVideoView inserts the video.
 * setOriginLayout and setOriginCornerSize record the size, position and corner radius to return
 * to. After a drag, notifyDragEnd expands the view and passes its center to the Callback, while
 * collapse restores the recorded layout and reports onRestored. Touch events go to the video view
 * while one is attached.
 */
package com.rendavel.onlineclass.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.CornerFrameLayout;
import cn.obvalia.talk.module.classroom.classroom.R;

import com.rendavel.onlineclass.classroom.listener.IUserInfoView;
import com.rendavel.onlineclass.classroom.listener.TouchEventInterceptor;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;

public class ClassRoomDragView extends FrameLayout implements IUserInfoView,
        TouchEventInterceptor {
    private CornerFrameLayout container;
    private ImageView deleteView;
    private View videoView;
    private MemberInfo memberInfo;
    private boolean draggable = true;
    private Callback callback;
    private boolean zoomed;
    private boolean expanded = false;
    /**
     * These are the layout values restoreLayout returns to; until setOriginLayout is called they
     * stay 0, giving a 0 by 0 view at the top left.
     */
    private int originWidth, originHeight, originLeft, originTop;
    private int originCornerSize;

    public ClassRoomDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the delete icon only when BaseApp.isDeleteAllowed returns true, and moves the
     * container 25 dp down from the top of this view.
     */
    private void expand() {
        expanded = true;
        if (BaseApp.isDeleteAllowed()) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }
        LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        if (containerParams != null) {
            containerParams.topMargin = AndroidPlatformUtil.dpToPx(25, getContext());
        }
    }

    /**
     * The view is inflated without being attached, so the caller still has to add it; parent only
     * supplies the context and layout params.
     */
    public static ClassRoomDragView create(ViewGroup parent, MemberInfo memberInfo) {
        ClassRoomDragView result = (ClassRoomDragView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_class_room_drag_view, parent, false);
        result.setUser(memberInfo);
        return result;
    }

    @SensorsDataInstrumented
    private void onDeleteClick(View v) {
        collapse();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * dispatchTouch forwards straight to the video view, so it should only be called after this
     * returns true.
     */
    @Override
    public boolean interceptTouch(MotionEvent event) {
        return hasVideoView();
    }

    @Override
    public void dispatchTouch(MotionEvent event) {
        videoView.dispatchTouchEvent(event);
    }

    /**
     * Does nothing unless the view is expanded; otherwise it restores the layout, tells the
     * callback and clears zoomed.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        restoreLayout();
        if (callback != null) {
            callback.onRestored(memberInfo);
        }
        zoomed = false;
    }

    public boolean isZoomed() {
        return zoomed;
    }

    /**
     * Horizontal center from the layout params: leftMargin 100 and width 200 give 200.
     */
    public int getPositionX() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        return layoutParams.leftMargin + layoutParams.width / 2;
    }

    /**
     * Counts half a width up from the bottom: height 300, width 200 and topMargin 50 give 300 -
     * 100 + 50 = 250, which is the vertical center only for a square view.
     */
    public int getPositionY() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        return layoutParams.height - layoutParams.width / 2 + layoutParams.topMargin;
    }

    @Override
    public MemberInfo getUserInfo() {
        return memberInfo;
    }

    public View getVideoView() { return videoView; }

    public boolean isExpanded() { return expanded; }

    public boolean isDraggable() { return draggable; }

    public boolean hasVideoView() { return videoView != null; }

    /**
     * Builds new params from the origin values, so a size or margins set while dragging are
     * dropped, and resets the container margin that expand set. Unlike collapse, it neither checks
     * expanded nor notifies the callback.
     */
    public void restoreLayout() {
        expanded = false;
        deleteView.setVisibility(GONE);
        container.setCornerSize(originCornerSize);
        LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        if (containerParams != null) {
            containerParams.topMargin = 0;
        }
        LayoutParams originLayoutParams = new LayoutParams(originWidth, originHeight);
        originLayoutParams.leftMargin = originLeft;
        originLayoutParams.topMargin = originTop;
        setLayoutParams(originLayoutParams);
    }

    /**
     * With notify false only the flag changes. With notify true, a zoom is requested, or collapse
     * runs, and collapse clears the flag only if the view was expanded.
     */
    public void setZoomed(boolean zoomed, boolean notify) {
        this.zoomed = zoomed;
        if (notify) {
            if (zoomed) {
                notifyZoom();
            } else {
                collapse();
            }
        }
    }

    public void setOriginLayout(int originWidth, int originHeight, int originLeft, int originTop) {
        this.originWidth = originWidth;
        this.originHeight = originHeight;
        this.originLeft = originLeft;
        this.originTop = originTop;
    }

    /**
     * 拖动结束时调用，展开该 view 并回调其中心点位置
     */
    public void notifyDragEnd() {
        // Ignored when dragging is off, when no member or callback is set, or when the video is
        // missing or hidden.
        if (!isDraggable() || memberInfo == null || callback == null) {
            return;
        }
        if (videoView == null || videoView.getVisibility() != VISIBLE) {
            return;
        }
        expand();
        LayoutParams imageLayoutParams = (LayoutParams) getLayoutParams();
        // Adds the margins to half the laid-out size: leftMargin 40 and width 120 give centerX
        // 100.
        int centerX = imageLayoutParams.leftMargin + getWidth() / 2;
        int centerY = imageLayoutParams.topMargin + getHeight() / 2;
        callback.onDragEnd(memberInfo, centerX, centerY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (CornerFrameLayout) findViewById(R.id.online_class_drag_view_container);
        deleteView = (ImageView) findViewById(R.id.online_class_drag_view_delete);
        // The delete icon gets a click listener only when AppInstanceHelper.usesAltChannel returns
        // true.
        if (AppInstanceHelper.usesAltChannel()) {
            deleteView.setOnClickListener(v -> ClassRoomDragView.this.onDeleteClick(v));
        }
    }

    public void setCornerSize(int size) {
        container.setCornerSize(size);
    }

    /**
     * memberInfo must be set whenever a callback is present, since its user id is read here.
     */
    public void notifyZoom() {
        if (callback != null) {
            Point point = new Point(getPositionX(), getPositionY());
            callback.onZoomRequested(memberInfo.getUserId(), point);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setOriginCornerSize(int cornerSize) {
        this.originCornerSize = cornerSize;
    }

    public void setUser(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * A null view, or one that already has a parent, is ignored and the earlier video view is
     * kept.
     */
    public void setVideoView(View videoView) {
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() != null) {
            return;
        }
        this.videoView = videoView;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.videoView.setLayoutParams(params);
        // Index 0 draws the video beneath the container's other children.
        container.addView(this.videoView, 0);
        // The tag lets code holding only the video view find its drag view.
        this.videoView.setTag(this);
        ViewUtil.setVisible(true, this);
    }

    public interface Callback {
        /**
         * 拖动结束后回调
         *
         * @param x 浮动窗口中心点 x
         * @param y 浮动窗口中心点 y
         */
        void onDragEnd(MemberInfo memberInfo, int x, int y);

        void onZoomRequested(long userId, Point point);

        void onRestored(MemberInfo memberInfo);
    }
}
