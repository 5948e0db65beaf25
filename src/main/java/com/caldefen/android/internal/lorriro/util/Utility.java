package com.caldefen.android.internal.lorriro.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.util.Base64;

import com.caldefen.android.lorriro.VGException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the SDK: network and package queries, hex and Base64 encoding, hashing and
 * file reading.
 */
public final class Utility {
    // Hidden string tables read by other SDK classes; they stay as shipped (empty here).
    public static final byte[] encodedBytes = {};
    public static final byte[] encodedStrings = {};
    public static int decodeSeed = 0;

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static SecureRandom random;

    private Utility() {
    }

    /**
     * Hidden-string routine the callers name. Its decoding routine is not part of this source and
     * none is written here, so it decodes nothing and fails.
     */
    public static String decodeString(int first, int second, int third) {
        throw new UnsupportedOperationException("hidden string routine not available");
    }

    /** Prepares the random source used for report ids. */
    public static synchronized void init() {
        if (random == null) {
            random = new SecureRandom();
        }
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the context is usable, i.e. it and its application context exist. */
    public static boolean checkContext(Context context) {
        return context != null && context.getApplicationContext() != null;
    }

    /** True when the app was built debuggable. */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True when the app holds the storage permission it declares. */
    public static boolean hasSecPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when any of the named packages is installed; null names are skipped. */
    public static boolean isAnyPackageInstalled(Context context, List<String> packageNames) {
        if (packageNames == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        for (String name : packageNames) {
            if (name == null) {
                continue;
            }
            try {
                manager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next one
            }
        }
        return false;
    }

    /** True when the string holds at least one non-blank character. */
    public static boolean isNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    /** True when the text parses as a JSON object or array. */
    public static boolean verify(String text) {
        if (!isNotEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException notArray) {
                return false;
            }
        }
    }

    /** Lower-case hex characters of the bytes, two per byte. */
    public static char[] encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = HEX[data[i] & 0x0f];
        }
        return out;
    }

    /** Base64 of the bytes, on one line. */
    public static byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /** Hex digest of the UTF-8 text with the given SHA mode. */
    public static String hash(String text, SHAMode mode) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(mode.getAlgorithm());
        return new String(encode(md.digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** Whole file as UTF-8 text. */
    public static String readFile(File file) throws VGException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new VGException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to read
                }
            }
        }
    }

    /** Linux uid of this process, as text. */
    public static String getUID() {
        return String.valueOf(Process.myUid());
    }

    /** A fresh random id for an error report: 16 random bytes in hex. */
    public static String getReportId() {
        init();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return new String(encode(bytes));
    }

    /** Local date and time of the epoch millis, e.g. 2024-01-31 13:45:00. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
