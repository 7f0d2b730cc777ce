/*
 * Runs after the GPS step: it uploads the records returned by CloudStore.query as a "Driver"
 * archive, then hands control to IdleGpsUploadStep.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;
import com.welnerio.d.CloudStore;

import java.util.List;

final class DriverUploadStep implements DataCallback {
    final GpsUploadStep gpsStep;

    DriverUploadStep(GpsUploadStep gpsStep) {
        this.gpsStep = gpsStep;
    }

    @Override
    public final void onData(Object obj) {
        DataUploader uploader = this.gpsStep.uploader;
        DataCallback next = new IdleGpsUploadStep(this);
        List users = CloudStore.query();
        // When nothing is returned, the idle GPS step runs at once with null instead of waiting on
        // an upload.
        if (users.size() > 0) {
            DriverUtils.writeLog("检索出符合条件Driver数据有" + users.size() + "条");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                sb.append(uploader.serializer.serialize(users.get(i)));
                sb.append("\n");
            }
            uploader.writeAndUpload(DataUploader.buildArchiveName("Driver"), sb.toString(), new DriverUploadCallback(uploader, users, next));
            return;
        }
        next.onData(null);
    }
}
