// Stand-in for BlockCanary's main-thread block monitor (outside debugging tool, not served): it
// times each message the main looper dispatches and logs those slower than the threshold.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

public final class BlockCanary {
    private static BlockCanary instance;
    private final BlockCanaryContext context;

    private BlockCanary(BlockCanaryContext context) {
        this.context = context;
    }

    public static BlockCanary install(Context appContext, BlockCanaryContext context) {
        instance = new BlockCanary(context);
        return instance;
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long begin = -1;

            @Override
            public void println(String x) {
                if (begin < 0) {
                    begin = SystemClock.uptimeMillis();
                } else {
                    long took = SystemClock.uptimeMillis() - begin;
                    begin = -1;
                    if (took > context.provideBlockThreshold()) {
                        Log.w("BlockCanary", "main thread blocked " + took + " ms: " + x);
                    }
                }
            }
        });
    }
}
