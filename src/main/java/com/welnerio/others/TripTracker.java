/*
 * Records one driver's trips and location samples into local stores, and registers a driver user
 * record that describes the device's sensors. The constructor saves the driver user. startTrip
 * must run before saveTripProgress has any effect or stopTrip can work, since both act on the
 * current trip. stopTrip marks the trip stopped, saves it and calls
 * DriverUtils.uploadTripsIfOnline. GPS points are stored under the trip id held in AppConfig,
 * while idle points are stored without one.
 */
package com.welnerio.others;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;

import com.welnerio.Entry.DriverUserEntry;
import com.welnerio.Entry.GPSEntry;
import com.welnerio.Entry.IdleGPSEntry;
import com.welnerio.Entry.TripEntry;
import com.welnerio.a.GpsPointStore;
import com.welnerio.a.IdleGpsPointStore;
import com.welnerio.database.local.dao.impl.TripDao;
import com.welnerio.d.CloudStore;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class TripTracker {
    /**
     * Current trip, replaced by each startTrip call; it is null until the first one, and its id
     * arrives later through TripIdCallback.
     */
    TripEntry trip;
    private final String driverId;
    private final Context context;

    public TripTracker(Context context, final String driverId) {
        this.context = context;
        this.driverId = driverId;
        createDriverUser();
    }

    public final void stopTrip() {
        // commit writes the "triping" flag synchronously, before the trip is saved.
        DriverUtils.getPrefs().edit().putBoolean("triping", false).commit();

        // An end time of 0 means saveTripProgress never ran, so the end is stamped now and
        // distance and average speed are recorded as 0.
        if (trip.getTimestampEnd() == 0) {
            trip.setTimestampEnd(System.currentTimeMillis());
            trip.setDriveTime((trip.getTimestampEnd() - trip.getTimestamp()) / 1000L);
            trip.setDistance(0.0);
            trip.setAverageSpeed(0.0);
        }
        // The trip is saved with stoped set to 1 here, and to 0 in every progress save and at
        // start.
        trip.setStoped(1);
        TripDao.save(trip);
        DriverUtils.uploadTripsIfOnline();
    }

    public final void saveTripProgress(final double distance) {
        if (trip != null) {
            trip.setTimestampEnd(System.currentTimeMillis());
            // Whole seconds, truncated: 90,500 ms elapsed gives 90, and a distance of 1800 then
            // gives an average of 20 per second; within the first second the average is 0.
            trip.setDriveTime((trip.getTimestampEnd() - trip.getTimestamp()) / 1000L);
            trip.setDistance(distance);
            trip.setAverageSpeed(trip.getDriveTime() > 0 ? distance / trip.getDriveTime() : 0.0);
            trip.setStoped(0);
            TripDao.save(trip);
        }
    }

    public final void startTrip(final long startTime) {
        // The start time goes both to AppConfig and to the trip timestamp, so drive time counts
        // from the caller's startTime, not from now.
        AppConfig.setTripStartTime(startTime);
        DriverUtils.getPrefs().edit().putBoolean("triping", true).commit();
        trip = new TripEntry();
        trip.setDriverId(driverId);
        trip.setTimestamp(startTime);
        trip.setTrackingId("");
        trip.setDeviceMode("Android");
        trip.setSessionId("");
        trip.setAutoStart(AppConfig.isAutoStart() ? 1 : 0);
        trip.setDeviceVersion(Build.VERSION.RELEASE);
        trip.setDeviceType(Build.MODEL);
        trip.setBuildNumber("1.1.0225");
        trip.setTimezone(TimeZone.getDefault().getID());
        trip.setAccelerometerFrequency(5);
        trip.setMaxIdleTimeSeconds(0);
        trip.setMinDriveSpeedMPS(0);
        trip.setTripType("drive");
        trip.setStoped(0);
        // The save runs with TripIdCallback, which puts the id it reports onto this tracker's
        // trip.
        TripDao.save(trip, new TripIdCallback(this));
    }

    public final void recordGpsPoint(final Location location) {
        final GPSEntry point = new GPSEntry();
        point.setProvider(location.getProvider());
        point.setAccuracy(location.getAccuracy());
        point.setAltitude(location.getAltitude());
        point.setCourse(location.getBearing());
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        point.setRawSpeed(location.getSpeed());
        // The point's timestamp is the wall-clock time of recording, not the fix time the Location
        // carries.
        point.setTimestamp(System.currentTimeMillis());
        point.setDriverId(driverId);
        // The trip id comes from AppConfig, turned into a string by concatenation, rather than
        // from the trip field.
        point.setTripId(AppConfig.getTripId() + "");
        GpsPointStore.save(point, null);
    }

    public final void recordIdleGpsPoint(final Location location) {
        final IdleGPSEntry point = new IdleGPSEntry();
        point.setProvider(location.getProvider());
        point.setAccuracy(location.getAccuracy());
        point.setAltitude(location.getAltitude());
        point.setCourse(location.getBearing());
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        point.setRawSpeed(location.getSpeed());
        point.setTimestamp(System.currentTimeMillis());
        point.setDriverId(driverId);
        // Idle points carry no trip id, unlike those from recordGpsPoint.
        IdleGpsPointStore.save(point, null);
    }

    private void createDriverUser() {
        final DriverUserEntry driverUser = new DriverUserEntry();
        driverUser.setUserId("orangins" + AppConfig.getUserNumber());
        driverUser.setGroupId("");
        driverUser.setAttributes("");
        driverUser.setTimestamp(System.currentTimeMillis());
        driverUser.setDriverId(driverId);
        driverUser.setInstallationId(DeviceIds.getInstallationId(driverUser.getUserId()));
        driverUser.setApplicationId(AppConfig.getApplicationId());
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Builds {"sensors": {name: {"available": true}}} over every sensor the device lists;
        // sensors that share a name overwrite one another, since put replaces existing keys.
        final List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        final JSONObject sensorsInfo = new JSONObject();
        for (Sensor sensor : sensorList) {
            try {
                sensorsInfo.put(sensor.getName(), new JSONObject().put("available", true));
            } catch (JSONException e) {
                // A failing sensor entry is printed and skipped, and the loop goes on.
                e.printStackTrace();
            }
        }

        try {
            driverUser.setDeviceInfo(new JSONObject().put("sensors", sensorsInfo).toString());
        } catch (JSONException e) {
            // If the outer JSON fails, device info stays unset and the user is still saved.
            e.printStackTrace();
        }
        CloudStore.save(driverUser, null);
    }
}
