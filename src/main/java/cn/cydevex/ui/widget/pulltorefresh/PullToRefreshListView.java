package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // Row 0 is the list's own header row (where the list family keeps its loading view; empty
        // and of no height here), so the rows a caller adds or binds start at position 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
