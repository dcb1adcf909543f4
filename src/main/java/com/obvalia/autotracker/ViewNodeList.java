/*
 * Walks a view hierarchy and builds ViewNode entries, sending a show event for each view that is
 * visible and clickable or long-clickable, at most once per node. Nodes are cached in
 * reportedNodes under the view's class name plus hash code, and each node's hasReport flag stops
 * repeat reports. The constructor makes a first pass from the content view through traverseView
 * and reportViewGroup. checkView repeats a pass through checkViewForTrack and
 * reportGroupWithTrack, skipping reported views and, when asked, reporting scroll distance for
 * views tagged as scrollable. AdapterView subtrees are visited in a Runnable posted to the view,
 * so they run after the current pass.
 */
package com.obvalia.autotracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvalia.autotracker.util.LogEx;
import com.obvalia.autotracker.util.ViewUtil;
import com.obvalia.autotracker.visual.model.ViewNode;
import com.obvalia.log.TKLog;
import com.obvalia.log.model.SpmInfo;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

class ViewNodeList {
    /**
     * Shared between the constructor's pass and later checkView passes, so a node reported in one
     * is skipped in the other.
     */
    private ConcurrentHashMap<String, ViewNode> reportedNodes;
    /**
     * pageId and reportTime go into every show report; pageName is used for scroll reports and for
     * buildSpmInfos.
     */
    private String pageName, pageId;
    private long reportTime = 0;
    private boolean debugLog = true;

