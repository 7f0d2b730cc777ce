/*
 * Follows the idle GPS step: sends records from MotionExtractStore as a "MotionExtract" archive
 * and then runs MotionUploadStep. The uploader is reached by walking the back-references
 * idleGpsStep, driverStep and gpsStep, so each step must be built from its predecessor.
 */
package com.welnerio.others;

import com.welnerio.storage.MotionExtractStore;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class MotionExtractUploadStep implements DataCallback {
    final IdleGpsUploadStep idleGpsStep;

    MotionExtractUploadStep(IdleGpsUploadStep idleGpsStep) {
        this.idleGpsStep = idleGpsStep;
    }

    @Override
    public final void onData(Object obj) {
        DataUploader uploader = this.idleGpsStep.driverStep.gpsStep.uploader;
        DataCallback next = new MotionUploadStep(this);
        List points = MotionExtractStore.query();
        // An empty store skips the upload, and MotionUploadStep runs straight away with null.
        if (points.size() > 0) {
            DriverUtils.writeLog("检索出符合条件MotionExtract数据有" + points.size() + "条");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < points.size(); i++) {
                sb.append(uploader.serializer.serialize(points.get(i)));
                sb.append("\n");
            }
            uploader.writeAndUpload(DataUploader.buildArchiveName("MotionExtract"), sb.toString(), new MotionExtractUploadCallback(uploader, points, next));
            return;
        }
        next.onData(null);
    }
}
