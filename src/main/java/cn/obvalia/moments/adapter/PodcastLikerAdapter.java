/*
 * Fills the likers grid with one round avatar for each PodcastLike in the BaseList it is given. At
 * bind time each row looks up the liker's MemberInfo from MemberInfoManager by user id. A liker
 * whose info is found gets their avatar and a tap that opens their profile. A liker with no info
 * gets the default image and no click handling.
 */
package cn.obvalia.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.MemberInfoManager;
import cn.obvalia.moments.R;
import cn.obvalia.moments.model.PodcastLike;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.image.MemberInfo;

public class PodcastLikerAdapter extends BaseListAdapter<PodcastLike> {

    public PodcastLikerAdapter(Context context, BaseList<? extends PodcastLike> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a new row is inflated with no parent, and its single avatar
        // view is cached in the tag for reuse.
        if (null == convertView) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.moments_view_item_podcast_like, null);
            holder.avatarView = convertView.findViewById(R.id.imvAvatar);
            convertView.setTag(holder);
        }

        PodcastLike like = (PodcastLike) getItem(position);
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Looked up again on every bind, so the result may be null when the manager has no info
        // for this user.
        MemberInfo memberInfo = MemberInfoManager.getInstance().getMemberInfo(like.getUserId());

        if (null != memberInfo) {
            ImageLoaderImpl.getInstance().displayCircleImage(memberInfo.getAvatar(),
                    holder.avatarView, R.mipmap.default_avatar);
            // A fresh listener is made on each bind and captures this position's member, so a
            // reused row never opens the profile of the liker it showed before.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AutoClickHelper.onClick(v);
                    ProfileService profileService = (ProfileService)
                            ARouter.getInstance().build("/app_common/service/profile").navigation();
                    profileService.openProfile(context, memberInfo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.avatarView.setImageResource(R.mipmap.default_avatar);
            // Removes the listener a reused row may still carry from a liker whose info was found.
            holder.avatarView.setOnClickListener(null);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView avatarView;
    }
}
