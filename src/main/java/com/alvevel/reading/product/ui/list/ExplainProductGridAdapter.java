/*
 * Grid adapter for picture book products that shows each cover with a lock mask. On tap it either
 * opens the product's pages or shows an unlock alert. When the alert's callback fires, the item is
 * marked unlocked in memory and the UnlockFinish owner is told. Cell width is computed from screen
 * width, column count, spacing and side padding, so the given number of columns fill the screen.
 */
package com.alvevel.reading.product.ui.list;

import android.app.Activity;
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
import com.alvevel.reading.widgets.PictureBookUnlockAlert;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class ExplainProductGridAdapter extends BaseListAdapter<PictureBookProduct> {

    public interface OnClickExplain {
        void onExplainClick(boolean unlock);
    }

    private OnClickExplain explainListener;
    private UnlockFinish unlockFinish;
    private int columns = 3;
    private int horizontalSpacing = 0;
    private int sidePadding = 0;

    public ExplainProductGridAdapter(Context context, BaseList<? extends PictureBookProduct> list, UnlockFinish unlockFinish, int columns, int horizontalSpacing, int sidePadding) {
        super(context, list);
        this.unlockFinish = unlockFinish;
        this.columns = columns;
        this.horizontalSpacing = horizontalSpacing;
        this.sidePadding = sidePadding;
    }

    /**
     * Example: a 1080 px screen, 3 columns, spacing 30 and side padding 30 give (1080 - 2*30 -
     * 2*30) / 3 = 320 px. It is called only when a view is inflated, so recycled views keep their
     * width.
     */
    private void setItemWidth(ViewHolder vh) {
        int screenWidth = AndroidPlatformUtil.getScreenWidth(vh.bookView.getContext());
        int width = (int)((screenWidth - horizontalSpacing * (columns - 1) - sidePadding * 2) / (float) columns);
        vh.bookView.setWidth(width);
    }

    public interface UnlockFinish {
        void onProductUnlocked(long productid, PictureBook.Orientation orientation);
    }

    private ArrayList<PictureBookProduct> products;

    @SensorsDataInstrumented
    private void onItemClick(PictureBook picture, PictureBookProduct item, ViewGroup parent, View view) {
        // A product without a book has no orientation to open with, so the tap is only tracked.
        if (picture == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (explainListener != null) {
           explainListener.onExplainClick(item.getStatus() == PictureBookProduct.PictureBookLockStatus.unlock);
        }

        if (item.getStatus() == PictureBookProduct.PictureBookLockStatus.unlock) {
            PictureBookPagesActivity.startProductPages(parent.getContext(), item.getProcutId(), picture.getOrientation(), 2);
        } else {
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException here.
            UMAnalyticsHelper.reportBuriedEvent((Activity) context, false,
                    1, Util.getTrackSource(), "1.2_A512444_page.2_Default_area.2_A512445_ele");
            // unlockProduct runs only if the alert invokes the callback.
            PictureBookUnlockAlert.show((Activity) context, picture, item, item.getStatus().value(), () -> unlockProduct(item, picture));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void unlockProduct(PictureBookProduct item, PictureBook picture) {
        // Marks the item unlocked in memory, so a later tap on it opens the pages instead of the
        // alert.
        item.setStatus(PictureBookProduct.PictureBookLockStatus.unlock);
        if (unlockFinish != null) {
            unlockFinish.onProductUnlocked(item.getProcutId(), picture.getOrientation());
        }
    }

    @Override
    protected View getItemView(final int position, View divider, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new view is inflated, its BookView cached in a tagged holder and sized once. Recycled
        // views reuse that holder.
        if (divider == null) {
            divider = LayoutInflater.from(context).inflate(R.layout.view_item_explain_product, parent, false);

            viewHolder = new ViewHolder();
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
            // Only signInLock and shareLock set a mask in this branch. Other statuses clear it.
            if (item.getStatus() == PictureBookProduct.PictureBookLockStatus.signInLock) {
                viewHolder.bookView.setMask(R.drawable.junior_picbook_icon_lock_sign);
            } else if (item.getStatus() == PictureBookProduct.PictureBookLockStatus.shareLock) {
                viewHolder.bookView.setMask(R.drawable.junior_picbook_picture_book_lock);
            } else {
                viewHolder.bookView.setMask(0);
            }
        } else {
            // With no book the lock mask is always shown.
            viewHolder.bookView.setMask(R.drawable.junior_picbook_picture_book_lock);
        }

        // The listener is replaced on every bind, so a recycled view acts on the current item, not
        // the one it last showed.
        divider.setOnClickListener(v -> onItemClick(picture, item, parent, v));
        return divider;
    }

    private static class ViewHolder {
        BookView bookView;
    }

    @Override
    public int getCount() {
        // A non-null products list takes over from the base list, and getItem follows the same
        // rule so both stay in step.
        if (products != null) {
            return products.size();
        }

        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (products != null) {
            return products.get(position);
        }

        return super.getItem(position);
    }
}
