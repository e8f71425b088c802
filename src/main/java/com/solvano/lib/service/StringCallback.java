/*
 * Single-method callback that delivers one string result; ActivityLauncher uses it.
 */
package com.solvano.lib.service;

public interface StringCallback {
    void onResult(String value);
}
