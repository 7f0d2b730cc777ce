/*
 * Uploads stored GPS points as one "GpsPoint" archive, one serialized point per line, then
 * continues the chain with DriverUploadStep; uploadAll passes it as the step after trips when
 * Wi-Fi is connected.
 */
package com.welnerio.others;

import com.welnerio.a.GpsPointStore;
import com.welnerio.callback.DataCallback;

import java.util.List;

final class GpsUploadStep implements DataCallback {
    final DataUploader uploader;

    GpsUploadStep(DataUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onData(Object obj) {
        DriverUploadStep next = new DriverUploadStep(this);
        List points = GpsPointStore.query();
        if (points.size() > 0) {
            DriverUtils.writeLog("检索出符合条件GPS数据有" + points.size() + "条");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < points.size(); i++) {
                sb.append(uploader.serializer.serialize(points.get(i)));
                sb.append("\n");
            }
            // GpsUploadCallback receives the same list that was serialized, together with the next
            // step.
            uploader.writeAndUpload(DataUploader.buildArchiveName("GpsPoint"), sb.toString(), new GpsUploadCallback(uploader, points, next));
            return;
        }
        next.onData(null);
    }
}
