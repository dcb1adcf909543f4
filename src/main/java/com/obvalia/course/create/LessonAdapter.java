/*
 * Binds Course items from a BaseList into list rows through the BaseListAdapter2 hooks:
 * onCreateItemView inflates a row and fills a ViewHolder, and onBindItemView fills that holder for
 * one position. Binding highlights a search keyword in the title, appends the teacher's country
 * name, loads the cover and the teacher avatar, and picks the duration, teacher and price texts
 * from the course type and the showDetail flag. A row click goes through openCourse. It opens the
 * official detail screen for official courses when a servicer profile was set, and the ordinary
 * detail screen in every other case. setSearchKeyword and setServicerProfile do not trigger a
 * redraw themselves.
 */
package com.obvalia.course.create;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.detail.single.official.OfficialCourseDetailActivity;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

public class LessonAdapter extends BaseListAdapter2<LessonAdapter.ViewHolder, Course> {

    /**
     * Only read in openCourse; while it is null, official courses open the ordinary detail screen.
     */
    private ServicerProfile servicerProfile;

    static class ViewHolder {
        private View itemLayout;
        public TextView courseName, coursePrice, duration, sellCount, officialTag, teacherName;
        public ImageView profileAvatar;
        public ImageView avatar;
        private View divider;
    }

    private final LayoutInflater inflater;
    /**
     * Fixed at construction. When false, rows hide the duration and the avatar, and the
     * teacher-name field shows a lesson count or duration in their place.
     */
    private final boolean showDetail;
    private final Channel channel;
    private String searchKeyword;

    private boolean showDivider;

    public LessonAdapter(Context context, BaseList<? extends Course> datas, Channel channel) {
        // The shorter constructor always shows full detail.
        this(context, datas, channel, true);
    }

