/*
 * Reports device administrators that are active but not found among the broadcast receivers that
 * answer a fixed intent action. scan logs a start entry, asks DevicePolicyManager for the active
 * admins, collects receivers through queryDeviceReceivers, and turns each unmatched admin into a
 * ThreatEntry. Literal texts, including the system service name and the intent action, are rebuilt
 * at run time by decodeString from stringTable and key.
 */
package com.caldefen.android;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class DeviceAdminScanner implements ThreatCheck {
    private final Context context;

    @Override
    public final List scan() {
        SdkState.databaseHandler.log(SdkState.packageName, decodeString(153, stringTable[64] + 1, stringTable[17]), true);
        ArrayList threats = new ArrayList();
        // getActiveAdmins returns null rather than an empty list when no admin is active, which is
        // why the loop below is guarded.
        List<ComponentName> activeAdmins = ((DevicePolicyManager) this.context.getSystemService(decodeString(key | 0x26, stringTable[17], stringTable[35]))).getActiveAdmins();
        List deviceReceivers = queryDeviceReceivers(this.context);
        decodeString(stringTable[17], stringTable[30], -stringTable[144]);
        decodeString(stringTable[127] - 1, -stringTable[227], stringTable[122]);
        Objects.toString(activeAdmins);
        decodeString(stringTable[17], stringTable[30], -stringTable[144]);
        decodeString(263, -stringTable[71], stringTable[122]);
        Objects.toString(deviceReceivers);
        if (activeAdmins != null) {
            for (ComponentName admin : activeAdmins) {
                // contains relies on ComponentName.equals, which compares both package and class
                // name, so an admin whose package matches a receiver but whose class differs still
                // counts as a threat.
                if (!deviceReceivers.contains(admin)) {
                    decodeString(stringTable[17], stringTable[30], -stringTable[144]);
                    decodeString(106, stringTable[41], stringTable[16]);
                    admin.getPackageName();
                    decodeString(stringTable[17], stringTable[30], -stringTable[144]);
                    decodeString(183, 18, -stringTable[144]);
                    threats.add(ThreatEntry.loadFromJson(decodeString(stringTable[17], stringTable[30], -stringTable[144])));
                }
            }
        }
        decodeString(-stringTable[217], 24, stringTable[127] - 1);
        return threats;
    }

    private static ArrayList queryDeviceReceivers(Context context) {
        ArrayList receivers = new ArrayList();
        // Flags of 0 add no extra filtering; each match is reduced to package plus receiver class
        // so it can be compared directly with the admins' ComponentName values.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryBroadcastReceivers(new Intent(decodeString(key | 0x8d, stringTable[70], stringTable[70] & 119), null), 0)) {
            receivers.add(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
        }
        return receivers;
    }

    public DeviceAdminScanner(Context context) {
        this.context = context;
    }

    private static int key = 80;
    private static final byte[] stringTable = {};

    /**
     * Builds the string as a running sum: the first byte is 115 - firstChar, and each later byte
     * adds table[position], starting at 267 - tableOffset, for lengthOffset + 13 bytes in all.
     * With lengthOffset -12 the table is never read and the result is the single char 115 -
     * firstChar; the hibyte-0 String constructor maps each byte to a char from 0 to 255.
     */
    private static String decodeString(final int tableOffset, final int lengthOffset, final int firstChar) {
        final byte[] table = stringTable;
        int position = 267 - tableOffset;
        int current = 115 - firstChar;
        final byte[] decoded = new byte[lengthOffset + 13];
        int index = 0;
        while (true) {
            decoded[index] = (byte)current;
            if (index == lengthOffset + 12) {
                break;
            }
            ++index;
            current += table[position];
            ++position;
        }
        return new String(decoded, 0).intern();
    }
}
