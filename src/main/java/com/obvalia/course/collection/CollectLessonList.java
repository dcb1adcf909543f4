/*
 * Course list for collected courses; it queries the collect-list endpoint and lets the adapter
 * drop a row after an uncollect.
 */
package com.obvalia.course.collection;

import com.obvalia.course.list.CourseList;

/**
 * 收藏列表
 */

public class CollectLessonList extends CourseList {

    /**
     * 构造函数
     */
    public CollectLessonList(long childClassId) {
        super(childClassId);
    }

    @Override
    public String getQueryUrlSuffix() {
        return "/ugc/curriculum/collectlist";
    }

    /**
     * Removes by index and notifies listeners so the bound adapter redraws.
     */
    public void removeItem(int pos) {
        mItems.remove(pos);
        notifyListUpdate();
    }
}
