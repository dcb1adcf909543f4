package com.obvalia.network;

/**
 * A queued job's priority: higher values run first (see ComparableFutureTask.compareTo).
 */
public interface Priority {
    int getPriority();
}
