package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One background job on the shared executor, AsyncTask style: the background part runs on a pool
 * thread, then the finish part is posted to the main thread unless the job was cancelled.
 * Subclasses override either run/onFinish or doInBackground/onPostExecute (or runInBackground).
 * Queued jobs with a higher priority start first.
 */
public abstract class ThreadPool {
    private static final int POOL_SIZE = 8;
    private static volatile ThreadPoolExecutor executor;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final int priority;
    private volatile boolean cancelled = false;
    private Future<?> future;

    public ThreadPool() {
        this(0);
    }

    public ThreadPool(int priority) {
        this.priority = priority;
    }

    /**
     * The shared executor. Plain Runnables given to it run in arrival order behind prioritized
     * jobs of the same priority (0).
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    final AtomicLong sequence = new AtomicLong();
                    final Map<Runnable, Long> order = Collections.synchronizedMap(new IdentityHashMap<Runnable, Long>());
                    ThreadFactory factory = runnable -> {
                        Thread thread = new Thread(runnable, "ThreadPool-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    };
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                            new PriorityBlockingQueue<Runnable>(11, (a, b) -> {
                                int pa = a instanceof Priority ? ((Priority) a).getPriority() : 0;
                                int pb = b instanceof Priority ? ((Priority) b).getPriority() : 0;
                                return pa != pb ? Integer.compare(pb, pa) : Long.compare(order.get(a), order.get(b));
                            }), factory) {
                        @Override
                        public void execute(Runnable command) {
                            order.put(command, sequence.getAndIncrement());
                            try {
                                super.execute(command);
                            } catch (RejectedExecutionException e) {
                                order.remove(command);
                                throw e;
                            }
                        }

                        @Override
                        protected void beforeExecute(Thread t, Runnable r) {
                            order.remove(r);
                            super.beforeExecute(t, r);
                        }
                        @Override
                        protected <T> java.util.concurrent.RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
                            return new ComparableFutureTask(java.util.concurrent.Executors.callable(runnable, value), 0);
                        }
                    };
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }

    public static ExecutorService getInstance() {
        return getExecutor();
    }

    /**
     * Work done on the pool thread. By default it calls runInBackground.
     */
    protected void run() {
        runInBackground();
    }

    protected void runInBackground() {
        doInBackground();
    }

    protected void doInBackground() {
    }

    /**
     * Called on the main thread after run returns, unless cancelled. By default it calls onPostExecute.
     */
    protected void onFinish() {
        onPostExecute();
    }

    protected void onPostExecute() {
    }

    public void onCancelled() {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Queues the job. A job already started is not queued again.
     */
    public synchronized void start() {
        if (future != null) {
            return;
        }
        cancelled = false;
        ComparableFutureTask task = new ComparableFutureTask(() -> {
            if (cancelled) {
                return null;
            }
            try {
                ThreadPool.this.run();
            } catch (RuntimeException e) {
                if (!cancelled) {
                    mainHandler.post(() -> {
                        throw e;
                    });
                }
                return null;
            }
            if (!cancelled) {
                mainHandler.post(() -> {
                    if (!cancelled) {
                        onFinish();
                    }
                });
            }
            return null;
        }, priority);
        future = task;
        try {
            getExecutor().execute(task);
        } catch (RejectedExecutionException e) {
            future = null;
            throw e;
        }
    }

    public void execute() {
        start();
    }

    public void submit() {
        start();
    }

    public void startLoading() {
        start();
    }

    /**
     * Stops the job: a queued job never runs, a running one is interrupted, and onFinish is not
     * called.
     */
    public synchronized void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
        onCancelled();
    }

    public void cancelLoading() {
        cancel();
    }
}
