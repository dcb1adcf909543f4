/*
 * A live-cast search screen. The nav-bar text is used as the category of a grid list operator from
 * the live-cast service, and the screen toggles between the grid and an empty view after each list
 * update. A "filter" route extra is injected in initData and written into the bar at the end of
 * registerListeners. Because the text watcher is added just before that write, an initial filter
 * runs its search at once.
 */
package com.obvalia.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;

import cn.cydevex.ui.widget.queryview.view.GridRecycleView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.search.databinding.ActivitySearchLiveCastBinding;
import com.obvalia.talk.baseservice.data.LiveCastListOperator;
import com.obvalia.talk.baseservice.service.LiveCastService;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;
import com.obvalia.utils.AndroidPlatformUtil;

import kotlin.Unit;

@Route(path = "/search/livecast")
public class SearchLiveCastActivity extends
        BaseBindingActivity<RendaVelViewModel, ActivitySearchLiveCastBinding> {

    private SearchBar searchBar;

    /**
     * Package-private so the generated injector in this package can assign it.
     */
    @Autowired(name = "filter")
    String mFilterString;

    private LiveCastListOperator listOperator;

    /**
     * Adapts the operator's Kotlin callback; the Boolean is ignored and every update refreshes
     * visibility.
     */
    private Unit onListUpdated(Boolean value) {
        onListUpdate();
        return null;
    }

    @SensorsDataInstrumented
    private void onSearchClicked(View v) {
        searchBar.clearText();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens this screen through its route, with the given text as the initial search filter.
     */
    public static void start(Context context, String filterString) {
        ARouter.getInstance().build("/search/livecast")
                .withString("filter", filterString)
                .navigation();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_live_cast;
    }

    @Override
    protected boolean initData() {
        // Fills mFilterString before registerListeners writes it into the search bar.
        ARouter.getInstance().inject(this);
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
        searchBar.setEditable(true);
        searchBar.setHint(getString(R.string.direct_broadcasting_search_hint));

        mBindingView.emptyView.setVisibility(View.GONE);

        GridRecycleView gridView = mBindingView.liveCastListView.getRefreshableView();

        // 15 dp, converted to pixels, serves as both grid spacing and side padding for the
        // 2-column grid.
        int padding = AndroidPlatformUtil.dpToPx( 15.0F, this);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.setPadding(padding,0,padding,0);
        gridView.setNumColumns(2);

        // A 2 dp full-width spacer at the top of the grid.
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(2.0F, this)));
        mBindingView.liveCastListView.getRefreshableView().addHeaderView(headerView);

        LiveCastService service = (LiveCastService) ARouter.getInstance().build("/livecast/service/live").navigation();
        // If the service lookup returns null, listOperator stays null, no list is loaded, and text
        // changes skip the operator.
        if (null != service) {
            listOperator = service.createGridListOperator(this,
                    mBindingView.liveCastListView, "/ugc/livecast/search", "s_live_list_page",
                    "搜索结果点击", this::onListUpdated);
        }
    }

    public void onListUpdate() {
        // A missing operator or zero items shows the empty view in place of the grid; for example,
        // a search returning 0 casts shows the empty view.
        if (listOperator == null || listOperator.getCount() == 0) {
            mBindingView.liveCastListView.setVisibility(View.GONE);
            mBindingView.emptyView.setVisibility(View.VISIBLE);
        } else {
            mBindingView.liveCastListView.setVisibility(View.VISIBLE);
            mBindingView.emptyView.setVisibility(View.GONE);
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
                // Non-empty text becomes the operator's category and shows the clear icon. Empty
                // text sets "" and removes the icon with resource 0.
                if (!TextUtils.isEmpty(s)) {
                    searchBar.setRightImageResource(R.mipmap.close);

                    if (listOperator != null) {
                        listOperator.setCategory(s.toString());
                    }

                } else {
                    searchBar.setRightImageResource(0);

                    if (listOperator != null) {
                        listOperator.setCategory("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBar.setOnClickListener((view) -> onSearchClicked(view));

        // Runs after the watcher is added, so the injected filter goes through onTextChanged and
        // reaches the operator.
        searchBar.setText(mFilterString);
    }
}
