/*
 * Lists Rating items through RatingItemHolder rows, optionally capped at maxCount and optionally
 * showing the rated teacher on each row.
 */
package com.rendavel.rating.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;

import com.rendavel.rating.student.model.Rating;

public class RatingAdapter extends BaseListAdapter<Rating> {
    private boolean showTeacher;
    private final int maxCount;

    public RatingAdapter(Context context, BaseList<? extends Rating> list) {
        this(context, list, 0);
    }

    public RatingAdapter(Context context, BaseList<? extends Rating> list, int maxCount) {
        super(context, list);
        this.maxCount = maxCount;
        showTeacher = false;
    }

    /**
     * Reuses the holder stored as the recycled view's tag, or else inflates a new one, then
     * rebinds it with the adapter's analytics key and tag.
     */
    @Override
    protected View getItemView(int position, View converView, ViewGroup parent) {
        RatingItemHolder holder = null;
        if (null != converView) {
            holder = (RatingItemHolder) converView.getTag();
        } else {
            holder = new RatingItemHolder(context);
        }

        holder.bind(list.itemAt(position), showTeacher, umAnalyticsKey, umAnalyticsTag);
        return holder.getView();
    }

    public void setShowTeacher(boolean showTeacher) {
        this.showTeacher = showTeacher;
    }

    /**
     * A maxCount of zero or less means no cap; with 10 items and maxCount 3 it reports 3.
     */
    @Override
    public int getCount() {
       if (maxCount > 0) {
           return Math.min(super.getCount(), maxCount);
       }

       return super.getCount();
    }
}
