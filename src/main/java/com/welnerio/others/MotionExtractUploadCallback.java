/*
 * Upload stage callback for motion extracts: on success the sent MotionExtractEntry rows are
 * deleted through MotionExtractStore before the chain moves on.
 */
package com.welnerio.others;

import com.welnerio.storage.MotionExtractStore;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class MotionExtractUploadCallback extends RowsUploadCallback {

    MotionExtractUploadCallback(DataUploader uploader, List items, DataCallback callback) {
        super(uploader, items, callback);
    }

    @Override
    final void delete(List items, DataCallback next) {
        MotionExtractStore.delete(items, next);
    }
}
