/*
 * Consumer loop that takes tasks from the shared TrackTaskManager and hands them to a
 * single-thread executor, so they run one at a time in the order taken. The loop blocks in take()
 * until stopped is set. It then drains whatever dequeue() returns without blocking and shuts the
 * executor down, which still lets already submitted tasks finish.
 */
package com.obvalia.autotracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackTaskManagerThread implements Runnable{
    private TrackTaskManager taskManager;
    private ExecutorService executor;
    private boolean stopped = false;
    TrackTaskManagerThread(){
        try{
            taskManager = TrackTaskManager.getInstance();
            executor = Executors.newFixedThreadPool(1);
        }catch (Exception e){
            SALog.printStackTrace(e);
        }
    }
    @Override
    public void run() {
        try {
            while (!stopped) {
                // A null from take(), returned after an exception, is skipped and the loop waits
                // again.
                Runnable r = taskManager.take();
                if (r != null) {
                    executor.execute(r);
                }
            }
            while (true) {
                Runnable r = taskManager.dequeue();
                if (r == null) {
                    break;
                }
                executor.execute(r);
            }

            executor.shutdown();
        }catch (Exception e){
            SALog.printStackTrace(e);
        }
    }
}
