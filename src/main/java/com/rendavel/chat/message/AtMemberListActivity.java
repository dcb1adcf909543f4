/*
 * Lets the user pick one group member and returns that MemberInfo to the calling activity. start
 * opens it for a result with the group id, and initData builds the list from the cached group.
 * When that cache is empty, the list is built later in onGroupInfoUpdated, once fetchGroupMembers
 * answers. Both paths drop the current user and reverse the order. For the group owner they also
 * put an entry with user id 0, labelled with the at_all string, first; the adapter draws that
 * entry differently. Typing in the search bar filters the adapter, and tapping a row sets the
 * result and closes.
 */
package com.rendavel.chat.message;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupManager;

import com.rendavel.chat.R;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;
import com.obvalia.utils.BaseAccount;

import java.util.ArrayList;
import java.util.Collections;

public class AtMemberListActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements GroupManager.GroupInfoUpdateListener {
    private Group group;
    private SearchBar searchBar;
    private ListView memberListView;
    private ArrayList<MemberInfo> members;
    private AtMemberListAdapter memberAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_at_member_list;
    }

    @Override
    protected void getViews() {
        if (getMNavBar() instanceof SearchBar) {
            searchBar = (SearchBar) getMNavBar();
        }
        memberListView = findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected boolean initData() {
        // A missing extra gives id 0, and a dialog id of 0 makes initData report failure to the
        // base class.
        group = GroupManager.getInstance().getGroup(getIntent().getLongExtra("group_id", 0));
        if (group.getDialogId() == 0) {
            return false;
        }

        // With no cached members, members stays null here and the adapter shows an empty list
        // until onGroupInfoUpdated fills it.
        if (group.getMembers().size() > 0) {
            members = new ArrayList<>(group.getMembers());
            BaseAccount baseAccount = AccountImpl.getCurrentInstance();
            for (MemberInfo memberInfo : members) {
                if (memberInfo.getUserId() == baseAccount.getUserId()) {
                    // Breaking right after the removal keeps the for-each loop from touching the
                    // changed list, which would otherwise throw ConcurrentModificationException.
                    members.remove(memberInfo);
                    break;
                }
            }

            Collections.reverse(members);

            if (group.isOwner()) {
                members.add(0, new MemberInfo(0L, getString(R.string.at_all), group.getAvatar(), group.getAvatar(), 0));
            }
        }

        // This fetch runs even when members are cached, but the resulting update only rebuilds the
        // list when none was built here.
        GroupManager.getInstance().fetchGroupMembers(group.getDialogId());

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener added in registerListeners so the manager stops calling back into a
        // destroyed activity.
        GroupManager.getInstance().removeListener(this);
    }

    @Override
    protected void initViews() {
        memberAdapter = new AtMemberListAdapter(this, this.members);
        memberListView.setAdapter(memberAdapter);

        searchBar.setHint(getString(R.string.search));
        searchBar.setEditable(true);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke filters afresh, and the close icon shows only while the field has
                // text; resource 0 clears it.
                memberAdapter.filter(charSequence == null ? "" : charSequence.toString());
                if (!TextUtils.isEmpty(charSequence)) {
                    searchBar.setRightImageResource(R.mipmap.close);
                } else {
                    searchBar.setRightImageResource(0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchBar.setOnClickListener(this::onSearchClicked);
    }

    @SensorsDataInstrumented
    private void onSearchClicked(View view) {
        searchBar.clearText();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMemberItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes the adapter's current, possibly filtered list, so the member
        // returned is the one shown at that row.
        intent.putExtra("selected_member_info", (MemberInfo)memberAdapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    protected void registerListeners() {
        memberListView.setOnItemClickListener(this::onMemberItemClicked);
        GroupManager.getInstance().addListener(this);
    }

    public static void start(Activity activity, long groupId, int requestCode) {
        Intent intent = new Intent(activity, AtMemberListActivity.class);
        intent.putExtra("group_id", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onGroupInfoUpdated() {
        // Runs on every group update but rebuilds only when no list exists yet, so a list built in
        // initData is never replaced.
        if (this.members != null && this.members.size() > 0) {
            return;
        }

        this.members = new ArrayList<>(GroupManager.getInstance().getGroup(group.getDialogId()).getMembers());
        BaseAccount baseAccount = AccountImpl.getCurrentInstance();
        for (MemberInfo memberInfo : members) {
            if (memberInfo.getUserId() == baseAccount.getUserId()) {
                this.members.remove(memberInfo);
                break;
            }
        }

        Collections.reverse(this.members);

        if (group.isOwner()) {
            this.members.add(0, new MemberInfo(0L, getString(R.string.at_all), group.getAvatar(), group.getAvatar(), 0));
        }
        // setMembers also resets the adapter's full-list snapshot to this new list.
        memberAdapter.setMembers(this.members);
    }
}
