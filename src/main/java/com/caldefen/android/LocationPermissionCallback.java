/*
 * Handles the result of a location permission request for a GeofenceLocator session. If permission
 * is granted and the provider is enabled, a recent last known fix is checked for mock status and
 * decides session.enabled through isWithinRadius. A stale or missing fix starts listening instead.
 * A denial, a null response, an error or a disabled provider each queue a priority-5 alert built
 * from SdkState strings and set enabled to false. Every path marks AlertQueue active and then
 * passes one event to handleEvent, which may show the queue.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationManager;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

import java.util.Calendar;
import java.util.TimeZone;

public final class LocationPermissionCallback implements PermissionResultCallback {
    private static int seed = 141;
    private ReportListener listener;
    private GeofenceLocator session;

    public LocationPermissionCallback(GeofenceLocator session, ReportListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void onError(String str) {
        // Set before the event so that handleEvent's first show condition can pass.
        AlertQueue.getInstance().active = true;
        // Priority 5, with title, message and button text from SdkState; enqueue drops it if an
        // identical alert is already queued.
        AlertInfo alertInfo = new AlertInfo(this.session.context, 5, SdkState.userAgent, SdkState.certificateHash, SdkState.brand);
        AlertQueue.getInstance();
        AlertQueue.enqueue(alertInfo);
        this.session.enabled = false;
        decodeString(encodedBytes[22], 149, encodedBytes[50]);
        decodeString(encodedBytes[3], 163, encodedBytes[10]);
        // The same event name is sent on every path of this class; it records its flag and may
        // show the queue.
        AlertQueue.getInstance().handleEvent(this.session.context, decodeString(32, 272, -encodedBytes[13]), true);
    }

    private static final byte[] encodedBytes = {};

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int i, int i2, int i3) {
        byte[] bArr = encodedBytes;
        // The output length is i3 + 3, e.g. i3 = 5 gives eight bytes; the first byte is i + 71 and
        // each later one subtracts the next table byte.
        int i4 = i + 71;
        int length = i3 + 3;
        int index = i2 + 4;
        byte[] bArr2 = new byte[length];
        int i5 = 0;
        while (true) {
            index++;
            int next = i5 + 1;
            bArr2[i5] = (byte) i4;
            if (next == length) {
                return new String(bArr2, 0).intern();
            }
            i4 -= bArr[index];
            i5 = next;
        }
    }

    @Override
    public final void onResult(PermissionResponse permissionResponse) {
        // A null response gets the denial handling at the end of the method.
        if (permissionResponse != null) {
            if (permissionResponse.isGranted()) {
                AlertQueue.getInstance().active = true;
                // With the provider disabled no fix can be read, so the else branch queues an
                // alert instead.
                if (this.session.locationManager.isProviderEnabled(decodeString(32, 147, encodedBytes[45]))) {
                    Location lastKnownLocation = this.session.locationManager.getLastKnownLocation(decodeString(39, 233, encodedBytes[43]));
                    if (lastKnownLocation != null) {
                        // A fix older than two minutes is treated as stale and a new one is requested
                        if (Calendar.getInstance(TimeZone.getTimeZone(decodeString(encodedBytes[9], encodedBytes[10], encodedBytes[45]))).getTimeInMillis() - lastKnownLocation.getTime() > 120000) {
                            GeofenceLocator.startListening(this.session, this.listener);
                        } else {
                            byte b = encodedBytes[45];
                            decodeString(b, b | 265, encodedBytes[42]);
                            decodeString(encodedBytes[58], -encodedBytes[92], 57);
                            // Only a fresh fix is checked for mock status, and its within-radius
                            // result decides whether the session stays enabled.
                            GeofenceLocator.checkMockLocation(this.session, lastKnownLocation, this.listener);
                            GeofenceLocator geofenceLocator = this.session;
                            geofenceLocator.enabled = GeofenceLocator.isWithinRadius(geofenceLocator, lastKnownLocation);
                        }
                    } else {
                        byte b2 = encodedBytes[45];
                        decodeString(b2, b2 | 265, encodedBytes[42]);
                        decodeString(-encodedBytes[5], seed & 995, encodedBytes[33]);
                        // With no last known fix, the code also falls back to active listening.
                        GeofenceLocator.startListening(this.session, this.listener);
                    }
                } else {
                    byte b3 = encodedBytes[45];
                    decodeString(b3, b3 | 265, encodedBytes[42]);
                    byte b4 = encodedBytes[117];
                    decodeString(b4, b4 | 232, 24);
                    // A disabled provider queues the same priority-5 alert as a denial.
                    AlertInfo alertInfo = new AlertInfo(this.session.context, 5, SdkState.userAgent, SdkState.certificateHash, SdkState.brand);
                    AlertQueue.getInstance();
                    AlertQueue.enqueue(alertInfo);
                    this.session.enabled = false;
                }
            } else {
                AlertQueue.getInstance().active = true;
                AlertInfo alertInfo = new AlertInfo(this.session.context, 5, SdkState.userAgent, SdkState.certificateHash, SdkState.brand);
                AlertQueue.getInstance();
                AlertQueue.enqueue(alertInfo);
                this.session.enabled = false;
                decodeString(encodedBytes[22], 149, encodedBytes[50]);
                decodeString(encodedBytes[3], encodedBytes[18], -encodedBytes[11]);
            }
            // Every non-null response reaches this call, including the listening branches, so the
            // event is recorded before any new fix arrives.
            AlertQueue.getInstance().handleEvent(this.session.context, decodeString(32, 272, -encodedBytes[13]), true);
            return;
        }
        // A null response repeats the denial handling.
        AlertQueue.getInstance().active = true;
        AlertInfo alertInfo = new AlertInfo(this.session.context, 5, SdkState.userAgent, SdkState.certificateHash, SdkState.brand);
        AlertQueue.getInstance();
        AlertQueue.enqueue(alertInfo);
        this.session.enabled = false;
        decodeString(encodedBytes[22], 149, encodedBytes[50]);
        decodeString(encodedBytes[3], encodedBytes[18], -encodedBytes[11]);
        AlertQueue.getInstance().handleEvent(this.session.context, decodeString(32, 272, -encodedBytes[13]), true);
    }
}
