/*
 * Gathers a snapshot of device identity for Gson serialization: collect reads Build constants, a
 * secure-settings value, display density and real screen size, then calls readSerial, and stores
 * everything in a fresh object whose private fields map to snake_case JSON keys. Every literal it
 * needs (settings key, service name, resolution pieces, reflected class and method, lookup keys,
 * permission name) comes from decode over ENCODED, so the byte offsets at each call site fix which
 * text is produced. serialAccessAllowed is shared static state that callers set before collect to
 * choose how readSerial gets the serial number.
 */
package com.caldefen.android;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.caldefen.android.internal.lorriro.util.Utility;

import java.lang.reflect.Method;

import com.google.gson.annotations.SerializedName;

public final class DeviceFingerprint {
    // Encoded table the class's strings are decoded from.
    private static final byte[] ENCODED = {};
    /**
     * Mutable seed combined with constants to derive decode lengths; at its initial 233, mask &
     * 0x37 is 33 and mask & 0x30 is 32, giving 2-byte and 3-byte outputs.
     */
    private static int mask = 233;
    /**
     * Read at each collect call; when false, readSerial settles for Build.SERIAL, and when true it
     * checks a permission and tries Build.getSerial().
     */
    public static boolean serialAccessAllowed = false;

    @SerializedName("finger_print")
    private String fingerPrint;

    @SerializedName("build_time")
    private String buildTime;

    @SerializedName("build_id")
    private String buildId;

    @SerializedName("api_level")
    private String apiLevel;

    @SerializedName("host")
    private String host;

    @SerializedName("user")
    private String user;

    @SerializedName("boot_loader")
    private String bootLoader;

    @SerializedName("screen_density")
    private String screenDensity;

    @SerializedName("screen_resolution")
    private String screenResolution;

    @SerializedName("android_id")
    private String androidId;

    @SerializedName("serial_no")
    private String serialNo;

    @SerializedName("hardware")
    private String hardware;

    @SerializedName("board")
    private String board;

    @SerializedName("model")
    private String model;

    @SerializedName("brand")
    private String brand;

    @SerializedName("manufacturer_of_device")
    private String manufacturer;

    /**
     * Builds 35 - lengthSeed bytes: the first is charSeed + 32, and each later byte is the
     * previous one minus ENCODED[indexSeed + 4 + k]. For lengthSeed 25 that is 10 bytes built from
     * 9 table reads. The high-byte String constructor maps each byte b to char b & 0xff, and
     * interning lets repeat calls share one instance.
     */
    private static String decode(int charSeed, int indexSeed, int lengthSeed) {
        byte[] data = ENCODED;
        int current = charSeed + 32;
        int index = indexSeed + 4;
        byte[] out = new byte[35 - lengthSeed];
        int last = 34 - lengthSeed;
        int pos = 0;
        while (true) {
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            byte delta = data[index];
            pos++;
            index++;
            current += -delta;
        }
    }

