/*
 * Shows one rating category as a title and a score, and compares that score with an average by
 * color, icon and text. Each title and score is written into two alternative layouts, one with the
 * average and one without. setAverageVisible picks which layout is visible, so either can be shown
 * without setting the data again.
 */
package com.rendavel.rating.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendavel.rating.R;

public class TranscriptView extends FrameLayout {
    private View averageContainer;
    private View noAverageContainer;
    private TextView scoreView;
    private TextView noAverageScoreView;
    private TextView averageView;
    private TextView titleView;
    private TextView noAverageTitleView;

    public TranscriptView(@NonNull Context context) {
        this(context, null);
    }

    public TranscriptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, which inflates the layout into this view before looking
     * up the children, so the setters work right after construction.
     */
    public TranscriptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
        getViews();
    }

    protected void initLayout(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views directly under this FrameLayout.
        inflater.inflate(R.layout.view_transcript, this);
    }

    protected void getViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        noAverageTitleView = (TextView) findViewById(R.id.tvNoAverageTitle);
        scoreView = (TextView) findViewById(R.id.tvScore);
        noAverageScoreView = (TextView) findViewById(R.id.tvNoAverageScore);
        averageView = (TextView) findViewById(R.id.tvAverage);
        averageContainer = findViewById(R.id.vgContainsAverage);
        noAverageContainer = findViewById(R.id.vgNoAverage);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        noAverageTitleView.setText(title);
    }

    /**
     * Zero in either argument means no value: a zero score shows "--", and a zero average shows
     * the no-average text. With both nonzero, the score is green with the less-than icon when the
     * average is higher, red with the more-than icon when it is lower, and orange with the equal
     * icon on an exact match; for example score 4.5 and average 4.8 gives green.
     */
    public void setScores(float score, float average) {
        if (average != 0 && score != 0) {
            averageView.setText(getContext().getString(R.string.rating_detail_average, average + ""));
            if (average > score) {
                scoreView.setTextColor(getContext().getResources().getColor(R.color.main_green));
                averageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.less_than_average, 0, 0, 0);
            } else if (average < score) {
                scoreView.setTextColor(getContext().getResources().getColor(R.color.main_red));
                averageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.more_than_average, 0, 0, 0);
            } else {
                scoreView.setTextColor(getContext().getResources().getColor(R.color.main_orange));
                averageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.equal_to_average, 0, 0, 0);
            }
        } else {
            // Only this branch colors the no-average score view; the comparison branch leaves its
            // color as it was.
            scoreView.setTextColor(getContext().getResources().getColor(R.color.text_color_50));
            noAverageScoreView.setTextColor(getContext().getResources().getColor(R.color.text_color_50));
            // Passing zeros removes any comparison icon left from an earlier call.
            averageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (average == 0) {
                averageView.setText(getContext().getString(R.string.rating_detail_no_average));
            } else {
                // Reached when the average is set but the score is zero, so the average is still
                // shown, without a comparison.
                averageView.setText(getContext().getString(R.string.rating_detail_average, average + ""));
            }
        }
        if (score == 0) {
            scoreView.setText("--");
            noAverageScoreView.setText("--");
        } else {
            // Concatenating with an empty string prints the float form, so 4.5f becomes "4.5".
            scoreView.setText(score + "");
            noAverageScoreView.setText(score + "");
        }
    }

    /**
     * Exactly one of the two containers is visible after each call.
     */
    public void setAverageVisible(boolean visible) {
        if (visible) {
            averageContainer.setVisibility(VISIBLE);
            noAverageContainer.setVisibility(GONE);
        } else {
            averageContainer.setVisibility(GONE);
            noAverageContainer.setVisibility(VISIBLE);
        }
    }
}
