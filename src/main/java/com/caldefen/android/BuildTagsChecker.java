/*
 * Reports one threat entry when the device's build tag string contains a particular marker, after
 * writing a start message to the shared SDK log. Every literal it needs, including the marker, the
 * log text and the JSON for the entry, is rebuilt at run time from the byte table by decode.
 */
package com.caldefen.android;

import android.os.Build;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

final class BuildTagsChecker implements ThreatCheck {
    /**
     * Difference table read by decode; scan's index arithmetic depends on these exact positions
     * and values.
     */
    private static final byte[] encodedData = {80, -122, -125, 123, -26, -16, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52,
            -11, 4, -7, -67, 68, 6, -2, -1, 9, -74, 69, 18, -2, -16, 20, -10, 7, 0, -50, -26, -14, 15, 2, -70, 63, -5,
            21, -5, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9, -15, -1, 14, -77, 77, -6, 18,
            -16, 8, -75, 18, 10, -25, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9};

    // Builds a string from the encoded table by applying running differences.
    private static String decode(int lengthKey, int base, int offset) {
        byte[] data = encodedData;
        int value = 116 - base;
        int position = offset + 4;
        // A call yields lengthKey plus 9 characters, for example 9 when lengthKey is 0; each
        // character after the first is the previous one plus data[position] minus 1, with position
        // starting at offset plus 4.
        byte[] bytes = new byte[lengthKey + 9];
        int last = lengthKey + 8;
        int written = 0;
        while (true) {
            bytes[written] = (byte) value;
            int next = written + 1;
            if (written == last) {
                // This constructor maps each byte to the character with that unsigned value, so
                // negative bytes become codes 128 to 255.
                return new String(bytes, 0);
            }
            value = value + data[position] - 1;
            position++;
            written = next;
        }
    }

    @Override
    public final List scan() {
        DatabaseHandler handler = SdkState.databaseHandler;
        String tag = SdkState.logTag;
        byte[] data = encodedData;
        byte b = data[8];
        handler.log(tag, decode(23, b, b | 0x38).intern(), true);
        List list = new ArrayList<>();
        String tags = Build.TAGS;
        // A null tag string leaves the list empty.
        if (tags != null) {
            byte b1 = data[11];
            if (tags.contains(decode(b1, b1, -data[56]).intern())) {
                list.add(ThreatEntry.loadFromJson(decode(data[24], 34, 40).intern()));
            }
        }
        decode(24, 40, data[11]).intern();
        return list;
    }
}
