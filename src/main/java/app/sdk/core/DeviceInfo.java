/*
 * Collects device and app details into a ClientInfo and holds session flags that other classes
 * set. init builds the shared instance, reading the Android ID, the connectivity and Wi-Fi
 * services and a hash of the app's signing certificate once at construction. The logger in
 * LoggerRegistry must already be set, because hashing logs its result. buildClientInfo reads the
 * app-generated ID from AppPreferences, so AppPreferences.init must have run, and ensureAppGenId
 * creates that ID when none is stored.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import com.lorsatix.webapilibrary.model.ClientInfo;
import com.lorsatix.webapilibrary.model.NewVoiceNotification;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.UUID;

public class DeviceInfo {

    private String androidId;

    private ConnectivityManager connectivityManager;

    private WifiManager wifiManager;

    private String signatureHash;

    private String appVersionCode;

    private String appName;

    /**
     * Stays "N" until setVkeyStatus changes it, and buildClientInfo copies it out.
     */
    private String vkeyStatus = "N";

    private String cachedIp = "";

    private boolean threatDetected = false;

    private boolean sessionFlag = false;

    private NewVoiceNotification voiceNotification;

    private Activity activity = null;

    private static DeviceInfo instance;

    public DeviceInfo(Context context, String appName, String appVersionCode) {
        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        wifiManager = (WifiManager) context.getSystemService("wifi");
        this.appName = appName;
        this.appVersionCode = appVersionCode;
        this.signatureHash = computeSignatureHash(context);
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public static void init(Context context, String appName, String appVersionCode) {
        instance = new DeviceInfo(context, appName, appVersionCode);
    }

    /**
     * Creates and stores an ID only when none can be read back; an empty result, including one
     * from a failed decryption, triggers a new ID.
     */
    public void ensureAppGenId() {
        if (!AppPreferences.getInstance().getAppGenId().isEmpty()) {
            return;
        }

        UUID uuid = UUID.randomUUID();
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // Concatenates 32 upper-case hex digits from the UUID, the current time in milliseconds
        // and one random digit from 0 to 3.
        String appGenId = uuid.toString().replace("-", "").toUpperCase()
                + timestamp.getTime()
                + new SecureRandom().nextInt(4);
        AppPreferences.getInstance().setAppGenId(appGenId);
    }

    public String generateRandomId() {
        // The six-letter prefix plus 32 hex digits makes 38 characters, and cutting to 30 keeps
        // the prefix and the first 24 hex digits.
        return ("PAYLAH" + UUID.randomUUID().toString().replace("-", "").toUpperCase()).substring(0, 30);
    }

    public String getAndroidId() {
        return androidId;
    }

    public String computeSignatureHash(Context context) {
        String signatureHash = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            // When the package has several signatures, each one is hashed and logged, but only the
            // last hash is kept.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest durl = MessageDigest.getInstance("SHA");
                durl.update(signature.toByteArray());
                // A 20-byte SHA-1 digest encodes to 28 Base64 characters, and the trim below
                // strips any surrounding whitespace, such as a trailing line break.
                signatureHash = Base64.encodeToString(durl.digest(), 0);
                LoggerRegistry.getLogger().logMessage("DeviceDetailsSingleton", "Signature hash : " + signatureHash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // On failure the hash stays empty and construction continues.
            LoggerRegistry.getLogger().logException(e);
        }
        return signatureHash.trim();
    }

    public ClientInfo buildClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.deviceId = getAndroidId();
        clientInfo.vcprmptFlag = getVkeyStatus();
        clientInfo.location = "Mumbai";
        clientInfo.ip = getIpAddress2();
        clientInfo.os = "Android" + Build.VERSION.RELEASE;
        clientInfo.deviceType = Build.DEVICE;
        clientInfo.appName = appName;
        clientInfo.appVersionCode = appVersionCode;
        clientInfo.trust = signatureHash;
        clientInfo.appGenId = AppPreferences.getInstance().getAppGenId();
        return clientInfo;
    }


    public NewVoiceNotification getVoiceNotification() {
        return voiceNotification;
    }

    public String getIpAddress2() {
        String ipAddress = "127.0.0.1";
        try {
            if (!Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()).equalsIgnoreCase("0.0.0.0")) {
                ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            }
        } catch (Exception ignored) {
        }
        return ipAddress;
    }


    public String getVkeyStatus() {
        return vkeyStatus;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isNetworkAvailable() {
        // True when any network is active, whether or not that network actually reaches the
        // internet.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public boolean isThreatDetected() {
        return threatDetected;
    }

    public void setVoiceNotification(NewVoiceNotification voiceNotification) {
        this.voiceNotification = voiceNotification;
    }


    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public void setVkeyStatus(String vkeyStatus) {
        this.vkeyStatus = vkeyStatus;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setThreatDetected(boolean threatDetected) {
        // Every change is also written to the Android log at error level.
        Log.e("VKeyThreats", "Set to : " + threatDetected);
        this.threatDetected = threatDetected;
    }
}
