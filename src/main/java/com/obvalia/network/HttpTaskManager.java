/*
 * Limits how many HttpTasks run at once. submit starts a task at once while fewer than
 * maxConcurrent are running; otherwise it queues the task, putting urgent tasks in a separate
 * queue. Each finished or cancelled task calls onTaskDone, which frees its slot and starts the
 * oldest urgent task, or else the oldest normal one. For example, with maxConcurrent 2, a third
 * task submitted waits until one of the first two ends.
 */
package com.obvalia.network;

import java.util.HashSet;
import java.util.LinkedList;

public class HttpTaskManager {
    private final int maxConcurrent;
    private final HashSet<HttpTask> runningTasks;
    private final LinkedList<HttpTask> pendingTasks = new LinkedList<HttpTask>();

    private final LinkedList<HttpTask> pendingUrgentTasks = new LinkedList<HttpTask>();

    public HttpTaskManager(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
        this.runningTasks = new HashSet<HttpTask>(maxConcurrent);
    }

    public void submit(HttpTask task, boolean isUrgent) {
        task.setManager(this);
        if (runningTasks.size() < maxConcurrent) {
            runningTasks.add(task);
            task.start();
        } else {
            if (isUrgent) {
                pendingUrgentTasks.add(task);
            } else {
                pendingTasks.add(task);
            }
        }
    }

    public void onTaskDone(HttpTask task) {
        // A task that was never counted as running, such as a cancelled queued task, frees no slot
        // and starts nothing.
        if (!runningTasks.remove(task)) {
            return;
        }

        HttpTask nextTask = null;
        if (!pendingUrgentTasks.isEmpty()) {

            nextTask = pendingUrgentTasks.removeFirst();
        } else if (!pendingTasks.isEmpty()) {

            nextTask = pendingTasks.removeFirst();
        }

        if (nextTask != null) {
            runningTasks.add(nextTask);
            nextTask.start();
        }
    }

    public boolean removePending(HttpTask task) {

        // The || short-circuits, so the urgent queue is searched only when the task is not in the
        // normal queue.
        return pendingTasks.remove(task) || pendingUrgentTasks.remove(task);

    }
}
