package cn.cydevex.ui.widget.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its items. Each header fills a whole row: it takes the first
 * cell of the row and the other cells of that row hold empty placeholders.
 */
public class HeaderGridView extends GridView {

    private final ArrayList<View> headerViews = new ArrayList<>();
    /**
     * Set by setNumColumns, which GridView's constructor already calls with the XML value, so the
     * field has no initializer that would overwrite it.
     */
    private int requestedColumns;
    private int laidOutColumns;
    private ListAdapter originalAdapter;
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Headers added after the adapter is set are shown once the wrapped adapter is notified.
     */
    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        headerViews.add(view);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headerViews.remove(view);
        if (removed && headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        requestedColumns = numColumns;
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Columns a header row spans: those of the last layout, else those asked for, else 1 (a grid
     * that fits columns automatically before its first layout).
     */
    private int columns() {
        int laidOut = getNumColumns();
        if (laidOut > 0) {
            return laidOut;
        }
        return Math.max(1, requestedColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int columns = getNumColumns();
        if (columns > 0 && columns != laidOutColumns) {
            boolean changed = laidOutColumns != 0 || columns != Math.max(1, requestedColumns);
            laidOutColumns = columns;
            // Header rows are padded to the new column count on the next pass.
            if (changed && headerAdapter != null && !headerViews.isEmpty()) {
                post(headerAdapter::notifyDataSetChanged);
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        if (headerAdapter != null) {
            headerAdapter.wrapped.unregisterDataSetObserver(headerAdapter.observer);
        }
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    /**
     * The adapter given to setAdapter, without the header wrapper.
     */
    public ListAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    private class HeaderAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;
        private final DataSetObserver observer;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            wrapped.registerDataSetObserver(observer);
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            if (position < cells) {
                return null;
            }
            return wrapped.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            if (position < cells) {
                return -1;
            }
            return wrapped.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            if (position < cells) {
                return false;
            }
            return wrapped.isEnabled(position - cells);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headerViews.isEmpty() && wrapped.areAllItemsEnabled();
        }

        @Override
        public int getViewTypeCount() {
            // Two extra types: the header row holder and the blank placeholder.
            return wrapped.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            if (position < cells) {
                return position % columns() == 0 ? wrapped.getViewTypeCount() : wrapped.getViewTypeCount() + 1;
            }
            return wrapped.getItemViewType(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                return wrapped.getView(position - cells, convertView, parent);
            }
            int columns = columns();
            if (position % columns == 0) {
                View header = headerViews.get(position / columns);
                FullWidthFrame frame = new FullWidthFrame(parent.getContext());
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                frame.addView(header);
                return frame;
            }
            // The placeholder takes the height of the header in its row so the row stays even.
            View blank = convertView != null ? convertView : new View(parent.getContext());
            View header = headerViews.get(position / columns);
            blank.setVisibility(View.INVISIBLE);
            blank.setMinimumHeight(header.getHeight());
            return blank;
        }
    }

    /**
     * Holds one header and measures it to the grid's full inner width, so the header is not
     * squeezed into a single column.
     */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
