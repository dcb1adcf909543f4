/*
 * Shows a group's members as rows with an avatar and a name. Tapping a row opens that member's
 * profile, and in edit mode the group owner gets a delete control on every row except their own.
 * The adapter keeps two lists: `allMembers` is the full roster, and `displayedMembers` is what
 * `getCount`, `getItem` and `getView` read. `filterMembers` rebuilds `displayedMembers` from
 * `allMembers` and remembers the filter. After a successful delete, the member fetch's callback
 * runs `refreshGroup`, which reloads the group and reapplies that filter, so an active search
 * survives the reload.
 */
package com.rendavel.chat.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.ArrayList;

public class GroupMemberListAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView deleteView;
        View rootView;
    }

    private final Context context;
    /**
     * Starts out as whatever `group.getMembers()` returns, and is later replaced by either
     * `allMembers` itself or a new filtered list.
     */
    private ArrayList<MemberInfo> displayedMembers;
    /**
     * The full roster that filtering always starts from; it is rebuilt from the group on
     * construction and in `refreshGroup`.
     */
    private ArrayList<MemberInfo> allMembers;
    private boolean editMode;
    private Group group;
    /**
     * Last value given to `filterMembers`, and null until the first call. `refreshGroup` passes it
     * back in, and a null or empty value means no filtering.
     */
    private String currentFilter;

    public GroupMemberListAdapter(Context context, Group group) {
        this.context = context;
        displayedMembers = group.getMembers();
        // A separate list, so that replacing `displayedMembers` with a filtered result still
        // leaves the whole roster to filter from next time.
        allMembers = new ArrayList<>(displayedMembers);
        this.group = group;
        editMode = false;
    }

    @SensorsDataInstrumented
    private void showProfile(MemberInfo memberInfo, View view) {
        // Looks up the profile service by its ARouter path; the cast assumes that route resolves
        // to a `ProfileService`.
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        service.openProfile(context,memberInfo);
    SensorsDataAutoTrackHelper.trackViewOnClick(view); }

    @SensorsDataInstrumented
    private void deleteMember(
            MemberInfo memberInfo, View view) {
        // Sends the removal request for this member of this group; the list is only changed after
        // the server reports success.
        GroupOperation.deleteGroupMember(
                context,
                group.getDialogId(),
                memberInfo.getUserId(),
                new GroupOperation.OnDeleteGroupMember() {
                    @Override
                    public void onSuccess() {
                        // `refreshGroup` runs as the fetch's completion callback, so it reads the
                        // group from `GroupManager` after the new member list is in place.
                        GroupManager.getInstance().fetchGroupMembers(group.getDialogId(), () -> refreshGroup());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure the server's message is shown and the list is left as it was.
                        RendavelToastUtils.instance.showShortToast(errorMessage);
                    }
                });
    SensorsDataAutoTrackHelper.trackViewOnClick(view); }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Forces visible rows to rebind, because delete visibility is decided in `getView` from
        // `editMode`.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (displayedMembers == null) {
            return 0;
        }

        return displayedMembers.size();
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return displayedMembers != null ? displayedMembers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; `BaseAdapter`'s default `hasStableIds` is false, so the list
        // does not rely on these ids.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its `ViewHolder` as a tag, so inflation and the
        // `findViewById` lookups happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, which drops the root's XML layout params; this is the
            // reason for the `InflateParams` suppression.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_group_member_list, null);
            holder.avatar = convertView.findViewById(R.id.imvAvatar);
            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.deleteView = convertView.findViewById(R.id.tvDelete);
            holder.rootView = convertView.findViewById(R.id.rootView);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();

        // `getItem` returns null only when `displayedMembers` is null, and then `getCount` is 0
        // and no row is requested.
        @SuppressWarnings("ConstantConditions") final MemberInfo member = (MemberInfo) getItem(position);
        ImageLoaderImpl.getInstance().displayCircleImage(member.getAvatar(), holder.avatar, R.mipmap.default_avatar);

        // The delete control needs all three conditions: edit mode, the current user owning the
        // group, and a row that is not the current user. An owner therefore never sees delete on
        // their own row.
        if (editMode && group.isOwner() && member.getUserId() != AccountImpl.getCurrentInstance().getUserId()) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        holder.nameView.setText(member.getRemarkOrName().trim());
        // Listeners are set on every bind, because a recycled row would otherwise keep handlers
        // that capture the member it showed before.
        holder.rootView.setOnClickListener(v -> showProfile(member, v));
        holder.deleteView.setOnClickListener(v -> deleteMember(member, v));

        return convertView;
    }

    public void filterMembers(String filter) {
        currentFilter = filter;
        // Rebuilds the full roster from the displayed list if it was ever cleared.
        if (allMembers == null) {
            allMembers = new ArrayList<>(displayedMembers);
        }

        if (TextUtils.isEmpty(filter)) {
            // A null or empty filter shows `allMembers` itself, not a copy.
            displayedMembers = allMembers;
        } else {
            // Matching is a case-insensitive substring test on `getName`, not on the remark shown
            // in the row, and members with an empty name never match. For example, the filter "An"
            // keeps "Anna" and "Joan" and drops "Bob".
            String lowerCaseFilter = filter.toLowerCase();
            int n = allMembers.size();
            ArrayList<MemberInfo> matchedMembers = new ArrayList<>();
            for (int i = 0; i < n; ++i) {
                MemberInfo memberInfo = allMembers.get(i);
                String name = memberInfo.getName();
                if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(lowerCaseFilter)) {
                    matchedMembers.add(memberInfo);
                }
            }
            displayedMembers = matchedMembers;
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the held group with the copy `GroupManager` has now, then resets both lists from
     * it.
     */
    public void refreshGroup() {
        group = GroupManager.getInstance().getGroup(group.getDialogId());
        displayedMembers = group.getMembers();
        allMembers = new ArrayList<>(displayedMembers);
        // Reapplies the previous search to the new roster and notifies the list; with no search,
        // every member is shown.
        filterMembers(currentFilter);
    }
}
