/*
 * Starts one upload run of all stored data each time it receives a start command.
 */
package com.welnerio.others;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welnerio.storage.TextFileWriter;

/**
 * Uploads the stored records each time it is started.
 */
public class UploadDriverDataService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TextFileWriter.setRootPath(FilePaths.rootPath);
		new DataUploader(this).uploadAll();
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// until it is started again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
