/*
 * Upload stage callback for driver users: after a successful upload the sent DriverUserEntry rows
 * are deleted through CloudStore before the chain goes on.
 */
package com.welnerio.others;

import com.welnerio.d.CloudStore;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class DriverUploadCallback extends RowsUploadCallback {

    DriverUploadCallback(DataUploader uploader, List items, DataCallback callback) {
        super(uploader, items, callback);
    }

    @Override
    final void delete(List items, DataCallback next) {
        CloudStore.delete(items, next);
    }
}
