// Stand-in for SmartRefreshLayout 1.x (horizontal part): the same layout pulled sideways, the
// header at the left, the footer at the right, with its own default header and footer.
package com.scwang.smartrefresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SmartRefreshHorizontal extends SmartRefreshLayout {
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    @Override
    protected RefreshHeader createDefaultHeader() {
        // With no creator set this returns null, so the layout gets no header at all.
        return defaultHeaderCreator == null ? null : defaultHeaderCreator.createRefreshHeader(getContext(), this);
    }

    @Override
    protected RefreshFooter createDefaultFooter() {
        return defaultFooterCreator == null ? null : defaultFooterCreator.createRefreshFooter(getContext(), this);
    }
}
