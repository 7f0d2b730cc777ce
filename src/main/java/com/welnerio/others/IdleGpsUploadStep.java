/*
 * Follows the driver step: sends points from IdleGpsPointStore as an "IdleGpsPoint" archive and
 * continues with MotionExtractUploadStep, reaching the shared uploader through the driver and GPS
 * steps.
 */
package com.welnerio.others;

import com.welnerio.a.IdleGpsPointStore;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class IdleGpsUploadStep implements DataCallback {
    final DriverUploadStep driverStep;

    IdleGpsUploadStep(DriverUploadStep driverStep) {
        this.driverStep = driverStep;
    }

    @Override
    public final void onData(Object obj) {
        DataUploader uploader = this.driverStep.gpsStep.uploader;
        DataCallback next = new MotionExtractUploadStep(this);
        List points = IdleGpsPointStore.query();
        if (points.size() > 0) {
            DriverUtils.writeLog("检索出符合条件闲时GPS数据有" + points.size() + "条");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < points.size(); i++) {
                sb.append(uploader.serializer.serialize(points.get(i)));
                sb.append("\n");
            }
            // IdleGpsUploadCallback deletes these points only after a successful upload, so a
            // failed upload leaves them stored.
            uploader.writeAndUpload(DataUploader.buildArchiveName("IdleGpsPoint"), sb.toString(), new IdleGpsUploadCallback(uploader, points, next));
            return;
        }
        next.onData(null);
    }
}
