/*
 * Reports a threat when any enabled input method's ID contains a target substring, without
 * changing the device. scan builds both that substring and the threat entry's JSON through
 * decodeString, which walks the class's static byte table. isSuspiciousInputMethod then asks the
 * system InputMethodManager for its enabled input methods and stops at the first match.
 */
package com.caldefen.android;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 此检测器只做检测，无删除威胁的逻辑
 */
final class InputMethodThreatCheck implements ThreatCheck {

    /**
     * Used only to reach the input method system service.
     */
    private final Context context;

    public InputMethodThreatCheck(Context context) {
        this.context = context;
    }

    @Override
    public List scan() {
        List<ThreatEntry> arrayList = new ArrayList<>();
        // At most one entry is added, however many input methods match.
        if (isSuspiciousInputMethod(decodeString(data[19], key & 15, data[28]).intern())) {
            arrayList.add(ThreatEntry.loadFromJson(decodeString(data[13], data[4], data[28]).intern()));
        }
        return arrayList;
    }

    private boolean isSuspiciousInputMethod(String str) {
        String decodeString = decodeString(-data[32], data[28], data[32]).intern();
        // The service name also comes from decodeString, and the cast assumes the returned service
        // is an InputMethodManager.
        Iterator it = ((InputMethodManager) this.context.getSystemService(decodeString)).getEnabledInputMethodList().iterator();
        while (it.hasNext()) {
            // This is a substring test on the ID, not equality; an empty list returns false.
            if (((InputMethodInfo) it.next()).getId().contains(str)) {
                return true;
            }
        }
        return false;
    }

    private static final byte[] data = {};
    private static int key = 131;

    // Builds a string by walking the data table from an offset derived from the arguments
    private static String decodeString(int key, int lengthOffset, int startValue) {
        // The result has lengthOffset + 12 bytes, and the first byte is startValue * 22 + 83, so
        // startValue 0 gives 83.
        int position = key + 4;
        int len = lengthOffset + 12;
        int num = (startValue * 22) + 83;
        byte[] bytesData = InputMethodThreatCheck.data;
        byte[] result = new byte[len];
        int index = 0;
        while (true) {
            int nextPosition = position + 1;
            int nextIndex = index + 1;
            result[index] = (byte) num;
            if (nextIndex == len) {
                // The hibyte-0 String constructor maps each byte to one char with a zero high
                // byte.
                return new String(result, 0);
            }
            // Each later byte adds the table byte at the next position minus 3, and the byte cast
            // wraps any overflow.
            num = num + bytesData[nextPosition] - 3;
            position = nextPosition;
            index = nextIndex;
        }
    }
}
