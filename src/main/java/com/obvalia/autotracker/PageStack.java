/*
 * Keeps the open pages as a stack of PageItemData, each found by a string key, and forwards show,
 * hide and destroy callbacks to the matching item. pushPage links each new page to the page below
 * it, so buildSpmInfos can return the current, previous and referring SPM for a key. reportLaunch
 * and reportPageStatus turn an item's timings into launch and page-status events through
 * RendavelEventReport, sharing the pending launch fields between them. Lookups go through
 * findPageItem, and most public methods catch exceptions and return null, -1 or nothing instead.
 */
package com.obvalia.autotracker;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obvalia.autotracker.data.PageItemData;
import com.obvalia.autotracker.util.LogEx;
import com.obvalia.log.model.SpmInfo;

import java.util.Iterator;
import java.util.Stack;

public class PageStack {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile PageStack instance = null;
    /**
     * Ordered bottom to top in push order; the top is the most recently pushed page.
     */
    Stack<PageItemData> pageStack = new Stack<PageItemData>();
    /**
     * Set by reportLaunch for a non-first launch and consumed by the next status-2 call to
     * reportPageStatus; a null or empty key means nothing is pending.
     */
    private Intent pendingLaunchIntent;
    private String pendingLaunchKey;

    private PageStack() {
    }

    public static PageStack getInstance() {
        if (instance == null) {
            synchronized (PageStack.class) {
                if (instance == null) {
                    instance = new PageStack();
                }
            }
        }
        return instance;
    }

    private PageItemData findPageItem(String key) {
        try {
            // The top item is checked first; otherwise the scan runs from the bottom, so with
            // duplicate keys below the top the oldest match is returned. Any exception, such as an
            // item with a null key, yields null.
            if (pageStack.size() > 0 && pageStack.peek() != null &&
                    pageStack.peek().getKey().equals(key)) {
                return pageStack.peek();
            }

            Iterator iterator = pageStack.iterator();
            while (iterator.hasNext()) {
                PageItemData pageItem = (PageItemData) iterator.next();
                if (pageItem.getKey().equals(key)) {
                    return pageItem;
                }
            }
            return null;
        } catch (Exception exception) {
            return null;
        }
    }

    public void popPage(String key) {
        try {
            // Normally the closing page is on top; otherwise the matching item found lower in the
            // stack is removed, and an unknown key changes nothing.
            if (pageStack.size() > 0 && pageStack.peek().getKey().equals(key)) {
                pageStack.pop();
            } else {
                LogEx.debug("waring pop error key " + key);
                PageItemData pageItem = findPageItem(key);
                if (pageItem != null) {
                    pageStack.remove(pageItem);
                }
            }
        } catch (Exception exception) {
        }
    }

