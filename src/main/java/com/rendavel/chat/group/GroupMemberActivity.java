/*
 * Lists all members of one group with a search bar that filters them, and lets owners switch the
 * list into an edit mode labelled delete. The group arrives as in GroupInfoActivity, through a
 * static field or the dialogId extra, and is passed whole to GroupMemberListAdapter, which does
 * the filtering and the edit mode. Each change to the search text is sent to the adapter. The nav
 * bar's right button toggles edit mode and switches its label between delete and done.
 */
package com.rendavel.chat.group;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupManager;

import com.rendavel.chat.R;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;

public class GroupMemberActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    /**
     * Same handover as GroupInfoActivity: start sets this field right before launching, and
     * initData consumes it. A screen recreated later reads its group from GroupManager by the id
     * in the Intent.
     */
    private static Group pendingGroup = null;
    public static void start(Context context, Group group){
        if (null == group){
            return;
        }
        pendingGroup = group;
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("dialogId", group.getId());
        context.startActivity(intent);
    }

    private Group group;
    private GroupMemberListAdapter membersAdapter;
    private SearchBar searchBar;
    private ListView membersList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_members;
    }

    @Override
    protected void getViews() {
        membersList = findViewById(R.id.lvMembers);
    }

    @Override
    protected boolean initData() {
        group = pendingGroup;
        if (null == group && getIntent().hasExtra("dialogId")) {
            group = GroupManager.getInstance().getGroup(getIntent().getLongExtra("dialogId", 0));
        }
        // Without a pending group or an id there is nothing to show, so initData reports failure.
        if (null == group){
            return  false;
        }
        // Unlike GroupInfoActivity, the static field is cleared only once a group is found, so a
        // launch that fails leaves it set.
        pendingGroup = null;
        return true;
    }

    @Override
    protected void initViews() {
        // searchBar is taken from the base class's nav bar only when that bar is a SearchBar.
        if(getMNavBar() instanceof SearchBar){
            searchBar = (SearchBar)getMNavBar();
        }
        searchBar.showSearch(true);
        searchBar.setHint(getString(R.string.search));
        if (group.isOwner()){
            searchBar.setRightText(getString(R.string.delete));
        }else{
            // Non-owners get an empty right label, and onNavBarRightViewClick ignores their taps.
            searchBar.setRightText("");
        }
        membersAdapter = new GroupMemberListAdapter(this, group);
        membersList.setAdapter(membersAdapter);
    }

    @Override
    protected void onNavBarRightViewClick() {
        if(!group.isOwner()){
            return;
        }
        // The label names the next action: done while editing, delete otherwise.
        membersAdapter.setEditMode(!membersAdapter.getEditMode());
        if (membersAdapter.getEditMode()){
            searchBar.setRightText(getString(R.string.done));
        }else{
            searchBar.setRightText(getString(R.string.delete));
        }
    }

    @Override
    protected void registerListeners() {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null text is sent as an empty string, so the filter always receives a string.
                membersAdapter.filterMembers(null == s ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }
}
