/*
 * Grid adapter for unlocked picture book products. Each cell shows a cover and opens the product's
 * pages on tap, with no lock masks or unlock flow. Cell width comes from screen width, columns,
 * spacing and side padding, as in ExplainProductGridAdapter.
 */
package com.alvevel.reading.product.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.product.model.PictureBookProduct;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.AndroidPlatformUtil;

public class UnlockExplainProductGridAdapter extends BaseListAdapter<PictureBookProduct> {

    private int columns = 3;
    private int horizontalSpacing = 0;
    private int sidePadding = 0;

    public UnlockExplainProductGridAdapter(Context context, BaseList<? extends PictureBookProduct> list, int columns, int horizontalSpacing, int sidePadding) {
        super(context, list);
        this.columns = columns;
        this.sidePadding = sidePadding;
        this.horizontalSpacing = horizontalSpacing;
    }

    private void setItemWidth(ViewHolder vh) {
        int screenWidth = AndroidPlatformUtil.getScreenWidth(vh.bookView.getContext());
        // Example: a 720 px screen, 3 columns, spacing 20 and padding 20 give (720 - 40 - 40) / 3
        // = 213.33, cast to 213 px. It is set only when a view is inflated.
        int width = (int)((screenWidth - horizontalSpacing * (columns - 1) - sidePadding * 2) / (float) columns);
        vh.bookView.setWidth(width);
    }

    @SensorsDataInstrumented
    private static void openProduct(ViewGroup parent, PictureBookProduct item, PictureBook picture, View view) {
        // Needs a non-null picture for its orientation; getItemView attaches this only when the
        // book exists.
        PictureBookPagesActivity.startProductPages(parent.getContext(), item.getProcutId(), picture.getOrientation(), 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected View getItemView(final int position, View divider, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new view is inflated and its views cached in a tagged holder; recycled views reuse the
        // holder and keep their width.
        if (divider == null) {
            divider = LayoutInflater.from(context).inflate(R.layout.view_item_unlock_explain_product, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.coverView = divider.findViewById(R.id.vgCover);
            viewHolder.bookView = divider.findViewById(R.id.bookView);
            divider.setTag(viewHolder);
            setItemWidth(viewHolder);
        } else {
            viewHolder = (ViewHolder) divider.getTag();
        }

        final PictureBookProduct item = (PictureBookProduct) getItem(position);
        final PictureBook picture = item.getBook();

        if (picture != null) {
            viewHolder.bookView.setBookCover(picture.getCoverThumb());
            divider.setOnClickListener(view -> openProduct(parent, item, picture, view));
        } else {
            // With no book, both cover and click listener are cleared, so a recycled view shows
            // nothing from its previous item and ignores taps.
            viewHolder.bookView.setBookCover(null);
            divider.setOnClickListener(null);
        }
        return divider;
    }

    private static class ViewHolder {
        View coverView;
        BookView bookView;
    }
}
