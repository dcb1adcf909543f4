/*
 * Runs a student search screen. Text typed in the search bar goes two ways: as the filter of a
 * paged list that queries "/account/search/student", and as the keyword the adapter highlights.
 * The activity registers as query-finish and list-update listener on that list in initData and
 * removes both in onDestroy, and each callback switches between the result list and the empty
 * prompt. initViews and registerListeners dereference searchBar, studentsList and studentAdapter
 * without checks, so getViews and initData must run before initViews, and initViews before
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
import com.obvalia.search.model.SearchStudentsList;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;

public class SearchStudentActivity extends BaseBindingActivity<RendaVelViewModel, ActivitySearch2Binding> implements
        IQueryList.OnQueryFinishListener, BaseList.OnListUpdateListener {

    /**
     * Opens the screen with an initial query stored under the "filter" extra. initData reads it
     * back and registerListeners writes it into the search bar.
     */
    public static void start(Context context, String filter) {
        Intent intent = new Intent(context, SearchStudentActivity.class);
        intent.putExtra("filter", filter);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_2;
    }

    /**
     * Set only when the base class's nav bar is a SearchBar, otherwise null. Later methods use it
     * without a null check.
     */
    private SearchBar searchBar;

    @Override
    protected void getViews() {
        if (getMNavBar() instanceof SearchBar) {
            searchBar = (SearchBar) getMNavBar();
        }
    }

    private SearchStudentsList studentsList;
    private StudentSearchSignAdapter studentAdapter;
    private String filter;

    @Override
    protected boolean initData() {
        // This is null when the screen was started without the extra, and that value is still
        // passed to searchBar.setText in registerListeners.
        filter = getIntent().getStringExtra("filter");
        studentsList = new SearchStudentsList("/account/search/student");

        studentsList.registerOnQueryFinishListener(this);
        studentsList.registerOnListUpdateListener(this);
        return true;
    }

    @Override
    protected void initViews() {
        searchBar.setEditable(true);
        searchBar.setHint(getString(R.string.servicer_search_student_hint));
        // Hidden until the first list update or query result decides whether the list is empty.
        mBindingView.prompt.setVisibility(View.GONE);
        studentAdapter = new StudentSearchSignAdapter(this, studentsList, true);
        // The list view and the adapter share the same list instance, so the items the adapter
        // binds are the ones the list view pages through.
        mBindingView.searchTeacherList.bind(studentsList, studentAdapter);
        mBindingView.searchTeacherList.setLoadMoreOnLastItemVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the two registrations made in initData so the list stops calling back into this
        // destroyed activity.
        studentsList.unregisterOnQueryFinishedListener(this);
        studentsList.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onListUpdate() {
        // With zero items the prompt replaces the list. For example, a query with no hits hides
        // searchTeacherList and shows prompt.
        if (studentsList.itemCount() == 0) {
            mBindingView.searchTeacherList.setVisibility(View.GONE);
            mBindingView.prompt.setVisibility(View.VISIBLE);
        } else {
            mBindingView.searchTeacherList.setVisibility(View.VISIBLE);
            mBindingView.prompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryFinish(boolean success, boolean noMore, String errMsg) {
        // Runs the same visibility check whether or not the query succeeded, so a failed query
        // that leaves the list empty also shows the prompt.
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
                // Non-empty text shows the close icon and sends the text to both the list filter
                // and the adapter keyword. Empty text clears the icon with resource 0 and resets
                // both to an empty string, so the list and the highlighting stay in step.
                if (!TextUtils.isEmpty(charSequence)) {
                    searchBar.setRightImageResource(R.mipmap.close);
                    studentsList.setFilter(charSequence.toString());
                    studentAdapter.setKeyword(charSequence.toString());
                } else {
                    searchBar.setRightImageResource(0);
                    studentsList.setFilter("");
                    studentAdapter.setKeyword("");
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

        // Called after the watcher is added, so any text-change event raised by setText takes the
        // initial filter through the same path as typed text.
        searchBar.setText(filter);
    }
}
