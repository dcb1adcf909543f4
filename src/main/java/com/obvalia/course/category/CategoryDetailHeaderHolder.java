/*
 * Builds the header view for a category detail list and keeps handles to its range label, banner
 * strip and foreigner filter checkbox. The constructor inflates the layout and wires everything
 * once. The owner then places getHeaderView into its list, fills the banner through setBanners and
 * hears filter changes through setOnForeignerCheckedListener. The banner stays hidden until a
 * non-empty list arrives, and checking the box recolours its text before the listener hears the
 * new state.
 */
package com.obvalia.course.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.banner.Banner;
import com.obvalia.baselogic.banner.ShadowedBannerView;
import com.obvalia.course.R;
import com.obvalia.data.UMAnalyticsHelper;

import java.util.ArrayList;

public class CategoryDetailHeaderHolder {

    private final View headerView;
    private TextView rangeView;
    private ShadowedBannerView bannerView;
    private CheckBox foreignerCheckBox;
    private final Context context;
    private OnForeignerChecked foreignerListener;

    @SuppressLint("InflateParams")
    public CategoryDetailHeaderHolder(Context context) {
        this.context = context;
        // Inflated with no parent because the holder does not know which list will host it; the
        // tag lets code holding only the view get this holder back through getTag.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_header_category_detail, null);
        headerView.setTag(this);

        initViews();
    }

    private void initViews() {
        rangeView = headerView.findViewById(R.id.tvRange);
        bannerView = headerView.findViewById(R.id.bvJunior);
        foreignerCheckBox = headerView.findViewById(R.id.cbFilterForeigner);

        // Hidden at start, so a header that never receives banners shows no banner space.
        bannerView.setVisibility(View.GONE);
        bannerView.setOption(new ShadowedBannerView.BannerOption(750, 310));

        // This analytics handler is set again when setBanners shows banners, so it stays in
        // place.
        bannerView.setBannerViewItemClick(this::onBannerClick);
        foreignerCheckBox.setOnCheckedChangeListener(this::onForeignerCheckedChanged);
    }

    private void onBannerClick(Banner banner) {
        UMAnalyticsHelper.recordEvent(context, "LessonListPage", "BANNER点击");
    }

    @SensorsDataInstrumented
    private void onForeignerCheckedChanged(CompoundButton button, boolean checked) {
        // Text turns main_green when checked and text_color_50 when cleared, so the colour always
        // matches the current state before anyone is told.
        if (checked) {
            foreignerCheckBox.setTextColor(context.getResources().getColor(R.color.main_green));
        } else {
            foreignerCheckBox.setTextColor(context.getResources().getColor(R.color.text_color_50));
        }

        // The listener stays null until setOnForeignerCheckedListener runs, so early changes only
        // recolour the text.
        if (null != foreignerListener) {
            foreignerListener.onChecked(checked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
    }

    public View getHeaderView() {
        return headerView;
    }

    public TextView getRangeView() {
        return rangeView;
    }

    public void setBanners(ArrayList<Banner> banners) {
        // Null and empty lists both hide the strip; setBanners on the view is not called, so it
        // keeps whatever it held before.
        if (null == banners || banners.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBanners(banners);

            bannerView.setBannerViewItemClick(this::onBannerClick);
        }
    }

    public void setOnForeignerCheckedListener(OnForeignerChecked listener) {
        this.foreignerListener = listener;
    }

    private static void onDefaultBannerClick(Banner banner) {
    }

    /**
     * Callback for the checkbox, called with the new checked state after the text colour is
     * updated.
     */
    interface OnForeignerChecked {
        void onChecked(boolean checked);
    }

}
