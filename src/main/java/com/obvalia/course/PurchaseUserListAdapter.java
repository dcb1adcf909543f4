/*
 * Renders each course purchase as a row with the buyer's avatar and name, the amount bought and
 * used, and, in global builds, the time left before expiry. onCreateItemView inflates the row and
 * stores its child views in a ViewHolder kept as the view's tag. onBindItemView then fills that
 * holder from the list item at the same index. Class-type courses are counted in lessons, with
 * singular or plural strings, and other types in hours. The divider's side margins depend on
 * whether the row is last, and getExpiredText builds the expiry wording by comparing the stored
 * stamp with the current clock.
 */
package com.obvalia.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.TimeUtil;

/**
 * 购买状态用户列表Adapter 1v1 和 1vn
 */
public class PurchaseUserListAdapter extends BaseListAdapter2<PurchaseUserListAdapter.ViewHolder, CoursePurchase> {

    /**
     * Created once from the adapter's context in the constructor and reused for every row.
     */
    private final LayoutInflater inflater;

    public PurchaseUserListAdapter(Context context, BaseList<? extends CoursePurchase> list) {
        super(context, list);
        inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    protected View onCreateItemView(int index, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // attachToRoot is false: the parent only supplies layout params, and the returned view is
        // handed back to the base adapter.
        View view = inflater.inflate(R.layout.view_item_course_member_info, parent, false);
        holder.avatar = view.findViewById(R.id.pvAvatar);
        holder.name = view.findViewById(R.id.tvName);
        holder.total = view.findViewById(R.id.tvTotal);
        holder.period = view.findViewById(R.id.tvPeriod);
        holder.complete = view.findViewById(R.id.tvComplete);
        holder.divider = view.findViewById(R.id.viewDivider);
        // Keeping the holder as the tag ties the looked-up children to this view so the lookups
        // need not be repeated.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void onBindItemView(int index, @Nullable ViewHolder holder) {
        // With no holder there is nothing to bind into, so the row is left untouched.
        if (null == holder) {
            return;
        }
        CoursePurchase item = list.itemAt(index);
        MemberInfo memberInfo = item.getMemberInfoAlt();
        // Without member info an empty string goes in place of the avatar URL, with
        // R.drawable.default_avatar passed alongside it.
        cn.cydevex.webimage.ImageLoaderImpl.getInstance().displayImage(
                null == memberInfo ? "" : memberInfo.getAvatar(),
                holder.avatar, R.drawable.default_avatar);
        holder.name.setText(null == memberInfo ? "" : memberInfo.getRemarkOrName());
        // Official and single-class courses count lessons. For example, getSectionCn() of 3 picks
        // class_course_lesson_counts, while 1 or 0 falls to the singular
        // class_course_lesson_count; the used count follows the same rule.
        if (item.getCourseType() == CourseType.kOfficialClass || item.getCourseType() == CourseType.kSingleClass) {
            if (item.getSectionCn() > 1) {
                holder.total.setText(context.getResources().getString(R.string.class_course_lesson_counts, item.getSectionCn()));
            } else {
                holder.total.setText(context.getResources().getString(R.string.class_course_lesson_count, item.getSectionCn()));
            }
            if (item.getUsedSectionCn() > 1) {
                holder.complete.setText(context.getResources().getString(R.string.class_course_lesson_completeds, item.getUsedSectionCn()));
            } else {
                holder.complete.setText(context.getResources().getString(R.string.class_course_lesson_completed, item.getUsedSectionCn()));
            }
        } else {
            // Every other course type reports hours, using getUsedHours() and getDurationHours().
            holder.complete.setText(context.getResources().getString(R.string.buy_course_completed, item.getUsedHours()));
            holder.total.setText(context.getResources().getString(R.string.buy_course_buy_total, item.getDurationHours()));
        }

        // The cast assumes the divider's params are MarginLayoutParams. When there are none, a
        // match-parent, 1px-high set is created.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.divider.getLayoutParams();
        if (null == marginLayoutParams) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }

        // The last row's divider spans the full width. Every other row is inset 15dp on both
        // sides, converted to pixels by dpToPx. Margins are set in both branches so a reused row
        // never keeps the previous row's inset.
        if (index == list.itemCount() - 1) {
            marginLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            marginLayoutParams.setMargins(AndroidPlatformUtil.dpToPx(15, context), 0,
                    AndroidPlatformUtil.dpToPx(15, context), 0);
        }
        holder.divider.setLayoutParams(marginLayoutParams);

        // Expiry shows only in global builds, when an expire time is set and getFinStamp() is 0.
        // Otherwise the view is set to GONE, so a reused row does not show stale text.
        if (BaseApp.isGlobalBuild() &&
                (item.getExpireTime() != 0 && item.getFinStamp() == 0)) {
            holder.period.setVisibility(View.VISIBLE);
            holder.period.setText(getExpiredText(item.getExpireTime()));
        } else {
            holder.period.setVisibility(View.GONE);
        }
    }

    /**
     * There are three cases. If now is past the stamp, the course is expired. If getDaysBetween
     * gives less than 1, minutes are divided by 60.0f, so 90 minutes gives 1.5 hours. Otherwise
     * the whole-day count is shown. The application context is used, which lets this method be
     * static.
     */
    private static String getExpiredText(long expiredStamp) {
        long currentStamp = System.currentTimeMillis();
        Context context = BaseApp.getApplication();

        if (currentStamp > expiredStamp) {
            //1.已过期
            return context.getString(R.string.buy_course_expired);
        } else if (TimeUtil.getDaysBetween(currentStamp, expiredStamp) < 1) {
            //2.小于1天，按小时计算
            float hours = TimeUtil.getMinutesBetween(currentStamp, expiredStamp) / 60.0f;
            return context.getString(R.string.buy_course_expired_in_hours2, hours);
        } else {
            //3.天数
            int day = TimeUtil.getDaysBetween(currentStamp, expiredStamp);
            return context.getString(R.string.buy_course_expired_in_days2, day);
        }
    }

    /**
     * Holds the row's child views; it is filled once per inflated view in onCreateItemView.
     */
    static class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView total;
        public TextView period;
        public TextView complete;
        public View divider;
    }
}