    public ViewNodeList(String _pageName, String _pageId, long time, View v) {
        reportedNodes = new ConcurrentHashMap<>(10);
        pageName = _pageName;
        pageId = _pageId;
        reportTime = time;
        try {
            // Any exception during the first pass is logged, leaving reportedNodes holding
            // whatever was cached before it.
            traverseView(v.findViewById(android.R.id.content), 0);
        } catch (Exception e) {
            LogEx.log(" ViewNodeList init error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports the group itself when visible and clickable, then recurses into every child with its
     * child index; the cast to ViewGroup holds because traverseView calls this only for groups.
     */
    private void reportViewGroup(View view, int index) {
        View child;
        ViewNode node;
        if (ViewUtil.isViewVisible(view)) {
            if (view.isClickable() || view.isLongClickable()) {
                node = ViewUtil.getViewNode(view, index);

                if (node != null && !node.hasReport) {
                    // Unlike leaf views, a group is cached only at the moment it is reported.
                    reportedNodes.put(view.getClass().getName() + view.hashCode(), node);

                    // A String tag under the customer report id is sent as the extra label; any
                    // other tag value is ignored and null is sent.
                    Object tag = view.getTag(TKLog.getCustomerReportTagId());
                    if (tag != null && tag instanceof String) {
                        RendavelEventReport.reportShow(pageId, reportTime, (String) tag, new SpmInfo[]{node.spmInfo});
                    } else {
                        RendavelEventReport.reportShow(pageId, reportTime, null, new SpmInfo[]{node
                                .spmInfo});
                    }
                    node.hasReport = true;
                }
            }
        }
        ViewGroup mViewGroup = (ViewGroup) view;
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            child = mViewGroup.getChildAt(i);
            traverseView(child, i);
        }
    }

    /**
     * index is the view's index in its parent and is handed to getViewNode.
     */
    private void traverseView(View view, int index) {
        boolean isViewGroup = view instanceof ViewGroup;
        if (isViewGroup) {
            // For an AdapterView the group visit is posted to the view's queue and runs after this
            // pass instead of inline.
            if (view instanceof AdapterView) {
                final View v = view;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        reportViewGroup(v, index);
                    }
                });
            } else {
                reportViewGroup(view, index);
            }
        } else {
            ViewNode node = ViewUtil.getViewNode(view, index);
            if (node == null) {
                return;
            }
            // Leaf nodes are cached even when hidden or not clickable, so a later checkView pass
            // finds them and can report them once they qualify.
            reportedNodes.put(view.getClass().getName() + view.hashCode(), node);
            if (ViewUtil.isViewVisible(view)) {
                if (view.isClickable() || view.isLongClickable()) {
                    if (!node.hasReport) {

                        Object tag = view.getTag(TKLog.getCustomerReportTagId());
                        if (tag != null && tag instanceof String) {
                            RendavelEventReport.reportShow(pageId, reportTime, (String) tag,
                                    new SpmInfo[]{node.spmInfo});
                        } else {
                            RendavelEventReport
                                    .reportShow(pageId, reportTime, null,
                                            new SpmInfo[]{node.spmInfo});
                        }

                        node.hasReport = true;
                    }
                }
            }
        }
    }

    /**
     * Estimates vertical scroll as first visible position times the first child's height, minus
     * that child's top; for example position 6, height 120 and top -20 give 6*120+20 = 740.
     */
    private int getGridScrollDistance(GridView gridView) {
        try {
            Method method = gridView.getClass().getMethod("computeVerticalScrollOffset");
            method.setAccessible(true);
            ((Integer) method.invoke(gridView)).intValue();
        } catch (Exception e) {

        }
        // An empty grid gives 0.
        View firstVisibleChildView = gridView.getChildAt(0);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int partScrollDistance = gridView.getFirstVisiblePosition() * firstVisibleChildView
                .getHeight() - firstVisibleChildView.getTop();
        return partScrollDistance;
    }

    /**
     * Takes the first visible adapter position from a linear or staggered layout manager (0 for
     * any other manager), remembers it on the view under the scroll-position tag id, and returns
     * -1 when the remembered position was greater.
     */
    private int getRecyclerScrollDistance(RecyclerView rcv) {
        int firstItemPosition = 0;
        final RecyclerView.LayoutManager layoutManager = rcv.getLayoutManager();
        {
            // 获得第一个条目位置
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                firstItemPosition = linearManager.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // 因为StaggeredGridLayoutManager的布局是交错的，得到的是一个数组，所以要用下面的方法来拿。
                firstItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
            }
        }


        View firstItem = rcv.getChildAt(0);
        if (firstItem == null) {
            return 0;
        }
        int itemCount = layoutManager.getItemCount();
        int rvHeight = rcv.getHeight();
        int itemHeight = firstItem.getHeight();
        layoutManager.getPosition(firstItem);

        int partScrollDistance = 0;

        // The tag is rewritten on each call, so the comparison is always with the previous call's
        // first position; the first call only records it and goes on to compute a distance.
        if (rcv.getTag(TKLog.getScrollItemPositionId()) != null) {
            int position = (int) rcv.getTag(TKLog.getScrollItemPositionId());
            LogEx.log("firstItemPosition " + firstItemPosition + "  postion " + position);
            rcv.setTag(TKLog.getScrollItemPositionId(), firstItemPosition);
            if (position > firstItemPosition) {
                return -1;
            }
        } else {
            rcv.setTag(TKLog.getScrollItemPositionId(), firstItemPosition);
        }


        // Example: first position 5, item height 100 and first item top -30 give
        // 5*100+30 = 530.
        partScrollDistance = firstItemPosition * itemHeight
                - firstItem.getTop();
        return partScrollDistance;
    }

    /**
     * Same walk as reportViewGroup, but it returns early when the cached node is already reported,
     * which skips the whole subtree, and reuses a cached node before building one. Reports go
     * through reportClick so the page stack's SPM infos are included.
     */
    private void reportGroupWithTrack(View view, int index, boolean isCheckScroll) {
        View child;
        ViewNode node;
        String id = view.getClass().getName() + view.hashCode();
        node = reportedNodes.get(id);
        if (node != null && node.hasReport) {
            return;
        }

        if (ViewUtil.isViewVisible(view)) {
            if (view.isClickable() || view.isLongClickable()) {
                if (node == null) {
                    node = ViewUtil.getViewNode(view, index);
                }
                if (node != null && !node.hasReport) {
                    reportedNodes.put(view.getClass().getName() + view.hashCode(), node);
                    reportClick(view.getTag(TKLog.getCustomerReportTagId()), node.spmInfo);
                    node.hasReport = true;
                }
            }
        }
        ViewGroup mViewGroup = (ViewGroup) view;
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            child = mViewGroup.getChildAt(i);
            checkViewForTrack(child, i, isCheckScroll);
        }
    }

    /**
     * Any view whose cached node is already reported is skipped entirely, so neither its scroll
     * nor its children are checked again.
     */
    private void checkViewForTrack(View view, int index, boolean isCheckScroll) {
        boolean isViewGroup = view instanceof ViewGroup;
        String id = view.getClass().getName() + view.hashCode();
        ViewNode node = reportedNodes.get(id);
        if (node != null && node.hasReport) {
            return;
        }

        // Scroll is measured only when isCheckScroll is true and the scroll tag holds true; the
        // tag must be a Boolean if present, since it is cast to boolean.
        if (isCheckScroll && (view.getTag(TKLog.getScrollId()) != null && (boolean) view
                .getTag(TKLog.getScrollId()))) {
            if (view instanceof RecyclerView) {
                RecyclerView rcv = (RecyclerView) view;
                int distance = this.getRecyclerScrollDistance(rcv);
                if (debugLog) {
                    LogEx.log("=========distance: " + distance);
                }
                // Only positive distances are reported, so 0 and the -1 that marks a move back
                // toward the top are dropped.
                if (distance > 0) {
                    RendavelEventReport.reportScroll(pageName, distance);
                }

            } else if (view instanceof GridView) {
                GridView gridView = (GridView) view;
                int distance = getGridScrollDistance(gridView);
                if (debugLog) {
                    LogEx.log("=========distance aaaa: " + distance);
                }
                if (distance > 0) {
                    RendavelEventReport.reportScroll(pageName, distance);
                }
            } else if (view instanceof ListView) {
                ListView listView = (ListView) view;
                int totalHeihgt = 0;
            }
        }

        if (isViewGroup) {
            if (view instanceof AdapterView) {
                final View v = view;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        reportGroupWithTrack(v, index, isCheckScroll);
                    }
                });
            } else {
                reportGroupWithTrack(view, index, isCheckScroll);
            }
        } else {
            // A cached leaf reaching here has hasReport false because of the early return, so it
            // is reported as soon as it becomes visible and clickable.
            if (node != null) {
                if (ViewUtil.isViewVisible(view)) {
                    if (view.isClickable() || view.isLongClickable()) {
                        reportClick(view.getTag(TKLog.getCustomerReportTagId()), node.spmInfo);
                        node.hasReport = true;
                    }
                }
            } else {
                // An uncached leaf is built and cached whatever its visibility, then reported
                // under the same conditions.
                ViewNode node2 = ViewUtil.getViewNode(view, index);
                if (node2 == null) {
                    return;
                }
                reportedNodes.put(id, node2);
                if (ViewUtil.isViewVisible(view)) {
                    if (view.isClickable() || view.isLongClickable()) {
                        if (!node2.hasReport) {
                            LogEx.log("===========234 report show: " + view.getClass().getName()
                                    + view.hashCode());
                            reportClick(view.getTag(TKLog.getCustomerReportTagId()),
                                    node2.spmInfo);
                            node2.hasReport = true;
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends a show event whose SPM list comes from PageStack.buildSpmInfos for the page name and
     * this node, where the constructor pass sends only the node's own SpmInfo.
     */
    void reportClick(Object tag, SpmInfo info) {
        if (tag != null && tag instanceof String) {
            RendavelEventReport.reportShow(pageId, reportTime, (String) tag, PageStack
                    .getInstance().buildSpmInfos(pageName, info));
        } else {
            RendavelEventReport.reportShow(pageId, reportTime, null, PageStack
                    .getInstance().buildSpmInfos(pageName, info));
        }
    }

    /**
     * Entry point for later passes; starts at the given view with index 0.
     */
    void checkView(View view, boolean scroll) {
        checkViewForTrack(view, 0, scroll);
    }

}
