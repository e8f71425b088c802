/*
 * Downloads a list of check results one at a time through WeexUpdater.downloadFile, reporting each
 * outcome to an optional DownloadCallback and the end of the list to an optional
 * QueueDoneListener. The list given to the constructor is shared and shrinks as items finish.
 * downloadNext takes the head, and each outcome removes it and calls downloadNext again, so one
 * call drives the whole queue.
 */
package com.solvano.weex.service;

import com.solvano.weex.data.Resp.RespWxCheckResult;

import java.util.List;

public class DownloadQueue {

    public interface QueueDoneListener {
        void onQueueEmpty();
    }

    public interface DownloadCallback {
        void onDownloadSuccess(RespWxCheckResult wxCheckResult, byte[] bytes);

        void onDownloadFailed(RespWxCheckResult wxCheckResult, int code);
    }

    private List<RespWxCheckResult> pendingResults;
    private WeexUpdater updater;
    private QueueDoneListener doneListener;
    private DownloadCallback callback;

    public DownloadQueue(WeexUpdater updater, List<RespWxCheckResult> pendingResults) {
        this.updater = updater;
        this.pendingResults = pendingResults;
    }

    /**
     * An empty list, including one emptied by earlier downloads, fires the done listener and
     * stops; with no listener set the queue just ends.
     */
    public void downloadNext() {
        if (pendingResults.isEmpty()) {
            if (doneListener != null) {
                doneListener.onQueueEmpty();
            }
            return;
        }

        final RespWxCheckResult result = pendingResults.get(0);
        updater.downloadFile(result, new DownloadCallback() {
            @Override
            public void onDownloadSuccess(RespWxCheckResult wxCheckResult, byte[] bytes) {
                // Removing the finished item before recursing is what advances the queue;
                // remove(Object) matches by equals.
                pendingResults.remove(wxCheckResult);
                if (callback != null) {
                    callback.onDownloadSuccess(wxCheckResult, bytes);
                }
                // The next download starts from inside this callback, so with the synchronous
                // downloadFile the call stack grows by one level per item.
                downloadNext();
            }

            @Override
            public void onDownloadFailed(RespWxCheckResult wxCheckResult, int code) {
                pendingResults.remove(wxCheckResult);

                if (callback != null) {
                    callback.onDownloadFailed(wxCheckResult, code);
                }
                downloadNext();
            }
        });
    }

    public void setDoneListener(QueueDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }
}
