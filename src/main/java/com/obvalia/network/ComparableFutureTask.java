/*
 * Wraps a Callable in a FutureTask that carries an integer priority and orders itself so that
 * higher priorities sort first.
 */
package com.obvalia.network;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ComparableFutureTask extends FutureTask implements Comparable<ComparableFutureTask>, Priority {

    private int priority;

    public ComparableFutureTask(Callable callable, int priority) {
        super(callable);
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(ComparableFutureTask another) {

        // The comparison is reversed: priority 5 against 2 gives -1, so a priority queue takes the
        // 5 first; equal priorities give 0.
        if (this.getPriority() < another.getPriority()) {
            return 1;
        } else if (this.getPriority() > another.getPriority()) {
            return -1;
        }

        return 0;
    }
}
