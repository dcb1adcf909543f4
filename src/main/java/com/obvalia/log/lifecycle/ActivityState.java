package com.obvalia.log.lifecycle;

/**
 * One lifecycle step of an activity as ActivityStatistics records it: the activity class name,
 * an optional display alias, the state (0 created, 1 started, 2 resumed, 3 paused, 4 stopped)
 * and when it happened (wall clock, milliseconds).
 */
public class ActivityState {
    private String name = "";
    private String alias;
    private int state;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return name + "(" + state + "@" + time + ")";
    }
}
