/*
 * Holds a MediaDetailEntity and a callback, and run passes the entity to onResult. This lets a
 * detail result be posted as one task to whichever thread runs it.
 */
package app.spider;

import com.bralevio.v2.model.MediaDetailEntity;

import response.ResponseCallback;

public final class MediaDetailCallbackTask implements Runnable {
    public final int kind;
    public final ResponseCallback callback;
    public final MediaDetailEntity entity;

    @Override
    public final void run() {
        this.callback.onResult(this.entity);
    }

    public MediaDetailCallbackTask(ResponseCallback callback, MediaDetailEntity entity, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.entity = entity;
    }
}
