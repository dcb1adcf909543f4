/*
 * Searches courses as the user types into the search bar, showing results in a paging list or a
 * prompt when nothing matches. initData creates the CourseSearchList and registers this activity
 * for both its query-finished and list-update callbacks. initViews binds that list to a
 * LessonAdapter. registerListeners adds the text watcher and then sets the starting text from the
 * "filter" extra. Each text change pushes the key into both the search list and the adapter's
 * search keyword. Both callbacks end in onListUpdate, which switches between list and prompt.
 */
package com.obvalia.course;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.IQueryList;
import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.create.LessonAdapter;
import com.obvalia.course.list.CourseSearchList;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;

/**
 * 搜索课程
 *
 */
@Route(path = "/course/activity/search/lesson")
public class SearchLessonActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements IQueryList.OnQueryFinishListener, BaseList.OnListUpdateListener {

    private QueryListView2 listView;
    private TextView promptView;

    private CourseSearchList searchList;

    private LessonAdapter lessonAdapter;

    private SearchBar searchBar;

    /**
     * Starting search text read from the "filter" intent extra; it can be null when the extra is
     * absent.
     */
    private String filter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_course;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected boolean initData() {
        filter = getIntent().getStringExtra("filter");
        searchList = new CourseSearchList();
        searchList.registerOnQueryFinishListener(this);
        searchList.registerOnListUpdateListener(this);

        return true;
    }

    @Override
    protected void getViews() {
        // searchBar is assigned only when the nav bar is a SearchBar. initViews and
        // registerListeners use it unchecked, so this layout's nav bar must be one.
        if (getMNavBar() instanceof SearchBar) {
            this.searchBar = (SearchBar) getMNavBar();
        }
        listView = (QueryListView2) findViewById(R.id.qvSearchTeacher);
        promptView = (TextView) findViewById(R.id.tvPrompt);
    }

    @Override
    protected void initViews() {
        searchBar.setEditEnabled(true);
        searchBar.setHint(getString(R.string.servicer_search_course));
        // The prompt stays hidden until an update finds the list empty.
        promptView.setVisibility(View.GONE);
        lessonAdapter = new LessonAdapter(this, searchList, Channel.kSearch);
        listView.bind(searchList, lessonAdapter);
        // The next page is requested once the last item scrolls into view.
        listView.setLoadMoreOnLastItemVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from initData are removed so the list stops calling back into a
        // destroyed activity.
        searchList.unregisterOnQueryFinishedListener(this);
        searchList.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onListUpdate() {
        // When there are no results, the list is hidden and the prompt is shown; any result
        // reverses this.
        if (searchList.itemCount() == 0) {
            listView.setVisibility(View.GONE);
            promptView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            promptView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryFinish(boolean isSuccess, boolean hasMore, String msg) {
        // Every finished query refreshes visibility the same way, whatever the success flag,
        // hasMore or message.
        onListUpdate();
    }

    @Override
    protected void registerListeners() {
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the close icon and sets the key. Empty text clears the icon
                // with resource 0 and resets both key and keyword to "".
                if (!TextUtils.isEmpty(s)) {
                    searchBar.setRightImageResource(R.mipmap.close);
                    searchList.setKey(s.toString());
                    lessonAdapter.setSearchKeyword(s.toString());
                } else {
                    searchBar.setRightImageResource(0);
                    searchList.setKey("");
                    lessonAdapter.setSearchKeyword("");
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any click on the search bar clears its text.
        searchBar.setOnClickListener(this::onClearClick);
        // This comes after the watcher is added, so the starting filter can run through the same
        // text-change path.
        searchBar.setText(filter);
    }

    @SensorsDataInstrumented
    private void onClearClick(View view) {
        searchBar.clearText();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
