/*
 * A group search screen where the nav-bar text is sent to a paged group query bound to a list
 * view. A search starts from the keyboard's search or Enter key or from a tap on the bar, and only
 * when text is present. The list and the "no match" label are toggled by three events: the search
 * itself, clearing the text, and the query's finish callback. The query list is built in
 * initViews, so registerListeners and onDestroy rely on initViews having run first.
 */
package com.obvalia.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.cydevex.data.list.IQueryList;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.search.databinding.ActivitySearchGroupBinding;
import com.obvalia.search.model.GroupQueryList;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;
import com.obvalia.utils.AndroidPlatformUtil;

@Route(path = "/search/group")
public class SearchGroupActivity extends
        BaseBindingActivity<RendaVelViewModel, ActivitySearchGroupBinding>
        implements IQueryList.OnQueryFinishListener {

    private SearchBar searchBar;

    private GroupQueryList queryList;

    private SearchGroupAdapter adapter;

    /**
     * Empty text is ignored. Otherwise the keyboard is hidden, the list is shown and the label is
     * hidden before the text goes to the query list, and onQueryFinish later swaps them if nothing
     * comes back.
     */
    private void search() {
        if (TextUtils.isEmpty(searchBar.getText())) {
            return;
        }
        AndroidPlatformUtil.hideSoftInput(this);
        mBindingView.tvNoMatch.setVisibility(View.GONE);
        mBindingView.groupListView.setVisibility(View.VISIBLE);
        queryList.setQueryKey(searchBar.getText());
        UMAnalyticsHelper.reportEvent(BaseApp.instance(), "s_chat_group_page", "点击搜索按钮");
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Either the IME search action or an Enter key event starts a search; returning true
        // consumes it, and false lets other actions through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            search();
            return true;
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onSearchClicked(View v) {
        search();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_group;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {
        if (getMNavBar() instanceof SearchBar) {
            searchBar = (SearchBar) getMNavBar();
        }
    }

    @Override
    protected void initViews() {
        mBindingView.tvNoMatch.setText(getString(R.string.search_group_no_match));
        // The query list and adapter are created here and bound to the list view. Both the list
        // and the label stay hidden until the first search.
        queryList = new GroupQueryList("/im/group/search");
        adapter = new SearchGroupAdapter(this, queryList);
        adapter.setFilter("s_chat_group_page", "群详情进入_搜索结果");
        mBindingView.groupListView.bindQuery(queryList, adapter);
        adapter.setFilter("s_chat_group_page", "群详情进入_搜索结果");
        mBindingView.groupListView.setVisibility(View.GONE);
        mBindingView.tvNoMatch.setVisibility(View.GONE);

        if (null != searchBar) {
            searchBar.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
            searchBar.setOnClickListener((view) -> onSearchClicked(view));
            searchBar.setHint(getString(R.string.im_group_search_hint));
        }

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides both the list and the label, so the screen returns to
                // its blank state.
                if (TextUtils.isEmpty(s)) {
                    mBindingView.tvNoMatch.setVisibility(View.GONE);
                    mBindingView.groupListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Links the search bar to this activity.
        searchBar.attachActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in registerListeners, so this activity is no longer called
        // once destroyed.
        queryList.unregisterOnQueryFinishedListener(this);
    }

    @Override
    protected void registerListeners() {
        queryList.registerOnQueryFinishListener(this);
    }

    @Override
    public void onQueryFinish(boolean isSuccess, boolean hasMore, String errorMessage) {
        // Only the empty case is handled: with zero items the list is hidden and the label shown,
        // whether or not the query succeeded. With results, the list stays visible as search left
        // it.
        if (queryList.itemCount() < 1) {
            mBindingView.groupListView.setVisibility(View.GONE);
            mBindingView.tvNoMatch.setVisibility(View.VISIBLE);
        }
    }
}
