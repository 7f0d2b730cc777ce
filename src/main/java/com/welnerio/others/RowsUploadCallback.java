/*
 * Joins each upload stage to the next: subclasses only name the table the uploaded rows are
 * deleted from. The callback passed in is the next stage, called either through delete or directly
 * with null.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;

import java.util.List;

/**
 * Shared by the upload stages' callbacks, as IdleGpsUploadCallback is: on true the uploaded rows
 * are deleted before the chain goes on; on false they stay for a later run. obj must be a Boolean.
 */
abstract class RowsUploadCallback implements DataCallback {
    final DataUploader uploader;
    private final DataCallback callback;
    private final List items;

    RowsUploadCallback(DataUploader uploader, List items, DataCallback callback) {
        this.uploader = uploader;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Deletes the rows from their table, then calls next.
     */
    abstract void delete(List items, DataCallback next);

    @Override
    public final void onData(Object obj) {
        // Unboxing a null obj throws, so the stage before must always pass true or false.
        if ((Boolean) obj) {
            delete(items, callback);
        } else {
            callback.onData(null);
        }
    }
}
