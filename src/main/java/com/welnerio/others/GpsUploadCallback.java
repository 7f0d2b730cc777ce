/*
 * Upload stage callback for trip GPS points: on success the sent GPSEntry rows are deleted through
 * GpsPointStore, then the chain goes on.
 */
package com.welnerio.others;

import com.welnerio.a.GpsPointStore;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class GpsUploadCallback extends RowsUploadCallback {

    GpsUploadCallback(DataUploader uploader, List items, DataCallback callback) {
        super(uploader, items, callback);
    }

    @Override
    final void delete(List items, DataCallback next) {
        GpsPointStore.delete(items, next);
    }
}
