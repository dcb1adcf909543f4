/*
 * Implements the course service that other modules call to reach course features without depending
 * on its classes. It hands out a paired CourseSearchList and LessonAdapter for an outside recycler
 * view, then later feeds query results and search keywords into them. It also opens the course
 * detail screen for a shared course.
 */
package com.obvalia.course.component;

import android.content.Context;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.queryview.view.BaseRecycleView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.course.base.Course;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.course.list.CourseSearchList;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.baseservice.service.CourseService;

import org.json.JSONObject;

/**
 * 课程Module对外提供的接口
 */
@Route(name = "课程Module对外提供的接口", path = "/course/service/course")
public class CourseServiceImpl implements CourseService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void bindQueryParams(QueryList list, JSONObject jsonObject) {
        // Null and lists of any other type are ignored, so callers may pass any QueryList.
        if (null != list && list instanceof CourseSearchList) {
            CourseSearchList courseSearchList = (CourseSearchList) list;
            courseSearchList.handleOutSideQueryResult(jsonObject);
        }
    }

    @Override
    public Object[] createCourseView(Context context, BaseRecycleView parentView, Channel channel, String umAnalyticsKey, String umAnalyticsTag) {
        // Slot 0 holds the list and slot 1 the adapter, and callers must cast by position. The
        // adapter is already attached to parentView when this returns.
        Object[] recyclerViewAndAdapter = new Object[2];
        CourseSearchList list = new CourseSearchList();
        LessonAdapter adapter = new LessonAdapter(context, list, channel);
        adapter.hideDivider();
        adapter.setUMAnalyticsKeys(umAnalyticsKey, umAnalyticsTag);
        parentView.setAdapter(adapter);
        recyclerViewAndAdapter[0] = list;
        recyclerViewAndAdapter[1] = adapter;
        return recyclerViewAndAdapter;
    }

    @Override
    public void openCourse(Context context, long referid, long groupid, long cid, int type) {
        CourseDetailOption option = new CourseDetailOption();
        // The channel is fixed to course share, whatever the caller's context.
        option.channel = Channel.kCourseShare;
        option.fromUserId = referid;
        option.groupId = groupid;
        CourseDetailActivity.openCourseDetail(context,
                new Course(cid, type),
                option);
    }

    @Override
    public void bindCourseAdapter(BaseListAdapter2 adapter, String keyword) {
        // Only a LessonAdapter, such as the one from createCourseView, takes the keyword; other
        // adapters are left unchanged.
        if (null != adapter && adapter instanceof LessonAdapter) {
            LessonAdapter lessonAdapter = (LessonAdapter) adapter;
            lessonAdapter.setSearchKeyword(keyword);
        }
    }
}
