/*
 * Builds the header of the main picture book grid: a three-item preview of locked products with a
 * "more" link to the full locked list. Construction binds views, sets up the preview grid and its
 * list, wires the link and starts the first query, in that order, since later steps use fields set
 * by earlier ones. When a query finishes, the header shows or hides its section and tells the
 * owner to redraw. When a product is unlocked from the preview, it opens the pages, reloads the
 * preview and tells the owner so it can reload its own grid.
 */
package com.alvevel.reading.product.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.IQueryList;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.model.ExplainProductList;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.AndroidPlatformUtil;

public class PictureBookExplainHeaderHolder implements IQueryList.OnQueryFinishListener, ExplainProductGridAdapter.UnlockFinish {

    interface OnHeaderUpdate {
        void onHeaderUpdated();
    }

    interface OnUnlockPictureBook {
        void onPictureBookUnlocked();
    }

    private Context context;
    private View headerView;
    private LinearLayout lockedContainer;
    private TextView moreText;
    private GridView lockedGrid;
    private ExplainProductList lockedList;
    private OnUnlockPictureBook unlockListener;
    private OnHeaderUpdate updateListener;

    public PictureBookExplainHeaderHolder(Context context, AbsListView parent) {
        this.context = context;
        headerView = LayoutInflater.from(context).inflate(R.layout.view_header_picture_book_explain, parent, false);
        headerView.setTag(this);

        bindViews();
        setupGrid();
        setupMoreClick();
        refreshList();
    }

    private void bindViews() {
        lockedContainer = headerView.findViewById(R.id.ll_locked_picture_book);
        lockedGrid = headerView.findViewById(R.id.gv_locked_picture_book);
        moreText = headerView.findViewById(R.id.text_locked_picture_book_more);
    }

    private void setupGrid() {
        lockedList = new ExplainProductList(2);
        // A limit of 3 fills one row of the three-column preview; hasMore then decides whether the
        // "more" link shows.
        lockedList.setLimit(3);
        // Registered before the constructor's refreshList, so the first query's result reaches
        // onQueryFinish.
        lockedList.registerOnQueryFinishListener(this);
        int spacing = AndroidPlatformUtil.dpToPx(10, context);
        lockedGrid.setNumColumns(3);
        lockedGrid.setHorizontalSpacing(spacing);
        // This holder is the adapter's UnlockFinish, so unlocks from the preview come to
        // onProductUnlocked.
        ExplainProductGridAdapter adapter = new ExplainProductGridAdapter(context, lockedList, this, 3, spacing, AndroidPlatformUtil.dpToPx(10, context));

        lockedGrid.setAdapter(adapter);
    }

    private void setupMoreClick() {
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View view) {
                AutoClickHelper.recordClick(view);
                LockedPictureBookProductActivity.start(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void onProductUnlocked(long productid, PictureBook.Orientation orientation) {
        if (context != null) {
            PictureBookPagesActivity.startProductPages(context, productid, orientation, 2);
        }
        lockedList.refresh();
        if (unlockListener != null) {
            unlockListener.onPictureBookUnlocked();
        }
    }

    public void refreshList() {
        lockedList.refresh();
    }

    public void setHeaderUpdateListener(OnHeaderUpdate listener) {
        this.updateListener = listener;
    }

    public void setUnlockListener(OnUnlockPictureBook listener) {
        this.unlockListener = listener;
    }

    @Override
    public void onQueryFinish(boolean success, boolean loadFromCache, String errorMsg) {
        // Failed queries leave the header as it was.
        if (success) {
            // With no locked products, both the grid and its container are hidden, collapsing the
            // section.
            if (lockedList.itemCount() == 0) {
                lockedGrid.setVisibility(View.GONE);
                lockedContainer.setVisibility(View.GONE);
            } else {
                lockedGrid.setVisibility(View.VISIBLE);
                lockedContainer.setVisibility(View.VISIBLE);
            }
            // INVISIBLE, unlike GONE, keeps the link's space in the layout.
            moreText.setVisibility(lockedList.hasMore() ? View.VISIBLE : View.INVISIBLE);

            // The owner is told after every successful query, whether or not visibility changed.
            if (updateListener != null) {
                updateListener.onHeaderUpdated();
            }
        }
    }
}
