/*
 * Builds the header of a teacher rating detail screen: a vertical list of per-category score rows,
 * optionally topped by a summary line, followed by a single-class score row fetched over the
 * network. The constructor inflates the layout and fills it, so the category rows exist before the
 * caller gets the root view. The fetched row is appended later, after whatever rows are already
 * present. Callers update the count shown in the summary through setScoreCount, which has a
 * visible effect only when the summary line was created.
 */
package com.rendavel.rating.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;

import com.rendavel.rating.R;
import com.rendavel.rating.teacher.operation.OrderOperation;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.profile.rating.ScoreTeacher;

import java.util.ArrayList;
import java.util.Locale;

public class RatingDetailForTeacherHeaderHolder {
    private final Context context;
    private final View rootView;
    private final ArrayList<ScoreTeacher> scores;
    private final MemberInfo memberInfo;
    private LinearLayout scoreContainer;
    private TextView summaryText;
    private int scoreCount = 0;

    @SuppressLint("InflateParams")
    RatingDetailForTeacherHeaderHolder(Context context, ArrayList<ScoreTeacher> scores, MemberInfo memberInfo) {
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_header_rating_detail_for_teacher, null);
        // Tagging the root view with this holder lets code that only has the view get back to the
        // holder.
        this.rootView.setTag(this);
        this.scores = scores;
        this.memberInfo = memberInfo;
        initViews();
        initListeners();
    }

    private void initViews() {
        scoreContainer = rootView.findViewById(R.id.vgScores);
        scoreContainer.setOrientation(LinearLayout.VERTICAL);
        int hasScoreCount = 0;
        // Clearing first leaves the container holding only the rows built here, in list order.
        scoreContainer.removeAllViews();
        if (scores != null) {
            for (ScoreTeacher score : scores) {
                // Scores at or below 0.01 count as unrated and get no row; for example 0.0 and
                // 0.005 are skipped while 3.5 gets a row.
                if (score.getScore() > 0.01) {
                    hasScoreCount++;
                    addScoreRow(score);
                }
            }
        }
        if (hasScoreCount > 0) {
            summaryText = new TextView(context);
            summaryText.getPaint().setTextSize(ResourcesUtils.getDimension(context,
                    R.dimen.text_size_16));
            summaryText.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_50));
            int padding = (int) ResourcesUtils.getDimension(context, R.dimen.space_15);
            summaryText.setPadding(padding, 0, 0, padding);
            // Index 0 places the summary above the score rows already added.
            scoreContainer.addView(summaryText, 0);
            updateSummary();
        }
        // Runs even when no category row was added, so the single-class row can appear without a
        // summary line.
        loadEnjoySet();
    }


    private void addScoreRow(ScoreTeacher scoreTeacher) {
        int padding = (int) ResourcesUtils.getDimension(context, R.dimen.space_15);

        TranscriptView transcriptView = new TranscriptView(context);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParam.weight = 1.0f;
        layoutParam.setMargins(padding, 0, 0, padding);
        transcriptView.setLayoutParams(layoutParam);
        transcriptView.setTitle(scoreTeacher.getTitle());
        transcriptView.setScores(scoreTeacher.getScore(), scoreTeacher.getAverage());
        scoreContainer.addView(transcriptView);
    }

    private void loadEnjoySet() {
        // The result arrives through the callback; on success a title and one score row are
        // appended at the end of the container, and on failure nothing is added.
        OrderOperation.fetchTeacherEnjoySet(context, memberInfo.getUserId(), new OrderOperation.OnGetTeacherEnjoySet() {
            @Override
            public void onSuccess(double singleClassScore, double singleClassAverageScore, int singeClassScoreCount) {
                TextView title = new TextView(context);
                title.getPaint().setTextSize(ResourcesUtils.getDimension(context,
                        R.dimen.text_size_16));
                title.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_50));
                // The count text and the sub text form the bracketed tail, as in title followed by
                // "(count text, sub text)", and only that tail is recolored and resized below.
                String bottomText = String.format(Locale.getDefault(), "(%s, %s)", context.getString(R.string.servicer_profile_format_rating_info, singeClassScoreCount), context.getString(R.string.servicer_profile_format_rating_info_sub));
                String text = context.getString(R.string.rating_score_single_class_title) + bottomText;
                CharSequence spannableString = SpanUtils.setColorAndSize(text.indexOf(bottomText),
                        bottomText.length(), text,
                        ResourcesUtils.getColor(context, R.color.text_color_92),
                        (int) ResourcesUtils.getDimension(context, R.dimen.text_size_15));
                title.setText(spannableString);
                int padding = (int) ResourcesUtils.getDimension(context, R.dimen.space_15);
                title.setPadding(padding, 0, 0, padding);
                scoreContainer.addView(title);
                // The fetched doubles are narrowed to float to fit ScoreTeacher, and the row goes
                // through the same addScoreRow path as the category rows.
                addScoreRow(new ScoreTeacher(context.getString(R.string.rating_single_class_title), (float) singleClassScore, (float) singleClassAverageScore));
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    public View getRootView() {
        return rootView;
    }

    /**
     * Stores the count even when no summary exists, but the count is only shown if initViews
     * created the summary line.
     */
    public void setScoreCount(int count) {
        this.scoreCount = count;
        updateSummary();
    }

    private void updateSummary() {
        // The summary is null when no score passed the 0.01 filter, so there is nothing to update.
        if (summaryText == null) {
            return;
        }
        // Until setScoreCount is called, scoreCount is 0, so the summary first shows a count of
        // zero.
        String bottomText = String.format(Locale.getDefault(), "(%s)", context.getString(R.string.servicer_profile_format_rating_info, scoreCount));
        String text = context.getString(R.string.rating_score_title) + bottomText;
        // The span starts where the bracketed tail begins in the combined text and covers its
        // length, giving the tail the text_color_92 color and the 15 size while the title keeps
        // the TextView's own style.
        CharSequence spannableString = SpanUtils.setColorAndSize(text.indexOf(bottomText),
                bottomText.length(), text,
                ResourcesUtils.getColor(context, R.color.text_color_92),
                (int) ResourcesUtils.getDimension(context, R.dimen.text_size_15));
        summaryText.setText(spannableString);
    }

    private void initListeners() {
    }
}
