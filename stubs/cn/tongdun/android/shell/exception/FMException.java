// Stand-in for Tongdun's init error (outside risk SDK).
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
