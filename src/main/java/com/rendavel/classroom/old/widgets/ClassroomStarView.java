/*
 * A row of five star images that shows a reward count. setStars stores the count, colors the first
 * stars up to that count and sets the visibility of the rest. highlightCurrentStar colors the star
 * at the current count and plays the star animation on it. getNextStarPoint returns the
 * parent-relative point below the next star, or null once all five are earned. The background
 * drawable is kept in a field so it can be applied to the inner content view once that view
 * exists.
 */
package com.rendavel.classroom.old.widgets;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.rendavel.classroom.R;
import com.rendavel.classroom.base.utils.AnimationUtil;

public class ClassroomStarView extends FrameLayout {

    private View contentView;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    private Drawable background;
    private int currentStars;
    private boolean showUnfilledStars;

    public ClassroomStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomStarView(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        inflateLayout(context);
        bindViews();
        this.currentStars = 0;
        // Nothing in this class changes this flag afterwards, so stars that are not earned stay
        // visible.
        this.showUnfilledStars = true;
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_classroom_star, this);
    }

    private void bindViews() {
        firstStar = findViewById(R.id.star0);
        secondStar = findViewById(R.id.star1);
        thirdStar = findViewById(R.id.star2);
        fourthStar = findViewById(R.id.star3);
        fifthStar = findViewById(R.id.star4);
        contentView = findViewById(R.id.content);

        // The FrameLayout constructor can apply an XML background through the overridden
        // setBackground before the content view exists; the stored drawable is applied here once
        // the view is found.
        if (background != null && contentView != null) {
            contentView.setBackground(background);
        }
    }


    /**
     * The current count is used as a 1-based position, for example after setStars(3) the third
     * star; the count must be between 1 and 5 for a star to exist.
     */
    public void highlightCurrentStar() {
        ImageView view = getStarView(currentStars);
        view.setImageResource(R.drawable.call_star_color);
        AnimationUtil.playStarSequence(getContext(), view);
    }

    // position is 1-based; anything outside 1..5 has no star
    @Nullable
    private ImageView getStarView(int position) {
        ImageView view;
        if (position == 1) {
            view = firstStar;
        } else if (position == 2) {
            view = secondStar;
        } else if (position == 3) {
            view = thirdStar;
        } else if (position == 4) {
            view = fourthStar;
        } else if (position == 5) {
            view = fifthStar;
        } else {
            view = null;
        }
        return view;
    }


    @Nullable
    public Point getNextStarPoint() {
        // With two stars earned this looks up the third star; with five earned there is no sixth,
        // so the result is null.
        ImageView view = getStarView(currentStars + 1);
        if (view == null) {
            return null;
        }

        // The point is in parent coordinates, horizontally centered under the bottom edge of the
        // star.
        return new Point(getLeft() + (view.getLeft() + view.getRight()) / 2,
                getTop() + view.getBottom());
    }

    @Override
    public void setBackground(Drawable d) {
        // The drawable is stored as well as applied, so bindViews can apply it when this is called
        // during super construction.
        background = d;

        if (contentView != null) {
            contentView.setBackground(d);
        }
    }

    /**
     * Coloring only goes up to the given count. For the visibility part, a count of 2, for
     * example, sets stars three to five from showUnfilledStars and leaves the first two as they
     * are; a negative count changes nothing.
     */
    public void setStars(int stars) {
        currentStars = stars;
        if (stars > 0) {
            firstStar.setImageResource(R.drawable.call_star_color);
        }
        if (stars > 1) {
            secondStar.setImageResource(R.drawable.call_star_color);
        }
        if (stars > 2) {
            thirdStar.setImageResource(R.drawable.call_star_color);
        }
        if (stars > 3) {
            fourthStar.setImageResource(R.drawable.call_star_color);
        }
        if (stars > 4) {
            fifthStar.setImageResource(R.drawable.call_star_color);
        }

        if (stars > 4) {
            firstStar.setVisibility(VISIBLE);
            secondStar.setVisibility(VISIBLE);
            thirdStar.setVisibility(VISIBLE);
            fourthStar.setVisibility(VISIBLE);
            fifthStar.setVisibility(VISIBLE);
        } else if (stars == 4) {
            fifthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
        } else if (stars == 3) {
            fourthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            fifthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
        } else if (stars == 2) {
            thirdStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            fourthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            fifthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
        } else if (stars == 1) {
            secondStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            thirdStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            fourthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            fifthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
        } else if (stars == 0) {
            firstStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            secondStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            thirdStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            fourthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
            fifthStar.setVisibility(showUnfilledStars ? VISIBLE : GONE);
        }
    }

}
