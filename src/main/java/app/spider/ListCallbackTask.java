/*
 * A Runnable that delivers a stored list to the callback's onListResult with checkError false, so
 * the delivery can run later on another thread.
 */
package app.spider;

import response.ResponseCallback;

import java.util.List;

public final class ListCallbackTask implements Runnable {
    public final int kind;
    public final ResponseCallback callback;
    public final List list;

    @Override
    public final void run() {
        this.callback.onListResult(this.list, false);
    }

    public ListCallbackTask(ResponseCallback callback, List list, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.list = list;
    }
}
