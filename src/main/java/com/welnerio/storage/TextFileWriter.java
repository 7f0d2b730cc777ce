/*
 * Opens one UTF-8 file under a shared static root folder and writes strings to it until close;
 * every exception, on opening, writing or closing, is printed and swallowed.
 */
package com.welnerio.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * A UTF-8 text file under the root folder, opened on construction; write errors are dropped.
 */
public final class TextFileWriter {

	/**
	 * Shared by every writer and read only in the constructor, so it must be set before the first
	 * writer is built.
	 */
	private static String rootPath;

	private Writer writer;

	public TextFileWriter(String name, boolean append) {
		File file = new File(rootPath, name);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, append),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setRootPath(String path) {
		rootPath = path;
	}

	public void write(String text) {
		try {
			writer.write(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
