/*
 * Gate that posts a task to the main thread through MainThreadPoster once both flags are set.
 */
package com.solvano.lib.base;

import com.solvano.lib.executor.MainThreadPoster;

/**
 * 当{@link #markStarted()}和{@link #setVisible(boolean)}都为{@code true}时执行{@link #task}
 */
public class RunWhenReady {

    private Runnable task;
    private boolean started;
    private boolean visible;

    public RunWhenReady(Runnable task) {
        this.task = task;
    }

    public void markStarted() {
        started = true;
        tryRun();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        tryRun();
    }

    private void tryRun() {
        // started never resets, so every later setVisible(true) or markStarted call posts the task
        // again.
        if (started && visible && task != null) {
            MainThreadPoster.getInstance().post(task);
        }
    }
}
