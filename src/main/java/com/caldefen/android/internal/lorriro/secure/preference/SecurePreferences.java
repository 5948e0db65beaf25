package com.caldefen.android.internal.lorriro.secure.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.caldefen.android.SecureRequestBuilder;
import com.caldefen.android.SdkState;

/**
 * SharedPreference for application to save key / value pair, the value is encrypted
 * before saving onto storage.
 *
 */
public class SecurePreferences {

    /**
     * Holds the {@link SharedPreferences} object
     */
    private SharedPreferences prefs;

    /**
     * Holds the singleton instance.
     */
    private static SecurePreferences instance;

    private static final String fileName = new String(new char[] {});

    private static final String checksumKey = new String(new char[] {});

    private static final byte[] lookupBytes = {};


    private static String decodeString(int posSeed, int lengthSeed, int valueSeed) {
        int length = lengthSeed * 2 + 15;
        byte[] bytes = lookupBytes;
        int pos = posSeed * 14 + 4;
        int value = valueSeed * 21 + 83;
        byte[] buffer = new byte[length];
        int index = 0;
        while (true) {
            buffer[index] = (byte) value;
            index++;
            if (index == length) {
                return new String(buffer, 0);
            }
            byte delta = bytes[pos];
            pos++;
            value = value - delta - 3;
        }
    }


    /**
     * Constructor
     * @param context pass application or activity's context to this constructor.
     */
    public SecurePreferences(Context context) {
        this.prefs = context.getSharedPreferences(Integer.toHexString(SecurePreferences.fileName.hashCode()), Context.MODE_PRIVATE);
        String getChecksumRet = this.get(checksumKey);
        if (getChecksumRet != null) {
            this.prefs.edit().remove(checksumKey).commit();
            if (!getChecksumRet.equals(Integer.toHexString(this.prefs.getAll().hashCode()))) {
            	byte[] bytes = SecurePreferences.lookupBytes;
            	byte first = bytes[11];
            	decodeString(first, first, bytes[7]).intern();
            	byte second = bytes[7];
            	decodeString(second, second, bytes[11]).intern();
            }
        }
    }

    /**
     * Singleton
     * @return instance of this class
     */
    public static SecurePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SecurePreferences(context);
        }

        return instance;
    }

    /**
     * Clear all encrypted pairs
     */
    public synchronized void clear() {
        this.prefs.edit().clear().commit();
        updateChecksum();
    }

    /**
     * Check if current application has saved the key belong to keyField
     * @param keyField key field to in sharedpreferences
     * @return true if exist
     */
    public synchronized boolean containsKey(String keyField) {
        return this.prefs.contains(keyField);
    }

    /**
     * Get decrypted value from shared preferences
     * @param keyField key field to get the value
     * @return plain string of the decrypted value
     */
    public synchronized String get(String keyField) {
        if (this.prefs.contains(keyField)){
            byte[] valData = Base64.decode(this.prefs.getString(keyField, ""), Base64.NO_WRAP);
            byte[] plainData =  (SdkState.keyBytes != null) ?
                    SecureRequestBuilder.decrypt(valData, SdkState.keyBytes) : new byte[]{};
            return new String(plainData);
        }
        return null;
    }

    /**
     * Put a encrypted key/value pair into shared preference
     * @param keyField key field
     * @param strValue plain value to be inserted
     */
    public synchronized void put(String keyField, String strValue) {
        if (strValue == null) {
            this.prefs.edit().remove(keyField).commit();
        } else {
            byte[] valData = strValue.getBytes();

            byte[] encryptData = (SdkState.keyBytes != null) ?
                    SecureRequestBuilder.encrypt(valData, SdkState.keyBytes) : new byte[]{};
            this.prefs.edit().putString(keyField, Base64.encodeToString(encryptData, Base64.NO_WRAP)).commit();
        }
        updateChecksum();
    }

    /**
     * Remove key field from sharedpreferences
     * @param keyField
     */
    public synchronized void remove(String keyField) {
        this.prefs.edit().remove(keyField).commit();
        updateChecksum();
    }

    private void updateChecksum() {
        this.prefs.edit().remove(checksumKey).commit();
        String hex = Integer.toHexString(this.prefs.getAll().hashCode());

        byte[] strValue = hex.getBytes();

        byte[] encryptedChecksum = (SdkState.keyBytes != null) ?
                SecureRequestBuilder.encrypt(strValue, SdkState.keyBytes) : new byte[]{};

        String base64checksum = Base64.encodeToString(encryptedChecksum, Base64.NO_WRAP);
        this.prefs.edit().putString(checksumKey,base64checksum).commit();

    }

    public static final class SecurePreferencesException extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

}
