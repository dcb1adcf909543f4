/*
 * Keeps an in-memory history of activity lifecycle records and derives two analytics signals from
 * it: page transitions and time spent on a page. Each record call appends an ActivityState whose
 * state code is 0 created, 1 started, 2 resumed, 3 paused or 4 stopped, and names containing
 * "MainActivity" are not stored. On resume, the last few records are searched for a paused record
 * of another class to report a transition. On pause, the latest resumed record of the same class
 * gives the stay time, and display names come from the latest started record's alias when it is
 * set.
 */
package com.obvalia.log.lifecycle;

import android.text.TextUtils;
import android.util.Log;

import com.obvalia.log.TKLog;

import java.util.ArrayList;
import java.util.List;

public class ActivityStatistics {
    /**
     * Created lazily by getInstance; volatile so that double-checked creation publishes a fully
     * built object.
     */
    private static volatile ActivityStatistics instance = null;
    /**
     * Records in arrival order, oldest first; trimStates may replace this list with a new one, so
     * no other code should keep a reference to it.
     */
    private List<ActivityState> activityStates = new ArrayList<>();

    private ActivityStatistics() {

    }

    public static ActivityStatistics getInstance() {
        if (instance == null) {
            synchronized (ActivityStatistics.class) {
                if (instance == null) {
                    instance = new ActivityStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * Walks newest to oldest for a started record of the same class and returns its alias, or the
     * class name when the alias is empty; a null state gives "", which is how a transition with no
     * source page appears.
     */
    private String getDisplayName(ActivityState state) {
        if (state == null) {
            return "";
        }
        for (int i = activityStates.size() - 1; i >= 0; --i) {
            ActivityState tmpState = activityStates.get(i);
            if (tmpState != null && tmpState.getName().equals(state.getName()) && tmpState.getState() == 1) {
                return TextUtils.isEmpty(tmpState.getAlias()) ? tmpState.getName() : tmpState.getAlias();
            }
        }
        return state.getName();
    }

    /**
     * Same search as getDisplayName, but returns null instead of falling back to the class name
     * when no started record or alias is found.
     */
    public String getAlias(String activityClassName) {
        if (TextUtils.isEmpty(activityClassName)) {
            return null;
        }
        for (int i = activityStates.size() - 1; i >= 0; --i) {
            ActivityState tmpState = activityStates.get(i);
            if (tmpState != null && tmpState.getName().equals(activityClassName) && tmpState.getState() == 1) {
                return TextUtils.isEmpty(tmpState.getAlias()) ? null : tmpState.getAlias();
            }
        }
        return null;
    }

    /**
     * Negative durations and MainActivity pages are dropped; for example 12500 ms becomes 12
     * seconds because integer division truncates.
     */
    private void logStayTime(ActivityState activityState, long millis) {
        if (millis < 0 || activityState == null || activityState.getName().contains("MainActivity")) {
            return;
        }

        String activityName = getDisplayName(activityState);
        int stayTime = (int) millis / 1000;
        Log.e("statistics", "  activity = " + activityName + " stay = " + stayTime);

        TKLog.logPageStay(activityName, stayTime);
    }

    private void logTransition(ActivityState fromState, ActivityState toState) {
        if (toState == null) {
            return;
        }

        String fromAlias = getDisplayName(fromState);
        String toAlias = getDisplayName(toState);

        Log.e("statistics", "  from = " + fromAlias + " to = " + toAlias);
        TKLog.logPageTransition(fromAlias, toAlias, null);
    }

    /**
     * Every record passes through here, so this MainActivity filter also keeps those classes out
     * of the transition and stay-time lookups.
     */
    private void addState(ActivityState state) {
        if (state == null || state.getName().contains("MainActivity")) {
            return;
        }
        activityStates.add(state);
        trimStates();
    }

    /**
     * @param state
     * @param activityClassName
     * @return if transition log happen
     */
    private boolean reportTransition(ActivityState state, ActivityState newState, String activityClassName) {
        // A transition counts only when the candidate record is a pause of a different class and
        // the resumed class is not a MainActivity.
        if (state != null && !state.getName().equals(activityClassName)
                && state.getState() == 3
                && !activityClassName.contains("MainActivity")) {
            logTransition(state, newState);
            return true;
        }
        return false;
    }


    private void trimStates() {
        // Once 100 records are held, the oldest 40 are dropped, leaving 60.
        if (activityStates.size() >= 100) {
            //移除老数据
            activityStates = new ArrayList<>(activityStates.subList(40, activityStates.size()));
        }
    }

    public void recordCreated(String activityClassName) {
        ActivityState state = new ActivityState();
        state.setName(activityClassName);
        state.setState(0);
        state.setTime(System.currentTimeMillis());
        addState(state);
    }

    public void recordStarted(String activityClassName) {
        ActivityState state = new ActivityState();
        state.setName(activityClassName);
        state.setState(1);
        state.setTime(System.currentTimeMillis());
        addState(state);
    }

    public void recordResumed(String activityClassName) {
        ActivityState state = new ActivityState();
        state.setName(activityClassName);
        state.setState(2);
        state.setTime(System.currentTimeMillis());

        // With exactly two stored records, a created record of this class at index 0 means a first
        // page with no predecessor, so the transition is logged from an empty source.
        if (activityStates.size() == 2) {
            ActivityState prePreState = activityStates.get(0);

            if (prePreState != null && prePreState.getName().equals(activityClassName) && prePreState.getState() == 0) {
                logTransition(null, state);
            }
        } else if (activityStates.size() >= 3) {
            /**
             * 1 only report transition from status PAUSED
             * 2 only deal last 3 status
             */
            ActivityState preState = activityStates.get(activityStates.size() - 1);
            // Checks the newest record, then the second and third newest, and the first paused
            // record of another class wins; for example with A paused, B created, B started stored
            // and then B resumed, the third check hits A's pause and logs A to B.
            if (!reportTransition(preState, state, activityClassName)) {
                preState = activityStates.get(activityStates.size() - 2);
                if (!reportTransition(preState, state, activityClassName)) {
                    preState = activityStates.get(activityStates.size() - 3);
                    reportTransition(preState, state, activityClassName);
                }
            }
        }


        // The resumed record is stored only after the search, so the search never matches the
        // record being added.
        addState(state);
    }

    public void recordPaused(String activityClassName) {
        ActivityState state = new ActivityState();
        state.setName(activityClassName);
        state.setState(3);
        state.setTime(System.currentTimeMillis());
        // The pause record is stored before the search, but its state is 3, so the backward loop
        // passes it and finds the latest resume of this class.
        addState(state);
        /**
         * 找到对应的 activity resumed 来计算停留时间
         */
        for (int i = activityStates.size() - 1; i >= 0; --i) {
            ActivityState tmp = activityStates.get(i);
            if (tmp.getName().equals(activityClassName)
                    && tmp.getState() == 2) {
                // Pause time minus resume time; for example resumed at 1000 and paused at 6000
                // gives 5000 ms.
                long stayMillis = state.getTime() - tmp.getTime();
                // logStayTime converts the milliseconds to seconds.
                logStayTime(state, stayMillis);
                break;
            }
        }
    }

    public void recordStopped(String activityClassName) {
        ActivityState state = new ActivityState();
        state.setName(activityClassName);
        state.setState(4);
        state.setTime(System.currentTimeMillis());
        addState(state);
    }
}
