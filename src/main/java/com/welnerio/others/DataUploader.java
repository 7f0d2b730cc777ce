/*
 * Gathers stored records, writes them one per line to a text file, compresses that file into an
 * archive and sends it to cloud storage once an upload token is fetched. uploadAll starts a chain
 * of DataCallback steps. Each step queries its store and uploads through writeAndUpload, then
 * passes control onward from its result callback. When its store is empty, a step passes control
 * onward at once with null.
 */
package com.welnerio.others;

import android.content.Context;
import android.net.Uri;

import com.welnerio.storage.TextFileWriter;
import com.welnerio.a.UploadOptions;
import com.welnerio.b.a.JsonSerializer;
import com.welnerio.database.local.dao.impl.TripDao;
import com.welnerio.callback.DataCallback;
import com.welnerio.d.CloudStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class DataUploader {
    final Context context;
    JsonSerializer serializer;

    public DataUploader(final Context context) {
        this.serializer = new JsonSerializer();
        this.context = context;
    }

    public final void uploadAll() {
        // CompressUtil writes into this directory, so it must exist before any upload starts.
        final File file = new File(FilePaths.archiveDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Trips go first; the step that follows depends on the connection type
        if (DriverUtils.isWifiConnected()) {
            uploadTrips(new GpsUploadStep(this));
        } else {
            uploadTrips(new NoWifiUploadStep(this));
        }

    }

    /**
     * On a compress result of 0, an upload token is requested and the archive file and callback go
     * to that request's callback; any other result reports false to callback. The text file is
     * deleted either way, while the .dat archive stays.
     */
    final void writeAndUpload(final String name, final String content, final DataCallback callback) {
        final TextFileWriter writer =
                new TextFileWriter(name + ".txt", true);
        writer.write(content);
        writer.close();
        final String textFile = FilePaths.textDir + File.separator + name + ".txt";
        final String archiveFile = FilePaths.archiveDir + File.separator + name + ".dat";
        final int result = CompressUtil.compress(textFile, archiveFile);
        if (result == 0) {
            DriverUtils.writeLog(name + ".dat压缩完毕");
            final File file = new File(archiveFile);
            DriverUtils.httpGet("https://uploads.example/api-v3/upload-token-driver?app_key=" + AppConfig.getAppKey(), new UploadFileCallback(this, file, callback));
        } else {
            DriverUtils.writeLog(name + ".dat压缩失败,错误码：" + result);
            callback.onData(false);
        }
        new File(textFile).delete();
    }

    /**
     * User 42 and name "Trip" give "42_Trip_v2_" followed by 17 digits of local time down to the
     * millisecond.
     */
    static String buildArchiveName(final String name) {
        final String prefix = AppConfig.getUserNumber() + "_" + name + "_v2";
        return prefix + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /**
     * With no trips, next runs at once with null; otherwise TripUploadCallback receives the trips
     * and next.
     */
    private void uploadTrips(final DataCallback next) {
        final List trips = TripDao.query();
        if (trips.size() > 0) {
            DriverUtils.writeLog("检索出符合条件Trip数据有" + trips.size() + "条");
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < trips.size(); ++i) {
                sb.append(this.serializer.serialize(trips.get(i)));
                sb.append("\n");
            }
            this.writeAndUpload(buildArchiveName("Trip"), sb.toString(), new TripUploadCallback(this, trips, next));
            return;
        }
        next.onData(null);
    }

    /**
     * The file name serves both as the storage key and as the custom parameter "x:a", and
     * FileUploadResultCallback receives the outcome.
     */
    static void uploadFile(final DataUploader uploader, final File file, final String token, final DataCallback callback) {
        final String name = file.getName();
        final UploadOptions options = new UploadOptions();
        options.params = new HashMap<>();
        options.params.put("x:a", name);
        CloudStore.uploadFile(uploader.context, token, name, Uri.fromFile(file), options, new FileUploadResultCallback(uploader, file, callback));
    }
}
