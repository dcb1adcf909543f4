/*
 * Shows user search results as list rows with an avatar, a name and a duration line, and colors
 * the search keyword inside each name. onCreateItemView builds a row and keeps its child views in
 * a ViewHolder that rides on the view as its tag. onBindItemView fills that holder for one
 * position of the list given to the constructor. The keyword stored by setKeyword is read again at
 * every bind, and a tap on a row opens that user's profile through a service looked up by route
 * path.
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
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.profile.profile.UserInfo;
import com.obvalia.utils.AndroidPlatformUtil;

public class StudentSearchSignAdapter extends
        BaseListAdapter2<StudentSearchSignAdapter.ViewHolder, UserInfo> {

    /**
     * Matched against names ignoring case; null or empty turns highlighting off and shows names
     * whole.
     */
    private String keyword;
    /**
     * When true, only the last row shows its divider; when false, no row does.
     */
    private final boolean showLastDivider;

    public StudentSearchSignAdapter(Context context, BaseList<? extends UserInfo> list,
                                    boolean showLastDivider) {
        super(context, list);
        this.showLastDivider = showLastDivider;
    }

    @Override
    @NonNull
    protected View onCreateItemView(int pos, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_item_search_teacher, parent, false);
        holder.avatar = view.findViewById(R.id.pvAvatar);
        holder.flag = view.findViewById(R.id.imvFlag);
        holder.name = view.findViewById(R.id.tvName);
        holder.teachTime = view.findViewById(R.id.tvTeachTime);
        holder.divider = view.findViewById(R.id.viewDivider);
        holder.root = view.findViewById(R.id.root);
        // The holder travels with the view as its tag, so binding can reach the child views
        // without finding them again.
        view.setTag(holder);
        // Height is fixed at 65 dp, converted to pixels for this context, whatever the layout file
        // declares.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(65.0f, context)));
        // The flag icon is hidden once here, and binding never makes it visible.
        holder.flag.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onBindItemView(int pos, @Nullable ViewHolder holder) {
        // With no holder there is nothing to fill, so the row is left as it is.
        if (holder == null) {
            return;
        }
        final UserInfo userInfo = getItem(pos);
        if (TextUtils.isEmpty(keyword)) {
            holder.name.setText(userInfo.getName());
        } else {
            String name;
            // Index of the first case-insensitive match, or -1 when the name lacks the keyword; -1
            // and indexes up to 20 keep the whole name.
            int index = userInfo.getName().toUpperCase().indexOf(keyword.toUpperCase());
            // Long names are cut so that the match stays visible
            if (index > 20) {
                // Example: a 30-character name matched at 25 becomes "..." plus its last 25
                // characters, so the match now starts at 23.
                name = "..." + userInfo.getName().substring(index - 20);
            } else {
                name = userInfo.getName();
            }
            // The keyword is searched again in the possibly shortened text, so the colored span
            // starts where it now sits and covers keyword.length() characters.
            if (name.toUpperCase().contains(keyword.toUpperCase())) {
                holder.name.setText(SpanUtils.setColor(name.toUpperCase().indexOf(keyword.toUpperCase()),
                        keyword.length(),
                        name,
                        ResourcesUtils.getColor(context, R.color.main_green)));
            } else {
                holder.name.setText(name);
            }
        }

        ImageLoaderImpl.getInstance().displayCircleImage(userInfo.getAvatar(), holder.avatar, R.mipmap.default_avatar);
        holder.teachTime.setText(context.getString(R.string.servicer_search_item_time3, userInfo.getDurationText()));

        // A new listener is set on each bind and captures this position's userInfo, so a reused
        // row opens the user it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.trackClick(v);
                // umAnalyticsKey and umAnalyticsTag are inherited; the event is sent only when the
                // key is non-empty.
                if (!TextUtils.isEmpty(umAnalyticsKey)) {
                    UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
                }
                ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                // With no service found for the path, the tap is still tracked but opens nothing.
                if (service != null) {
                    service.openProfile(context, userInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // getItemCount() - 1 is the last position, the only one that can show the divider.
        if (showLastDivider && pos == getItemCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the value; rows already shown keep their old highlighting until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class ViewHolder {
        public ImageView avatar;
        public ImageView flag;
        public TextView name;
        public TextView teachTime;
        public View divider;
        public View root;
    }

}
