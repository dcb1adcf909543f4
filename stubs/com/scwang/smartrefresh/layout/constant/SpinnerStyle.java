// Stand-in for SmartRefreshLayout 1.x: how a header or footer moves; here every one moves along with the content.
package com.scwang.smartrefresh.layout.constant;

public final class SpinnerStyle {
    /** Moves with the content. */
    public static final SpinnerStyle d = new SpinnerStyle();

    private SpinnerStyle() {
    }
}
