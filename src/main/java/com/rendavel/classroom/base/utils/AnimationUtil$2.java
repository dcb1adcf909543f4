package com.rendavel.classroom.base.utils;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

/**
 * Plays animations in list order on view. Every stage's start and repeat is forwarded to listener,
 * but only the last stage's end. listener may be null; animations and view must be set before the
 * first animation ends.
 */
class AnimationUtil$2 implements Animation.AnimationListener {
    Animation.AnimationListener listener;
    ArrayList animations;
    View view;

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int next = animations.indexOf(animation) + 1;
        if (next < animations.size()) {
            ((Animation)animations.get(next)).setAnimationListener(this);
            view.startAnimation((Animation)animations.get(next));
        } else if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }
}