    public void onPageShow(String key) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem != null) {
                pageItem.onShow();
            }
        } catch (Exception exception) {
        }
    }

    public void onPageHide(String key) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem != null) {
                pageItem.onHide();
            }
        } catch (Exception exception) {
        }
    }

    public void onPageDestroy(String key) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem != null) {
                pageItem.onDestroy();
            }
        } catch (Exception exception) {
        }
    }

    public String getPageName(String key) {
        Object object = findPageItem(key);
        if (object != null) {
            return ((PageItemData) object).getPageName();
        }
        return null;
    }

    public long getPageDuration(String key) {
        Object object = findPageItem(key);
        if (object != null) {
            return ((PageItemData) object).getShowTime();
        }
        return -1;
    }

    public SpmInfo[] getSpmInfos(String key) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem != null) {
                return buildSpmInfos(key, pageItem.spmCurrent);
            }
            return null;
        } catch (Exception exception) {
            LogEx.error("get spm excpetion");
            return null;
        }
    }

    /**
     * The array starts with firstSpm, then the page's spm and referSpm when present: both set
     * gives size 3, [firstSpm, spm, referSpm]; spm set with referSpm null gives 1+1 = 2,
     * [firstSpm, spm]; both null gives 1+1-1 = 1. A key with no page yields just [firstSpm], and
     * an exception yields null.
     */
    public SpmInfo[] buildSpmInfos(String key, SpmInfo firstSpm) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem != null) {
                int size = 1;
                if (pageItem.referSpm == null) {
                    size++;
                } else {
                    size += 2;
                }
                if (pageItem.spm == null) {
                    size--;
                }
                SpmInfo spmInfo[] = new SpmInfo[size];
                spmInfo[0] = firstSpm;
                if (size == 3) {
                    spmInfo[1] = pageItem.spm;
                    spmInfo[2] = pageItem.referSpm;
                } else if (size == 2) {
                    spmInfo[1] = pageItem.spm;
                }

                return spmInfo;
            }
            SpmInfo spmInfo[] = new SpmInfo[1];
            spmInfo[0] = firstSpm;
            return spmInfo;
        } catch (Exception exception) {
            LogEx.error("get spm excpetion");
            return null;
        }
    }

    public SpmInfo[] getSpmInfosWithAppProduct(String key) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem != null) {
                // The first entry is built from the product id and the page name; a null page name
                // becomes the text "null" through String.valueOf.
                SpmInfo firstSpm = new SpmInfo();
                firstSpm.setA(String.valueOf(AppProduct.getProductId()));
                firstSpm.setB(String.valueOf(pageItem.getPageName()));
                firstSpm.setC("");
                firstSpm.setD("");
                return buildSpmInfos(key, firstSpm);
            }
            return null;
        } catch (Exception exception) {
            LogEx.error("get spm excpetion");
            return null;
        }
    }

    public void pushPage(Object object) {
        try {
            PageItemData pageItem = new PageItemData();
            pageItem.bind(object);

            // The new page inherits the top page's spmCurrent as its spm and that page's spm as
            // its referSpm, shifting the chain one step: if top A has spmCurrent Sa and spm Sz,
            // pushed B gets spm Sa and referSpm Sz.
            if (pageStack.size() > 0) {
                PageItemData lastPageItem = pageStack.peek();
                if (lastPageItem != null) {
                    LogEx.debug("============referPage.mSpmCurrent " + lastPageItem.spmCurrent
                            + "  referPage.mSpm " + lastPageItem.spm);
                    pageItem.spm = lastPageItem.spmCurrent;
                    pageItem.referSpm = lastPageItem.spm;
                }

            }

            pageStack.push(pageItem);
            LogEx.debug("========mPageStack " + pageStack.size());
        } catch (Exception exception) {
            LogEx.debug("==========ex " + exception.toString());
        }
    }

    public void reportLaunch(Intent intent, String key, boolean isFirstActivity) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem == null) {
                Log.d("AutoTracker", "report launch is null");
                return;
            }

            // First-launch cost is the page's createTime minus appStartTime from
            // AutoTrackerEngine.init, so both must come from the same clock; e.g. 10,850 - 10,000
            // = 850. Nothing is sent while appStartTime is still 0.
            if (isFirstActivity) {
                SensorsDataAPI.getInstance();
                if (AbstractSensorsDataAPI.appStartTime > 0) {
                    long createTime = pageItem.createTime;
                    SensorsDataAPI.getInstance();
                    long cost = createTime - AbstractSensorsDataAPI.appStartTime;
                    RendavelEventReport
                            .reportLaunch(intent, cost, isFirstActivity, pageItem.getPageName());
                }

            } else {
                // Later launches are deferred so their cost can come from getShowCost once
                // reportPageStatus receives status 2.
                pendingLaunchKey = key;
                pendingLaunchIntent = intent;
            }

        } catch (Exception e) {
        }
    }

    public void reportPageStatus(int status, String key) {
        try {
            PageItemData pageItem = findPageItem(key);
            if (pageItem == null) {
                Log.d("AutoTracker", "report PageStatus is null");
                return;
            }

            int pageStatus;
            long costTime = 0;
            // Status 2 maps to page status 2 (resume) with costTime 0, or to 1 (enter) with the
            // enter duration on the item's first show, after which firstShow is cleared; status 4
            // maps to 3 (leave) with the leave duration; any other status sends nothing.
            switch (status) {
                case 2:
                    pageStatus = 2;
                    // The pending launch is reported against whichever page reaches status 2
                    // first, not looked up by pendingLaunchKey, and is then cleared.
                    if (!TextUtils.isEmpty(pendingLaunchKey)) {
                        long showCost = pageItem.getShowCost();
                        RendavelEventReport.reportLaunch(pendingLaunchIntent,
                                showCost, false, pageItem.getPageName());
                        pendingLaunchKey = "";
                        pendingLaunchIntent = null;
                    }
                    if (pageItem.firstShow) {
                        pageStatus = 1;
                        costTime = pageItem.getEnterDuration();
                        pageItem.firstShow = false;
                    }

                    break;
                case 4:
                    pageStatus = 3;
                    costTime = pageItem.getLeaveDuration();
                    break;
                default:
                    return;
            }
            LogEx.debug("============reportPageStatus:" + getSpmInfosWithAppProduct(key));
            RendavelEventReport.reportPageStatus(pageStatus, pageItem.getPageName(),
                    pageItem.getShowTime(), costTime, getSpmInfosWithAppProduct(key));

        } catch (Exception e) {
        }
    }

    public void updatePageProperty(String key, String proKey, String proValue) {
        PageItemData pageItem = findPageItem(key);
        if (pageItem != null) {
            pageItem.setProperty(proKey, proValue);
        }
    }
}
