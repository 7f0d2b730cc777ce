/*
 * Closes one archive's upload stage by logging the outcome and passing a Boolean on, which
 * RowsUploadCallback reads.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;
import com.welnerio.callback.ResultCallback;

import java.io.File;

/**
 * Ends a stage's upload: the uploaded archive is deleted and true handed on, or false on failure.
 */
final class FileUploadResultCallback implements ResultCallback {
    private final File file;
    private final DataCallback callback;

    FileUploadResultCallback(DataUploader uploader, File file, DataCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        DriverUtils.writeLog(file.getName() + "上传成功");
        // The archive is deleted only after a successful upload; on error it stays on disk.
        file.delete();
        // true makes the row callback delete the uploaded rows.
        callback.onData(true);
    }

    @Override
    public final void onError(String error) {
        DriverUtils.writeLog(file.getName() + "上传失败：" + error);
        callback.onData(false);
    }
}
