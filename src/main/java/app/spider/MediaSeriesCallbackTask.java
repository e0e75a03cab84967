/*
 * Runnable that hands a parsed MediaSeriesEntity to a ResponseCallback once it is posted to a
 * spider's Handler, so the callback runs on that Handler's thread rather than the worker that
 * fetched the data. The posting task builds it with the callback, the entity and a kind. Every
 * branch of both the constructor and run treats all kinds the same way.
 */
package app.spider;

import com.bralevio.v2.model.MediaSeriesEntity;

import response.ResponseCallback;

public final class MediaSeriesCallbackTask implements Runnable {
    /**
     * Set by the posting task: 0 cartoon, 1 movie, 2 module, 3 fun, 4 teleplay.
     */
    public final int kind;
    public final ResponseCallback callback;
    public final MediaSeriesEntity entity;


    @Override
    public final void run() {
        // Each case, including default, forwards the same entity to onMediaSeries, so the callback
        // receives the result whatever kind is.
        switch (this.kind) {
            case 0:
                this.callback.onMediaSeries(this.entity);
               break;
            case 1:
                this.callback.onMediaSeries(this.entity);
               break;
            case 2:
                this.callback.onMediaSeries(this.entity);
               break;
            case 3:
                this.callback.onMediaSeries(this.entity);
               break;
            default:
                this.callback.onMediaSeries(this.entity);
                break;
        }
    }

    /**
     * Each kind stores callback and entity the same way; the fields are final, so the task does
     * not change after it is posted.
     */
    public MediaSeriesCallbackTask(ResponseCallback callback, MediaSeriesEntity entity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.callback = callback;
                this.entity = entity;
                break;
            case 2:
                this.callback = callback;
                this.entity = entity;
                break;
            case 3:
                this.callback = callback;
                this.entity = entity;
                break;
            default:
                this.callback = callback;
                this.entity = entity;
                break;
        }
    }
}
