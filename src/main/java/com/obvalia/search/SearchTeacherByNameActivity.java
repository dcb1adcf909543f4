/*
 * Runs a teacher search by name. Search-bar text is fed both to a name list as its key and to the
 * adapter as the substring to colour in each name. The activity listens to the list for query
 * completion and list changes from initData until onDestroy, and both callbacks switch between the
 * result list and the empty prompt. initViews and registerListeners use searchBar, namesList and
 * nameAdapter unchecked, so getViews and initData must run before initViews, and initViews before
 * registerListeners.
 */
package com.obvalia.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.IQueryList;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.search.databinding.ActivitySearch2Binding;
import com.obvalia.search.model.SearchServicerNameList;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;

public class SearchTeacherByNameActivity extends BaseBindingActivity<RendaVelViewModel, ActivitySearch2Binding> implements
        IQueryList.OnQueryFinishListener, BaseList.OnListUpdateListener {

    /**
     * The optional starting query travels in the "filter" extra and is placed into the search bar
     * at the end of registerListeners.
     */
    public static void start(Context context, String filter) {
        Intent intent = new Intent(context, SearchTeacherByNameActivity.class);
        intent.putExtra("filter", filter);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_2;
    }

    /**
     * Assigned in getViews only when the nav bar is a SearchBar, otherwise null. Later methods use
     * it without a null check.
     */
    private SearchBar searchBar;

    @Override
    protected void getViews() {
        if (getMNavBar() instanceof SearchBar) {
            searchBar = (SearchBar) getMNavBar();
        }
    }

    private SearchServicerNameList namesList;
    private ServicerSearchNameAdapter nameAdapter;
    private String filter;

    @Override
    protected boolean initData() {
        // This is null if the caller omitted the extra, and that null is what registerListeners
        // passes to setText.
        filter = getIntent().getStringExtra("filter");
        namesList = new SearchServicerNameList();
        namesList.registerOnQueryFinishListener(this);
        namesList.registerOnListUpdateListener(this);
        return true;
    }

    @Override
    protected void initViews() {
        searchBar.setEditable(true);
        searchBar.setHint(getString(R.string.servicer_search_teacher_hint));
        // Kept hidden until a list update or query result decides between list and prompt.
        mBindingView.prompt.setVisibility(View.GONE);
        nameAdapter = new ServicerSearchNameAdapter(this, namesList);
        // The adapter's row click reports an analytics event with umAnalyticsKey and
        // umAnalyticsTag, and only when that key is non-empty.
        nameAdapter.setUMAnalyticsKeys("search_filter", "点击搜索昵称结果");
        mBindingView.searchTeacherList.bind(namesList, nameAdapter);
        // Requests the next page once the last row becomes visible.
        mBindingView.searchTeacherList.setLoadMoreOnLastItemVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registrations from initData so the list no longer calls into a destroyed
        // activity.
        namesList.unregisterOnQueryFinishedListener(this);
        namesList.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onListUpdate() {
        // An empty result hides the list and shows the prompt. Any item reverses this.
        if (namesList.itemCount() == 0) {
            mBindingView.searchTeacherList.setVisibility(View.GONE);
            mBindingView.prompt.setVisibility(View.VISIBLE);
        } else {
            mBindingView.searchTeacherList.setVisibility(View.VISIBLE);
            mBindingView.prompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryFinish(boolean success, boolean noMore, String errMsg) {
        // Reuses the list-update check after every query, including failed ones.
        onListUpdate();
    }

    @Override
    protected void registerListeners() {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The same string drives both the list's key and the adapter's highlight filter.
                // With empty text both are reset to an empty string and the close icon is removed
                // with resource 0.
                if (!TextUtils.isEmpty(charSequence)) {
                    searchBar.setRightImageResource(R.mipmap.close);
                    namesList.setKey(charSequence.toString());
                    nameAdapter.setFilter(charSequence.toString());
                } else {
                    searchBar.setRightImageResource(0);
                    namesList.setKey("");
                    nameAdapter.setFilter("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.onClick(v);
                searchBar.clearInput();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Placed after the watcher is attached, so any change event raised by setText runs the
        // initial filter through onTextChanged.
        searchBar.setText(filter);
    }
}
