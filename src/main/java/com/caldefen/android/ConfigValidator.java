/*
 * Reads a JSON configuration into string fields, a validity period and a map of integer scores,
 * then compares the current time with an issue timestamp kept in SecurePreferences to decide
 * whether the configuration still holds. When it holds, parseResponse either broadcasts an empty
 * threat list at once or, with SdkState.cacheEnabled set, queues an AlertInfo on AlertQueue.
 * broadcastThreats packs threat entries into a local broadcast Intent with an expiry derived from
 * validitySeconds. For status 2 or 3 without caching, it also starts one Timer that runs
 * ShutdownTask after five seconds. The timer field is shared with ShutdownTask, which cancels it
 * and sets it back to null.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldefen.android.internal.lorriro.engine.BasicThreatInfo;
import com.caldefen.android.internal.lorriro.secure.preference.SecurePreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.lorriro.LorriRoFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigValidator {
    // Encoded table from which the string constants of this class are rebuilt
    static final byte[] encoded = {};
    static int counter = 199;
    /**
     * Set by parseResponse from required keys; when a key is missing, the JSONException stops
     * parsing and the remaining fields keep their earlier values.
     */
    String primaryValue = "";
    String secondaryValue = "";
    String tertiaryValue = "";
    /**
     * Stays empty when its key is absent from the response.
     */
    String optionalValue = "";
    /**
     * Keys are the decimal string of one integer from each score entry, and values are another
     * integer from the same entry; a repeated key overwrites the earlier value.
     */
    final HashMap thresholds;
    /**
     * Non-null while a ShutdownTask is pending, so broadcastThreats schedules at most one;
     * ShutdownTask resets it to null.
     */
    Timer timer;
    int retryCount = 0;
    /**
     * Zero when the response omits it, so any stored timestamp older than the current millisecond
     * counts as expired.
     */
    private int validitySeconds;
    final SecurePreferences prefs;
    final Context context;
    
    public ConfigValidator(final Context context) {
        this.context = context;
        this.prefs = SecurePreferences.getInstance(context);
        this.thresholds = new HashMap<>();
    }

    // Rebuilds an obfuscated string constant from the encoded table
    static String decode(int first, int second, int last) {
        // The first byte is first + 36, and each later byte is the previous byte minus the table
        // byte read from index second + 4 onward, plus one; the result has last + 1 bytes. The
        // String(byte[], int) constructor makes each byte a char with a zero high byte.
        int current = first + 36;
        int index = second + 4;
        byte[] data = ConfigValidator.encoded;
        byte[] out = new byte[last + 1];
        int pos = 0;
        while (true) {
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            int next = current - data[index];
            index++;
            current = next + 1;
        }
    }
    
    public final boolean parseResponse(final JSONObject jsonObject) {
        byte[] data = ConfigValidator.encoded;
        decode(-data[164], 226, data[10]);
        decode(data[60], 379, data[66]);
        try {
            decode(-data[164], 226, data[10]);
            decode(-data[451], 612, data[71]);
            // getString throws JSONException when the key is missing, which skips every later
            // assignment in this block.
            this.primaryValue = jsonObject.getString(decode(data[106] - 1, 169, data[153]));
            this.secondaryValue = jsonObject.getString(decode(data[106] - 1, 189, data[85]));
            this.tertiaryValue = jsonObject.getString(decode(data[106] - 1, 311, data[252]));
            this.optionalValue = jsonObject.has(decode(data[106] - 1, 140, data[66])) ? jsonObject.getString(decode(data[106] - 1, 140, data[66])) : "";
            int validityBase = -data[48];
            // The int is read only when has() reports the key, so an absent key gives 0 instead of
            // an exception.
            this.validitySeconds = jsonObject.has(decode(validityBase, validityBase | 0x98, data[40])) ? jsonObject.getInt(decode(validityBase, validityBase | 0x98, data[40])) : 0;
            JSONArray scores = jsonObject.getJSONArray(decode(data[124], 391, data[41]));
            for (int k = 0; k < scores.length(); k = k + 1) {
                JSONObject score = scores.getJSONObject(k);
                byte valueBase = data[25];
                // For example, an entry whose key integer is 5 and whose value integer is 80
                // stores "5" -> 80 in thresholds.
                this.thresholds.put(Integer.toString(score.getInt(decode(data[498], 421, data[40]))), score.getInt(decode(valueBase, valueBase | 0x231, data[40])));
            }
        } catch (final JSONException e) {
            decode(-data[164], 226, data[10]);
            decode(-data[164], 226, data[10]);
        }
        final int timestampBase = -data[111];
        // Uses the stored value when present and a fixed fallback string otherwise; Long.valueOf
        // throws NumberFormatException for non-numeric text, and this method does not catch it.
        final long issuedAt = Long.valueOf((this.prefs.get(decode(timestampBase, timestampBase | 0x109, -data[199])) != null) ? this.prefs.get(decode(timestampBase, timestampBase | 0x109, -data[199])) : decode(data[66], -data[1], data[33]));
        final String storedMessage = this.prefs.get(decode(-data[111], -data[3], -data[283]));
        final long times = System.currentTimeMillis();
        boolean stillValid;
        // Example: with validitySeconds 60, issuedAt 1000 and now 70000, the 69000 ms gap exceeds
        // 60000, so the result is false. The multiplication runs in int before widening, so values
        // above 2147483 seconds wrap.
        if ((times - issuedAt) > (long)(this.validitySeconds * 1000)) {
            decode(-data[164], 226, data[10]);
            decode(data[60], 508, data[55]);
            stillValid = false;
        } else {
            decode(-data[164], 226, data[10]);
            decode(data[60], 293, data[64]);
            if (!SdkState.cacheEnabled) {
                // Status 3 with an empty list; passing issuedAt makes the broadcast expiry
                // issuedAt plus the validity period.
                this.broadcastThreats(new ArrayList<>(), 3, SdkState.deviceId, storedMessage.intern(), issuedAt);
            } else {
                // With caching on, the alert is queued and handled through AlertQueue instead of
                // being broadcast directly.
                final AlertInfo alertInfo = new AlertInfo(this.context, 3, SdkState.sessionToken, storedMessage.intern(), SdkState.brand);
                AlertQueue.getInstance();
                AlertQueue.enqueue(alertInfo);
                AlertQueue.getInstance().handleEvent(SdkState.getContext(), decode(data[60], 454, data[41]), true);
            }
            stillValid = true;
        }
        decode(data[124] + 1, data[317], data[70]);
        return stillValid;
    }
    
    /**
     * Returns the largest score among the set's keys found in the map, or 0 when none match or all
     * matches are 0 or below. Example: map {"1"->40, "2"->70} and set {"2", "3"} give 70.
     */
    static int maxScoreFor(final Map map, final Set set) {
        int max = 0;
        // Each set element is cast to String, so other element types raise ClassCastException.
        for (final String s : (Set<String>) set) {
            if (map.containsKey(s)) {
                int score = (int) map.get(s);
                if (score > max) {
                    max = score;
                }
            }
        }
        return max;
    }
    
    void broadcastThreats(final List threats, final int status, final String identifier, final String detail, final long timestamp) {
        // Expiry stays 0 when no positive timestamp is given.
        long expiry = 0L;
        if (timestamp > 0L) {
            expiry = timestamp + (this.validitySeconds * 1000);
        }
        ArrayList threatInfos = new ArrayList<>();
        // Copying into a HashSet drops duplicates by ThreatEntry equality and does not keep the
        // list's order.
        Set threatSet = new HashSet<>(threats);
        if (!threatSet.isEmpty()) {
            byte[] data = ConfigValidator.encoded;
            SdkState.databaseHandler.log(SdkState.packageName, decode(data[166], -data[1], data[309]), true);
            for (ThreatEntry entry : (Set<ThreatEntry>) threatSet) {
                BasicThreatInfo info = entry.toBasicThreatInfo();
                threatInfos.add(info);
                String infoTag = decode(data[17], 92, data[15]);
                String threatInfo = info.getThreatInfo();
                // Logging happens only in debug mode and only for non-null tag and text.
                if (LorriRoFactory.debug && infoTag != null && threatInfo != null) {
                    Log.e(infoTag, threatInfo);
                }
                String nameTag = decode(data[17], 92, data[15]);
                String threatName = info.getThreatName();
                if (LorriRoFactory.debug && nameTag != null && threatName != null) {
                    Log.e(nameTag, threatName);
                }
                String classTag = decode(data[17], 92, data[15]);
                String threatClass = ThreatEntry.lookup(info.getThreatClass());
                if (LorriRoFactory.debug && classTag != null && threatClass != null) {
                    Log.e(classTag, threatClass);
                }
            }
        } else {
            byte[] data = ConfigValidator.encoded;
            SdkState.databaseHandler.log(SdkState.packageName, decode(data[166], 462, -data[164]), true);
        }
        try {
            byte[] data = ConfigValidator.encoded;
            // The broadcast carries the converted threat infos, the status, identifier, detail and
            // expiry computed above.
            Intent intent = new Intent(decode(-data[111], 647, -data[283]));
            intent.putExtra(decode(-data[111], 527, -data[164]), true);
            intent.putParcelableArrayListExtra(decode(-data[111], 573, data[317]), threatInfos);
            intent.putExtra(decode(data[6], 699, data[37]), status);
            intent.putExtra(decode(data[124] - 1, 318, data[153]), identifier);
            intent.putExtra(decode(data[124] - 1, 178, data[10]), detail);
            intent.putExtra(decode(-data[48], 152, data[11]), expiry);
            LocalBroadcastManager.getInstance(SdkState.getContext()).sendBroadcast(intent);
            // Example: status 2 with caching off and no pending timer starts a named Timer whose
            // ShutdownTask runs after 5000 ms.
            if (!SdkState.cacheEnabled && (status == 2 || status == 3) && this.timer == null) {
                byte timerBase = data[301];
                this.timer = new Timer(decode(timerBase, timerBase | 0x182, data[153]));
                this.timer.schedule(new ShutdownTask(this), 5000L);
            }
            SdkState.databaseHandler.log(SdkState.packageName, decode(data[149], 237, data[76] + 1), true);
        } catch (Exception e) {
            byte[] data = ConfigValidator.encoded;
            SdkState.databaseHandler.log(SdkState.packageName, decode(data[115], data[27], data[64]) + e.getMessage(), false);
        }
    }
    
    final void broadcastDismiss() {
        byte[] data = ConfigValidator.encoded;
        // Action and boolean extra key come from identical decode arguments, so they are the same
        // string.
        final Intent intent = new Intent(decode(-data[111], 672, data[110]));
        intent.putExtra(decode(-data[111], 672, data[110]), true);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        SdkState.databaseHandler.log(SdkState.packageName, decode(data[149], data[378], data[11]), true);
    }
    
}
