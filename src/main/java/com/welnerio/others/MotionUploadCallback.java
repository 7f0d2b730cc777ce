/*
 * Upload stage callback for motion samples: on success the sent MotionEntry rows are deleted
 * through MotionDao before the chain moves on.
 */
package com.welnerio.others;

import com.welnerio.database.local.dao.impl.MotionDao;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class MotionUploadCallback extends RowsUploadCallback {

    MotionUploadCallback(DataUploader uploader, List items, DataCallback callback) {
        super(uploader, items, callback);
    }

    @Override
    final void delete(List items, DataCallback next) {
        MotionDao.delete(items, next);
    }
}
