/*
 * Binds Course items to rows that show the teacher's name and avatar, a country flag, a
 * course-type label, a title with the search keyword highlighted, the price, the length or lesson
 * count, sales and a recommend tag. Rows are inflated once in onCreateItemView, which stores a
 * ViewHolder on the view as its tag, and are then filled in onBindItemView. Tapping the avatar
 * opens the teacher profile through a ProfileService found by ARouter. Tapping the row reports an
 * optional analytics event and routes to the course detail page with the course type, id and the
 * adapter's channel. The channel is fixed at construction, while searchKeyword is per-adapter
 * state read on every bind.
 */
package com.obvalia.course.category.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.category.list.LessonGroupLessonList;
import com.obvalia.course.list.OffPriceLessonList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.utils.FormatUtils;

import java.util.Locale;

public class CategoryLessonAdapter extends BaseListAdapter2<CategoryLessonAdapter.ViewHolder, Course> {
    private final LayoutInflater inflater;
    private final Channel channel;

    /**
     * Only OffPriceLessonList and LessonGroupLessonList supply a per-member description. Any other
     * backing list gives an empty string, so the name row then shows just the name followed by two
     * spaces.
     */
    private String getLessonDesc(long memberId){
        if (list instanceof OffPriceLessonList) {
            return ((OffPriceLessonList)list).getDesc(memberId);
        } else if (list instanceof LessonGroupLessonList) {
            return ((LessonGroupLessonList)list).getDesc(memberId);
        } else {
            return "";
        }
    }

    public CategoryLessonAdapter(Context context, BaseList<? extends Course> list, Channel channel) {
        super(context, list);
        this.inflater = LayoutInflater.from(context);
        // A null channel is replaced with kUnKnown so that openCourseDetail can call
        // channel.getValue() without a null check.
        if (channel == null) {
            channel = Channel.kUnKnown;
        }
        this.channel = channel;
    }

    /**
     * When this is non-empty and the title contains it, ignoring case, the matching part of the
     * title is drawn in green during binding.
     */
    private String searchKeyword;

