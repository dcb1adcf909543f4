/*
 * Turns PurchaseItem entries into list rows that describe a purchased course: title, price, lesson
 * count or duration, sales count, course-type tag, teacher name, avatar and country flag. Rows
 * reuse a ViewHolder, so each view state one course sets is reset or overwritten when the row is
 * bound again. Only kPurchase items get content and a click handler. A tap reports an analytics
 * event when a key is set, then opens the official or ordinary course detail screen with the
 * adapter's channel. The divider flag, switched by disableDivider and setup, decides whether the
 * last row shows its divider.
 */
package com.obvalia.course.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.buy.model.CoursePurchaseList;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.detail.single.official.OfficialCourseDetailActivity;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.course.model.PurchaseItem;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.FormatUtils;

public class OtherPurchasedLessonAdapter extends BaseListAdapter<PurchaseItem> {
    private final LayoutInflater inflater;
    private boolean showDivider = true;
    /**
     * Never null, because a null constructor argument becomes kUnKnown.
     */
    private final Channel channel;

    public OtherPurchasedLessonAdapter(Context context,
                                       BaseList<? extends PurchaseItem> list,
                                       Channel channel) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.channel = channel == null ? Channel.kUnKnown : channel;
    }

    /**
     * Gives an empty string unless the backing list is a CoursePurchaseList, which supplies the
     * text for the given user id.
     */
    private String getDescription(long userId) {
        String description = "";
        if (list instanceof CoursePurchaseList) {
            description = ((CoursePurchaseList) list).getDesc(userId);
        }
        return description;

    }

    /**
     * Returns this so calls can be chained. With the flag off, no row shows a divider.
     */
    public OtherPurchasedLessonAdapter disableDivider() {
        showDivider = false;
        return this;
    }

    /**
     * The default look: rows with dividers.
     */
    public OtherPurchasedLessonAdapter setup() {
        showDivider = true;
        return this;
    }

    /**
     * Row clicks are reported under this analytics key and tag, as setFilter does.
     */
    public void setUmengEvent(String uMAnalyticsKey, String uMAnalyticsTag) {
        setFilter(uMAnalyticsKey, uMAnalyticsTag);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getItemView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is made only for a new view and stored as its tag; recycled views get their
        // holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated without a parent, which is why the InflateParams lint warning is
            // suppressed.
            convertView = inflater.inflate(R.layout.view_item_other_purchased_lesson, null);
            holder.item = convertView.findViewById(R.id.vgItem);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.avatar = (ImageView) convertView.findViewById(R.id.pvAvatar);
            holder.courseName = (TextView) convertView.findViewById(R.id.tvCourseName);
            holder.price = (TextView) convertView.findViewById(R.id.tvCoursePrice);
            holder.duration = (TextView) convertView.findViewById(R.id.tvDuration);
            holder.officialTag = (TextView) convertView.findViewById(R.id.tvOfficial);
            holder.sellCount = (TextView) convertView.findViewById(R.id.tvSellCount);
            holder.stopSellingTag = (TextView) convertView.findViewById(R.id.tvStopSelling);
            holder.flag = (ImageView) convertView.findViewById(R.id.pvFlag);
            holder.teacherName = (TextView) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();

        // Only purchase items are bound and made clickable.
        if (((PurchaseItem) getItem(i)).getType() == PurchaseItem.PurchaseType.kPurchase) {
            CoursePurchase coursePurchase = (CoursePurchase) ((PurchaseItem) getItem(i))
                    .getObject();

            final Course course = coursePurchase.getCourse();
            final MemberInfo teacher = coursePurchase.getMemberInfoAlt();

            holder.courseName.setText(course.getDisplayTitle());
            // The price text is the rmb_unit string followed by FormatUtils.formatCents of the
            // course price. It is replaced further down for single-class courses and hidden for
            // shut ones.
            holder.price.setText(inflater.getContext().getResources().getString(R.string.rmb_unit)
                    + FormatUtils.formatCents(course.getPrice()));
            // Only the final row can show a divider. With 4 items, only i == 3 shows it, and only
            // while showDivider is true.
            if (showDivider && i == getCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            // The sales count is shown only when it is positive.
            if (course.getSell() > 0) {
                holder.sellCount.setVisibility(View.VISIBLE);
                holder.sellCount.setText(context.getString(R.string.hand_pick_lesson_buyer_count,
                        course.getSell()));
            } else {
                holder.sellCount.setVisibility(View.GONE);
            }

            // Shown again here because an earlier binding of this recycled row may have hidden
            // these views.
            holder.duration.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);

            // Official classes count lessons with getLessonNum, and ordinary classes use the
            // length of getLessonDescJson. A count above 1 uses the plural string and exactly 1
            // the singular; for example, 3 lessons use class_course_lesson_counts with 3. Any
            // other case shows duration minutes followed by mins_unit.
            if (course.getCourseType() == CourseType.kOfficialClass
                    && course.getLessonNum() > 0) {
                if (course.getLessonNum() > 1) {
                    holder.duration.setText(context
                            .getString(R.string.class_course_lesson_counts, course.getLessonNum()));
                } else {
                    holder.duration.setText(
                            context.getString(R.string.class_course_lesson_count, course.getLessonNum()));
                }
            } else if (course.getCourseType() == CourseType.kOrdinaryClass
                    && course.getLessonDescJson().length() > 0) {
                if (course.getLessonDescJson().length() > 1) {
                    holder.duration.setText(
                            context.getString(R.string.class_course_lesson_counts,
                                    course.getLessonDescJson().length()));
                } else {
                    holder.duration.setText(
                            context.getString(R.string.class_course_lesson_count, course.getLessonDescJson().length()));
                }
            } else {
                holder.duration.setText(course.getDurationMinutes()
                        + context.getString(R.string.mins_unit));
            }

            // The flag is hidden first and shown again only when a matching country with a
            // non-null flag turns up.
            holder.flag.setVisibility(View.GONE);
            if (null != course.getMemberInfo()) {
                // The display name and the list's description are joined by two spaces.
                holder.teacherName.setText(course.getMemberInfo().getRemarkOrName()
                        + "  " + getDescription(course.getMemberInfo().getUserId()));
                // The placeholder is the default avatar for kOrdinary and kOrdinaryClass courses
                // and the course logo for every other type.
                ImageLoaderImpl.getInstance().displayCircleImage(
                        course.getMemberInfo().getAvatarPicture(context).getUrl(), holder.avatar,
                        (course.getCourseType() == CourseType.kOrdinary ||
                                course.getCourseType() == CourseType.kOrdinaryClass) ? R.mipmap.default_avatar : R.drawable.rendavel_course_logo);

                if (!TextUtils.isEmpty(course.getMemberInfo().getCountry())) {
                    // Scans the country list in order and stops at the first entry whose string
                    // code equals the member's country.
                    for (Country country : CountryDataManager.getInstance().getCountryList()) {
                        if (country.countryStringCode().equals(course.getMemberInfo().getCountry())) {
                            if (country.countryFlag() != null) {
                                holder.flag.setVisibility(View.VISIBLE);
                                holder.flag.setImageBitmap(country.countryFlag().loadBitmap());
                            }
                            break;
                        }
                    }
                }

                // The listener is reattached on every binding, and the else branch clears it, so a
                // recycled row never keeps a previous course's profile action.
                holder.avatar.setOnClickListener(v -> {
                    ProfileService service =
                            (ProfileService) ARouter.getInstance().build("/app_common/service/profile")
                                    .navigation();
                    if (null != service) {
                        service.openProfile(context, course.getMemberInfo());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                // Without member info, kOrdinary courses get a blank name and the default avatar;
                // other types get a generic teacher label and the course logo.
                if (course.getCourseType() == CourseType.kOrdinary) {
                    holder.teacherName.setText("");
                    holder.avatar.setImageResource(R.mipmap.default_avatar);
                } else {
                    holder.teacherName.setText(context.getString(R.string.good_rendavel_teacher));
                    holder.avatar.setImageResource(R.drawable.rendavel_course_logo);
                }
                holder.avatar.setOnClickListener(null);
            }

            // Class types get the blue tag, kOfficial yellow and kOrdinary green; any other type
            // hides the tag.
            if (course.getCourseType() == CourseType.kOrdinaryClass
                    || course.getCourseType() == CourseType.kOfficialClass) {
                holder.officialTag.setVisibility(View.VISIBLE);
                holder.officialTag.setBackgroundResource(R.drawable.bg_multiline_edit_selector_blue);
                holder.officialTag.setText(context.getString(R.string.class_course_title2));
                holder.officialTag.setTextColor(context.getResources().getColor(R.color.main_blue));
            } else if (course.getCourseType() == CourseType.kOfficial) {
                holder.officialTag.setVisibility(View.VISIBLE);
                holder.officialTag.setBackgroundResource(
                        R.drawable.bg_multiline_edit_selector_yellow);
                holder.officialTag.setText(context.getString(R.string.official_course_title2));
                holder.officialTag.setTextColor(context.getResources().getColor(R.color.main_yellow));
            } else if (course.getCourseType() == CourseType.kOrdinary) {
                holder.officialTag.setVisibility(View.VISIBLE);
                holder.officialTag.setBackgroundResource(
                        R.drawable.bg_multiline_edit_selector_green);
                holder.officialTag.setText(context.getString(R.string.one_vs_one_course));
                holder.officialTag.setTextColor(context.getResources().getColor(R.color.main_green));
            } else {
                holder.officialTag.setVisibility(View.GONE);
            }

            // Applied after the earlier settings so these win. A shut course shows the
            // stop-selling tag and hides price and duration. A single class swaps the price text
            // for the free-trial label and hides duration.
            if (course.isShut()) {
                holder.stopSellingTag.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);
            } else {
                if (course.getCourseType() == CourseType.kSingleClass) {
                    holder.stopSellingTag.setVisibility(View.GONE);
                    holder.duration.setVisibility(View.GONE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(R.string.official_course_free_trail);
                } else {
                    holder.stopSellingTag.setVisibility(View.GONE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.duration.setVisibility(View.VISIBLE);
                }
            }

            // The lambda captures the course and teacher of this binding.
            holder.item.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(umAnalyticsKey)) {
                    UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
                }
                // The official detail screen needs a teacher profile. An official course without
                // alternate member info falls through to the ordinary detail screen.
                if (course.getCourseType() == CourseType.kOfficial && teacher != null) {
                    CourseDetailOption option = new CourseDetailOption();
                    option.channel = channel;
                    OfficialCourseDetailActivity.launch(context,
                            course,
                            new ServicerProfile(teacher),
                            option);
                } else {
                    CourseDetailActivity.openCourseDetailWithChannel(context,
                            course,
                            channel,
                            false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up only once per inflated view.
     */
    private static class ViewHolder {
        private View item;
        public ImageView avatar;
        public TextView courseName;
        public TextView price;
        public TextView duration;
        public TextView officialTag;
        private View divider;
        public TextView sellCount;
        public TextView stopSellingTag;
        public ImageView flag;
        public TextView teacherName;
    }
}
