/*
 * Offers install, instance and start calls for a block monitor, but start only logs a message;
 * install just stores the configuration.
 */
package com.github.pridato;

import android.content.Context;
import android.util.Log;

public final class NoOpBlockCanary {

  private static NoOpBlockCanary instance = null;

  private NoOpBlockCanary() {}

  public static NoOpBlockCanary install(Context context, BlockCanaryConfig blockCanaryConfig) {
    BlockCanaryConfig.configure(context, blockCanaryConfig);
    return getInstance();
  }


  public static NoOpBlockCanary getInstance() {
    // Lazily creates the single instance; the second check inside the lock stops two threads that
    // both passed the first check from each creating one.
    if (instance == null) {
      synchronized (NoOpBlockCanary.class) {
        if (instance == null) {
          instance = new NoOpBlockCanary();
        }
      }
    }
    return instance;
  }


  public void start() {
    Log.i("BlockCanary-no-op", "start");
  }
}
