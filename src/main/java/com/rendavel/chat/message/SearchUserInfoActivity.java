/*
 * Lets the user search their existing conversations. It takes a snapshot of the single and group
 * chats held by ChatManager, hands it to SearchUserInfoAdapter, and refilters the list on every
 * text change in the navigation search bar. Clicking the search bar clears the typed text.
 */
package com.rendavel.chat.message;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatType;

import com.rendavel.chat.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;

import java.util.ArrayList;

public class SearchUserInfoActivity extends
        BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    private SearchBar searchBar;
    private ListView memberListView;
    private SearchUserInfoAdapter adapter;
    private ArrayList<ChatInfo> chatInfoList;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchUserInfoActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_at_member_list;
    }

    @Override
    protected void getViews() {
        // searchBar stays null unless the base navigation bar is a SearchBar, yet initViews uses
        // it directly.
        if (getMNavBar() instanceof SearchBar) {
            searchBar = (SearchBar)getMNavBar();
        }

        memberListView = findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected boolean initData() {
        ChatManager chatManager = ChatManager.getInstance();
        chatInfoList = new ArrayList<>();
        // The snapshot is taken once, in manager order, keeping only single and group chats; chats
        // the manager adds later are not listed while this screen is open.
        for (int i = 0; i< chatManager.itemCount(); i++) {
            ChatInfo chatInfo = chatManager.itemAt(i);
            if (chatInfo.getChatType() == ChatType.kSingleChat
                    || chatInfo.getChatType() == ChatType.kGroupChat) {
                chatInfoList.add(chatInfo);
            }
        }
        return true;
    }

    @Override
    protected void initViews() {
        // The adapter gets the snapshot list itself and keeps its own copy for filtering, so
        // initData must have filled chatInfoList first.
        adapter = new SearchUserInfoAdapter(this, chatInfoList);
        memberListView.setAdapter(adapter);
        searchBar.setHint(getString(R.string.search_name));
        searchBar.setEditable(true);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A null sequence is filtered as the empty query, which restores the full list.
                String search = charSequence == null ? "" : charSequence.toString();
                adapter.filter(search);

                // The close icon is shown only while there is text, and resource 0 removes it.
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

        searchBar.setOnClickListener(this::onSearchBarClick);
    }

    @SensorsDataInstrumented
    private void onSearchBarClick(View v) {
        searchBar.clearText();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void registerListeners() {

    }
}
