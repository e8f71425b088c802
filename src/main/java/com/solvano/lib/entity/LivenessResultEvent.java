package com.solvano.lib.entity;

/**
 * 活体检测结果: whether it passed and, if so, the face picture it took.
 */
public class LivenessResultEvent {
    private boolean success;
    private byte[] picContent;

    public LivenessResultEvent(boolean success, byte[] picContent) {
        this.success = success;
        this.picContent = picContent;
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getPicContent() {
        return picContent;
    }
}
