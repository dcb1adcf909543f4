/*
 * Builds one servicer row view and fills it from a ServicerProfile. The constructor inflates the
 * layout, finds the child views and attaches the click handler, and bind can then be called again
 * for each profile the row shows. bind sets the avatar, name and optional status, then picks
 * between a remark label and a level medal, looks up the country for a flag and name, and writes a
 * text line chosen by display mode. A click opens the bound profile through a router-provided
 * service and reports analytics when an event source is set.
 */
package com.rendavel.profile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.widgets.StatusView;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

public class ServicerItemHolder {

    private PictureView avatarView;
    private StatusView statusView;
    private TextView nicknameView;
    private TextView durationView;
    private ImageView medalView;
    private ImageView flagView;
    private TextView frameView;
    private View teacherBadgeView;
    private final Context context;
    private final View rootView;
    /**
     * Replaced on every bind; both the click handler and the duration text read the profile bound
     * most recently.
     */
    private ServicerProfile profile;
    protected String eventSource;
    protected String eventValue;

    @SuppressLint("InflateParams")
    ServicerItemHolder(Context context, String eventSource, String eventValue) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_item_servicer, null);
        // Tagging the root view with this holder lets code holding only the view get back to the
        // holder.
        rootView.setTag(this);

        this.eventSource = eventSource;
        this.eventValue = eventValue;

        initViews();
        setItemClickListener();
    }

    private void initViews() {
        avatarView = rootView.findViewById(R.id.pvAvatar);
        statusView = rootView.findViewById(R.id.vStatus);
        nicknameView = rootView.findViewById(R.id.tvNickname);
        durationView = rootView.findViewById(R.id.tvDuration);
        frameView = rootView.findViewById(R.id.tvFrame);
        medalView = rootView.findViewById(R.id.pvMedal);
        flagView = rootView.findViewById(R.id.pvFlag);
        teacherBadgeView = rootView.findViewById(R.id.vgRendaVelTeacher);
    }

    @SensorsDataInstrumented
    private void onItemClicked(View view) {
        LogEx.d("uid: "+ profile.getUserId());
        // The service is looked up by path on each click. If the lookup returns null, the profile
        // is not opened, but analytics are still reported.
        ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (null != profileService) {
            profileService.openProfile(context, profile);
        }
        if (!TextUtils.isEmpty(this.eventSource)) {
            UMAnalyticsHelper.reportEventWithTag(context, this.eventSource, this.eventValue);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public View getRootView() {
        return rootView;
    }

    public void bind(ServicerProfile profile, int displayMode, boolean showStatusView, boolean showExtraInfo) {
        this.profile = profile;

        String avatar = profile.getAvatar();
        ImageLoaderImpl.getInstance().displayCircleImage(avatar, avatarView, R.mipmap.default_avatar);
        nicknameView.setText(profile.getRemarkOrName());
        if (showStatusView) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setData(profile.getServicerStatus());
        } else {
            statusView.setVisibility(View.GONE);
        }
        // The badge needs both the profile flag and showExtraInfo.
        if (profile.isSpecialGov() && showExtraInfo) {
            teacherBadgeView.setVisibility(View.VISIBLE);
        } else {
            teacherBadgeView.setVisibility(View.GONE);
        }
        // Priority order: extra info off hides both views; otherwise a non-empty remark is shown
        // in place of the medal; otherwise a level medal is shown; otherwise neither is shown.
        if (!showExtraInfo) {
            frameView.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(profile.getRemark())) {
            medalView.setVisibility(View.GONE);
            frameView.setVisibility(View.VISIBLE);
            frameView.setText(profile.getRemark());
        } else if (profile.hasGovLevel()) {
            medalView.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.GONE);
            String url = OnlineConfig.getInstance().getIconUrl(1, this.profile.getGovLevel());
            ImageLoaderImpl.getInstance().displayImage(url, medalView);
        } else {
            frameView.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
        }
        // The flag is hidden first so that a reused row does not keep the previous profile's flag.
        // It is shown again only when a matching country has a flag.
        flagView.setVisibility(View.GONE);

        String country = "";
        if (!TextUtils.isEmpty(profile.getCountry())) {
            // This is a linear scan comparing string codes, and it stops at the first match. With
            // no match, country stays empty.
            for (Country item : CountryDataManager.getInstance().getCountryList()) {
                if (item.countryStringCode().equals(profile.getCountry())) {
                    country = item.country();
                    if (item.countryFlag() != null) {
                        flagView.setVisibility(View.VISIBLE);
                        ImageLoaderImpl.getInstance().displayImage(item.countryFlagUrl(), flagView);
                    }
                    break;
                }
            }
        }

        // Falls back to a localized default name, so country is non-empty from here on.
        if (TextUtils.isEmpty(country)) {
            if (AndroidPlatformUtil.isChineseLocale()) {
                country = "中国";
            } else {
                country = "China";
            }
        }

        setDurationText(displayMode, country);
    }

    /**
     * The plural suffix is added only outside the Chinese locale and only at 3636 or more. For
     * example, 3636 gives "s" and 3635 gives "".
     */
    private String getHourSuffix(long duration) {
        return (!AndroidPlatformUtil.isChineseLocale() && duration >= 3600 + 36) ? "s" : "";
    }

    private void setDurationText(int displayMode, String country) {

        String text = "";
        // Mode 0 shows hours on mainland builds and the country elsewhere. Mode 1 shows the price,
        // mode 2 the score, and mode 3 always shows hours. Any other mode clears the text.
        if (displayMode == 0) {
            if (BaseApp.isMainlandBuild()) {
                text = profile.getDurationText() + context.getString(R.string.my_course_time_hour) + getHourSuffix(profile.getDuration());
            } else {
                text = !TextUtils.isEmpty(country) ? country : profile.getLabelName();
            }
        } else if (displayMode == 1) {
            text = context.getString(R.string.servicer_price, profile.getPriceText());
        } else if (displayMode == 2) {
            text = context.getString(R.string.server_points, profile.getScore() + "");
        } else if (displayMode == 3) {
            text = profile.getDurationText() + context.getString(R.string.my_course_time_hour) + getHourSuffix(profile.getDuration());
        }
        durationView.setText(text);
    }

    private void setItemClickListener() {
        rootView.setOnClickListener(this::onItemClicked);
    }
}
