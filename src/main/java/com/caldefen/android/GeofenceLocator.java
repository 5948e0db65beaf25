/*
 * Holds a circular geofence, a centre latitude and longitude plus a radius in metres, copied from
 * a Builder, and offers static helpers that act on a locator. startListening creates the two
 * listener objects and posts a LocationUpdateTask to the main looper. isWithinRadius measures the
 * great-circle distance of a fix from the centre; outside the radius it removes whichever
 * listeners exist from the LocationManager and posts a SubmitTask. checkMockLocation reports a
 * threat entry and queues an AlertInfo when a fix comes from a mock provider. The listener fields
 * are shared state, written by startListening and read by isWithinRadius.
 */
package com.caldefen.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class GeofenceLocator {

    /**
     * Mutable holder whose public fields the caller sets before passing it to the GeofenceLocator
     * constructor; the numeric values and flag are copied, so later Builder changes do not reach
     * the locator.
     */
    public static final class Builder {
        final Context context;
        public boolean enabled;
        /**
         * radiusMeters is compared directly with a distance in metres in isWithinRadius.
         */
        public double centerLatitude,centerLongitude,radiusMeters;

        public Builder(Context context) {
            this.context = context;
        }

    }

    public final Context context;
    public boolean enabled;
    final double centerLatitude;
    final double centerLongitude;
    final double radiusMeters;
    /**
     * Looked up once in the constructor; isWithinRadius calls removeUpdates on it.
     */
    LocationManager locationManager;
    /**
     * Null until startListening runs; isWithinRadius removes a listener only when it is non-null.
     */
    LocationChangeListener networkListener;
    LocationUpdateListener gpsListener;
    /**
     * Takes Builder.enabled and is one of the four values compared by equals.
     */
    public final boolean trackingEnabled;

    public GeofenceLocator(GeofenceLocator.Builder builder) {
        this.trackingEnabled = builder.enabled;
        this.centerLatitude = builder.centerLatitude;
        this.centerLongitude = builder.centerLongitude;
        this.radiusMeters = builder.radiusMeters;
        this.context = builder.context;
        final byte serviceKey = encodedStrings[23];
        // The system service named by a decodeString result is cast to LocationManager, so the
        // context must supply a service of that type under that name.
        locationManager = (LocationManager) context.getSystemService(decodeString(218
                ,serviceKey, encodedStrings[175]));
    }

    // Reports a mocked location through the callback and dispatches a tracking event.
    static void checkMockLocation(GeofenceLocator locator, Location location, ReportListener callback) {
        // A fix that is not from a mock provider causes no callback and no alert.
        if (location.isFromMockProvider()) {
            ArrayList list = new ArrayList<>();
            list.add(ThreatEntry.loadFromJson(decodeString(168, -encodedStrings[186], encodedStrings[1])));
            // The callback gets a one-element list built from a JSON string, and null as its
            // second argument, before the alert is queued.
            callback.onThreatsChecked(list, null);
            // Customer, device and session ids are read from SdkState at the moment of detection.
            AlertInfo event = new AlertInfo(locator.context, 5, SdkState.customerId,
                    SdkState.deviceId, SdkState.sessionId);
            // getInstance runs on every detection, just before enqueue.
            AlertQueue.getInstance();
            AlertQueue.enqueue(event);
        }
    }

    static void startListening(GeofenceLocator locator, ReportListener callback) {
        // Both listeners are assigned before the task is posted; isWithinRadius reads these fields
        // to decide what to remove.
        locator.networkListener = new LocationChangeListener(locator, callback);
        locator.gpsListener = new LocationUpdateListener(locator, callback);
        // Posting to the main looper runs LocationUpdateTask on the main thread, whichever thread
        // calls startListening.
        new Handler(Looper.getMainLooper()).post(new LocationUpdateTask(locator));
    }

    // Haversine distance check against the configured centre; outside the radius, location updates are removed.
    static boolean isWithinRadius(GeofenceLocator locator, Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        final byte[] table = encodedStrings;
        decodeString(248, -table[186], table[175]);
        byte startKey = table[61];
        byte lengthKey = table[160];
        decodeString(startKey, lengthKey, lengthKey | 7);
        decodeString(127, 71, -table[259]);
        // Differences in degrees become radians by multiplying by pi/180. Example: a fix 0.001
        // degrees of latitude south of the centre at the same longitude gives deltaLat of about
        // 1.745e-5 rad and a distance of about 111 m, so a radius of 100 rejects it and 120
        // accepts it.
        double deltaLat = (locator.centerLatitude - latitude) * Math.PI / 180.0;
        double deltaLon = (locator.centerLongitude - longitude) * Math.PI / 180.0;
        double halfLat = deltaLat / 2.0;
        double latTerm = Math.sin(halfLat) * Math.sin(halfLat);
        double cosProduct = Math.cos(latitude * Math.PI / 180.0) * Math.cos(locator.centerLatitude * Math.PI / 180.0);
        double halfLon = deltaLon / 2.0;
        double haversine = latTerm + cosProduct * Math.sin(halfLon) * Math.sin(halfLon);
        // 6371.0 km is the mean Earth radius, times 1000 for metres; a distance exactly equal to
        // the radius counts as inside.
        if (Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6371.0 * 1000.0 <= locator.radiusMeters) {
            decodeString(248, -table[186], table[175]);
            decodeString(282, table[15], table[1]);
            return true;
        }
        decodeString(248, -table[186], table[175]);
        decodeString(mask | 0x40, table[15], table[4]);
        decodeString(248, -table[186], table[175]);
        decodeString(57, table[61], table[15]);
        // A listener is removed only if startListening created it; a null listener is passed over.
        if (locator.networkListener != null) {
            decodeString(248, -table[186], table[175]);
            decodeString(table[83], table[160], table[25]);
            locator.locationManager.removeUpdates(locator.networkListener);
        } else {
            decodeString(248, -table[186], table[175]);
            decodeString(mask | 0x5e, table[44], table[52]);
        }
        if (locator.gpsListener != null) {
            decodeString(248, -table[186], table[175]);
            decodeString(95, table[160], table[8]);
            locator.locationManager.removeUpdates(locator.gpsListener);
        } else {
            decodeString(248, -table[186], table[175]);
            decodeString(mask | 0x1a, table[44], table[74]);
        }
        // SubmitTask is posted only on the outside path, after updates have been removed.
        new Handler(Looper.getMainLooper()).post(new SubmitTask(locator));
        return false;
    }

    @Override
    public final boolean equals(final Object object) {
        // Compares the tracking flag, the centre and the radius with ==; context, enabled and the
        // listeners do not count, and a NaN coordinate makes a locator unequal even to itself.
        boolean equal = false;
        // A null argument fails the instanceof test and returns false.
        if (!(object instanceof GeofenceLocator)) {
            return false;
        }
        GeofenceLocator loc = (GeofenceLocator) object;
        if (loc.trackingEnabled == this.trackingEnabled
                && loc.centerLatitude == this.centerLatitude
                && loc.centerLongitude == this.centerLongitude
                && loc.radiusMeters == this.radiusMeters) {
            equal = true;
        }
        return equal;
    }

    /**
     * Public and mutable; read by decodeString as step values and directly at call sites as
     * numeric arguments.
     */
    public final static byte[] encodedStrings = {52, 21, 31, -103, 17, -4, -1, -14, 8, 5, -85, 75, 2, -13, -3, 18, -12, 5, -2, -53, -27, 1, -13, 7, -13, 12, 2, -13, -3, 18, -12, 5, -2, -3, 10, -1, -4, 4, -8, -72, 81, -14, 7, 1, 6, -18, -17, 26, -13, -4, 18, -16, 13, -84, 69, 8, 2, -83, 70, 8, 2, 0, -6, 0, -37, 34, -13, -3, 18, -12, 5, -2, -35, 28, 9, 0, -16, 8, -10, 12, 0, -76, 0, 29, 9, -10, -2, 8, -12, 1, -70, 68, 8, -14, 0, 9, -8, -2, -68, -3, 10, -1, -4, 4, -8, -72, 81, -14, 7, 1, 6, -18, -17, 26, -13, -4, 18, -16, 13, -84, 69, 8, 2, -83, 77, -10, 14, 2, -9, 2, -8, -13, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 18, 1, -1, 1, 13, -1, 11, -29, 11, -15, 16, 0, -15, 25, -20, 2, -13, -3, 18, -12, 5, -2, 8, 2, -7, 33, -13, 7, -32, 34, -13, -3, 18, -12, 5, -2, -44, 36, -4, -3, 7, -32, 22, 14, 2, -9, 2, -8, -32, 34, -13, -3, 18, -12, 5, -2, -35, 28, 9, 0, -16, 8, -10, 12, -83, 72, 9, -84, 77, 6, -10, -1, 2, -13, -3, 18, -12, 5, -2, 14, -1, -81, 72, 9, -84, 77, 0, 4, -85, 86, -15, 10, -13, 0, 4, -79, 81, -18, 2, 4, 11, -3, 29, 9, -42, 30, 8, -12, 1, -39, 40, 2, -40, 34, -13, -3, 18, -12, 5, -2, -35, 28, 9, 0, -16, 8, -10, 12, -83, 72, 9, -84, 77, 6, -10, -1, 14, -1, -81, 72, 9, -84, 86, -15, 10, -13, 0, 4, -79, 81, -18, 2, 4, 11, -3, -3, 9, -17, 6, -2, 8, -12, 1};
    /**
     * Public and non-final; isWithinRadius ORs it with constants to form decodeString offsets, so
     * changing it changes those strings.
     */
    public static int mask = 161;

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(int offset, int key, int initIndex) {
        String decoded;

        // Produces 41 - initIndex bytes: the first is 115 - key, and each next adds
        // encodedStrings[x] + 1, with x starting at offset + 4. For example initIndex 38 gives 3
        // bytes and reads entries offset + 4 and offset + 5.
        byte[] decodeBuf = new byte[41 - initIndex];
        int decodedIndex = 40 - initIndex;
        int decodeIndex, x;
        for (x = offset + 4, decodeIndex = 115 - key, initIndex = -1; ; ) {
            decodeBuf[++initIndex] = (byte) decodeIndex;
            if (initIndex == decodedIndex) {
                break;
            }
            decodeIndex += encodedStrings[x] + 1;
            x++;
        }
        // With high byte 0, each byte becomes one char holding its low eight bits.
        decoded = new String(decodeBuf, 0);

        return decoded.intern();
    }
}
