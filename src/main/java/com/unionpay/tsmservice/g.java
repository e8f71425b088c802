/*
 * Handler.Callback that sends message 0 to f.e() and message 1 to the other static f method. For
 * any other what value it returns false, so the Handler's own handleMessage runs. Calls are
 * synchronized on this instance.
 */
package com.unionpay.tsmservice;

import android.os.Handler;
import android.os.Message;

final class g implements Handler.Callback {
  final f a;

  g(f owner) {
    a = owner;
  }

  @Override
  public final synchronized boolean handleMessage(Message msg) {
    boolean bHandled = true;

    switch (msg.what){
      case 0:
        f.e();
        break;

      case 1:
        f.access$5500();
        break;

      default:
        bHandled = false;
        break;
    }

    return bHandled;
  }
}
