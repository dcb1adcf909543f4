/*
 * Renders servicer profiles from a BaseList as fixed-height rows. Each row shows the name with the
 * current filter's case-insensitive first match coloured, a round avatar, a duration line and an
 * optional country flag. Tapping a row opens the profile through a ProfileService resolved via
 * ARouter. onCreateItemView inflates each row and stores a ViewHolder as the view's tag, and
 * onBindItemView fills that holder for a position. The filter is set from outside through
 * setFilter and read on every bind, so a new value applies to rows bound after it changes.
 */
package com.obvalia.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;

public class ServicerSearchNameAdapter extends BaseListAdapter2<ServicerSearchNameAdapter.ViewHolder, ServicerProfile> {

    /**
     * This constructor always shows the divider below the last row. The other constructor lets the
     * caller choose.
     */
    public ServicerSearchNameAdapter(Context context, BaseList<? extends ServicerProfile> objects) {
        super(context, objects);
        this.showDivider = true;
    }

    public ServicerSearchNameAdapter(Context context, BaseList<? extends ServicerProfile> objects, boolean showDivider) {
        super(context, objects);
        this.showDivider = showDivider;
    }

    /**
     * Caches a row's child views after a single lookup. The holder is attached to the row view
     * with setTag.
     */
    class ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView teachTimeView;
        public View dividerView;
        public View rootView;
        public ImageView flagView;
    }

    @Override
    @NonNull
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_item_search_teacher, parent, false);
        holder.avatarView = view.findViewById(R.id.pvAvatar);
        holder.flagView = view.findViewById(R.id.imvFlag);
        holder.nameView = view.findViewById(R.id.tvName);
        holder.teachTimeView = view.findViewById(R.id.tvTeachTime);
        holder.dividerView = view.findViewById(R.id.viewDivider);
        holder.rootView = view.findViewById(R.id.root);
        view.setTag(holder);
        // Rows get a fixed height: 65dp converted to pixels for the current display, with width
        // matching the parent.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(65.0f, context));
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Read on every bind. When it is null or empty, names are shown without highlighting.
     */
    private String filter;

    public void setFilter(String filter) {
        this.filter = filter;
    }

    private boolean showDivider;

    @Override
    protected void onBindItemView(int position, @Nullable ViewHolder holder) {
        // A missing holder means there is nothing to bind, so the row is left as is.
        if (null == holder) {
            return;
        }

        final ServicerProfile profile = getItem(position);

        // Matching upper-cases both strings, and the span starts at the upper-cased match index
        // and runs for filter.length() characters. For example, name "Anna Lee" with filter "lee"
        // matches at index 5, so characters 5 to 7 are coloured main_green.
        if (!TextUtils.isEmpty(filter) && profile.getName().toUpperCase().contains(filter.toUpperCase())) {
            CharSequence charStyle = SpanUtils.setColor(
                    profile.getName().toUpperCase().indexOf(filter.toUpperCase()),
                    filter.length(), profile.getName(),
                    context.getResources().getColor(R.color.main_green));
            holder.nameView.setText(charStyle);
        } else {
            holder.nameView.setText(profile.getName());
        }
        String avatar = profile.getAvatar();
        ImageLoaderImpl.getInstance().
                displayCircleImage(avatar, holder.avatarView, R.mipmap.default_avatar);

        // The profile's duration text is inserted into a formatted string resource.
        holder.teachTimeView.setText(context.getString(R.string.servicer_search_item_time, profile.getDurationText()));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.onClick(v);
                // Reports an analytics event only when the base class holds a non-empty key.
                if (!TextUtils.isEmpty(umAnalyticsKey)) {
                    UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
                }

                // The service is looked up by route path on each click. If the lookup returns
                // null, no profile opens and only the tracking calls run.
                ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                if (service != null) {
                    service.openProfile(context, profile);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The divider shows only under the final row, and only when showDivider is set. For
        // example, with 5 items it appears at position 4.
        if (showDivider && position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // Reset to GONE on every bind so a reused row does not keep the previous profile's flag.
        holder.flagView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(profile.getCountry())) {
            // Scans the country list for the first code equal to the profile's country and stops
            // there. A match with no flag leaves the view hidden, and no match leaves it hidden
            // too.
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(profile.getCountry())) {
                    if (country.countryFlag() != null) {
                        holder.flagView.setVisibility(View.VISIBLE);
                        holder.flagView.setImageBitmap(country.countryFlag().loadBitmap());
                    }
                    break;
                }
            }
        }
    }
}
