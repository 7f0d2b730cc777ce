package com.welnerio.a;

import java.util.Map;

/**
 * The options of a file upload: params are sent with the file.
 */
public final class MotionExtractStore {

	public Map<String, String> params;
}
