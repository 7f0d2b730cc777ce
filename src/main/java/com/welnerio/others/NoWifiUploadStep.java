/*
 * Last callback of the chain when off Wi-Fi; whatever it receives, it only closes the database.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;

/**
 * Off Wi-Fi only the trips are uploaded: after them the chain ends and the database is closed.
 */
final class NoWifiUploadStep implements DataCallback {

    NoWifiUploadStep(DataUploader uploader) {
    }

    @Override
    public final void onData(Object obj) {
        DriverUtils.closeDatabase();
    }
}
