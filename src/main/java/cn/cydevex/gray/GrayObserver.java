/*
 * Holds getters whose flag was unknown when they asked, and answers them each time GrayManager
 * finishes parsing a flag list. A getter whose name is in the list is reported through DataReport,
 * gets onLaterSuccess and is removed. A getter whose name is missing gets onLaterError and stays
 * queued, so a later dispatch can still answer it.
 */
package cn.cydevex.gray;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GrayObserver {

    private static volatile GrayObserver instance;
    /**
     * Copy-on-write, so dispatchResults can remove entries while it loops, because iteration runs
     * over a snapshot.
     */
    private List<GrayBean> pending = new CopyOnWriteArrayList<>();

    private GrayObserver() {
    }

    private Pair<Boolean, Boolean> findInList(String findName, List<GrayBean> beans) {
        for (GrayBean bean : beans) {
            if (findName.equals(bean.getName())) {
                return new Pair<>(Boolean.TRUE, bean.isEnabled());
            }
        }
        return null;
    }

    public static GrayObserver getInstance() {
        if (instance == null) {
            synchronized (GrayObserver.class) {
                if (instance == null) {
                    instance = new GrayObserver();
                }
            }
        }
        return instance;
    }

    public void dispatchResults(List<GrayBean> beans) {
        for (GrayBean bean : pending) {
            Pair<Boolean, Boolean> rstPair = findInList(bean.getName(), beans);
            if (rstPair == null) {
                bean.getGetter().onLaterError(bean.getName());
            } else {
                DataReport.reportAbTest(bean.getName(), rstPair.second.booleanValue(), false);
                bean.getGetter().onLaterSuccess(bean.getName(), rstPair.second.booleanValue());
                pending.remove(bean);
            }
        }
    }

    public void addPending(GrayBean bean) {
        // The duplicate check compares GrayBean objects, which define no equals of their own.
        if (!pending.contains(bean)) {
            pending.add(bean);
        }
    }
}
