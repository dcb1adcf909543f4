/*
 * Shows one ScoreTeacher as a title plus a DoRatingStarView. bind copies the display name and
 * score into the views and sets whether the stars accept clicks. getTitle, getDescription and
 * getRating read back the bound item and the current star value.
 */
package com.rendavel.rating.student.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendavel.rating.R;
import com.obvalia.talk.profile.rating.ScoreTeacher;

public class ScoreView extends FrameLayout {

    private ScoreTeacher teacher;
    private TextView titleView;
    private DoRatingStarView ratingView;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initLayout and getViews are protected and called from the constructor, so an override must
     * inflate a layout that still holds tvTitle and vStar.
     */
    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
        getViews();
    }

    protected void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_score, this);
    }

    protected void getViews() {
        titleView = findViewById(R.id.tvTitle);
        ratingView = findViewById(R.id.vStar);
    }

    @Nullable
    public String getDescription(){
        if (teacher != null) {
            return teacher.getKey();
        }
        return null;
    }

    @Nullable
    public String getTitle(){
        if (teacher != null) {
            return teacher.getDisplayName();
        }
        return null;
    }

    /**
     * Reads the star view, so after user clicks this differs from the score passed to bind.
     */
    public double getRating(){
        return this.ratingView.getRating();
    }

    public void bind(ScoreTeacher teacher, boolean canModify) {
        // A null item is ignored and leaves any earlier binding in place; before the first bind,
        // getTitle and getDescription return null.
        if (teacher == null) {
            return;
        }
        this.teacher = teacher;
        titleView.setText(teacher.getDisplayName());
        ratingView.setRating(teacher.getScore());
        ratingView.setCanModify(canModify);
    }
}
