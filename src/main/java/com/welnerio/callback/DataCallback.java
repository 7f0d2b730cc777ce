/*
 * A single onData method chains the SDK's steps, each handing its result to the next.
 */
package com.welnerio.callback;

/**
 * Receives one result of a step: a record, a fix, an id or a Boolean, depending on the caller.
 */
public interface DataCallback {

	void onData(Object data);
}
