package com.obvalia.talk.baseservice.service;

import android.content.Context;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.queryview.view.BaseRecycleView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONObject;

/**
 * 课程相关接口
 */
public interface CourseService extends IProvider {
    /**
     * 绑定列表URL的相关参数
     */
    void bindQueryParams(QueryList mClassCategoriesList, JSONObject params);

    /**
     * 获取课程UI相关接口
     * @param context 上下文
     * @param mListview 列表
     * @param mCategory 当前Category
     * @param courseName 课程名称（中文）
     * @param courseEnglishName 课程名称（英文）
     */
    Object[] createCourseView(Context context, BaseRecycleView mListview, Channel mCategory, String courseName, String courseEnglishName);

    /**
     * 跳转课程页面的接口
     * @param context
     * @param channelId  课程id
     * @param categoryId 二级id
     * @param packageId  三级id
     * @param gradle 年级
     */
    void openCourse(Context context, long channelId, long categoryId, long packageId, int gradle);

    /**
     * 给adapter绑定课程的布局
     * @param creator
     * @param titleKey 课程title对应的key
     */
    void bindCourseAdapter(BaseListAdapter2 creator, String titleKey);
}
