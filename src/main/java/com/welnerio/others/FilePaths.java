/*
 * The paths are computed once when the class loads, from the external storage directory at that
 * moment; textDir is the same folder as rootPath.
 */
package com.welnerio.others;

import android.os.Environment;

import java.io.File;

/**
 * The SDK's folders on external storage: the DriverLog and the upload's text files lie in the
 * root, the compressed archives in archiveDir.
 */
public final class FilePaths {

	public static final String rootPath = Environment.getExternalStorageDirectory()
			+ File.separator + "WelneRio";

	static final String textDir = rootPath;

	static final String archiveDir = rootPath + File.separator + "archive";
}