    public static DeviceFingerprint collect(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        byte[] data = ENCODED;
        byte idSeed = data[6];
        // The secure-settings value is looked up with a decoded key; the same data[6] byte serves
        // as the character seed and, ORed with 0x12, as the table offset.
        String androidId = Settings.Secure.getString(contentResolver, decode(idSeed, idSeed | 0x12, 25));
        DeviceFingerprint deviceFingerprint = new DeviceFingerprint();
        deviceFingerprint.model = Build.MODEL;
        deviceFingerprint.board = Build.BOARD;
        deviceFingerprint.bootLoader = Build.BOOTLOADER;
        deviceFingerprint.brand = Build.BRAND;
        deviceFingerprint.androidId = androidId;
        deviceFingerprint.hardware = Build.HARDWARE;
        deviceFingerprint.fingerPrint = Build.FINGERPRINT;
        deviceFingerprint.manufacturer = Build.MANUFACTURER;
        deviceFingerprint.host = Build.HOST;
        deviceFingerprint.user = Build.USER;
        deviceFingerprint.buildId = Build.ID;
        // Build.TIME is epoch milliseconds, handed to Utility.formatTime to produce the stored
        // text.
        deviceFingerprint.buildTime = Utility.formatTime(Build.TIME);
        // Stored as the float scale factor in text form, for example "2.75".
        deviceFingerprint.screenDensity = String.valueOf(context.getResources().getDisplayMetrics().density);
        // The service returned for the decoded name is cast to WindowManager, so any other service
        // type would fail the cast here.
        Display defaultDisplay = ((WindowManager) context.getSystemService(decode(87, 78, data[40]))).getDefaultDisplay();
        Point point = new Point();
        // sdkInt is used only to fill apiLevel below.
        int sdkInt = Build.VERSION.SDK_INT;
        // getRealSize reports the full panel size including system bars, in the current rotation.
        defaultDisplay.getRealSize(point);
        int shorterSide = point.y;
        int longerSide = point.x;
        // Put the smaller dimension first.
        if (shorterSide > longerSide) {
            // Example: a portrait 1080x2400 reading has y = 2400 > x = 1080, so the swap gives
            // shorterSide 1080 and longerSide 2400; a landscape reading yields the same pair, so
            // the result does not depend on rotation.
            int swap = longerSide;
            longerSide = shorterSide;
            shorterSide = swap;
        }
        byte prefixCharSeed = data[4];
        byte prefixSeed = data[109];
        // Prefix, separator and suffix are decoded pieces framing the two numbers; data[109]
        // drives all three, combined with different masks.
        String prefix = decode(prefixCharSeed, prefixSeed, prefixSeed | 0x21);
        byte separatorCharSeed = data[109];
        int separatorSeed = separatorCharSeed | 0x2e;
        String separator = decode(separatorCharSeed, separatorSeed, separatorSeed & 0xf0);
        byte suffixSeed = data[109];
        deviceFingerprint.screenResolution = prefix + shorterSide + separator + longerSide + decode(suffixSeed, suffixSeed | 0x11, mask & 0x37);
        deviceFingerprint.apiLevel = String.valueOf(sdkInt);
        // The static flag is boxed here and unboxed again inside readSerial.
        deviceFingerprint.serialNo = readSerial(context, Boolean.valueOf(serialAccessAllowed));
        return deviceFingerprint;
    }

    /**
     * Tries, in order, a reflected one-String-argument lookup with up to four decoded keys, then
     * Build.SERIAL or Build.getSerial() depending on allowSerialAccess. Every Exception is printed
     * and turned into a return value, so none propagates to collect.
     */
    private static String readSerial(Context context, Boolean allowSerialAccess) {
        // Empty unless the permission check below succeeds.
        String fallback = "";
        byte[] data;
        Class<?> lookupClass;
        Method lookupMethod;
        String serial;
        try {
            data = ENCODED;
            // The class is loaded by a decoded name and a public method taking one String is
            // looked up on it; a missing class or method, or any failure of the first call,
            // returns the empty fallback.
            lookupClass = Class.forName(decode(data[6], data[127] + 1, data[11]));
            lookupMethod = lookupClass.getMethod(decode(71, data[127] - 1, mask & 0x30), String.class);
            // The Class object is passed as the receiver, which reflection ignores when the method
            // is static.
            serial = (String) lookupMethod.invoke(lookupClass, decode(71, data[44], data[40] - 1));
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
        try {
            // Each further key is tried only while the result so far is empty, so the first
            // non-empty value wins.
            if (serial.equals("")) {
                serial = (String) lookupMethod.invoke(lookupClass, decode(82, data[17], data[127]));
            }
            if (serial.equals("")) {
                serial = (String) lookupMethod.invoke(lookupClass, decode(82, data[3], 24));
            }
            if (serial.equals("")) {
                serial = (String) lookupMethod.invoke(lookupClass, decode(83, 48, data[127]));
            }
            if (!serial.equals("")) {
                return serial;
            }
            if (!allowSerialAccess) {
                // When access is not allowed, the deprecated Build.SERIAL constant is returned
                // as-is, even if it is empty.
                return Build.SERIAL;
            }
            // A result of 0 means PackageManager.PERMISSION_GRANTED for the decoded permission
            // name; Build.getSerial() below is attempted whether or not this check passes.
            if (ContextCompat.checkSelfPermission(context, decode(data[6], 92, data[109])) == 0) {
                fallback = serial;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure among the later lookups returns whatever serial held at that point, which
            // may be empty or null.
            return serial;
        }
        try {
            // Build.getSerial() throws SecurityException when the caller lacks the required
            // permission, and that lands in the catch, which returns fallback.
            return Build.getSerial();
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }
}
