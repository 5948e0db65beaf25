package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.internal.lorriro.util.SHAMode;
import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.AppInBackgroundFinder;
import com.caldefen.android.lorriro.LorriRo;
import com.caldefen.android.lorriro.LorriRoBroadcastReceiver;
import com.caldefen.android.lorriro.LorriRoFactory;
import com.caldefen.android.lorriro.LorriRoLifecycleHook;
import com.caldefen.android.lorriro.MemoryConfiguration;
import com.caldefen.android.lorriro.VGException;
import com.caldefen.android.lorriro.VGExceptionHandler;

import com.caldefen.android.support.permission.PermissionResponse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * LorriRo's implementation: starts the VOS engine, reports its state by local broadcast and
 * forwards the activities' lifecycle.
 */
public final class LorriRoImpl implements LorriRo, ReportListener, ResultListener {
    public static final String TAG = "LorriRo";
    private static final String FIRMWARE_RETURN_CODE = "vkey.android.lorriro.FIRMWARE_RETURN_CODE";

    public static LorriRoImpl instance;
    public static LorriRoFactory.Builder builder;
    private static Context appContext;
    public static SharedPreferences preferences;
    public static EnvironmentChecker config;
    /** Failed attempts to start, against the builder's retries. */
    public static int state;
    public static TaskExecutor helper = new TaskExecutor();
    private static ThreatListener threatListener;

    /** Gets the permission answer that the SDK asked for before it starts. */
    public interface PermissionCallback {
        void onPermissionResult(PermissionResponse response, String message);
    }

    /** Takes the permission answers in place of the SDK's own handling. */
    public interface ThreatListener {
        void onPermissionChecked(PermissionResponse response, String message);
    }

    public VGExceptionHandler exceptionHandler;
    public MemoryConfiguration memoryConfig = MemoryConfiguration.DEFAULT;
    public boolean activated;
    public byte[] keyN;
    public byte[] keyBytes = new byte[32];
    public int[] attempts = new int[1];
    public int[] counter = new int[1];
    final EngineHolder engine;
    public byte[] digest;
    public Intent pendingIntent;
    public SchedulePolicy checker;
    public LorriRoCache eventSink;
    boolean vosLocked;
    private boolean vosStarted;
    private int networkRetry;
    private boolean arbitraryNetworking;
    private boolean sendStacktraceLog;
    private String threatIntelligenceServerUrl;

    LorriRoImpl(Context context, boolean activated, byte marker) {
        this.activated = activated;
        this.engine = new EngineHolder(context);
    }

    public static synchronized LorriRoImpl getInstance() {
        return instance;
    }

    public static synchronized LorriRoImpl getInstance(Context context) {
        if (instance == null) {
            prepareContext(context);
            instance = new LorriRoImpl(appContext, true, (byte) 0);
        }
        return instance;
    }

    public static void prepareContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Starts LorriRo with the builder's settings once its libraries are loaded. */
    public static void start(Context context, LorriRoFactory.Builder pBuilder) {
        builder = pBuilder;
        LorriRoImpl impl = getInstance(context);
        if (pBuilder.getVgExceptionHandler() != null) {
            impl.exceptionHandler = pBuilder.getVgExceptionHandler();
        }
        impl.setMaximumNetworkRetryTime(pBuilder.getNetworkRetry());
        impl.memoryConfig = pBuilder.getMemoryConfiguration();
        impl.startVos();
    }

    /** Starts the engine and broadcasts VOS_READY with its return code; a negative code goes to the exception handler. */
    void startVos() {
        byte[][] digest = new byte[1][];
        byte[] key = appContext.getPackageName().getBytes();
        int status = memoryConfig == MemoryConfiguration.HIGH
                ? engine.vos.startVOS(16777216, 1048576, key, keyBytes, attempts, counter, digest)
                : engine.vos.startVOS(key, keyBytes, attempts, counter, digest);
        if (status < 0) {
            postExceptionDetected(this, new VGException("" + status));
        } else {
            vosStarted = true;
            keyN = new byte[16];
            System.arraycopy(digest[0], 0, keyN, 0, 16);
            allowsArbitraryNetworking(builder != null && builder.isAllowsArbitraryNetworking());
        }
        Intent intent = new Intent(LorriRoBroadcastReceiver.VOS_READY);
        intent.putExtra(FIRMWARE_RETURN_CODE, (long) status);
        broadcastIntent(this, intent);
    }

