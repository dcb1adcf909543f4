/*
 * A search screen that forwards the nav-bar search text into a result view holder placed inside
 * the layout's container. Each edit updates the holder's keyword and toggles the bar's clear icon.
 * The back button and a tap on the bar both clear the text. The first character typed into an
 * empty bar is reported as an analytics event.
 */
package com.obvalia.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.search.databinding.ActivityCombineSearchBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.SearchBar;

@Route(path = "/search/combine")
public class SearchCombineActivity extends
        BaseBindingActivity<RendaVelViewModel, ActivityCombineSearchBinding> {

    /**
     * Stays null when the nav bar is not a SearchBar; initViews, onBackPressed and
     * registerListeners use it directly, so this screen expects a SearchBar nav bar.
     */
    private SearchBar searchBar;
    private ServicerSearchResultViewHolder servicerViewHolder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_combine_search;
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

        servicerViewHolder = new ServicerSearchResultViewHolder(this);
        // The holder's root fills the whole container in both directions.
        mBindingView.container.addView(servicerViewHolder.getRootView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    protected void initViews() {
        // Sets the background on the top of the view hierarchy, not only on this screen's root.
        if (getMRootView() != null) {
            getMRootView().getRootView().setBackgroundResource(
                R.color.bg_content);
        }

        searchBar.setEditable(true);
        searchBar.setHint(getString(R.string.servicer_search_hint));
    }

    @Override
    public void onBackPressed() {
        // While the bar has text, back clears it and stays on the screen; only a back press with
        // an empty bar leaves.
        if (!TextUtils.isEmpty(searchBar.getText())) {
            searchBar.clearText();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void registerListeners() {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires only when the old text is empty and characters are being added, so it
                // reports once per start of typing, not on every keystroke.
                if (TextUtils.isEmpty(s) && after > 0) {
                    UMAnalyticsHelper.reportEvent(SearchCombineActivity.this, "search_filter", "搜索：搜索框有文字输入");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change pushes the current text as the keyword; empty text sends "" and
                // resource 0 removes the clear icon.
                if (!TextUtils.isEmpty(s)) {
                    searchBar.setRightImageResource(R.mipmap.close);
                    servicerViewHolder.setKeyword(s.toString());
                } else {
                    searchBar.setRightImageResource(0);
                    servicerViewHolder.setKeyword("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.onViewClicked(v);
                // A tap on the bar clears the text, which in turn runs onTextChanged with empty
                // text.
                searchBar.clearText();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
