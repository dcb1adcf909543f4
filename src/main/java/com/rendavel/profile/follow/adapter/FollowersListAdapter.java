/*
 * Shows members as fixed-height rows, each with an avatar, a display name and a follow button
 * whose look follows the state held by the shared FollowManager instance. getItemView fills a new
 * or recycled row and wires its button. A tap shows a progress overlay and asks FollowManager to
 * toggle the follow. The result callback then hides the overlay, shows a toast and repaints the
 * button from FollowManager's current state.
 */
package com.rendavel.profile.follow.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.rendavel.profile.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.utils.AndroidPlatformUtil;

public class FollowersListAdapter extends BaseListAdapter<MemberInfo> {
    /**
     * Kept as an Activity because both the progress overlay and the follow toggle are given one.
     */
    private final Activity activity;
    private final LayoutInflater inflater;

    public FollowersListAdapter(Activity context, BaseList<? extends MemberInfo> list) {
        super(context, list);
        this.activity = context;
        inflater = LayoutInflater.from(this.context);
    }

    @SuppressLint({"InflateParams"})
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a ViewHolder stored as the view's tag; recycled rows just read
        // that tag back.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout root's own params are not applied; the
            // AbsListView params set below give the row full width and a height of 65 dp.
            convertView = inflater.inflate(R.layout.view_item_member_info, null);
            viewHolder.avatar = convertView.findViewById(R.id.pvAvatar);
            viewHolder.name = convertView.findViewById(R.id.tvName);
            viewHolder.followView = convertView.findViewById(R.id.tvFollow);
            convertView.setTag(viewHolder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AndroidPlatformUtil.dpToPx(65, context)));
            viewHolder.followView.setVisibility(View.VISIBLE);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MemberInfo info = list.itemAt(position);
        viewHolder.avatar.setData(info.getAvatarPicture(context));
        viewHolder.name.setText(info.getRemarkOrName());
        final FollowManager follow = FollowManager.getInstance();
        // Runs for new and recycled rows alike, so a recycled row never keeps the previous
        // member's button state.
        updateFollowView(follow.isFollowed(info.getUserId()), viewHolder.followView);
        final ViewHolder fViewHolder = viewHolder;
        // The listener is replaced on every bind so that a tap acts on the member now shown in
        // this row.
        viewHolder.followView.setOnClickListener(v -> followMember(follow, info, fViewHolder, v));
        return convertView;
    }

    /**
     * The overlay shown before the request is dismissed in both callbacks; the click is reported
     * for tracking as soon as the request is issued, not when it completes.
     */
    @SensorsDataInstrumented
    private void followMember(FollowManager follow,
                              final MemberInfo info, final ViewHolder holder, View view) {
        XCProgressHUD.showTransparent(this.activity, true);
        follow.toggleFollow(this.activity, info.getUserId(),
                new FollowManager.OnFollowResultListener() {
                    @Override
                    public void onFollowFailed(long userId, boolean follow, String errorTips) {
                        XCProgressHUD.dismiss(activity);
                        RendavelToastUtils.instance.showShortToast(errorTips);
                    }

                    @Override
                    public void onFollowSucceeded(long userId, boolean followed) {
                        XCProgressHUD.dismiss(activity);

                        // A false flag means the toggle ended in an unfollow, which gets a short
                        // toast, while a new follow gets a long one.
                        if (!followed) {
                            RendavelToastUtils.instance.showShortToast(context.getString(R.string.servicer_unfollow_success));
                        } else {
                            RendavelToastUtils.instance.showLongToast(context.getString(R.string.servicer_follow_success));
                        }

                        // Repaints from FollowManager rather than from the callback's flag, so the
                        // button shows whatever state the manager holds after the toggle.
                        updateFollowView(follow.isFollowed(info.getUserId()), holder.followView);
                    }
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Two fixed styles: true gives one background, the "already followed" text and the c_32d1ff
     * color; false gives the other background and white text.
     */
    private void updateFollowView(boolean follow, TextView followView) {
        if (follow) {
            followView.setBackgroundResource(R.drawable.bg_corner_32d2ff_10_15);
            followView.setText(context.getString(R.string.already_followed2));
            followView.setTextColor(ResourcesUtils.getColor(context, R.color.c_32d1ff));
        } else {
            followView.setBackgroundResource(R.drawable.bg_teacher_selected_normal);
            followView.setText(context.getString(R.string.favourite2));
            followView.setTextColor(ResourcesUtils.getColor(context, R.color.white));
        }
    }

    private static class ViewHolder {
        public PictureView avatar;
        public TextView name;
        public TextView followView;
    }
}
