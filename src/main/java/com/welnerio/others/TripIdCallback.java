/*
 * Sets the id reported by a trip save on the tracker's current trip, read when the callback fires;
 * obj must be an Integer.
 */
package com.welnerio.others;

import com.welnerio.callback.DataCallback;

final class TripIdCallback implements DataCallback {
    private TripTracker tripTracker;

    TripIdCallback(TripTracker tripTracker) {
        this.tripTracker = tripTracker;
    }

    @Override
    public final void onData(final Object obj) {
        tripTracker.trip.setId((Integer) obj);
    }
}
