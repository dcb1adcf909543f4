/*
 * Shows a teacher's rating list. initData takes the score list and an optional owner profile from
 * the intent, builds a header holder and a query list for that teacher, and logs an analytics
 * event. initViews adds the header, binds the list to an adapter and starts loading. When no owner
 * is passed, the signed-in account's own profile is used.
 */
package com.rendavel.rating.details;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.rating.R;
import com.rendavel.rating.student.RatingAdapter;
import com.rendavel.rating.student.model.RatingQueryList;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.rating.ScoreTeacher;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 老师评价详情
 */
@Route(name = "老师评价详情", path = "/rating/activity/detail/teacher")
public class RatingDetailForTeacherActivity
    extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

  private QueryListView listView;
  private RatingDetailForTeacherHeaderHolder headerHolder;
  private RatingQueryList queryList;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_rating_detail_for_teacher;
  }

  @Override
  protected void getViews() {
      listView = findViewById(R.id.qvServicerRating);
  }

  @Override
  protected boolean initData() {
      Serializable scores = getIntent().getSerializableExtra("scores");
      ServicerProfile servicerProfile = (ServicerProfile) getIntent().getSerializableExtra("owner");
      // A missing scores extra, or one that is not an ArrayList, returns false with no header or
      // query list created.
      if (scores instanceof ArrayList) {
          ArrayList<ScoreTeacher> teacherScores = (ArrayList<ScoreTeacher>) scores;
          // Without an owner, the signed-in account supplies the user id, and its lesson count
          // becomes the score count; with an owner, that profile's id and getCount value are used
          // instead.
          if (servicerProfile == null) {
              ServerAccountProfile serverAccountProfile = ServerAccountProfile.getInstance();
              headerHolder = new RatingDetailForTeacherHeaderHolder(this, teacherScores, serverAccountProfile);
              queryList = new RatingQueryList(serverAccountProfile.getUserId());
              headerHolder.setScoreCount(serverAccountProfile.getLessonCount());
          } else {
              headerHolder = new RatingDetailForTeacherHeaderHolder(this, teacherScores, servicerProfile);
              queryList = new RatingQueryList(servicerProfile.getUserId());
              headerHolder.setScoreCount(servicerProfile.getCount());
          }
          // The event tag depends on whether this is the global build; the event is logged once
          // per successful initData.
          UMAnalyticsHelper.reportEventWithTag(this, BaseApp.isGlobalBuild() ? "teacher_homepage" : "teacher_profile", "点击进入详细评分");
          return true;
      }
    return false;
  }

  @Override
  protected void registerListeners() {

  }

  @Override
  protected void initViews() {
    // The header comes from getRootView here, unlike the lesson screen's getView, and is added
    // before the adapter is bound.
    listView.getRefreshableView().addHeaderView(headerHolder.getRootView());
    RatingAdapter adapter = new RatingAdapter(this, queryList);
    // Loads more rows when the last item is visible and disables pulling from the top; refresh
    // then starts the first load.
    listView.setLoadMoreOnLastItemVisible(true);
    listView.disablePullFromStart();
    listView.bindQuery(queryList, adapter);
    queryList.refresh();
  }


}
