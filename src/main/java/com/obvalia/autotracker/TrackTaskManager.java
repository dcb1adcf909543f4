/*
 * Singleton holding two blocking queues of tracking tasks, with a flag that picks which one
 * enqueue, dequeue and take use. switchQueue sets the flag and pushes an empty Runnable into the
 * queue just left. A consumer blocked in take() on that queue wakes up and, on its next call,
 * reads the newly active queue. Tasks left in the inactive queue stay there until the flag points
 * back to it, while enqueueLimited always targets the normal queue whatever the flag says.
 */
package com.obvalia.autotracker;

import java.util.concurrent.LinkedBlockingQueue;

public class TrackTaskManager {
    private boolean useNormalQueue = true;
    private final LinkedBlockingQueue<Runnable> normalQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Runnable> tempQueue = new LinkedBlockingQueue<>();

    private TrackTaskManager() {
    }

    private static TrackTaskManager instance;

    public static synchronized TrackTaskManager getInstance() {
        try {
            if (null == instance) {
                instance = new TrackTaskManager();
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
        return instance;
    }

    /**
     * The queues are created without a capacity, so put does not wait for space; any exception is
     * only logged and the task is lost.
     */
    void enqueue(Runnable r) {
        try {
            if (useNormalQueue) {
                normalQueue.put(r);
            } else {
                tempQueue.put(r);
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    /**
     * Non-blocking: returns null when the active queue is empty.
     */
    Runnable dequeue() {
        try {
            if (useNormalQueue) {
                return normalQueue.poll();
            }
            return tempQueue.poll();
        } catch (Exception e) {
            SALog.printStackTrace(e);
            return null;
        }
    }

    void switchQueue(boolean normal) {
        useNormalQueue = normal;
        try {
            if (useNormalQueue) {
                tempQueue.put(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            } else {
                normalQueue.put(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        } catch (InterruptedException e) {
            SALog.printStackTrace(e);
        }
    }


    /**
     * Blocks until the active queue has an element; on interruption or any other exception it logs
     * and returns null.
     */
    Runnable take() {
        try {
            if (useNormalQueue) {
                return normalQueue.take();
            }
            return tempQueue.take();
        } catch (Exception e) {
            SALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Adds only while the normal queue holds 50 or fewer tasks, so it can reach 51; past that the
     * task is dropped without notice.
     */
    void enqueueLimited(Runnable r) {
        try {
            if (normalQueue.size() <= 50) {
                normalQueue.put(r);
            }
        } catch (InterruptedException e) {
            SALog.printStackTrace(e);
        }
    }
}
