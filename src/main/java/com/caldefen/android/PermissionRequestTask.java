/*
 * Branches on the GeofenceLocator held by the owner's SchedulePolicy. With tracking enabled, it
 * asks LorriRoPermissionManager for a one-element permission list and passes a
 * LocationPermissionCallback bound to the locator and owner to receive the answer. With tracking
 * off, it marks the AlertQueue active, sets the locator's enabled flag and passes a derived event
 * name to handleEvent. String keys come from the static tables of SchedulePolicy and
 * GeofenceLocator.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.support.permission.LorriRoPermissionManager;

final class PermissionRequestTask implements Runnable {
    private LorriRoImpl owner;

    PermissionRequestTask(LorriRoImpl pOwner) {
        owner = pOwner;
    }

    @Override
    public void run() {
        SchedulePolicy checker = this.owner.checker;
        byte[] checkerStrings = SchedulePolicy.encodedTable;
        SchedulePolicy.decodeString(checkerStrings[2], -checkerStrings[15], 102);
        int start = -checkerStrings[114];
        byte offset = checkerStrings[2];
        SchedulePolicy.decodeString(start, offset, offset | 0x1b);
        GeofenceLocator locator = checker.settings;
        if (locator.trackingEnabled) {
            String[] permissions = new String[1];
            byte[] locatorStrings = GeofenceLocator.encodedStrings;
            GeofenceLocator.decodeString(248, -locatorStrings[186], locatorStrings[175]);
            GeofenceLocator.decodeString(-locatorStrings[245], -locatorStrings[186], locatorStrings[163] - 1);
            // Masking with 0x3c0 keeps only bits 6 to 9 of mask, so the first key is a multiple of
            // 64 from 0 to 960.
            permissions[0] = GeofenceLocator.decodeString(GeofenceLocator.mask & 0x3c0, locatorStrings[15], locatorStrings[61]);
            LorriRoPermissionManager.requestPermission(locator.context, permissions, new LocationPermissionCallback(locator, this.owner));
        } else {
            // The queue is marked active and the locator enabled before handleEvent receives the
            // event.
            AlertQueue.getInstance().active = true;
            locator.enabled = true;
            AlertQueue store = AlertQueue.getInstance();
            Context context = locator.context;
            byte[] locatorStrings = GeofenceLocator.encodedStrings;
            store.handleEvent(context, GeofenceLocator.decodeString(301, locatorStrings[25], -locatorStrings[178]), true);
        }
    }
}