    public static void initialize(Context context, LorriRoFactory.Builder pBuilder) {
        start(context, pBuilder);
    }

    public static void startInitialization(LorriRoImpl impl, Context context) {
        prepareContext(context);
        impl.startVos();
    }

    /** Opens the SDK's log and request cache. */
    public static void initServices(Context context) {
        SdkState.setContext(context);
        SdkState.databaseHandler = new DatabaseHandler(context);
    }

    void initAsync(Context context) {
        eventSink = new LorriRoCache(context);
    }

    /** Called once the VOS engine answered: a started engine is scanned. */
    void startGuard(long status) throws VGException {
        if (status >= 0) {
            requestScan();
        }
    }

    public static ThreatListener getThreatListener() {
        return threatListener;
    }

    public static void showPermissionError(Context context, String message) {
        Log.w(TAG, "permission: " + message);
    }

    public static void handlePermissionResponse(Context context, PermissionResponse response) {
        if (response.isGranted()) {
            startInitialization(getInstance(context), context);
        } else {
            showPermissionError(context, String.join(",", response.getPermissions()));
        }
    }

    public static void handlePermissionMessage(Context context, String message) {
        showPermissionError(context, message);
    }

    public static void _onFailure(Context context, Exception exception) {
        postExceptionDetected(getInstance(context), exception);
    }

    public static String getAppId() {
        return appContext == null ? null : appContext.getPackageName();
    }

    public static void onProfileLoaded(LorriRoImpl owner, String profile) {
        broadcastIntent(owner, new Intent("vkey.android.lorriro.PROFILE_LOADED"));
    }

    public static void checkDeviceInfo(LorriRoImpl owner, boolean force) {
        owner.checkDeviceInfo(force);
    }

    void checkDeviceInfo(boolean force) {
        DeviceInfo info = buildDeviceInfo();
        postDeviceInfo(force, buildDeviceData(sha256Of(info), info));
    }

    DeviceInfo buildDeviceInfo() {
        return DeviceInfo.getInstance(appContext);
    }

    String sha256Of(DeviceInfo info) {
        try {
            return Utility.hash(buildDeviceData(null, info), SHAMode.SHA256);
        } catch (Exception e) {
            return "";
        }
    }

    String buildDeviceData(String sha256, DeviceInfo info) {
        return new com.google.gson.Gson().toJson(info) + (sha256 == null ? "" : sha256);
    }

    AppInfo buildAppInfo() {
        AppInfo info = new AppInfo();
        info.appBundleId = appContext.getPackageName();
        info.vgVersion = sdkVersion();
        return info;
    }

    void postDeviceInfo(boolean force, String data) {
        try {
            new VTrackWebService().postDeviceInfoSynchronous(data, appContext);
        } catch (VGException e) {
            postExceptionDetected(this, e);
        }
    }

    void postAppInfo(boolean force, AppInfo info) {
        try {
            new VTrackWebService().postAppInfoSynchronous(info, appContext, force);
        } catch (VGException e) {
            postExceptionDetected(this, e);
        }
    }

    void postThreatInfo(String cHash, String pHash, int fullList, List threats, List previous) {
        try {
            new VTrackWebService().postThreatInfoSynchronous(report(cHash, pHash, fullList, threats), report(cHash, pHash, fullList, previous), appContext);
        } catch (VGException e) {
            postExceptionDetected(this, e);
        }
    }

    private static ThreatReport report(String cHash, String pHash, int fullList, List threats) {
        ThreatReport report = new ThreatReport();
        report.cHash = cHash;
        report.pHash = pHash;
        report.fullList = fullList;
        report.threatInfo = new ThreatList();
        report.threatInfo.threats = threats;
        return report;
    }

