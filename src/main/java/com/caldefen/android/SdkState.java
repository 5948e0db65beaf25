package com.caldefen.android;

import android.content.Context;
import android.os.Build;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.json.JSONObject;

public final class SdkState {
	
	public static WeakReference activityRef = null;
	private static WeakReference contextRef = null;
	public static byte[] keyBytes = null, ivBytes = null;
	public static boolean cacheEnabled = true, telemetryEnabled = true, initialized = false, networkReady = false, debugEnabled = false, threatScanEnabled = false;
	public static String platformName = "";
	public static String sdkVersionTag = "", encodingName = "", logTag = null;
	// Installer check mode of InstalledAppScanner; null (nothing sets it yet) turns the installer check off.
	public static String installerCheckMode = null;
	public static String userAgent = null, updateUrl = null, downloadPath = null, signatureText = null;
	public static String authToken = null, certificateHash = null, pendingAction = null, lastError = null, packageName = null, buildTag = null, extraTag = null;
	public static String hostName = null, apiKey = null, sessionToken = null, deviceId = null, locale = null, carrierName = null, hardwareId = null, profileName = null;
	public static String appVersion = null, dataPath = null, statusMessage = null, channelName = null;
	public static String osVersion = Build.VERSION.RELEASE, firmwareVersion = null, fingerprint = null, manufacturer = null, model = null, brand = null, serialNumber = "";
	public static DatabaseHandler databaseHandler = null;
	// Threat intelligence server (VTrackWebService posts) and the digest user name of SecureHttpUrlConnection.
	public static String reportUrl = null, appStart = null;
	public static String productName = null, serverUrl = null, regionCode = null, clientId = null, reportAuthToken = null;
	// Ids a TrackingEvent carries.
	public static String customerId = null, sessionId = null;
	public static JSONObject configJson = null, settingsJson = null;
	public static Hashtable valueCache = null;
	public static int pollIntervalSeconds = 0, maxRetries = 0, retryCount = 0;
	
	private static final byte[] table = {};
	
    static {
    	int dw = -table[43];
    	firmwareVersion = decodeString(dw, (dw & 61), table[66]);
    	
    	decodeString(table[17], table[82], 53);
    	
    	decodeString(17, table[86], table[10]);
		manufacturer = decodeString(table[45], table[9], 30);
		model = decodeString(table[63], table[10], table[10] | 30);
		brand = decodeString(table[7], table[9], 33);
		serialNumber = "";
		decodeString(table[44] + 1, 49, 21);
		decodeString(table[9], table[9], table[10]);
		pendingAction = "";
		sdkVersionTag = decodeString(table[82], table[66], table[66] | 50);
		encodingName = decodeString(table[29], table[10], table[30]);
		platformName = decodeString(table[29], table[10], table[30]);
		extraTag = "";
    	debugEnabled = false;
    	threatScanEnabled = false;
    	networkReady = false;
    	cacheEnabled = true;
    	telemetryEnabled = true;
	}
    
    private static String decodeString(int num, int num1, int num2)
    {
        num2 += 48;
        num = 87 - num;
        byte abyte0[] = new byte[num1 + 1];
        int i = -1;
        String s;
        for(;; num++)
        {
            abyte0[++i] = (byte)num2;
            if(i == num1)
                break;
            num2 += table[num];
        }

        s = new String(abyte0, 0);
        return s.intern();
    }    

	public static void setContext(Context ctx) {

		contextRef = new WeakReference(ctx);
	}

	public static Context getContext() {

		return (contextRef == null ? null : (Context)contextRef.get());
	}

	// Clears most of the cached state
	public static final void clearState() {
		
            packageName = null;
            contextRef = null;
            manufacturer = null;
            model = null;
            brand = null;
            serialNumber = null;
            if (valueCache != null)
            	valueCache.clear();
            valueCache = null;
            authToken = null;
            keyBytes = null;
            ivBytes = null;
            certificateHash = null;
            lastError = null;
            downloadPath = null;
            profileName = null;
            signatureText = null;
            configJson = null;
            deviceId = null;
            sessionToken = null;
            userAgent = null;
            hostName = null;
            apiKey = null;
            locale = null;
            carrierName = null;
            buildTag = null;
    		sdkVersionTag = decodeString(table[44] + 1, table[17], table[17]);
    		platformName = null;
    		extraTag = "";
        	networkReady = false;
    		
    		if (activityRef != null) {
    			
    			activityRef.clear();
    			activityRef = null;
    		}
	}
}
