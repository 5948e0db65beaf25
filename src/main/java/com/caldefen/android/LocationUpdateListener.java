/*
 * Listens for location fixes on behalf of a GeofenceLocator. Each fix goes first to
 * checkMockLocation together with the tracker. The locator's enabled flag is then overwritten with
 * the result of isWithinRadius, so that flag always reflects only the latest fix. Status and
 * provider callbacks do nothing.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    private GeofenceLocator state;
    private ReportListener tracker;

    LocationUpdateListener(GeofenceLocator pState, ReportListener pTracker) {
        this.state = pState;
        this.tracker = pTracker;
    }

	
	final static private byte[] encodedStrings = {};
	
	/**
	 * The array length is sizeKey * 49 + 8 and the first byte is valueKey * 38 + 71. index is
	 * incremented before each read, so the first table read is at indexKey + 5. Each later byte
	 * subtracts that entry and adds 2.
	 */
	private static String decodeString(int valueKey, int sizeKey, int indexKey) {
		int value = valueKey * 38 + 71;
		int size = sizeKey * 49 + 8;
		int index = indexKey + 4;
		byte[] out = new byte[size];
		int count = 0;

		while(true) {
			out[count] = (byte)value;
			if(++count == size)
				return new String(out, 0);

			index++;
			value = value - encodedStrings[index] + 2;
		}


	}
	
	@Override
	public void onLocationChanged(Location pLocation) {
		// The mock check runs before enabled is updated, so it sees every fix whatever the fence
		// result turns out to be.
		GeofenceLocator.checkMockLocation(this.state, pLocation, this.tracker);
		this.state.enabled = GeofenceLocator.isWithinRadius(this.state, pLocation);

		byte fenceKey = encodedStrings[57];
		decodeString(fenceKey, fenceKey, fenceKey | 0x37).intern();

		byte stateKey = encodedStrings[18];
		decodeString(stateKey, stateKey, encodedStrings[6]).intern();

		boolean insideFence = this.state.enabled;
	}

	@Override
	public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {
	}

	@Override
	public void onProviderEnabled(String pProvider) {
	}

	@Override
	public void onProviderDisabled(String pProvider) {
	}
}
