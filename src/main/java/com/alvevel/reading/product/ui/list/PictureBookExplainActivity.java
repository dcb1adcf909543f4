/*
 * Main picture book screen: a three-column grid of products from ExplainProductList(1) under a
 * header that previews locked products. The header reports two events back. An unlock reloads this
 * grid, and a finished header query redraws this grid's adapter.
 */
package com.alvevel.reading.product.ui.list;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.reading.R;
import com.alvevel.reading.product.model.ExplainProductList;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.utils.AndroidPlatformUtil;

@Route(path = "/picturebook/reading/picturebook/main")
public class PictureBookExplainActivity extends RendaVelBaseActivity implements PictureBookExplainHeaderHolder.OnUnlockPictureBook, PictureBookExplainHeaderHolder.OnHeaderUpdate {

    private QueryGridView gridView;
    private ExplainProductList productList;
    private PictureBookExplainHeaderHolder headerHolder;
    private UnlockExplainProductGridAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_book_explain;
    }

    @Override
    protected void getViews() {
        gridView = findViewById(R.id.gv_unlocked_picture_book);
    }

    @Override
    protected boolean initData() {
        productList = new ExplainProductList(1);
        return true;
    }

    @Override
    protected void initViews() {
        HeaderGridView grid = gridView.getRefreshableView();
        // The holder inflates its header and starts loading the locked preview as soon as it is
        // built.
        headerHolder = new PictureBookExplainHeaderHolder(this, grid);
        headerHolder.setUnlockListener(this);
        headerHolder.setHeaderUpdateListener(this);
        int paddingLeft = AndroidPlatformUtil.dpToPx(10, this);
        int vSpacing = AndroidPlatformUtil.dpToPx(10, this);
        int hSpacing = AndroidPlatformUtil.dpToPx(10, this);
        grid.setPadding(paddingLeft, 0, paddingLeft, 0);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(hSpacing);
        grid.setVerticalSpacing(vSpacing);
        // Clipping is turned off on both the inner grid and its wrapper, so cell content may draw
        // outside the padding.
        grid.setClipToPadding(false);
        grid.setClipChildren(false);

        gridView.setClipToPadding(false);
        gridView.setClipChildren(false);

        grid.addHeaderView(headerHolder.getHeaderView());
        // Uses the same column count, spacing and padding as the grid, so the adapter's cell width
        // fits three columns.
        adapter = new UnlockExplainProductGridAdapter(this, productList, 3, hSpacing, paddingLeft);
        gridView.bindQuery(productList, adapter);
        gridView.setLoadMoreOnLastItemVisible(true);
        gridView.disablePullFromStart();
        productList.refresh();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onPictureBookUnlocked() {
        productList.refresh();
    }

    @Override
    public void onHeaderUpdated() {
        // adapter is null until initViews runs, so an earlier header update is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
