/*
 * Process-wide executor that hands each non-null task to one shared thread pool, whose threads are
 * named with an increasing counter.
 */
package com.solvano.lib.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements Executor {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private final BlockingQueue<Runnable> workQueue;
    private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor threadPool;

    private TaskExecutor(){
        workQueue = new LinkedBlockingQueue<>();
        threadFactory = new NamedThreadFactory();
        // The LinkedBlockingQueue is unbounded, so the pool never grows past its 3 core threads.
        // Extra tasks wait in the queue, and the maximum of 5 and the 10-second keep-alive never
        // come into play.
        threadPool = new ThreadPoolExecutor(3,5,10L, keepAliveUnit, workQueue, threadFactory);
    }

    private static class NamedThreadFactory implements ThreadFactory{
        /**
         * The counter starts at 0, so threads are named android_0, android_1 and so on.
         */
        private int threadCount = 0;
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable,"android_"+(threadCount++));
        }
    }
    private static class InstanceHolder{
        private static final TaskExecutor instance = new TaskExecutor();
    }
    public static TaskExecutor getInstance(){
        return InstanceHolder.instance;
    }

    @Override
    public void execute(Runnable command) {
        // A null task gets an IllegalArgumentException here instead of the pool's own
        // NullPointerException.
        if (command==null){
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }else {
            threadPool.execute(command);
        }
    }

}
