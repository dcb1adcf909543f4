/*
 * Shows the current user's collected courses in a query-driven list, with an empty-state prompt
 * when the list holds no items. onCreate builds the list with the signed-in user's id and
 * registers this fragment as its update listener. onCreateView looks up the views, and
 * onActivityCreated, which runs after both, wires a CollectLessonAdapter over the same list into
 * the QueryListView. Each list update flips the prompt's visibility, and onDestroy detaches the
 * listener and clears the list view. The remaining lifecycle overrides forward events to the
 * analytics tracker.
 */
package com.obvalia.course.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.talk.baseservice.course.Channel;

/**
 * 我收藏的课程列表
 */
@Route(path = "/course/fragment/my/collected", name = "我收藏的课程列表")
public class MyCollectedLessonsFragment extends Fragment
        implements BaseList.OnListUpdateListener {

    private QueryListView lessonListView;
    private CollectLessonList lessonList;
    private TextView promptText;
    private View promptView;
    private View lessonPromptView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both prompt groups start hidden; after this, onListUpdate shows promptView only when the
        // list reports zero items.
        promptText.setText(getString(R.string.lesson_no_collect_prompt));
        lessonPromptView.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);

        // The adapter and the list view share the same lessonList instance, so whatever the bound
        // query loads is what the adapter renders. The channel tags items as opened from the
        // collection page.
        BaseListAdapter<Course> adapter = new CollectLessonAdapter(getActivity(),
                lessonList, Channel.kCollect);
        adapter.setFilter("my_course_buy", "点击收藏的课程");
        lessonListView.bindQuery(lessonList, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonList = new CollectLessonList(
                AccountImpl.getCurrentInstance().getUserId());
        // Pairs with the unregister in onDestroy, so the list stops calling back into a destroyed
        // fragment.
        lessonList.registerOnListUpdateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_my_course, container, false);
        lessonListView = (QueryListView) rootView.findViewById(R.id.qvReserve);
        promptText = (TextView) rootView.findViewById(R.id.tvPrompt);
        promptView = rootView.findViewById(R.id.vgPrompt);
        lessonPromptView = rootView.findViewById(R.id.vgLessonPrompt);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onCreate or onCreateView had run.
        if (null != lessonList) {
            lessonList.unregisterOnListUpdateListener(this);
        }
        if (null != lessonListView) {
            lessonListView.clear();
        }
    }

    @Override
    public void onListUpdate() {
        // A load that returns nothing, for example 0 collected courses, shows the prompt. Any
        // positive count hides it again.
        if (lessonList.itemCount() > 0) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (lessonListView != null) {
            // Returning to this page always starts at the top of the list.
            lessonListView.scrollToTop();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
