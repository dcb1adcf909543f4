/*
 * Backs the member picker's list. members is what the rows show, while filteredMembers holds the
 * full list that filter searches, so each query starts from every member rather than narrowing the
 * previous result. setMembers replaces both lists, and getView picks which divider a row shows.
 */
package com.rendavel.chat.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import com.rendavel.chat.R;
import com.obvalia.image.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class AtMemberListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<MemberInfo> members;
    private ArrayList<MemberInfo> filteredMembers;
    /**
     * Guards only the assignments of filteredMembers; members is read and replaced without it.
     */
    private final Object lock = new Object();

    public AtMemberListAdapter(Context context, ArrayList<MemberInfo> members) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.members = members;
    }

    public void setMembers(ArrayList<MemberInfo> members) {
        // A null list becomes empty, so getCount and filter keep working.
        if (members == null) {
            this.members = new ArrayList<>();
        } else {
            this.members = members;
        }

        synchronized (lock) {
            filteredMembers = new ArrayList<>(this.members);
        }

        this.notifyDataSetChanged();
    }

    public void filter(String key) {
        if (members == null) {
            return;
        }

        // The first filter call copies the current members as the full snapshot, so members must
        // still be unfiltered at that moment.
        if (filteredMembers == null) {
            synchronized (lock) {
                filteredMembers = new ArrayList<>(members);
            }
        }

        if (TextUtils.isEmpty(key)) {
            // An empty key shows the snapshot itself, not a copy.
            members = filteredMembers;
        } else {
            // Matching is a lower-cased substring test: key "an" keeps "Anna" and "Dan". Members
            // with an empty name never match a non-empty key.
            key = key.toLowerCase();
            final int count = filteredMembers.size();
            final ArrayList<MemberInfo> newItems = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                final MemberInfo memberInfo = filteredMembers.get(i);
                final String name = memberInfo.getName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.toLowerCase().contains(key)) {
                        newItems.add(memberInfo);
                    }
                }
            }

            members = newItems;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions refer to the currently shown list, so they shift when filtering.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup p) {
        ViewHolder viewHolder;
        View v = convertView;
        // Rows are recycled, and the holder stored in the view tag avoids repeating findViewById.
        if(v == null){
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.view_item_at_members, null);
            viewHolder.avatar = (PictureView) v.findViewById(R.id.pvAvatar);
            viewHolder.nameText = (TextView) v.findViewById(R.id.tvName);
            viewHolder.divider = v.findViewById(R.id.viewDivider);
            viewHolder.allDivider = v.findViewById(R.id.vgAllDivider);
            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) v.getTag();
        }

        final MemberInfo memberInfo = (MemberInfo)getItem(position);
        viewHolder.avatar.setData(memberInfo.getAvatarPicture(context));
        viewHolder.nameText.setText(memberInfo.getName());

        // The last row gets the plain divider, the user id 0 row gets its own divider, and other
        // rows get none. If the user id 0 row is also last, as when it is the only row, the
        // last-row rule wins.
        if (position == this.getCount() - 1) {
            viewHolder.allDivider.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else if (memberInfo.getUserId() == 0) {
            viewHolder.allDivider.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.allDivider.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
        }

        return v;
    }

    private static class ViewHolder {
        public PictureView avatar;
        public TextView nameText;
        public View divider;
        public View allDivider;
    }
}
