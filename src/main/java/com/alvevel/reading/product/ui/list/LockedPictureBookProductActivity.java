/*
 * Full-screen grid of locked picture book products, loaded through ExplainProductList(2). It pages
 * on scroll and has pull-from-start turned off. The activity is the adapter's UnlockFinish, so
 * after an unlock it opens the product's pages and reloads the list.
 */
package com.alvevel.reading.product.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.model.ExplainProductList;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.utils.AndroidPlatformUtil;

public class LockedPictureBookProductActivity extends RendaVelBaseActivity implements ExplainProductGridAdapter.UnlockFinish {

    private QueryGridView gridView;
    private ExplainProductList productList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LockedPictureBookProductActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_locked_picturebook_product;
    }

    @Override
    protected void getViews() {
        gridView = findViewById(R.id.gridView);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initViews() {
        HeaderGridView grid = gridView.getRefreshableView();
        // The same spacing and padding are passed to the adapter, so its cell width math matches
        // the grid's real layout.
        int spacing = AndroidPlatformUtil.dpToPx(10, this);
        int vSpacing = AndroidPlatformUtil.dpToPx(10, this);
        int padding = AndroidPlatformUtil.dpToPx(10, this);
        grid.setPadding(padding, 0, padding, 0);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(vSpacing);

        // An empty header view sits above the items.
        View headerSpace = new View(this);
        grid.addHeaderView(headerSpace);

        // locked list
        productList = new ExplainProductList(2);
        ExplainProductGridAdapter adapter = new ExplainProductGridAdapter(this, productList, this, 3, spacing, padding);
        gridView.bindQuery(productList, adapter);
        gridView.setLoadMoreOnLastItemVisible(true);
        gridView.disablePullFromStart();
        // The first load starts only after binding, so its results reach the bound adapter.
        productList.refresh();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onProductUnlocked(long productid, PictureBook.Orientation orientation) {
        PictureBookPagesActivity.startProductPages(this, productid, orientation, 2);
        // Reloads the list after opening the unlocked product's pages.
        productList.refresh();
    }
}
