/*
 * Passes null on to the next callback whatever the delete reported, so the chain goes on the same
 * way after every delete.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;

import java.util.List;

/**
 * Runs once the uploaded idle GPS points are deleted, and goes on with the chain.
 */
final class IdleGpsDeleteCallback implements DataCallback {
    private final DataCallback callback;

    IdleGpsDeleteCallback(IdleGpsUploadCallback uploadCallback, List items, DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onData(Object obj) {
        callback.onData(null);
    }
}
