/*
 * Acts on an idle GPS upload result: success hands the uploaded points and the next step to
 * IdleGpsPointStore.delete, while failure runs the next step at once with null and keeps the
 * points.
 */
package com.welnerio.others;

import com.welnerio.a.IdleGpsPointStore;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class IdleGpsUploadCallback implements DataCallback {
    final DataUploader uploader;
    private final DataCallback callback;
    private final List items;

    IdleGpsUploadCallback(DataUploader uploader, List items, DataCallback callback) {
        this.uploader = uploader;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void onData(Object obj) {
        // obj is unboxed, so it must be a non-null Boolean.
        if ((Boolean) obj) {
            IdleGpsPointStore.delete(this.items, new IdleGpsDeleteCallback(this, this.items, this.callback));
        } else {
            this.callback.onData(null);
        }
    }
}
