/*
 * Holds one ViewNodeList per page key in a ConcurrentHashMap shared through a lazily created
 * singleton. addViewNode creates an entry only for a new key, so a repeated add keeps the first
 * page name, create time and root view; removeViewNode drops the entry. markViewNodeVisible and
 * refreshViewNode pass a root view to the entry's checkView, with refresh false or the caller's
 * flag, and do nothing for an unknown key.
 */
package com.obvalia.autotracker;

import android.view.View;

import com.obvalia.autotracker.util.LogEx;

import java.util.concurrent.ConcurrentHashMap;

public class PageViewNodeManager {
    private static volatile PageViewNodeManager instance = null;
    ConcurrentHashMap<String, ViewNodeList> viewNodes =
            new ConcurrentHashMap<String, ViewNodeList>(10);

    private PageViewNodeManager() {
    }

    public static PageViewNodeManager getInstance() {
        if (instance == null) {
            synchronized (PageViewNodeManager.class) {
                if (instance == null) {
                    instance = new PageViewNodeManager();
                }
            }
        }
        return instance;
    }

    public void addViewNode(String key, String pageName, long createTime, View rootView) {
        LogEx.debug("=====add page view key: " + key);
        if (!viewNodes.containsKey(key)) {
            ViewNodeList viewNodeList = new ViewNodeList(key, pageName, createTime, rootView);
            viewNodes.put(key, viewNodeList);
        }
    }

    public void removeViewNode(String key) {
        LogEx.debug("=====remove page view key: " + key);
        viewNodes.remove(key);
    }

    public void markViewNodeVisible(String key, View rootView) {
        refreshViewNode(key, rootView, false);
    }

    public void refreshViewNode(String key, final View rootView, boolean refresh) {
        ViewNodeList viewNodeList = viewNodes.get(key);
        if (viewNodeList != null) {
            viewNodeList.checkView(rootView, refresh);
        }
    }
}
