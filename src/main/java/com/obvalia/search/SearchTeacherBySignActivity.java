/*
 * Runs a teacher search by sign. Search-bar text is passed to a sign list as its key and to the
 * sign adapter as its keyword. The activity is registered on that list from initData to onDestroy,
 * and both callbacks choose between showing results and showing the empty prompt. searchBar,
 * signsList and signAdapter are used unchecked after setup, so getViews and initData must run
 * before initViews, and initViews before registerListeners.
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
import com.obvalia.search.model.SearchServicerSignList;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;

public class SearchTeacherBySignActivity extends BaseBindingActivity<RendaVelViewModel, ActivitySearch2Binding> implements
        IQueryList.OnQueryFinishListener, BaseList.OnListUpdateListener {

    /**
     * The caller's initial query is carried in the "filter" extra. initData reads it and
     * registerListeners puts it into the search bar.
     */
    public static void start(Context context, String filter) {
        Intent intent = new Intent(context, SearchTeacherBySignActivity.class);
        intent.putExtra("filter", filter);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_2;
    }

    /**
     * Remains null unless the nav bar is a SearchBar. initViews and registerListeners call it
     * without checking.
     */
    private SearchBar searchBar;

    @Override
    protected void getViews() {
        if (getMNavBar() instanceof SearchBar) {
            searchBar = (SearchBar) getMNavBar();
        }
    }

    private SearchServicerSignList signsList;
    private ServicerSearchSignAdapter signAdapter;
    private String filter;

    @Override
    protected boolean initData() {
        // Yields null when the extra is absent, and that null still reaches searchBar.setText.
        filter = getIntent().getStringExtra("filter");
        signsList = new SearchServicerSignList();
        signsList.registerOnQueryFinishListener(this);
        signsList.registerOnListUpdateListener(this);
        return true;
    }

    @Override
    protected void initViews() {
        searchBar.setEditable(true);
        searchBar.setHint(getString(R.string.servicer_search_teacher_sign_hint));
        // The prompt starts hidden, and onListUpdate decides its visibility once the list reports.
        mBindingView.prompt.setVisibility(View.GONE);
        signAdapter = new ServicerSearchSignAdapter(this, signsList);
        // Gives the adapter an analytics key and tag for its result clicks.
        signAdapter.setUMAnalyticsKeys("search_filter", "点击搜索简介结果");
        mBindingView.searchTeacherList.bind(signsList, signAdapter);
        // Loads further pages when the last row comes into view.
        mBindingView.searchTeacherList.setLoadMoreOnLastItemVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both listeners registered in initData so callbacks stop after destruction.
        signsList.unregisterOnQueryFinishedListener(this);
        signsList.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onListUpdate() {
        // With zero items the prompt is shown instead of the list. For example, no sign matching
        // the keyword leaves only the prompt visible.
        if (signsList.itemCount() == 0) {
            mBindingView.searchTeacherList.setVisibility(View.GONE);
            mBindingView.prompt.setVisibility(View.VISIBLE);
        } else {
            mBindingView.searchTeacherList.setVisibility(View.VISIBLE);
            mBindingView.prompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryFinish(boolean success, boolean noMore, String errMsg) {
        // The visibility check runs after every query regardless of success, so an empty list
        // always ends with the prompt showing.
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
                // Non-empty text sets the close icon and pushes the text as both list key and
                // adapter keyword. Empty text resets both to an empty string and clears the icon
                // with resource 0.
                if (!TextUtils.isEmpty(charSequence)) {
                    searchBar.setRightImageResource(R.mipmap.close);
                    signsList.setKey(charSequence.toString());
                    signAdapter.setKeyword(charSequence.toString());
                } else {
                    searchBar.setRightImageResource(0);
                    signsList.setKey("");
                    signAdapter.setKeyword("");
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

        // Done after the watcher is added, so any change event raised by setText triggers the
        // initial search through the same handler as typing.
        searchBar.setText(filter);
    }
}
