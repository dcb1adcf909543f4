/*
 * Shows each user in the list as a circular avatar, and a tap on the avatar can send an analytics
 * event and then opens that user's profile through a routed profile service. getItemView builds or
 * reuses a row and keeps its ViewHolder in the view tag. It installs openStudentProfile as the
 * avatar's click handler, which reads the inherited context, umAnalyticsKey and umAnalyticsTag
 * fields.
 */
package com.rendavel.profile.students;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.profile.profile.UserInfo;

public class TalkedStudentAdapter extends BaseListAdapter<UserInfo> {
    private static class ViewHolder {
        private ImageView avatar;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View getItemView(final int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row exists, so a row is inflated and its holder is stored
        // as the tag. Otherwise the holder saved earlier is reused.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.view_item_talked_student, null);
            holder.avatar = view.findViewById(R.id.imvAvatar);
            view.setTag(holder);
        }

        final UserInfo info = (UserInfo) getItem(position);
        // Reading the holder back from the tag works the same way for new and recycled rows.
        holder = (ViewHolder) view.getTag();
        if (info != null) {
            ImageLoaderImpl.getInstance().displayCircleImage(info.getAvatar(), holder.avatar, R.drawable.default_avatar);
            holder.avatar.setOnClickListener(v -> openStudentProfile(info, v));
        } else {
            // A null item resets the image and clears the listener, so a reused row does not keep
            // the previous user's avatar or click target.
            holder.avatar.setImageResource(R.drawable.default_avatar);
            holder.avatar.setOnClickListener(null);
        }
        return view;
    }


    public TalkedStudentAdapter(Context context, BaseList<? extends UserInfo> baseList) {
        super(context, baseList);
    }

    @SensorsDataInstrumented
    private void openStudentProfile(UserInfo info, View v) {
        // The event is sent only when a key has been set. A null or empty key skips it.
        if (!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.onEvent(context, umAnalyticsKey, umAnalyticsTag);
        }

        // The service is looked up by route path on every click. When the route gives no service,
        // the profile is not opened, but the click is still tracked below.
        ProfileService service = (ProfileService) ARouter.getInstance()
                .build("/app_common/service/profile").navigation();
        if (null != service) {
            service.openProfile(context, info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
