/*
 * Middle step of a file upload: it parses the token server's JSON answer and starts the archive
 * upload with its token, passing the same next callback on.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;
import com.welnerio.callback.ResultCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the upload token from the token server's answer and uploads the archive with it; without a
 * token the stage ends with false.
 */
final class UploadFileCallback implements ResultCallback {
    private final DataUploader uploader;
    private final File file;
    private final DataCallback callback;

    UploadFileCallback(DataUploader uploader, File file, DataCallback callback) {
        this.uploader = uploader;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        try {
            // An answer such as {"token":"abc"} yields abc; a missing key or non-JSON text throws
            // JSONException and goes to onError.
            String token = new JSONObject(result.toString()).getString("token");
            DataUploader.uploadFile(uploader, file, token, callback);
        } catch (JSONException e) {
            onError("上传凭证异常");
        }
    }

    @Override
    public final void onError(String error) {
        DriverUtils.writeLog(file.getName() + "获取上传凭证失败：" + error);
        // false makes the row callback keep the stage's rows.
        callback.onData(false);
    }
}
