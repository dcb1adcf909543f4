// Stand-in for SmartRefreshLayout 1.x: the refresh layout as handed to headers, footers and listeners.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    /** The layout itself. */
    ViewGroup getLayout();
}
