/*
 * Holds a MediaPlayEntity and a callback, and run passes the entity to onResult. This lets a play
 * result be posted as one task to whichever thread runs it.
 */
package app.spider;

import com.bralevio.v2.model.MediaPlayEntity;

import response.ResponseCallback;

public final class MediaPlayCallbackTask implements Runnable {
    public final int kind;
    public final ResponseCallback callback;
    public final MediaPlayEntity entity;

    @Override
    public final void run() {
        this.callback.onResult(this.entity);
    }

    public MediaPlayCallbackTask(ResponseCallback callback, MediaPlayEntity entity, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.entity = entity;
    }
}
