package com.caldefen.android;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.lorriro.AppInBackgroundFinder;
import com.caldefen.android.lorriro.LorriRo;
import com.caldefen.android.lorriro.LorriRoBroadcastReceiver;
import com.caldefen.android.lorriro.LorriRoFactory;
import com.caldefen.android.lorriro.LorriRoLifecycleHook;
import com.caldefen.android.lorriro.MemoryConfiguration;
import com.caldefen.android.lorriro.VGException;
import com.caldefen.android.lorriro.VGExceptionHandler;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * LorriRo's implementation: starts the VOS engine, reports its state by local broadcast and
 * forwards the activities' lifecycle.
 */
public final class LorriRoImpl implements LorriRo {
    public static final String TAG = "LorriRo";
    private static final String FIRMWARE_RETURN_CODE = "vkey.android.lorriro.FIRMWARE_RETURN_CODE";

    public static LorriRoImpl instance;
    public static LorriRoFactory.Builder builder;
    private static Context appContext;

    public VGExceptionHandler exceptionHandler;
    public MemoryConfiguration memoryConfig = MemoryConfiguration.DEFAULT;
    public boolean activated;
    public byte[] keyN;
    public byte[] keyBytes = new byte[32];
    public int[] attempts = new int[1];
    public int[] counter = new int[1];
    private final EngineHolder engine;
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

    /** The scanners join here when they compile (issue 4). */
    @Override
    public void requestScan() {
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
            cipher.init(mode, new SecretKeySpec(keyN, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public VosWrapperHolder getCrypto() {
        return new VosWrapperHolder(engine.vos);
    }
}
