/*
 * Gzips one file into another, reporting success as 0 and any read or write failure as 1 instead
 * of throwing.
 */
package com.welnerio.others;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses a file with gzip.
 */
final class CompressUtil {

	/**
	 * 0 when dst holds src compressed, 1 when either could not be read or written.
	 */
	static int compress(String src, String dst) {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new GZIPOutputStream(new FileOutputStream(dst))) {
			// The try-with-resources closes the gzip stream, writing its trailer, before the
			// return takes effect; a failure while closing still yields 1.
			in.transferTo(out);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		}
	}
}
