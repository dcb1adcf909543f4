/*
 * List adapter for servicer profiles matched by their sign text. Each row shows the sign with the
 * first case-insensitive match of the keyword coloured, along with the avatar and a country flag
 * when the profile's country code is found. setKeyword only stores the keyword, so it affects only
 * rows bound after the call. Tapping a row reports an analytics event when a key is set and opens
 * the profile through a service resolved with ARouter.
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

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.Picture;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;

public class ServicerSearchSignAdapter extends BaseListAdapter2<ServicerSearchSignAdapter.ViewHolder, ServicerProfile> {
    private String keyword;
    /**
     * Whether the last row shows its divider. The two-argument constructor sets it to true.
     */
    private final boolean showDivider;

    public ServicerSearchSignAdapter(Context context, BaseList<? extends ServicerProfile> list) {
        super(context, list);
        showDivider = true;
    }

    public ServicerSearchSignAdapter(Context context, BaseList<? extends ServicerProfile> list, boolean showDivider) {
        super(context, list);
        this.showDivider = showDivider;
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();
        final View view = LayoutInflater.from(context).inflate(R.layout.view_item_search_teacher, parent, false);

        viewHolder.avatarView = view.findViewById(R.id.pvAvatar);
        viewHolder.flagView = view.findViewById(R.id.imvFlag);
        viewHolder.nameView = view.findViewById(R.id.tvName);
        viewHolder.teachTimeView = view.findViewById(R.id.tvTeachTime);
        viewHolder.dividerView = view.findViewById(R.id.viewDivider);
        viewHolder.rootView = view.findViewById(R.id.root);

        view.setTag(viewHolder);

        // Each row is full width with a fixed height of 65 dp.
        final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(65, context));
        view.setLayoutParams(layoutParams);

        return view;
    }

    @Override
    protected void onBindItemView(int position, @Nullable ServicerSearchSignAdapter.ViewHolder vh) {
        if (null == vh) {
            return;
        }

        final ServicerProfile profile = getItem(position);

        if (TextUtils.isEmpty(keyword)) {
            vh.nameView.setText(profile.getSignOrDefault(context));
        } else {
            // The match is case-insensitive because both strings are upper-cased, and the index is
            // -1 when the keyword does not occur.
            final int index = profile.getSignOrDefault(context).toUpperCase().indexOf(keyword.toUpperCase());

            String nickname = null;

            // Cut the text before a far match so the highlighted part stays visible
            if (index > 20) {
                // For example, a match at index 30 keeps the text from index 10, so after the
                // three-character prefix the match starts at index 23.
                nickname = "..." + profile.getSignOrDefault(context).substring(index - 20);
            } else {
                nickname = profile.getSignOrDefault(context);
            }

            // The search runs again in the shortened text because the prefix shifts the offset.
            // The coloured span is as long as the keyword.
            if (nickname.toUpperCase().contains(keyword.toUpperCase())) {
                final int start = nickname.toUpperCase().indexOf(keyword.toUpperCase());

                vh.nameView.setText(
                        SpanUtils.setColor(
                                start,
                                keyword.length(),
                                nickname,
                                ResourcesUtils.getColor(context,R.color.main_green)
                        )
                );
            } else {
                vh.nameView.setText(nickname);
            }
        }

        ImageLoaderImpl.getInstance().displayCircleImage(profile.getAvatar(),
                vh.avatarView, R.mipmap.default_avatar);

        // The teach time field is set to empty text on each bind.
        vh.teachTimeView.setText("");

        // A new listener is set on each bind so that it captures this row's profile.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                AutoClickHelper.recordClick(v);

                if (!TextUtils.isEmpty(umAnalyticsKey)) {
                    UMAnalyticsHelper.reportEvent(context, umAnalyticsKey, umAnalyticsTag);
                }

                // Resolved on every tap, and nothing opens if the service is unavailable.
                ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();

                if (null != profileService) {
                    profileService.openProfile(context, profile);
                }
            }
        });

        // The divider is shown only under the last item
        if (showDivider && position == getItemCount() - 1) {
            vh.dividerView.setVisibility(View.VISIBLE);
        } else {
            vh.dividerView.setVisibility(View.GONE);
        }

        // The flag is reset to hidden on each bind and shown only when a matching country has a
        // picture.
        vh.flagView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(profile.getCountry())) {
            // A linear scan of the country list that stops at the first code equal to the
            // profile's country, even when that country has no flag picture.
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(profile.getCountry())) {
                    Picture picture = country.countryFlag();

                    if (null != picture) {
                        vh.flagView.setVisibility(View.VISIBLE);
                        vh.flagView.setImageBitmap(picture.loadBitmap());
                    }

                    break;
                }
            }
        }
    }

    /**
     * Only stores the keyword and does not refresh any rows.
     */
    public void setKeyword(String text) {
        keyword = text;
    }

    class ViewHolder {
        public ImageView avatarView;
        public ImageView flagView;
        public TextView nameView;
        public TextView teachTimeView;
        public View dividerView;
        public View rootView;
    }
}
