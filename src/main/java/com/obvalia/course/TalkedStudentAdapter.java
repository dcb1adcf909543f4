/*
 * Shows course buyers as round avatars that open the buyer's profile when tapped. getItemView
 * reuses convertView and its tagged ViewHolder, loads the avatar from each CoursePurchase's member
 * info, and sets or clears the click listener for each row. onAvatarClick opens the profile
 * through a ProfileService from ARouter, and logs an analytics event when the base class's key is
 * set.
 */
package com.obvalia.course;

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
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.data.UMAnalyticsHelper;

public class TalkedStudentAdapter extends BaseListAdapter<CoursePurchase> {

    private static class ViewHolder {
        private ImageView avatar;
    }

    public TalkedStudentAdapter(Context context, BaseList<? extends CoursePurchase> list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Views are inflated only when no reused one is passed in. They are inflated with a null
        // parent, which is why the InflateParams lint check is suppressed.
        if (null == convertView) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_talked_student, null);
            holder.avatar = convertView.findViewById(R.id.imvAvatar);
            convertView.setTag(holder);
        }

        CoursePurchase student = (CoursePurchase) getItem(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Both branches set the click listener, so a reused row never keeps the previous student's
        // handler.
        if (student.getMemberInfoAlt() != null) {
            cn.cydevex.webimage.ImageLoaderImpl.getInstance().displayCircleImage(
                    student.getMemberInfoAlt().getAvatar(), holder.avatar, R.mipmap.default_avatar);
            holder.avatar.setOnClickListener(view -> onAvatarClick(student, view));
        } else {
            holder.avatar.setImageResource(R.mipmap.default_avatar);
            holder.avatar.setOnClickListener(null);
        }

        return convertView;
    }

    @SensorsDataInstrumented
    private void onAvatarClick(CoursePurchase student, View v) {
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (null != service) {
            service.openProfile(context, student.getMemberInfoAlt());
        }
        // umAnalyticsKey and umAnalyticsTag come from BaseListAdapter; the event is sent only when
        // the key is non-empty.
        if(!TextUtils.isEmpty(umAnalyticsKey)){
            UMAnalyticsHelper.onEvent(context, umAnalyticsKey, umAnalyticsTag);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
