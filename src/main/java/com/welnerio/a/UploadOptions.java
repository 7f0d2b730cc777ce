/*
 * CloudStore.uploadFile appends each params entry to the upload URL as a query parameter.
 */
package com.welnerio.a;

import java.util.Map;

/**
 * The options of a file upload: params are sent with the file.
 */
public final class UploadOptions {

	public Map<String, String> params;
}
