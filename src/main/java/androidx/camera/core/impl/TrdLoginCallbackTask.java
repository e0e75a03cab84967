/*
 * A Runnable that hands a stored TrdLoginEntity to a callback's onResult when run, so the delivery
 * can be posted to another thread as one task.
 */
package androidx.camera.core.impl;

import com.bralevio.v2.model.TrdLoginEntity;

import response.ResponseCallback;

public final class TrdLoginCallbackTask implements Runnable {
    public final ResponseCallback callback;
    public final TrdLoginEntity entity;

    @Override
    public final void run() {
        this.callback.onResult(this.entity);
    }

    public TrdLoginCallbackTask(ResponseCallback callback, TrdLoginEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }
}
