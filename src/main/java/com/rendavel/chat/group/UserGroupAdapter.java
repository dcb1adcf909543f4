/*
 * Draws `Group` items from a `BaseList` as rows with an avatar, a name and a member count.
 * `onCreateItemView` inflates a row and stores a `ViewHolder` in its tag, and `onBindItemView`
 * fills that holder for a position. Tapping a row optionally reports an analytics event, then
 * routes by ownership. Groups the user owns open the group chat route with a `dialog_id`
 * parameter; other groups open `GroupApplyActivity`.
 */
package com.rendavel.chat.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.base.Group;

import com.rendavel.chat.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.Locale;

public class UserGroupAdapter extends BaseListAdapter2<UserGroupAdapter.ViewHolder, Group> {
    private final LayoutInflater inflater;

    public UserGroupAdapter(Context context, BaseList<? extends Group> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
    }

    @SensorsDataInstrumented
    private void onGroupClick(Group group, View v) {
        // An event is reported only when an analytics key is set on the adapter.
        if(!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
        }
        if (group.isOwner()) {
            Param param = new Param();
            param.put("dialog_id", group.getDialogId());
            // Casts the context to `Activity`, so this path needs the adapter to have been built
            // with an `Activity` context, as `MyGroupsActivity` does.
            RouterConstants.INSTANCE
                    .navigate((Activity) context,
                            "/im/chat/group/:dialog_id",
                            param);
        } else {
            GroupApplyActivity.launch(context, group.getDialogId());
        }
    SensorsDataAutoTrackHelper.trackViewOnClick(v); }

    @NonNull
    @Override
    protected View onCreateItemView(int i, @NonNull ViewGroup viewGroup) {
        UserGroupAdapter.ViewHolder holder = new UserGroupAdapter.ViewHolder();
        // Inflated against the parent with `attachToRoot` false, so the row's XML layout params
        // are kept without attaching it here.
        View view = inflater.inflate(R.layout.view_item_user_group, viewGroup, false);
        holder.rootView = view.findViewById(R.id.vgGroup);
        holder.avatar = view.findViewById(R.id.pvAvatar);
        holder.nameView = view.findViewById(R.id.tvName);
        holder.countView = view.findViewById(R.id.tvCount);
        // The holder is kept as the view's tag and is the only link from the row view back to its
        // child views.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void onBindItemView(int i, @Nullable UserGroupAdapter.ViewHolder viewHolder) {
        // A null holder leaves the row untouched.
        if (viewHolder == null) {
            return;
        }

        Group group = getItem(i);

        // For a null item nothing is rebound, so a recycled row keeps its previous content and
        // click handler.
        if (group != null) {
            ImageLoaderImpl.getInstance().displayCircleImage(
                    group.getAvatar(),
                    viewHolder.avatar,
                    R.drawable.default_avatar);

            viewHolder.nameView.setText(group.getName());
            // The count is formatted with the default locale. In a Chinese locale the unit is the
            // Chinese people character; otherwise only counts above 1 are plural. For example, 1
            // gives "(1 member)", 5 gives "(5 members)", and 0 gives "(0 member)".
            viewHolder.countView.setText(
                    String.format(
                            Locale.getDefault(),
                            "(%d %s)",
                            group.getMemberCount(),
                            AndroidPlatformUtil.isChineseLocale() ? "人" : group.getMemberCount() > 1 ? "members" : "member"));

            // The handler is rebound on each bind, because recycled rows would otherwise open the
            // group they showed earlier.
            viewHolder.rootView.setOnClickListener(v -> onGroupClick(group, v));
        }
    }

    static class ViewHolder {
        public ConstraintLayout rootView;
        public ImageView avatar;
        public TextView nameView;
        public TextView countView;
    }
}
