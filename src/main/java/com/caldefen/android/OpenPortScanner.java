/*
 * Turns the text returned by the native checker's listPortUsing into threat entries. The
 * constructor reads a package name and a URL prefix from the SDK config. scan first asks whether
 * the Wi-Fi access point is on, then parses the text line by line. It classifies each line by its
 * middle field and builds one entry per line, leaving out some middle-field values while the
 * access point is on. Every literal is rebuilt by decode from the byte table.
 */
package com.caldefen.android;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.engine.NativeThreatsChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenPortScanner implements ThreatCheck {
    private static final byte[] encodedData = {125, 5, -64, 1, 16, 2, -13, 78, -76, 7, -17, 17, -7, 76, -19, -7, 26,
            -48, -31, -3, -2, 1, 48, -37, 3, 2, -8, 0, -1, 9, 1, -3, -2, 1, 57, 26, 0, 0, 0, 0, 0, -1, 2, 14, 3, -3, 2,
            0, 0, -4, 9, 0, -4, 9, -1, 0, -1, -1, 5, 0, 0, 9, 0, -8, 25, 19, -48, -31, -3, -2, 1, 83, -67, -5, 3, 2,
            -8, 75, -68, -17, 3, 17, -19, 11, -6, 1, 51, 27, 12, -10, 13, 4, -19, 21, -10, -5, 8, -9, 2, -15, 29, -18,
            3, -3, 40, -47, 29, -33, 19, -19, 15, -7, -5, 1, 3, 1, -5, 84, -69, -9, 13, -1, -10, 7, 1, 42, 26, -82, 3,
            0, -5, 84, -79, -8, 9, 9, 1, 68, -80, 1, -3, -2, 84, -22, -1, 23, -73, -5, 78, -85, 2, 14, 1, 67, 1, -46,
            -33, -5, 84, -70, -6, 11, -6, 0, -2, -5, 7, 71, -65, -18, 83, -85, 7, -9, 22, -13, -6, 15, 1, 68, -80, 1,
            -3, -2, 1, -31, -3, -2, 1, 48, -37, 3, 2, -8, -7, 8, 77, -80, -2, 3, 12, -2, -14, 0, 57, 26, 12, -10, 13, 4,
            -19, 21, -15, 13, -12, 8, 1, -3, -1, 0, 0, -3, 8, 0, -3, 8, -1};
    /**
     * Mixed into several decode arguments, so changing it changes which strings are built.
     */
    private static int seedKey = 108;
    private final NativeThreatsChecker threatsChecker;
    private final Context context;
    /**
     * Both stay null when the constructor's config lookup throws, and scan then concatenates
     * urlPrefix as the text null.
     */
    private String packageName;
    private String urlPrefix;

    // Builds a string from the encoded table by applying running differences.
    private static String decode(int lengthKey, int base, int offset) {
        int position = offset + 4;
        // Output length is 75 minus lengthKey. position is incremented before each read, so the
        // first difference used is data[offset + 5], and each following character is the previous
        // one minus that byte.
        int length = 75 - lengthKey;
        byte[] data = encodedData;
        int value = 119 - base;
        byte[] bytes = new byte[length];
        int written = 0;
        while (true) {
            position++;
            int next = written + 1;
            bytes[written] = (byte) value;
            if (next == length) {
                return new String(bytes, 0).intern();
            }
            value -= data[position];
            written = next;
        }
    }

    @Override
    public final List scan() {
        // Queried once before parsing, so one answer applies to every line of this scan.
        boolean hotspotEnabled = isHotspotEnabled();
        DatabaseHandler handler = SdkState.databaseHandler;
        String tag = SdkState.logTag;
        byte[] data = encodedData;
        handler.log(tag, decode(data[86], data[91], data[28]), true);
        List entries = new ArrayList<>();
        // A null result means nothing to report and gives an empty list.
        String portList = this.threatsChecker.listPortUsing(context);
        if (portList == null) {
            return entries;
        }
        decode(-data[168], data[104] - 1, 180);
        decode(data[137], data[9], data[64]);
        String[] lines = portList.split(decode(data[77] - 1, 55, 50));
        decode(-data[168], data[104] - 1, 180);
        byte b1 = data[29];
        decode(62, b1, b1 | 0xb4);
        for (String line : lines) {
            decode(-data[168], data[104] - 1, 180);
            String trimmed = line.trim();
            // Blank lines and lines that do not split into exactly three fields are ignored.
            if (trimmed.length() > 0) {
                String[] fields = trimmed.split(decode(data[77] - 1, 61, 44));
                if (fields.length == 3) {
                    byte b = data[167];
                    String type;
                    // A middle field equal to any of nine decoded values gets the first type; any
                    // other value gets the second type.
                    if (decode(b, 63, -data[18]).equals(fields[1])
                            || decode(b, 63, 34).equals(fields[1])
                            || decode(b, 63, data[174]).equals(fields[1])
                            || decode(b, 63, 213).equals(fields[1])
                            || decode(b, 62, 56).equals(fields[1])
                            || decode(b, b - 5, seedKey & 0xbf).equals(fields[1])
                            || decode(b, b - 5, -data[105]).equals(fields[1])
                            || decode(b, b - 5, seedKey << 1).equals(fields[1])
                            || decode(b, b - 5, (b - 5) | 0x99).equals(fields[1])) {
                        type = decode(b, b - 5, 53);
                    } else {
                        type = decode(b, -data[118], data[125] - 1);
                        // Within the second type, a line is dropped only when the access point is
                        // on and its middle field equals one of three decoded values while
                        // differing from two others.
                        if (!decode(-data[146], -data[118], data[86] - 1).equals(fields[1])
                                && !decode(-data[146], -data[118], data[86]).equals(fields[1])
                                && (decode(-data[146], -data[168], data[86] + 1).equals(fields[1])
                                        || decode(-data[146], data[153] - 1, -data[23]).equals(fields[1])
                                        || decode(seedKey & 0x1da, data[153] - 1, (data[153] - 1) | 0x91)
                                                .equals(fields[1]))) {
                            // these entries are skipped while the hotspot is on
                            if (hotspotEnabled) {
                                decode(-data[168], data[104] - 1, 180);
                                decode(data[27], data[110], seedKey - 2);
                                continue;
                            }
                        }
                    }
                    // The details text is urlPrefix, then the middle, first and third fields
                    // joined by decoded separators, then a decoded suffix.
                    entries.add(new ThreatEntry(type, this.packageName,
                            urlPrefix + fields[1] + decode(data[77] - 1, -data[132], data[125] - 1) + fields[0]
                            + decode(data[77] - 1, data[77], seedKey & 0xbf) + fields[2]
                            + decode(data[77] - 1, data[7], data[125] - 1)));
                }
            }
        }
        int lengthKey = data[86] - 1;
        int base = data[125] + 1;
        decode(lengthKey, base, base | 0x10);
        return entries;
    }

    /**
     * The config is read once here; a JSONException leaves packageName and urlPrefix null instead
     * of failing construction.
     */
    public OpenPortScanner(Context context, NativeThreatsChecker threatsChecker) {
        this.threatsChecker = threatsChecker;
        this.context = context;
        try {
            JSONObject object = SdkState.configJson;
            byte[] data = encodedData;
            JSONObject jsonObject = object.getJSONObject(decode(-data[168], data[104] - 1, 180));
            packageName = jsonObject.getString(decode(-data[2], data[24], 201));
            urlPrefix = jsonObject.getString(decode(-data[2], data[24], data[71]));
        } catch (JSONException e) {
            byte[] data = encodedData;
            decode(-data[168], data[104] - 1, 180);
            decode(-data[168], data[104] - 1, 180);
        }
    }

    /**
     * Gets the Wi-Fi service through a decoded service name and finds a no-argument method
     * declared directly on its runtime class. It calls that method through reflection and decides
     * the answer from the integer it returns.
     */
    private boolean isHotspotEnabled() {
        int state;
        try {
            byte[] data = encodedData;
            byte b = data[167];
            byte b1 = data[27];
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(decode(b, b1, b1 | 0x26));
            Class wifiClass = wifiManager.getClass();
            byte b2 = data[4];
            Method method = wifiClass.getDeclaredMethod(decode(61, b2, b2 | 0x4d));
            method.setAccessible(true);
            state = (Integer) method.invoke(wifiManager, (Object[]) null);
        } catch (NoSuchMethodException e) {
            byte[] data = encodedData;
            decode(-data[168], data[104] - 1, 180);
            decode(-data[168], data[104] - 1, 180);
            return false;
        } catch (IllegalAccessException e) {
            byte[] data = encodedData;
            decode(-data[168], data[104] - 1, 180);
            decode(-data[168], data[104] - 1, 180);
            return false;
        } catch (IllegalArgumentException e) {
            byte[] data = encodedData;
            decode(-data[168], data[104] - 1, 180);
            decode(-data[168], data[104] - 1, 180);
            return false;
        } catch (InvocationTargetException e) {
            byte[] data = encodedData;
            decode(-data[168], data[104] - 1, 180);
            decode(-data[168], data[104] - 1, 180);
            return false;
        }
        // 13: access point enabled
        return state == 13;
    }
}
