/*
 * Holds a MediaListUnion and a callback, and run passes the entity to onResult. This lets a list
 * result be posted as one task to whichever thread runs it.
 */
package app.spider;

import com.bralevio.v2.model.MediaListUnion;

import response.ResponseCallback;

public final class MediaListCallbackTask implements Runnable {
    public final int kind;
    public final ResponseCallback callback;
    public final MediaListUnion entity;

    @Override
    public final void run() {
        this.callback.onResult(this.entity);
    }

    public MediaListCallbackTask(ResponseCallback callback, MediaListUnion entity, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.entity = entity;
    }
}
