/*
 * Upload stage callback for trips: after a successful upload the sent TripEntry rows are deleted
 * through TripDao, then the chain goes on.
 */
package com.welnerio.others;

import com.welnerio.database.local.dao.impl.TripDao;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class TripUploadCallback extends RowsUploadCallback {

    TripUploadCallback(DataUploader uploader, List items, DataCallback callback) {
        super(uploader, items, callback);
    }

    @Override
    final void delete(List items, DataCallback next) {
        TripDao.delete(items, next);
    }
}