    public LessonAdapter(Context context, BaseList<? extends Course> datas, Channel channel, boolean showDetail) {
        super(context, datas);
        inflater = LayoutInflater.from(context);
        this.showDivider = true;
        this.showDetail = showDetail;
        // A null channel becomes Channel.kUnKnown, so both detail screens always receive a
        // channel.
        this.channel = channel == null ? Channel.kUnKnown : channel;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setServicerProfile(ServicerProfile servicerProfile) {
        this.servicerProfile = servicerProfile;
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        LessonAdapter.ViewHolder vh = new LessonAdapter.ViewHolder();
        // Inflated against the parent without attaching, so the layout parameters from the XML
        // apply to the row.
        View layout = inflater.inflate(R.layout.view_item_lesson, parent, false);
        vh.itemLayout = layout.findViewById(R.id.vgItem);
        vh.divider = layout.findViewById(R.id.divider);
        vh.profileAvatar = layout.findViewById(R.id.pvAvatar);
        vh.avatar = layout.findViewById(R.id.imvAvatar);
        vh.courseName = layout.findViewById(R.id.tvCourseName);
        vh.coursePrice = layout.findViewById(R.id.tvCoursePrice);
        vh.duration = layout.findViewById(R.id.tvDuration);
        vh.officialTag = layout.findViewById(R.id.tvOfficial);
        vh.sellCount = layout.findViewById(R.id.tvSellCount);
        vh.teacherName = layout.findViewById(R.id.tvName);

        // The holder is kept in the tag so it can be found again for this view.
        layout.setTag(vh);
        return layout;
    }

    /**
     * Returns this so the call can be chained after the constructor; it affects rows bound
     * afterwards.
     */
    public LessonAdapter hideDivider() {
        showDivider = false;
        return this;
    }

    @Override
    protected void onBindItemView(int position, @SuppressLint("RecyclerView")
            @Nullable final LessonAdapter.ViewHolder holder) {


        // The holder parameter is nullable; a null holder leaves the row untouched.
        if (holder == null) {
            return;
        }

        final Course course = getItem(position);

        // Matching ignores case because both strings are upper-cased. The match index in the
        // upper-cased title becomes the span start, and the keyword length becomes its length. For
        // example, title "Daily English" with keyword "eng" colours 3 characters starting at index
        // 6.
        if (TextUtils.isEmpty(searchKeyword)
                || !course.getTitle().toUpperCase().contains(searchKeyword.toUpperCase())) {
            holder.courseName.setText(course.getTitle());
        } else {
            holder.courseName.setText(SpanUtils.setColor(
                    course.getTitle().toUpperCase().indexOf(searchKeyword.toUpperCase()),
                    searchKeyword.length(), course.getTitle(), context.getResources().getColor(R.color.main_green)));
        }

        // Only the last row shows its divider, and only if hideDivider has not been called.
        if (showDivider && position == getItemCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Stays empty when there is no teacher, no country code, or no matching country, so the
        // name then appears without a suffix.
        String teacherCountryStringCode = "";
        if (course.getTeacher() != null && !TextUtils.isEmpty(course.getTeacher().getCountryCode())) {
            Country myCountry = null;
            // A linear search over the whole country list on each bind; the first country whose
            // string code equals the teacher's code wins.
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(course.getTeacher().getCountryCode())) {
                    myCountry = country;
                    break;
                }
            }
            if (myCountry != null) {
                teacherCountryStringCode = "·" + myCountry.country();
            }
        }

        if (course.getSellCount() > 0) {
            holder.sellCount.setVisibility(View.VISIBLE);
            // The buyer count text is formatted with the sell count and shown only when at least
            // one sale exists.
            holder.sellCount.setText(context.getString(R.string.hand_pick_lesson_buyer_count, course.getSellCount()));
        } else {
            holder.sellCount.setVisibility(View.GONE);
        }

        if (course.getCover() != null && !TextUtils.isEmpty(course.getCover().getUrl())) {
            // Loading waits for the next pre-draw pass, which runs after layout. The listener
            // removes itself, so each registration loads the cover once, with a 4dp value
            // converted to pixels.
            holder.avatar.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ImageLoaderImpl
                                    .getInstance().displayRoundedBitmap(course.getCover().getUrl(),
                                    holder.avatar,
                                    AndroidPlatformUtil.dpToPx(4, context));
                            holder.avatar.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        } else {
            // Clears a cover that a recycled row may still show.
            holder.avatar.setImageDrawable(null);
        }

        if (showDetail) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.profileAvatar.setVisibility(View.VISIBLE);

            // For official class courses the count comes from getLessonCount, and for ordinary
            // class courses from the lessons list length. Above one uses the plural string, and
            // exactly one the singular. A count of 0, or any other type, falls through to the
            // duration.
            if (course.getType() == CourseType.kOfficialClass && course.getLessonCount() > 0) {
                if (course.getLessonCount() > 1) {
                    holder
                            .duration
                            .setText(context
                                    .getString(R.string.class_course_lesson_counts,
                                            course.getLessonCount()));

                } else {
                    holder
                            .duration
                            .setText(context
                                    .getString(R.string.class_course_lesson_count,
                                            course.getLessonCount()));
                }

            } else if (course.getType() == CourseType.kOrdinaryClass
                    && course.getLessons().length() > 0) {
                if (course.getLessons().length() > 1) {
                    holder
                            .duration
                            .setText(context
                                    .getString(R.string.class_course_lesson_counts,
                                            course.getLessons().length()));

                } else {
                    holder
                            .duration
                            .setText(context
                                    .getString(R.string.class_course_lesson_count,
                                            course.getLessons().length()));
                }

            } else {
                // Unlike the price adapters, the duration is shown here as stored, with no
                // division, before the minutes unit.
                holder.duration.setText(course.getDuration() + context.getString(R.string.mins_unit));
            }


            // Ordinary courses load the teacher's avatar picture with default_avatar as the
            // fallback. Every other type uses getAvatarUrl with the course logo, and shows a
            // generic teacher string when there is no teacher.
            if (course.getType() == CourseType.kOrdinary) {
                if (course.getTeacher() != null) {
                    holder.teacherName.setText(course.getTeacher().getNickname() + teacherCountryStringCode);
                    ImageLoaderImpl.getInstance().displayCircleImage(
                            course.getTeacher().getAvatarPicture(context).getUrl(),
                            holder.profileAvatar, R.mipmap.default_avatar);
                } else {
                    holder.teacherName.setText("");
                    ImageLoaderImpl.getInstance().displayLocalImage(R.mipmap.default_avatar,
                            holder.profileAvatar);
                }

            } else {
                if (course.getTeacher() != null) {
                    holder.teacherName.setText(course.getTeacher().getNickname() + teacherCountryStringCode);
                    ImageLoaderImpl.getInstance().displayCircleImage(course.getTeacher().getAvatarUrl(),
                            holder.profileAvatar,
                            R.drawable.rendavel_course_logo);
                } else {
                    holder.teacherName
                            .setText(context
                                    .getString(R.string.good_rendavel_teacher));
                    holder.profileAvatar
                            .setImageResource(R.drawable.rendavel_course_logo);
                }

            }

            // Single class courses hide the duration again, overriding the visibility set above,
            // and show the free-trial text instead of a price.
            if (course.getType() == CourseType.kSingleClass) {
                holder.duration.setVisibility(View.GONE);
                holder.coursePrice.setText(R.string.official_course_free_trail);
            } else {
                holder.duration.setVisibility(View.VISIBLE);
                holder.coursePrice.setText(inflater.getContext().getResources().getString(R.string.rmb_unit) +
                        FormatUtils.formatPrice(course.getPrice()));
            }
        } else {
            // Compact mode: the duration and avatar views are hidden, so the lesson or duration
            // text below goes into the teacher-name field.
            holder.duration.setVisibility(View.GONE);
            holder.profileAvatar.setVisibility(View.GONE);
            // Any class type takes the lesson count, including 0 or 1, which both use the singular
            // string; other types get the duration with the minutes unit.
            if (course.getType() == CourseType.kOrdinaryClass
                    || course.getType() == CourseType.kOfficialClass
                    || course.getType() == CourseType.kSingleClass) {
                if (course.getLessonCount() > 1) {
                    holder.teacherName
                            .setText(context.getResources().getString(R.string.class_course_lesson_counts, course.getLessonCount()));
                } else {
                    holder.teacherName
                            .setText(context
                                    .getResources()
                                    .getString(
                                            R.string.class_course_lesson_count,
                                            course.getLessonCount()));
                }

            } else {
                holder.teacherName.setText(course.getDuration() + context.getString(R.string.mins_unit));
            }

            if (course.getType() == CourseType.kSingleClass) {
                // Three spaces replace the lesson count written just above, so single class rows
                // show no count, only the free-trial text.
                holder.teacherName.setText("   ");
                holder.coursePrice.setText(R.string.official_course_free_trail);
            } else {
                holder.teacherName.setVisibility(View.VISIBLE);
                holder.coursePrice
                        .setText(inflater.getContext().getResources().getString(R.string.rmb_unit)
                                + FormatUtils.formatPrice(course.getPrice()));
            }


        }

