/*
 * Shows a star being given. playStarAnimation sets the star bar's count at once. If animation is
 * off, or there is no layer or target point, it sets the user view's count directly. Otherwise it
 * adds a temporary star ImageView to starContent, centred there, and animates it to starPoint over
 * DURATION_MS. Only in the end action does it remove the star and set the user view's count, so
 * the view's number changes when the star arrives. A missing user view still updates the star bar.
 */
package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendavel.classroom.old.widgets.ClassRoomUserView;
import com.rendavel.classroom.old.widgets.ClassroomStarView;

/**
 * A star flies from the middle of the screen to the member's user view, whose count then goes up;
 * the star bar shows the new count too.
 */
public final class ClassroomStarAnimationUtils {
    public static final ClassroomStarAnimationUtils INSTANCE = new ClassroomStarAnimationUtils();

    private static final long DURATION_MS = 800L;

    private ClassroomStarAnimationUtils() {
    }

    public void playStarAnimation(Activity activity, ClassRoomUserView userView, ClassroomStarView starView,
                                  ViewGroup starContent, ViewGroup rootView, Point starPoint, int starCount,
                                  boolean useAnimation) {
        if (starView != null) {
            starView.setStars(starCount);
        }
        if (userView == null) {
            return;
        }
        if (!useAnimation || starContent == null || starPoint == null) {
            userView.setStarCount(starCount);
            return;
        }
        ImageView star = new ImageView(activity);
        star.setImageResource(com.rendavel.classroom.R.drawable.icon_star_48);
        // The star is a quarter of the user view's width: a 200 px view gives 50 px. Before the
        // view is measured (width 0) the size is 48 px.
        int size = userView.getWidth() > 0 ? userView.getWidth() / 4 : 48;
        starContent.addView(star, new FrameLayout.LayoutParams(size, size));
        star.setX(starContent.getWidth() / 2f - size / 2f);
        star.setY(starContent.getHeight() / 2f - size / 2f);
        star.animate().setDuration(DURATION_MS)
                .x(starPoint.x - size / 2f).y(starPoint.y - size / 2f)
                .withEndAction(() -> {
                    // Removing the star here keeps repeated stars from leaving ImageViews behind
                    // in starContent.
                    starContent.removeView(star);
                    userView.setStarCount(starCount);
                })
                .start();
    }
}
