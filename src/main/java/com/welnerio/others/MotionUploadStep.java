/*
 * Last query-and-upload link: sends records from MotionDao as a "Motion" archive, then ends the
 * chain with UploadCompleteCallback, which closes the database.
 */
package com.welnerio.others;

import com.welnerio.database.local.dao.impl.MotionDao;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class MotionUploadStep implements DataCallback {
    final MotionExtractUploadStep motionExtractStep;

    MotionUploadStep(MotionExtractUploadStep motionExtractStep) {
        this.motionExtractStep = motionExtractStep;
    }

    @Override
    public final void onData(Object obj) {
        // The uploader is found by walking four back-references down to the GPS step, so the order
        // in which the chain is built matters.
        DataUploader uploader = this.motionExtractStep.idleGpsStep.driverStep.gpsStep.uploader;
        DataCallback next = new UploadCompleteCallback(this);
        List points = MotionDao.query();
        if (points.size() > 0) {
            DriverUtils.writeLog("检索出符合条件Motion数据有" + points.size() + "条");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < points.size(); i++) {
                sb.append(uploader.serializer.serialize(points.get(i)));
                sb.append("\n");
            }
            // MotionUploadCallback receives the serialized list and the completion step.
            uploader.writeAndUpload(DataUploader.buildArchiveName("Motion"), sb.toString(), new MotionUploadCallback(uploader, points, next));
            return;
        }
        next.onData(null);
    }
}
