/*
 * When run, it reports the stored error code through the callback's onError, so the error can be
 * posted as one task.
 */
package app.spider;

import response.ResponseCallback;

public final class CallbackErrorTask implements Runnable {
    public final ResponseCallback callback;
    public final int code;

    @Override
    public final void run() {
        this.callback.onError(this.code);
    }

    public CallbackErrorTask(ResponseCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }
}
