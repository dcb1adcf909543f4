/*
 * Feeds the member grid on the group info screen from the group's member list, optionally capped
 * at a column count. Each cell shows the member's avatar and trimmed name, tags position 0 as
 * owner, and opens the member's profile through an ARouter service when tapped. refresh reloads
 * the group from GroupManager by id and redraws the grid.
 */
package com.rendavel.chat.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cydevex.ui.widget.PictureView;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.image.MemberInfo;

import java.util.ArrayList;

public class GroupMemberGridAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<MemberInfo> members;
    private int columnCount;
    private Group group;

    public GroupMemberGridAdapter(Context context, Group group){
        this.context = context;
        this.members = group.getMembers();
        this.group = group;
        // 0 means no cap, so getCount returns every member until setColumnCount sets a positive
        // value.
        this.columnCount = 0;
    }

    @SensorsDataInstrumented
    private void onMemberClick(MemberInfo memberInfo, View v){
        // The profile service is looked up by route on each click; when none is found, the tap is
        // only tracked.
        ProfileService profile = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (null != profile){
            profile.openProfile(context, memberInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setColumnCount(int count){
        columnCount = count;
    }

    public void refresh(){
        // Looks the group up again by id, so the grid shows what GroupManager holds now and not
        // the instance passed in.
        group = GroupManager.getInstance().getGroup(group.getId());
        members = group.getMembers();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null member list yields an empty grid.
        if (null == members){
            return 0;
        }
        // With columnCount 15, a 4-member group yields 4 cells and a 30-member group yields 15.
        if (columnCount > 0){
            return Math.min(members.size(), columnCount);
        }
        return members.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        if (null != members){
            return members.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each new cell is inflated once and its children cached in a ViewHolder tag; recycled
        // cells reuse them.
        if (null == convertView){
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_group_member, null);
            viewHolder.avatarView = convertView.findViewById(R.id.pvAvatar);
            viewHolder.nameText = convertView.findViewById(R.id.tvName);
            viewHolder.ownerTag = convertView.findViewById(R.id.tvGroupOwner);
            viewHolder.memberLayout = convertView.findViewById(R.id.vgMember);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        MemberInfo member = (MemberInfo) getItem(position);

        // The owner tag marks only the first position, so the order of the member list decides who
        // carries it.
        if (0 == position) {
            viewHolder.ownerTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ownerTag.setVisibility(View.GONE);
        }
        viewHolder.avatarView.setData(member.avatar(context));
        viewHolder.nameText.setText(member.getName().trim());
        // The listener is set again on each bind, so a recycled cell opens the member it shows
        // now.
        viewHolder.memberLayout.setOnClickListener(v -> onMemberClick(member, v));

        return convertView;
    }

    static class ViewHolder{
        PictureView avatarView;
        TextView nameText;
        TextView ownerTag;
        LinearLayout memberLayout;
    }
}
