/*
 * Plays star feedback animations by chaining animation resources on one view: each chain keeps its
 * loaded animations in a list, and a listener on the running one looks up its index when it ends
 * and starts the next. playStarSequence runs three steps once, and playStarPrompt loops two steps
 * for a number of rounds. playStarFlyTo waits for the image to be laid out, runs six steps, then
 * moves the image to a target point while a seventh resource scales it, passing that final set's
 * events to the caller.
 */
package com.rendavel.classroom.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.obvalia.talk.module.classroom.R;

import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class AnimationUtil {

    /**
     * Neither argument is checked; the chain ends silently after the third step and reports
     * nothing.
     */
    public static void playStarSequence(final Context context, final View view){
        final ArrayList animations = new ArrayList();
        animations.add(AnimationUtils.loadAnimation(context, R.anim.anim_gloria_star_8));
        animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_9));
        animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_10));
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // indexOf finds each step because every loaded animation is a distinct object;
                // after the third, next is 3, equal to the size, so nothing more starts.
                int next = animations.indexOf(animation) + 1;
                if (next < animations.size()) {
                    ((Animation)animations.get(next)).setAnimationListener(this);
                    view.startAnimation((Animation)animations.get(next));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        ((Animation)animations.get(0)).setAnimationListener(listener);
        view.startAnimation((Animation)animations.get(0));
    }

    /**
     * With counting 3 the pair plays twice: the first round ends with playedCount raised to 2, and
     * the second round ends with it at 3, which stops the chain. In general counting minus one
     * rounds play, and a counting of 1 or less stops after the first step.
     */
    public static void playStarPrompt(final Context context, final View view, final int counting) {
        if (context == null || view == null) {
            return;
        }
        final ArrayList animations = new ArrayList();
        animations.add(AnimationUtils.loadAnimation(context, R.anim.anim_gloria_star_prompt));
        animations.add(AnimationUtils.loadAnimation(context, R.anim.anim_gloria_star_prompt2));
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            int playedCount = 1;
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int next = animations.indexOf(animation) + 1;
                if (next >= animations.size()) {
                    if (playedCount < counting) {
                        next = 0;
                        ++playedCount;
                    }
                }
                // This check also runs mid-round, so once the count is reached no further step
                // starts.
                if (playedCount >= counting) {
                    return;
                }
                ((Animation)animations.get(next)).setAnimationListener(this);
                view.startAnimation((Animation)animations.get(next));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        ((Animation)animations.get(0)).setAnimationListener(listener);
        view.startAnimation((Animation)animations.get(0));
    }

    /**
     * Nothing runs until the image has a nonzero width; the layout listener then removes itself,
     * so the animation is built only once, using the older removal method before API 16.
     */
    public static void playStarFlyTo(Context context, final Point point, final ImageView imageView, final Animation.AnimationListener callback){
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageView.getWidth() != 0) {
                    if (AndroidPlatformUtil.isSdkAtLeast(16)) {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    final ArrayList animations = new ArrayList();
                    animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_1));
                    animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_2));
                    animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_3));
                    animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_4));
                    animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_5));
                    animations.add(AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_6));
                    Animation scaleAnimation = AnimationUtils.loadAnimation(context,R.anim.anim_gloria_star_7);
                    // The target top-left centres the image on the point; e.g. point (500,300)
                    // with a 100x80 image at left 50, top 40 gives toX 450, toY 260, deltas 400
                    // and 220. Width and height are halved as integers first, so a width of 101
                    // counts as 50.
                    float toX = point.x - (float)(imageView.getWidth() / 2);
                    float toY = point.y - (float)(imageView.getHeight() / 2);
                    float deltaX = toX - (float) imageView.getLeft();
                    float deltaY = toY - (float) imageView.getTop();
                    // Offsets are relative to the current position, so the move lasts 800 ms from
                    // where the image sits.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
                    translateAnimation.setDuration(800L);
                    // false lets the scale and the move keep their own interpolators.
                    final AnimationSet animationSet = new AnimationSet(false);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(translateAnimation);
                    // The caller's callback sees only this final set's events, not those of the
                    // six steps before it.
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (callback != null) {
                                callback.onAnimationStart(animation);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (callback != null) {
                                callback.onAnimationEnd(animation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            if (callback != null) {
                                callback.onAnimationRepeat(animation);
                            }
                        }
                    });
                    Animation.AnimationListener listener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            int next = animations.indexOf(animation) + 1;
                            if (next < animations.size()) {
                                ((Animation)animations.get(next)).setAnimationListener(this);
                                imageView.startAnimation((Animation)animations.get(next));
                            } else {
                                // After the sixth step the combined scale-and-move set runs.
                                imageView.startAnimation(animationSet);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    };
                    ((Animation)animations.get(0)).setAnimationListener(listener);
                    imageView.startAnimation((Animation)animations.get(0));
                }
            }
        });
    }

    /**
     * Chains the same way as the listeners above, but passes start and repeat events of every step
     * to the wrapped listener and the end event only for the last step. The list and view fields
     * must be set before it is attached.
     */
    private static class ChainedAnimationListener implements Animation.AnimationListener {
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
            // The wrapped listener's end is called only when no step follows, so it marks the end
            // of the whole chain.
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
}
