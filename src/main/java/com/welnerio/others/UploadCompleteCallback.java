/*
 * Ends the upload chain by closing the database, whatever value the previous step passes.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;

final class UploadCompleteCallback implements DataCallback {

    UploadCompleteCallback(MotionUploadStep motionUploadStep) {
    }

    @Override
    public final void onData(Object obj) {
        DriverUtils.closeDatabase();
    }
}
