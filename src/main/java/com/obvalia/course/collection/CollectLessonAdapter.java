/*
 * Binds each collected course to a list row showing its title, price, length, sales, type badge,
 * avatar, frame and country flag. A tap opens the course detail screen with the adapter's channel.
 * A long press shows a one-item sheet; choosing it sends an uncollect request, and on success the
 * row is removed from the backing CollectLessonList. The context is cast to Activity for the sheet
 * and the progress HUD, so the adapter must be built with an Activity.
 */
package com.obvalia.course.collection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CollectLessonAdapter  extends BaseListAdapter<Course> {

    private final LayoutInflater inflater;

    private final Channel channel;

    public CollectLessonAdapter(Context context, BaseList<? extends Course> list, Channel channel) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        // A null channel falls back to kUnKnown, so later calls always receive a channel.
        this.channel = channel == null ? Channel.kUnKnown : channel;
    }

    @SensorsDataInstrumented
    private void openCourseDetail(final Course course, View view) {
        // The analytics key and tag are inherited adapter fields; the event is reported only when
        // a key is set.
        if (!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
        }
        CourseDetailActivity.openCourseDetailWithChannel(context, course, channel, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean showUncollectMenu(final Course course, final int position, View v) {
        ArrayList<XCEditSheet.Item> items = new ArrayList<>();
        // Id 1 is the value uncollectCourse checks for, so the two must match.
        XCEditSheet.Item item =
                new XCEditSheet.Item(1, context.getString(R.string.course_uncollect));
        items.add(item);

        XCEditSheet.show((Activity) context, null, items, i -> uncollectCourse(course, position, i));
        // Returning true consumes the long press so the normal click does not also fire.
        return true;
    }

    private void onUncollectResult(int position, HttpTask task) {
        // The HUD shown in uncollectCourse is dismissed whether or not the request succeeded.
        XCProgressHUD.dismiss((Activity) context);
        if (task.result.success) {
            // The row is removed by the position captured when it was bound; only a
            // CollectLessonList supports removal, and other lists are left as they are.
            if (list instanceof CollectLessonList) {
                ((CollectLessonList) list).removeItem(position);
            }
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(task.result.getErrorMessage());
        }
    }

    private void uncollectCourse(final Course course, final int position, int tag) {
        // Any other sheet choice is ignored and sends no request.
        if (1 == tag) {
            XCProgressHUD.show((Activity) context);
            // Passes false as the collect flag; the result callback keeps the row position for
            // removal.
            CourseOperation.collectCourse(context, course.getCourseId(), false, 0L, channel,
                    task -> onUncollectResult(position, task)
            );
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Views are inflated and looked up once per row view and kept in a ViewHolder tag, which
        // recycled views reuse.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_item_spec_course, null);
            vh.itemLayout = convertView.findViewById(R.id.vgItem);
            vh.divider = convertView.findViewById(R.id.divider);
            vh.avatar = convertView.findViewById(R.id.pvAvatar);
            vh.courseName = convertView.findViewById(R.id.tvCourseName);
            vh.price = convertView.findViewById(R.id.tvCoursePrice);
            vh.originalPrice = convertView.findViewById(R.id.tvOriginalPrice);
            vh.duration = convertView.findViewById(R.id.tvDuration);
            vh.sellCount = convertView.findViewById(R.id.tvSellCount);

            vh.flag = convertView.findViewById(R.id.imvFlag);
            vh.official = convertView.findViewById(R.id.tvOfficial);
            vh.frame = convertView.findViewById(R.id.imvFrame);
            // The strike-through for the old price is set only at inflation, since recycled views
            // keep it.
            vh.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.originalPrice.getPaint().setAntiAlias(true);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Course course = (Course) getItem(position);

        //语音课程，口语课程显示课程名称
        vh.courseName.setText(course.getDisplayTitle());

        // The price is the currency unit string followed by the price formatted from cents.
        vh.price.setText(String.format(Locale.getDefault(), "%s%s",
                inflater.getContext().getResources().getString(R.string.rmb_unit),
                FormatUtils.formatCents(course.getPrice())));

        // 显示课程时长
        if (course.getCourseType() == CourseType.kOfficialClass
                && course.getLessonNum() > 0) {
            // Official class courses count getLessonNum: 3 uses the plural string and 1 the
            // singular; a count of 0 skips to the minutes branch.
            if (course.getLessonNum() > 1) {
                vh.duration.setText(
                        context.getString(R.string.class_course_lesson_counts, course.getLessonNum()));
            } else {
                vh.duration.setText(
                        context.getString(R.string.class_course_lesson_count, course.getLessonNum()));
            }
        } else if (course.getCourseType() == CourseType.kOrdinaryClass &&
                course.getLessonDescJson().length() > 0) {
            // Ordinary class courses count entries in the lesson description array instead, with
            // the same plural rule.
            if (course.getLessonDescJson().length() > 1) {
                vh.duration.setText(
                        context.getString(R.string.class_course_lesson_counts, course.getLessonDescJson().length()));
            } else {
                vh.duration.setText(
                        context.getString(R.string.class_course_lesson_count, course.getLessonDescJson().length()));
            }
        } else {
            // Other types, and class courses with no lessons, show minutes followed by the unit,
            // e.g. 45 then the unit string.
            vh.duration.setText(String.format(Locale.getDefault(),
                    "%d%s", course.getDurationMinutes(), context.getString(R.string.mins_unit)));
        }

        // 课程销售数
        if (course.getSell() > 0) {
            vh.sellCount.setText(context.getString(R.string.my_course_sold, course.getSell()));
        } else {
            // Cleared when nothing has sold, so a recycled row does not keep another course's
            // count.
            vh.sellCount.setText("");
        }

        // Made visible before the type check because a recycled row may have hidden it.
        vh.official.setVisibility(View.VISIBLE);

        if (course.getCourseType() == CourseType.kOrdinaryClass ||
                course.getCourseType() == CourseType.kOfficialClass) {
            vh.official.setBackgroundResource(R.drawable.bn_blue_selector);
            vh.official.setText(context.getString(R.string.class_course_title2));
        } else if (course.getCourseType() == CourseType.kOrdinary ||
                course.getCourseType() == CourseType.kOfficial) {
            vh.official.setBackgroundResource(R.drawable.bn_yellow_selector);
            vh.official.setText(context.getString(R.string.one_vs_one_course));
        } else {
            // Types outside the four named ones show no badge.
            vh.official.setVisibility(View.GONE);
        }

        // Only the last row shows its divider.
        if (position == getCount() - 1) {
            vh.divider.setVisibility(View.VISIBLE);
        } else {
            vh.divider.setVisibility(View.GONE);
        }

        if (course.hasDiscount()) {
            vh.originalPrice.setText(String.format(Locale.getDefault(), "%s%s",
                    inflater.getContext().getResources().getString(R.string.rmb_unit),
                    course.getNormalPriceString()));
        } else {
            // Without a discount the old price is cleared, so recycled text does not linger.
            vh.originalPrice.setText("");
        }

        // Official types use bundled icons. Others take the member avatar, else the first avatar's
        // tiny URL, else the cover URL, drawn as a circle with a default placeholder.
        if (course.getCourseType() == CourseType.kOfficial) {
            vh.avatar.setImageResource(R.drawable.official_course_icon);
        } else if (course.getCourseType() == CourseType.kOfficialClass) {
            vh.avatar.setImageResource(R.drawable.official_class_icon);
        } else {
            String avatarUrl;
            if (course.getMemberInfo() != null) {
                avatarUrl = course.getMemberInfo().getAvatarPicture(context).getUrl();
            } else if (course.getAvatars().size() > 0) {
                avatarUrl = ((InnerPhoto) course.getAvatars().get(0)).getTinyUrl();
            } else {
                avatarUrl = course.getCover().getUrl();
            }
            ImageLoaderImpl.instance().displayCircleImage(avatarUrl, vh.avatar, R.mipmap.default_avatar);
        }
        // The frame image URL comes from online config, keyed by 1 and the member's frame type.
        if (course.getMemberInfo() != null && course.getMemberInfo().hasAvatarFrame()) {
            vh.frame.setVisibility(View.VISIBLE);
            vh.frame.setData(course.getMemberInfo().avatarFrame(context, OnlineConfig.getInstance()
                    .getGovLogoUrl(1, course.getMemberInfo().frameType())));
        } else {
            vh.frame.setVisibility(View.GONE);
        }

        // Hidden first so recycled rows start clean; shown only when a matching country has a
        // flag.
        vh.flag.setVisibility(View.GONE);
        if (course.getMemberInfo()!= null && !TextUtils.isEmpty(course.getMemberInfo().countryCode())) {
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(course.getMemberInfo().countryCode())) {
                    if (country.countryFlag() != null) {
                        vh.flag.setVisibility(View.VISIBLE);
                        vh.flag.setImageBitmap(country.countryFlag().loadBitmap());
                    }
                    // The search stops at the first matching code, even if that country has no
                    // flag.
                    break;
                }
            }
        }

        // Listeners are set on every bind so they capture this row's course and position, not
        // those of the course the recycled view showed before.
        vh.itemLayout.setOnClickListener(v -> openCourseDetail(course, v));
        vh.itemLayout.setOnLongClickListener(v -> showUncollectMenu(course, position, v));

        return convertView;
    }


    /**
     * Caches the child views of one row layout, so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        private View itemLayout;

        private View divider;

        public PictureView avatar;
        public TextView courseName;
        public TextView price;
        public TextView originalPrice;
        public TextView duration;
        public TextView sellCount;

        public ImageView flag;
        public TextView official;
        public PictureView frame;

    }
}
