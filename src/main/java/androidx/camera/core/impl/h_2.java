package androidx.camera.core.impl;

import com.bralevio.v2.model.TrdLoginEntity;

import response.ResponseCallback;

public final class h_2 implements Runnable {
    public final ResponseCallback callback;
    public final TrdLoginEntity entity;

    @Override
    public final void run() {
        this.callback.onResult(this.entity);
    }

    public h_2(ResponseCallback callback, TrdLoginEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }
}