    @SensorsDataInstrumented
    private void openTeacherProfile(Course backupCourse, View view) {
        // The profile service is resolved by route path on every tap. If it can't be found, no
        // profile opens, but the click is still tracked.
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (service != null) {
            service.openProfile(context,  backupCourse.getMemberInfo());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openCourseDetail(Course backupCourse, View view) {
        // umAnalyticsKey and umAnalyticsTag are not declared in this class. An event is reported
        // only when the key is non-empty.
        if (!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
        }
        Param param = new Param();
        param.put("type", backupCourse.getCourseType().getValue());
        param.put("id", backupCourse.getCourseId());
        param.put("channel", channel.getValue());

        // The cast requires the adapter to be built with an Activity context; any other Context
        // fails here with a ClassCastException.
        RouterConstants.INSTANCE.navigate((Activity) context, "/course/:type/:id", param);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @NonNull
    protected View onCreateItemView(int i, @NonNull ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // The holder is set as the view's tag, so each row's widgets are looked up only once.
        View view = inflater.inflate(R.layout.view_item_category_lesson, null);

        holder.itemView = view.findViewById(R.id.vgItem);
        holder.avatar = (ImageView) view.findViewById(R.id.pvAvatar);
        holder.flag = (ImageView) view.findViewById(R.id.pvFlag);
        holder.courseName = (TextView) view.findViewById(R.id.tvCourseName);
        holder.price = (TextView) view.findViewById(R.id.tvCoursePrice);
        holder.duration = (TextView) view.findViewById(R.id.tvDuration);
        holder.label = (TextView) view.findViewById(R.id.tvLabel);
        holder.sellCount = (TextView) view.findViewById(R.id.tvSellCount);
        holder.name = (TextView) view.findViewById(R.id.tvName);
        holder.recommendTag = (TextView)view.findViewById(R.id.tvRecommendTag);

        view.setTag(holder);
        return view;
    }

    @Override
    protected void onBindItemView(int i, @Nullable ViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        final Course backupCourse = getItem(i);
        // The flag is hidden first because a reused row may still show an earlier teacher's flag.
        // It becomes visible again only when a matching country with a non-null flag is found.
        viewHolder.flag.setVisibility(View.GONE);
        if (backupCourse.getMemberInfo() != null) {
            viewHolder.name.setText(String.format(Locale.getDefault(), "%s  %s", backupCourse.getMemberInfo().getName(), getLessonDesc(backupCourse.getMemberInfo().getId())));
            // The placeholder depends on course type: kOrdinary and kOrdinaryClass fall back to
            // the default avatar, and every other type falls back to the course logo.
            ImageLoaderImpl.getInstance().displayCircleImage(backupCourse.getMemberInfo().getAvatarPicture(context).getUrl(), viewHolder.avatar
                    ,(backupCourse.getCourseType() == CourseType.kOrdinary || backupCourse.getCourseType() == CourseType.kOrdinaryClass) ? R.mipmap.default_avatar
                            : R.drawable.rendavel_course_logo);
            if (!TextUtils.isEmpty(backupCourse.getMemberInfo().getCountryCode())) {
                // The country list is searched linearly, and the loop stops at the first code that
                // matches, whether or not that country has a flag.
                for (Country country: CountryDataManager.getInstance().getCountryList()) {
                    if (country.countryStringCode().equals(backupCourse.getMemberInfo().getCountryCode())) {
                        if (country.countryFlag() != null) {
                            viewHolder.flag.setVisibility(View.VISIBLE);
                            viewHolder.flag.setImageBitmap(country.countryFlag().loadBitmap());
                        }
                        break;
                    }
                }
            }
            viewHolder.avatar.setOnClickListener(v -> openTeacherProfile(backupCourse, v));
        } else {
            // With no member info, the avatar listener is cleared in both branches so a reused row
            // cannot open the profile of the course it showed before.
            if (backupCourse.getCourseType() == CourseType.kOrdinary) {
                viewHolder.name.setText("");
                viewHolder.avatar.setImageResource(R.mipmap.default_avatar);
                viewHolder.avatar.setOnClickListener(null);
            } else {
                viewHolder.name.setText(context.getString(R.string.good_rendavel_teacher));
                viewHolder.avatar.setImageResource(R.drawable.rendavel_course_logo);
                viewHolder.avatar.setOnClickListener(null);
            }
        }

        // Label style per type: both class types get blue, kOrdinary gets green and kOfficial gets
        // yellow. Any other type hides the label.
        if (backupCourse.getCourseType() == CourseType.kOrdinaryClass || backupCourse.getCourseType() == CourseType.kOfficialClass) {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setBackgroundResource(R.drawable.bg_multiline_edit_selector_blue);
            viewHolder.label.setText(context.getString(R.string.class_course_title2));
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.main_blue));
        } else if (backupCourse.getCourseType() == CourseType.kOrdinary) {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setBackgroundResource(R.drawable.bg_multiline_edit_selector_green);
            viewHolder.label.setText(context.getString(R.string.one_vs_one_course));
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.main_green));
        } else if (backupCourse.getCourseType() == CourseType.kOfficial) {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow);
            viewHolder.label.setText(context.getString(R.string.official_course_title2));
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.main_yellow));
        } else {
            viewHolder.label.setVisibility(View.GONE);
        }

      // The match uses upper-cased copies of both strings, but the index found is applied to the
      // original title. For example, title "Basic English" with keyword "eng" gives index 6 and
      // length 3, so "Eng" is colored.
      if (TextUtils.isEmpty(searchKeyword) || !backupCourse.getDisplayTitle().toUpperCase().contains(searchKeyword.toUpperCase())) {
          viewHolder.courseName.setText(backupCourse.getDisplayTitle());
      } else {
          viewHolder.courseName.setText(SpanUtils.setColor(backupCourse.getDisplayTitle().toUpperCase().indexOf(searchKeyword.toUpperCase()), searchKeyword.length(), backupCourse.getDisplayTitle(), context.getResources().getColor(R.color.main_green)));
      }

        // The price goes through FormatUtils.formatCents and is prefixed with the rmb_unit string.
        viewHolder.price.setText(String.format(Locale.getDefault(), "%s%s", inflater.getContext().getResources().getString(R.string.rmb_unit), FormatUtils.formatCents(backupCourse.getPrice())));

        // Official class courses count lessons with getLessonNum(), while ordinary class courses
        // use the length of getLessonDescJson(). A count of 1 picks the singular string and more
        // than 1 picks the plural. A count of 0, or any other course type, falls through to the
        // minutes text, e.g. 45 becomes "45" plus mins_unit.
        if (backupCourse.getCourseType() == CourseType.kOfficialClass && backupCourse.getLessonNum() > 0) {
            if (backupCourse.getLessonNum() > 1) {
                viewHolder.duration.setText(context.getString(R.string.class_course_lesson_counts, backupCourse.getLessonNum()));
            } else {
                viewHolder.duration.setText(context.getString(R.string.class_course_lesson_count, backupCourse.getLessonNum()));
            }
        } else if (backupCourse.getCourseType() == CourseType.kOrdinaryClass && backupCourse.getLessonDescJson().length() > 0) {
            if (backupCourse.getLessonDescJson().length() > 1) {
                viewHolder.duration.setText(context.getString(R.string.class_course_lesson_counts, backupCourse.getLessonDescJson().length()));
            } else {
                viewHolder.duration.setText(context.getString(R.string.class_course_lesson_count, backupCourse.getLessonDescJson().length()));
            }
        } else {
            viewHolder.duration.setText(String.format(Locale.getDefault(), "%d%s", backupCourse.getDurationMinutes(), context.getString(R.string.mins_unit)));
        }

        // The sales line appears only for a positive sell count, so a reused row with zero sales
        // hides it again.
        if (backupCourse.getSell() > 0) {
            viewHolder.sellCount.setVisibility(View.VISIBLE);
            viewHolder.sellCount.setText(context.getString(R.string.hand_pick_lesson_buyer_count, backupCourse.getSell()));
        } else {
            viewHolder.sellCount.setVisibility(View.GONE);
        }

        viewHolder.recommendTag.setVisibility(backupCourse.hasBanner() ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(v -> openCourseDetail(backupCourse, v));
    }

    /**
     * Widget references for one row, filled once in onCreateItemView.
     */
    static class ViewHolder {
        private View itemView;
        public ImageView avatar;
        public ImageView flag;
        public TextView courseName;
        public TextView price;
        public TextView duration;
        public TextView label;
        public TextView sellCount;
        public TextView name;
        private TextView recommendTag;
    }
}
