package com.altevia.zxing.util;

/**
 * State of the scan screen; NONE is idle, waiting for a code.
 */
public enum ScanState {
    NONE
}
