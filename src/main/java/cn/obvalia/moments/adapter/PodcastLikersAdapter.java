/*
 * Shows the members who liked a podcast as a list of rows, each with a round avatar, a display
 * name and a divider under it. Rows are inflated once in onCreateItemView, and onBindItemView
 * fills them per position by looking up the liker's user id in MemberInfoManager. Tapping a row
 * opens that member's profile through the router's profile service. The last row's divider spans
 * the full width, while every other divider is inset on both sides.
 */
package cn.obvalia.moments.adapter;

import android.content.Context;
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
import cn.weldalor.im.chat.MemberInfoManager;
import cn.obvalia.moments.R;
import cn.obvalia.moments.model.PodcastLike;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.AndroidPlatformUtil;

public class PodcastLikersAdapter extends BaseListAdapter2<PodcastLikersAdapter.ViewHolder, PodcastLike> {

    /**
     * Built once from the constructor's context and reused for every row inflated.
     */
    private LayoutInflater inflater;

    public PodcastLikersAdapter(Context context, BaseList<? extends PodcastLike> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    protected View onCreateItemView(int viewType, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Inflating with a null parent drops the root's XML layout parameters, which is why
        // explicit list layout parameters are set just below.
        View view = inflater.inflate(R.layout.moments_view_item_member_info, null);
        viewHolder.avatar = view.findViewById(R.id.pvAvatar);
        viewHolder.name = view.findViewById(R.id.tvName);
        viewHolder.divider = view.findViewById(R.id.viewDivider);
        viewHolder.root = view.findViewById(R.id.root);
        view.setTag(viewHolder);
        // Full width and a fixed height of 65dp, e.g. 130 px at a density of 2.0.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(65.0F, context)));
        return view;
    }

    @Override
    protected void onBindItemView(int position, @Nullable ViewHolder viewHolder) {
        // The holder is nullable here, and a null one leaves the row unbound.
        if (viewHolder == null) {
            return;
        }
        PodcastLike like = list.itemAt(position);
        // The member lookup may return null; the row then shows the default avatar and an empty
        // name, and a tap only records tracking.
        final MemberInfo member = MemberInfoManager.getInstance().getMemberInfo(like.getUserId());
        ImageLoaderImpl.instance().displayCircleImage(member != null ? member.avatarUrl() : null, viewHolder.avatar, R.mipmap.default_avatar);
        viewHolder.name.setText(member != null ? member.displayName() : "");
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) viewHolder.divider.getLayoutParams();
        // A divider without layout parameters gets new ones, full width and 1 px high, so the
        // margins below can always be applied.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        // The last row gets an edge-to-edge divider; other rows are inset by 15dp each side, e.g.
        // 30 px at a density of 2.0.
        if (position == list.itemCount() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            int spacing = AndroidPlatformUtil.dpToPx(15.0F, context);
            layoutParams.setMargins(spacing, 0, spacing, 0);
        }
        viewHolder.divider.setLayoutParams(layoutParams);
        // A new listener is set on each bind, replacing any earlier one, so a recycled row always
        // opens the member captured for its current position.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                AutoClickHelper.trackClick(v);
                if (member != null) {
                    ((ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation())
                            .openProfile(context, member);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Caches the row's child views so binding needs no view lookups.
     */
    class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public View divider;
        public View root;
    }
}
