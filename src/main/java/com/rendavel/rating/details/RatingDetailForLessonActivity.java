/*
 * Shows the rating list for one course. initData reads the course, the owner and a score summary
 * from the launching intent, then prepares a header holder and a query list. initViews attaches
 * the header, binds the query list to a list view through an adapter and starts the first load.
 * initViews relies on both objects that a successful initData creates.
 */
package com.rendavel.rating.details;

import android.text.TextUtils;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.rating.R;
import com.rendavel.rating.student.RatingAdapter;
import com.rendavel.rating.student.model.RatingQueryList;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.rating.ScoreTeacher;

import java.util.ArrayList;

/**
 * 约课评价详情
 */
@Route(path = "/rating/activity/detail/lesson")
public class RatingDetailForLessonActivity
    extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

  private QueryListView listView;
  private RatingDetailForLessonHeaderHolder headerHolder;
  private String title;
  private RatingQueryList queryList;
  private boolean isOfficial;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_rating_detail_for_lesson;
  }

  @Override
  protected void getViews() {
      listView = findViewById(R.id.qvServicerRating);
  }

  @Override
  protected boolean initData() {
      title = getIntent().getStringExtra("title");
      isOfficial = getIntent().getBooleanExtra("isofficial", false);
      // Unchecked cast; a missing extra yields null, which the header holder accepts by adding no
      // score rows.
      ArrayList<ScoreTeacher> teacherScores = (ArrayList<ScoreTeacher>) getIntent().getSerializableExtra("teacherscore");
      long courseid = getIntent().getLongExtra("courseid", 0);
      int commitCount = getIntent().getIntExtra("commitcount", 0);
      float score = getIntent().getFloatExtra("coursescore", 0);
      long servicers = getIntent().getLongExtra("ownerid", 0);

      // A zero course id, which is also the default when the extra is absent, ends here with false
      // before the header and the query list exist.
      if (courseid == 0) {
          return false;
      }

      headerHolder = new RatingDetailForLessonHeaderHolder(this, teacherScores, servicers);
      // With a commitcount of 0, the header hides its rating summary.
      headerHolder.showRating(commitCount, score);

      queryList = new RatingQueryList(servicers);
      queryList.setCourseId(courseid);

    return true;
  }

  @Override
  protected void registerListeners() {

  }

  @Override
  protected void initViews() {
    if (!TextUtils.isEmpty(title) && getMNavBar() != null) {
        getMNavBar().setLeftText(title);
    }
    listView.getRefreshableView().addHeaderView(headerHolder.getView());
    RatingAdapter adapter = new RatingAdapter(this, queryList);
    adapter.setShowTeacher(isOfficial);
    // More rows load when the last item becomes visible, and pulling from the top is turned off.
    listView.setLoadMoreOnLastItemVisible(true);
    listView.disablePullFromStart();
    listView.bindQuery(queryList, adapter);
    // Starts the first load only after the header, adapter and query list are all wired to the
    // list view.
    queryList.refresh();
  }
}
