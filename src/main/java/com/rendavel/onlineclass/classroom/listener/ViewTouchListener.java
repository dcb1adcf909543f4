/*
 * Turns raw touch events into drags and clicks for classroom video views. Touches on surface,
 * image or render views are redirected to the view held in their tag, so all logic runs on the
 * container. A down event records the raw pointer position. A move past the touch slop either
 * hands off to the view, or, for an expanded drag view, shifts its FrameLayout margins within the
 * drag area or the parent. An up event either forwards a click or sets the drag view's zoom state.
 * setDragArea must be called before a zoomed drag view moves or any drag view is released.
 */
package com.rendavel.onlineclass.classroom.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendavel.classroom.base.model.DragAreaInfo;
import com.rendavel.onlineclass.widgets.ClassRoomDragView;
import com.rendavel.onlineclass.widgets.ClassRoomUserView;
import com.rendavel.rtc.camerakit.render.FISORenderView;
import com.obvalia.baselogic.base.BaseApp;

public class ViewTouchListener implements android.view.View.OnTouchListener {

    /**
     * lastX and lastY hold raw screen coordinates from the down event. Only moves of an expanded
     * drag view update them, so those deltas are incremental; every other delta is measured from
     * the down point.
     */
    private float lastX;
    private float lastY;
    /**
     * Scaled system distance in pixels that a move must exceed on either axis before it counts as
     * a drag.
     */
    private int touchSlop;
    private DragAreaInfo dragArea;

    private android.view.View.OnClickListener clickListener;

    public ViewTouchListener(Context context, android.view.View.OnClickListener clickListener) {
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        touchSlop = viewConfig.getScaledTouchSlop();
        this.clickListener = clickListener;
    }

    /**
     * Bounds are inclusive on every side. For example, with an area left of 100 and width of 200,
     * x positions from 100 to 300 pass.
     */
    private boolean isInDragArea(ClassRoomDragView view) {
        int curViewLeft = view.getPositionX();
        int curViewTop = view.getPositionY();

        //拖动区域判断
        if (curViewLeft < dragArea.left || curViewLeft > dragArea.left + dragArea.width
                || curViewTop < dragArea.top || curViewTop > dragArea.top + dragArea.height) {
            return false;
        }
        return true;
    }

    private boolean isAppActive() {
        return BaseApp.isAppActive();
    }

    public void setDragArea(DragAreaInfo dragArea) {
        this.dragArea = dragArea;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof SurfaceView || v instanceof ImageView || v instanceof FISORenderView) {
            // The tag must hold the container view. If the tag is null, v becomes null, no
            // instanceof branch matches, and the event is consumed without any effect.
            v = (View) v.getTag();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (v instanceof ClassRoomUserView) {
                    ClassRoomUserView userView = (ClassRoomUserView) v;

                    // A user view that is not yet dragging gets resetDragView once the finger
                    // leaves the slop measured from the down point.
                    if (!userView.isDragging()) {
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            userView.resetDragView();
                        }
                    }
                } else if (v instanceof ClassRoomDragView) {
                    ClassRoomDragView dragView = (ClassRoomDragView) v;

                    // A collapsed drag view does not follow the finger; a move past the slop only
                    // calls notifyDragEnd.
                    if (!dragView.isExpanded()) {
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            dragView.notifyDragEnd();
                        }
                    } else {
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;

                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();

                        // Margins shift by the delta since the last event, truncated to int. For
                        // example, a leftMargin of 50 with a dx of 12.7 becomes 62.
                        lp.leftMargin = (int) (lp.leftMargin + dx);
                        lp.topMargin = (int) (lp.topMargin + dy);
                        // When zoomed, radius is half the width and the horizontal limits keep
                        // leftMargin plus radius within the area. For example, a width of 80 gives
                        // a radius of 40, so an area at left 100 with width 200 allows leftMargin
                        // from 60 to 260.
                        if (dragView.isZoomed()) {
                            // 缩小状态,不允许移动出圆
                            // 计算水平范围
                            int radius = dragView.getWidth() / 2;

                            int leftLimit = dragArea.left - radius;
                            int rightLimit = dragArea.left + dragArea.width - radius;
                            if (lp.leftMargin <= leftLimit) {
                                lp.leftMargin = leftLimit;
                            }
                            if (lp.leftMargin >= rightLimit) {
                                lp.leftMargin = rightLimit;
                            }

                            // 计算垂直范围
                            int topLimit = dragArea.top - (dragView.getHeight() - radius);
                            // Vertically the offset is height minus radius, so the point radius
                            // above the bottom edge stays in the area. For example, a height of
                            // 100 and radius of 40 give an offset of 60, so an area at top 50 with
                            // height 300 allows topMargin from -10 to 290.
                            int bottomLimit = dragArea.top + dragArea.height - (dragView.getHeight() - radius);
                            if (lp.topMargin <= topLimit) {
                                lp.topMargin = topLimit;
                            }
                            if (lp.topMargin >= bottomLimit) {
                                lp.topMargin = bottomLimit;
                            }
                        } else {
                            // 全屏状态,不允许移动出窗口
                            if (lp.leftMargin <= 0) {
                                lp.leftMargin = 0;
                            }
                            if (lp.topMargin <= 0) {
                                lp.topMargin = 0;
                            }

                            // In full-screen mode margins are held within 0 and the parent size
                            // minus the view size. For example, a parent 1080 wide and a view 400
                            // wide allow leftMargin from 0 to 680. If the view is larger than its
                            // parent, the negative maximum is checked last and wins.
                            int maxRightMargin = ((ViewGroup) dragView.getParent()).getWidth() - dragView.getWidth();
                            int maxBottomMargin = ((ViewGroup) dragView.getParent()).getHeight() - dragView.getHeight();
                            if (lp.leftMargin >= maxRightMargin) {
                                lp.leftMargin = maxRightMargin;
                            }
                            if (lp.topMargin >= maxBottomMargin) {
                                lp.topMargin = maxBottomMargin;
                            }
                        }
                        dragView.setLayoutParams(lp);
                        // Reset only after the margins are applied, so the next move adds just the
                        // new offset and does not reapply the whole distance since the down event.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (v instanceof ClassRoomUserView) {
                    ClassRoomUserView userView = (ClassRoomUserView) v;

                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;

                    // 移动超过20像素时不视为点击
                    if (isAppActive() && Math.sqrt(dx * dx + dy * dy) > 20) {
                        break;
                    }
                    clickListener.onClick(v);
                } else if (v instanceof ClassRoomDragView) {
                    ClassRoomDragView dragView = (ClassRoomDragView) v;
                    // On release, the zoom state becomes whether the view's position lies inside
                    // the drag area.
                    dragView.setZoomed(isInDragArea(dragView), true);
                }
                break;

            default:
                break;
        }
        // Returning true consumes every event, so the view's own click handling never runs; this
        // is why clicks are forwarded through clickListener.
        return true;
    }
}
