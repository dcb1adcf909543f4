package com.obvalia.autotracker.visual.model;

import com.obvalia.log.model.SpmInfo;

/**
 * A tracked view of a page: its spm (page, area and element path) and whether its show event
 * went out already.
 */
public class ViewNode {
    public final SpmInfo spmInfo;
    public final String viewPath;
    public boolean hasReport;

    public ViewNode(SpmInfo spmInfo, String viewPath) {
        this.spmInfo = spmInfo;
        this.viewPath = viewPath;
    }
}
