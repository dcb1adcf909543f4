/*
 * Builds the rows of a group list: avatar, name, member count and a divider. Views are reused
 * through a ViewHolder kept in each row's tag. Tapping a row routes to the group apply screen with
 * the group's dialog id, and reports an analytics event when one was set.
 */
package com.obvalia.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.PictureView;
import cn.weldalor.im.chat.ChatType;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.Locale;

public class SearchGroupAdapter extends BaseListAdapter<cn.weldalor.im.base.Group> {

    public SearchGroupAdapter(Context context, BaseList<? extends cn.weldalor.im.base.Group> list) {
        super(context, list);
    }

    /**
     * Holds the row's child views after one lookup, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public PictureView avatarView;
        public TextView nameView;
        public TextView countView;
        public LinearLayout groupView;
        View dividerView;
    }

    private LayoutInflater inflater = LayoutInflater.from(context);
    private boolean showDivider = true;

    @Override
    @SuppressLint("InflateParams")
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null itemView means no row to reuse: inflate one and cache its children in the tag.
        // Otherwise take the cached holder from the tag.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.view_item_group, null);
            viewHolder = new ViewHolder();
            viewHolder.groupView = itemView.findViewById(R.id.vgGroup);
            viewHolder.avatarView = itemView.findViewById(R.id.pvAvatar);
            viewHolder.countView = itemView.findViewById(R.id.tvCount);
            viewHolder.nameView = itemView.findViewById(R.id.tvName);
            viewHolder.dividerView = itemView.findViewById(R.id.ivDivider);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        final cn.weldalor.im.base.Group item = (cn.weldalor.im.base.Group) getItem(position);

        if (showDivider) {
            // With showDivider on, only the last row shows the divider. For example, with 5 items,
            // position 4 shows it and positions 0 to 3 hide it; it is set on every call because
            // rows are reused.
            if (position == getCount() - 1) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        if (item != null) {
            viewHolder.avatarView.setData( item.getAvatarPicture(context) );
            viewHolder.nameView.setText(item.getName());
            viewHolder.groupView.setOnClickListener(v -> {
                openGroupApply(item, v);
            });

            // Groups of the kMutexGroup type get a leading check-in icon. Other groups have the
            // icon cleared, so a reused row does not keep it.
            if (item.getCtype() == ChatType.kMutexGroup.getValue()) {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_in_group, 0, 0, 0);
            } else {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // For example, 3 members give "(3人)" in Chinese, and otherwise "(3members)", while 1
            // member gives "(1member)".
            viewHolder.countView.setText(String.format(Locale.getDefault(), "(%d%s)",
                    item.getMemberCount(),
                    AndroidPlatformUtil.isChinese() ? "人" : item.getMemberCount() > 1 ? "members" : "member"));
        }
        return itemView;
    }

    @SensorsDataInstrumented
    private void openGroupApply(cn.weldalor.im.base.Group group, View view) {
        // Opens the group apply route with this group's dialog id as "dialog_id".
        ARouter.getInstance().build("/message/activity/group/apply")
                .withLong("dialog_id", group.getDialogId())
                .navigation();
        // report the click only when an analytics event was set
        if (!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.reportEvent(context, umAnalyticsKey, umAnalyticsTag);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
