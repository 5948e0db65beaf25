package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Monitors secondary display changes through DisplayManager.DisplayListener.
 */
public final class DisplayMonitor {

    private static DisplayMonitor instance;

    public DisplayEventListener listener;

    public static synchronized DisplayMonitor getInstance() {
        if (instance == null) {
            instance = new DisplayMonitor();
        }

        return instance;
    }

    private DisplayMonitor() {}

    /**
     * Register for display change events (if not already registered), and
     * immediately check for current secondary displays.
     *
     * @param context The context to use for the display service and the broadcast event.
     */
    public final void register(Context context) {

        if (listener != null) {
            // DisplayListener is already registered
            return;
        }

        // Register listener first, then run the initial check
        DisplayManager dm = (DisplayManager) context.getSystemService(decode(encodedStrings[34], encodedStrings[51], 61 + 83));
        listener = new DisplayEventListener(this, dm, context);
        dm.registerDisplayListener(listener, new Handler(Looper.getMainLooper()));

        // Check initial state
        notifyDisplays(dm.getDisplays(), context);
    }

    /**
     * Reports all secondary displays
     *
     * @param displays List of displays (usually fetched from DisplayManager)
     */
    void notifyDisplays(Display[] displays, Context context) {
        ArrayList<String> secondaryDisplays = collectDisplayNames(displays);

        if (!secondaryDisplays.isEmpty()) {
            broadcastDisplayNames(secondaryDisplays, context);
        }
    }

    private static ArrayList<String> collectDisplayNames(Display[] displays) {

        Set<String> result = new HashSet<>();
        boolean isSecure;

        for (Display display : displays) {
            if (display.getDisplayId() == Display.DEFAULT_DISPLAY) {
                continue;
            }

            // For secondary display...
            if (!display.getName().equals(decode(encodedStrings[17], -encodedStrings[36], encodedStrings[60] - 1))) {
                isSecure = (display.getFlags() & Display.FLAG_SECURE) != 0; // Using FLAG_SECURE value
                SdkState.databaseHandler.log(SdkState.packageName, decode(encodedStrings[10], encodedStrings[86], encodedStrings[8]) + display.getName() +
                        decode(-encodedStrings[96], (-encodedStrings[96]) | 104, encodedStrings[34]) + isSecure, false);
                result.add(display.getName());
            }
        }

        return new ArrayList<>(result);
    }

    private static void broadcastDisplayNames(ArrayList<String> displayNames, Context context) {
        Intent intent = new Intent(decode(-encodedStrings[31], encodedStrings[34], encodedStrings[34] | 95));
        intent.putExtra(decode(48, encodedStrings[34], encodedStrings[34] | 41), displayNames);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Decodes an obfuscated string from the encoded table
    public static String decode(int size, int b, int offset) {
        offset += 4;
        int length = size + 7;
        b = 118 - b;
        byte[] dst = new byte[length];
        int index = 0;

        while (true) {
            int next = index + 1;
            dst[index] = (byte) b;
            if (next == length) {
                return new String(dst, 0).intern();
            }

            byte step = encodedStrings[offset];
            offset++;
            b = b - step + 8;
            index = next;
        }
    }

    public static final byte[] encodedStrings = {};

}