    /** The scanners' threats go to the app as SCAN_COMPLETE. */
    @Override
    public void onThreatsChecked(ArrayList threats, String toastMessage) {
        Intent intent = new Intent(LorriRoBroadcastReceiver.ACTION_SCAN_COMPLETE);
        intent.putParcelableArrayListExtra(LorriRoBroadcastReceiver.SCAN_COMPLETE_RESULT, threats);
        broadcastIntent(this, intent);
    }

    @Override
    public void onResult(LoadResult result) {
        new ProfileCallback(this).onResult(result);
    }

    public static void broadcastIntent(LorriRoImpl owner, Intent intent) {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    public static void postExceptionDetected(LorriRoImpl owner, Exception exception) {
        if (owner.exceptionHandler != null) {
            owner.exceptionHandler.handleException(exception);
        }
    }

    @Override
    public boolean getIsVosStarted() {
        return vosStarted;
    }

    @Override
    public int lockVos() {
        return engine.vos.lockVOS();
    }

    @Override
    public String sdkVersion() {
        return "1.0";
    }

    @Override
    public void setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
        this.memoryConfig = memoryConfiguration;
    }

    @Override
    public void setThreatIntelligenceServerURL(String websiteUrl) {
        this.threatIntelligenceServerUrl = websiteUrl;
    }

    @Override
    public int getCustomerId() {
        return 0;
    }

    @Override
    public void allowsArbitraryNetworking(boolean allowsArbitraryNetworking) {
        this.arbitraryNetworking = allowsArbitraryNetworking;
    }

    @Override
    public byte[] getPassword() {
        return keyN;
    }

    @Override
    public boolean clearVOSTrustedStorage() {
        return resetVOSTrustedStorage();
    }

    @Override
    public boolean resetVOSTrustedStorage() {
        keyN = null;
        return engine.vos.stopVOS();
    }

    @Override
    public void onResume(LorriRoLifecycleHook activityHook) {
        activityHook.onResume(AppInBackgroundFinder.getInstance());
    }

    @Override
    public void onResume(LorriRoLifecycleHook activityHook, Context context) {
        prepareContext(context);
        onResume(activityHook);
    }

    @Override
    public void onPause(LorriRoLifecycleHook activityHook) {
        activityHook.onPause(AppInBackgroundFinder.getInstance());
    }

    @Override
    public void requestScan() {
        new Config(appContext, this).start();
    }

    @Override
    public void getSignatureFromWebService() {
    }

    @Override
    public String getTroubleshootingId() {
        return engine.vos.getTroubleshootingId();
    }

    @Override
    public boolean sendDeviceInfo() {
        return false;
    }

    @Override
    public void setAllowSendStacktraceLog(boolean flag) {
        this.sendStacktraceLog = flag;
    }

    @Override
    public void setMaximumNetworkRetryTime(int maxNetworkRetryTime) {
        this.networkRetry = maxNetworkRetryTime;
    }

    @Override
    public void setVGExceptionHandler(VGExceptionHandler vgExceptionHandler) {
        this.exceptionHandler = vgExceptionHandler;
    }

    @Override
    public void destroy() {
        engine.vos.stopVOS();
        vosStarted = false;
        synchronized (LorriRoImpl.class) {
            instance = null;
        }
    }

    @Override
    public byte[] encryptUsingCustomerKey(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    @Override
    public byte[] decryptUsingCustomerKey(byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }

    private byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A fresh IV leads each sealed message, as SecureRequestBuilder.encrypt lays it out.
            byte[] iv = new byte[16];
            if (mode == Cipher.ENCRYPT_MODE) {
                new SecureRandom().nextBytes(iv);
            } else {
                System.arraycopy(data, 0, iv, 0, 16);
            }
            cipher.init(mode, new SecretKeySpec(keyN, "AES"), new IvParameterSpec(iv));
            if (mode == Cipher.DECRYPT_MODE) {
                return cipher.doFinal(data, 16, data.length - 16);
            }
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return out;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public VosWrapperHolder getCrypto() {
        return new VosWrapperHolder(engine.vos);
    }
}
