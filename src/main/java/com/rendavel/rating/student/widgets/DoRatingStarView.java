/*
 * Five-star input view on a ten-point scale, two points per star. A click on a star sets the
 * rating to that star's value when modification is allowed, and setRating selects the matching
 * number of stars.
 */
package com.rendavel.rating.student.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.rendavel.rating.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public class DoRatingStarView extends FrameLayout implements View.OnClickListener {
    private final View[] stars = new View[5];
    private double rating;
    private boolean canModify;

    public DoRatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The layout must supply star0 to star4; the array index is the star's position, which onClick
     * and setRating both rely on.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_star_do_rating, this);
        stars[0] = findViewById(R.id.star0);
        stars[1] = findViewById(R.id.star1);
        stars[2] = findViewById(R.id.star2);
        stars[3] = findViewById(R.id.star3);
        stars[4] = findViewById(R.id.star4);

        for (int i = 0; i < 5; i++) {
            stars[i].setOnClickListener(this);
        }

        this.canModify = true;
    }

    public double getRating(){
        return this.rating;
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.onViewClick(v);
        // canModify gates only clicks; setRating from code still updates the view when it is
        // false. Clicking the third star (index 2) gives (2 + 1) * 2 = 6.
        if (canModify) {
            for (int i = 0; i < 5; i++) {
                if (v == stars[i]) {
                    setRating((i + 1) * 2);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    /**
     * The rating is stored as given, but stars are counted by truncating rating / 2, e.g. 7.0
     * selects three stars and 1.0 selects none.
     */
    public void setRating(double rating) {
        this.rating = rating;
        int count = (int)(rating / 2);
        for (int i = 0; i < 5; i++) {
            stars[i].setSelected(i < count);
        }
    }
}
