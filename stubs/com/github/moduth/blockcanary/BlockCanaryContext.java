// Stand-in for BlockCanary's configuration base class (outside debugging tool, not served): the
// app subclasses it to take the default settings.
package com.github.moduth.blockcanary;

public class BlockCanaryContext {
    public int provideBlockThreshold() {
        return 1000;
    }
}