        // Made visible first because a recycled row may have been hidden. The two class types get
        // the blue background with the class title string, ordinary and official get the yellow
        // one, and any other type hides the tag.
        holder.officialTag.setVisibility(View.VISIBLE);
        if (course.getType() == CourseType.kOrdinaryClass || course.getType() == CourseType.kOfficialClass) {
            holder.officialTag.setBackgroundResource(R.drawable.btn_corner_br_lt_blue);
            holder.officialTag.setText(context.getString(R.string.class_course_title2));
        } else if (course.getType() == CourseType.kOrdinary || course.getType() == CourseType.kOfficial) {
            holder.officialTag.setBackgroundResource(R.drawable.btn_corner_br_lt_yellow);
            holder.officialTag.setText(context.getString(R.string.one_vs_one_course));
        } else {
            holder.officialTag.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled row opens the course it now shows.
        holder.itemLayout.setOnClickListener(view -> openCourse(course, view));
    }

    @SensorsDataInstrumented
    private void openCourse(Course course, View view) {
        // umAnalyticsKey and umAnalyticsTag come from the base adapter; an event is logged only
        // when a key has been set.
        if (!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.onEvent(context, umAnalyticsKey, umAnalyticsTag);
        }

        // The official screen receives the channel inside a CourseDetailOption, while the ordinary
        // screen gets it as an argument, with false as the last argument.
        if (course.getType() == CourseType.kOfficial && servicerProfile != null) {
            CourseDetailOption option = new CourseDetailOption();
            option.channel = channel;
            OfficialCourseDetailActivity.launch(context, course, servicerProfile, option);
        } else {
            CourseDetailActivity
                    .openCourseDetailWithChannel(context, course, channel, false);
        }

        // Runs after the detail screen is launched, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
