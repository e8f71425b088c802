/*
 * Plain listener, not an ARouter service, that receives either a text message or a boolean toggle.
 */
package com.solvano.lib.route;

public interface FlagListener {
    void onMessage(String message);

    void onToggle(boolean arg);
}
