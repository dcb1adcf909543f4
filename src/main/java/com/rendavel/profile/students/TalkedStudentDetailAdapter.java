/*
 * Builds ranked rows that show a 1-based position, an avatar, a name, a formatted duration and a
 * progress bar scaled against the largest duration in the list. The first three rows get crown
 * images and a highlighted time colour. onListUpdate recomputes maxTimeLength before it hands off
 * to the base class, so every row bound afterwards uses the current maximum. onCreateItemView
 * builds a ViewHolder once per view, and onBindItemView fills it for a position, with a row click
 * opening that user's profile through the routed profile service.
 */
package com.rendavel.profile.students;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.util.GeneralTimeUtil;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.talk.profile.profile.UserInfo;

import java.util.Locale;

public class TalkedStudentDetailAdapter extends BaseListAdapter2<TalkedStudentDetailAdapter.ViewHolder, UserInfo> {

    /**
     * Largest duration in the current list; used as the progress bar maximum for every row.
     */
    private int maxTimeLength = 0;

    public TalkedStudentDetailAdapter(Context context, BaseList<? extends UserInfo> baseList) {
        super(context, baseList);
    }

    /**
     * Opens the profile only when the route gives a service, and records the click in either case.
     */
    @SensorsDataInstrumented
    private void openStudentProfile(UserInfo info, View v) {
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (null != service) {
            service.openProfile(context, info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Caches the row's subviews, so binding does not search the view tree each time.
     */
    static class ViewHolder {
        private View rootView;
        private TextView series;
        private ImageView avatar;
        private ImageView crown;
        private TextView name;
        private TextView timeLength;
        private ProgressBar progressBar;
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // Passing the parent with attach set to false gives the row the parent's layout params
        // without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_profile_talk_student, viewGroup, false);

        holder.avatar = view.findViewById(R.id.imvAvatar);
        holder.crown = view.findViewById(R.id.imvCrown);
        holder.timeLength = view.findViewById(R.id.tvTimeLength);
        holder.name = view.findViewById(R.id.tvName);
        holder.series = view.findViewById(R.id.tvSeries);
        holder.progressBar = view.findViewById(R.id.pbProgress);
        holder.rootView = view.findViewById(R.id.itemRootView);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onListUpdate() {
        // Resetting to 0 first stops a shorter list from keeping an old, larger maximum. An empty
        // list leaves the maximum at 0.
        maxTimeLength = 0;
        for (int i = 0; i < list.itemCount(); i++) {
            UserInfo userInfo = list.itemAt(i);
            // Only a strictly larger duration replaces the maximum. For example, durations 120,
            // 300 and 90 give 300.
            if (userInfo.getDuration() > maxTimeLength) {
                maxTimeLength = userInfo.getDuration();
            }
        }
        // The maximum is computed before the base update runs, so any binding the base class
        // triggers already sees the new value.
        super.onListUpdate();
    }

    @Override
    protected void onBindItemView(int position, @Nullable ViewHolder holder) {
        // A null holder leaves the row unbound.
        if (holder == null) {
            return;
        }

        final UserInfo info = getItem(position);

        // Positions are shown 1-based, so position 0 is shown as "1".
        holder.series.setText(String.format(Locale.getDefault(), "%d", position + 1));
        // The maximum is set before the progress because ProgressBar clamps progress to its
        // current max. For example, with max 300 and a duration of 90, the bar is filled to 30%.
        holder.progressBar.setMax(maxTimeLength);
        holder.progressBar.setProgress(info.getDuration());
        ImageLoaderImpl.getInstance().displayCircleImage(info.getAvatar(), holder.avatar, R.mipmap.default_avatar);
        holder.name.setText(info.getRemarkOrName());
        holder.timeLength.setText(GeneralTimeUtil.formatDuration(context, info.getDuration(), 60));

        // The listener is replaced on every bind, so a reused view opens the user now bound to it.
        holder.rootView.setOnClickListener(view -> openStudentProfile(info, view));

        // Positions 0, 1 and 2 get the golden, blue and brown crowns with the yellow time colour.
        // Every other row clears the crown with resource 0 and sets grey, so a view bound again
        // never keeps a top-three look.
        if (position == 0) {
            holder.crown.setImageResource(R.drawable.crown_golden);
            holder.timeLength.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow));
        } else if (position == 1) {
            holder.crown.setImageResource(R.drawable.crown_blue);
            holder.timeLength.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow));
        } else if (position == 2) {
            holder.crown.setImageResource(R.drawable.crown_brown);
            holder.timeLength.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow));
        } else {
            holder.crown.setImageResource(0);
            holder.timeLength.setTextColor(ResourcesUtils.getColor(context, R.color.c_666666));
        }
    }
}
