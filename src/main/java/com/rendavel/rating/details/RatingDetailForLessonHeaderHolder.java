/*
 * Builds the header for a course's rating list. It inflates a header layout, fills a container
 * with one score row per teacher score, and on request shows the comment count and average score.
 * Whether the owner id matches the signed-in user decides both the row orientation and whether
 * averages are shown. The holder is stored as the header view's tag.
 */
package com.rendavel.rating.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavel.rating.R;
import com.obvalia.account.AccountImpl;
import com.obvalia.talk.profile.rating.ScoreTeacher;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;
import java.util.Locale;

public class RatingDetailForLessonHeaderHolder {

  private final long ownerId;
  private final View headerView;
  private final Context context;
  private final ArrayList<ScoreTeacher> teacherScores;
  private TextView allCommentView;
  private LinearLayout scoresContainer;
  private LinearLayout ratingContainer;

  /**
   * ownerId and teacherScores must be assigned before bindViews runs, because bindViews reads
   * both, through isSelf and the score loop.
   */
  @SuppressLint("InflateParams")
  RatingDetailForLessonHeaderHolder(Context context, ArrayList<ScoreTeacher> teacherScores, long ownerId) {
    this.context = context;
    // Inflated without a parent, so the root layout params from the XML are not applied; the lint
    // warning for that is suppressed.
    this.headerView =
        LayoutInflater.from(context).inflate(R.layout.view_header_rating_detail_for_lesson, null);
      this.headerView.setTag(this);
      this.teacherScores = teacherScores;
    this.ownerId = ownerId;

    bindViews();
    initListeners();
  }

  private void addScoreView(ScoreTeacher score) {
    TranscriptView view = new TranscriptView(context);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // Every row gets weight 1, so rows share the width evenly in a horizontal container, and the
    // 15 dp bottom margin spaces them when stacked.
    lp.weight = 1;
    lp.setMargins(0, 0, 0, AndroidPlatformUtil.dpToPx(15, context));
    view.setLayoutParams(lp);

    view.setTitle(score.getTitle());
    if (!isSelf()) {
      view.setAverageVisible(false);
    }
    view.setScores(score.getScore(), score.getMaxScore());
    scoresContainer.addView(view);
  }

  private void bindViews() {
    allCommentView = headerView.findViewById(R.id.tvAllComment);
    scoresContainer = headerView.findViewById(R.id.vgScores);
    ratingContainer = headerView.findViewById(R.id.vgRating);

    if (isSelf()) {
      scoresContainer.setOrientation(LinearLayout.VERTICAL);
    } else {
      scoresContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    if (teacherScores != null) {
      // Old rows are removed before refilling; a null list leaves the container as the layout
      // built it.
      scoresContainer.removeAllViews();
      for (ScoreTeacher score : teacherScores) {
        addScoreView(score);
      }
    }
  }

  private void initListeners() {

  }

  private boolean isSelf() {
    return ownerId == AccountImpl.getInstance().getUserId();
  }

  public View getView() {
    return headerView;
  }

  void showRating(int count, double score) {
    // A count of zero hides the summary block; any other count, even a negative one, shows it.
    if (count == 0) {
      ratingContainer.setVisibility(View.GONE);
    } else {
      ratingContainer.setVisibility(View.VISIBLE);
        // With a score of 4.5, the inner format gives "4.50" (with a comma in locales that use
        // one). The result is the teacher title followed, in parentheses, by the formatted point
        // and count strings.
        allCommentView.setText(String.format(Locale.getDefault(),
                "%s(%s%s)",
                context.getString(R.string.rating_detail_title_teacher),
                context.getString(R.string.servicer_profile_format_rating_point,
                        String.format(Locale.getDefault(), "%.2f", score)),
                context.getString(R.string.servicer_profile_format_rating_info, count)));
    }
  }
}
