/*
 * Wraps the threat-detection SDK for one activity. setupLorriRo registers a local broadcast
 * receiver for the SDK's actions and starts the SDK. The guard and its lifecycle hook exist only
 * after a VOS_READY broadcast with a non-negative code, so pause and resume do nothing before
 * then. SCAN_COMPLETE clears scanPending and forwards chosen threat classes to the ThreatListener;
 * the SDK exception handler forwards three error codes. cleanupAsync runs cleanup on a new thread,
 * which loops until scanPending is cleared, then unregisters the receiver and destroys the guard.
 */
package lorriro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.caldefen.android.internal.lorriro.engine.BasicThreatInfo;
import com.caldefen.android.lorriro.ActivityLifecycleHook;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.lorriro.VGExceptionHandler;
import com.caldefen.android.lorriro.LorriRo;
import com.caldefen.android.lorriro.LorriRoBroadcastReceiver;
import com.caldefen.android.lorriro.LorriRoFactory;

import app.sdk.core.DeviceInfo;

import java.util.ArrayList;

public class LorriRoManager {

    /**
     * Set by setupLorriRo and reset to null if starting the SDK throws; cleanup unregisters it
     * only when non-null.
     */
    private LorriRoBroadcastReceiver receiver = null;
    private ActivityLifecycleHook lifecycleHook;
    /**
     * Assigned only inside the receiver on VOS_READY and set back to null by cleanup; setupLorriRo
     * does nothing while it is set.
     */
    private LorriRo guard = null;
    private Context context;
    /**
     * Starts true and becomes false only on SCAN_COMPLETE; cleanup cannot get past its loop until
     * then.
     */
    private boolean scanPending = true;

    private ThreatListener threatListener;

    public LorriRoManager(Context context, ThreatListener threatListener) {
        this.context = context;
        this.threatListener = threatListener;
    }

    // Logging is disabled.
    private void logStep(String str) {
    }

    /**
     * Runs on the thread from cleanupAsync, so the loop does not hold up the caller; it logs on
     * every pass until SCAN_COMPLETE sets scanPending to false.
     */
    private void cleanupLorriRo(final Activity mainActivity) {
        while (scanPending) {
            Log.e("LORRIRO", "Scan Pending | Is Activity Destroyed : " + mainActivity.isDestroyed());
        }

        if (receiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.unregisterReceiver(receiver);
        }
        logStep("  cleanupLorriRoSetup");

        // A failing destroy is only logged, and guard is cleared either way.
        if (guard != null) {
            try {
                guard.destroy();
                logStep("  destroy() cleanupLorriRoSetup");
            } catch (Exception e) {
                Log.e("VKeySetup", "lorriRo destroy failed.");
            }
        }
        guard = null;
    }

    /**
     * The catch only covers failure to create or start the thread; it then clears guard without
     * unregistering the receiver.
     */
    public void cleanupAsync(final Activity mainActivity) {
        try {
            new Thread(() -> cleanupLorriRo(mainActivity)).start();
        } catch (Exception exc) {
            guard = null;
            exc.printStackTrace();
        }
    }

    /**
     * Does nothing until VOS_READY has created the guard and hook; resumeLorriRo follows the same
     * rule.
     */
    public void pauseLorriRo() {
        if (guard != null) {
            guard.onPause(lifecycleHook);
            logStep("  pauseLorriRoHook");
        }
    }

    public void resumeLorriRo() {
        if (guard != null) {
            guard.onResume(lifecycleHook);
            logStep("  resumeLorriRoHook");
        }
    }

    public void setupLorriRo(final Activity mainActivity) {
        if (guard == null) {
            logStep(" ivGuardMgr Setup");
            // super.onReceive runs first so the SDK's base receiver sees every broadcast before
            // the action checks below.
            receiver = new LorriRoBroadcastReceiver(mainActivity) {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    logStep(" intent.getAction(): " + intent.getAction());

                    if ("vkey.android.lorriro.status".equals(intent.getAction())) {
                        logStep(" LORRIRO_STATUS");
                    }

                    if ("vkey.android.lorriro.Finish".equals(intent.getAction())) {
                        logStep(" ACTION_FINISH");
                    }

                    if ("vkey.android.lorriro.PROFILE_LOADED".equals(intent.getAction())) {
                        logStep(" PROFILE_LOADED");
                    }
                    if ("vkey.android.lorriro.VOS_READY".equals(intent.getAction())) {
                        // A missing code defaults to 0 and counts as ready; a negative code such
                        // as -5 leaves guard null.
                        long lorriroErrorCode = intent.getLongExtra("vkey.android.lorriro.FIRMWARE_RETURN_CODE", 0);
                        if (lorriroErrorCode >= 0) {
                            guard = LorriRoFactory.getInstance();
                            lifecycleHook = new ActivityLifecycleHook(guard);
                            logStep(" VOS_READY");
                        }
                    }

                    if ("vkey.android.lorriro.SCAN_COMPLETE".equals(intent.getAction())) {
                        logStep(" ACTION_SCAN_COMPLETE");
                        scanPending = false;
                        // An empty list marks the device as not threatened; a non-empty list does
                        // not set that flag here.
                        ArrayList<BasicThreatInfo> listBasicThreatInfo = intent.getParcelableArrayListExtra("vkey.android.lorriro.SCAN_COMPLETE_RESULT");
                        logStep(" Threat List Size: " + listBasicThreatInfo.size());

                        if (listBasicThreatInfo.size() == 0) {
                            DeviceInfo.getInstance().setThreatDetected(false);
                        }

                        for (BasicThreatInfo obj : listBasicThreatInfo) {
                            String threatName = obj.toString();
                            logStep(" Threat List " + threatName);
                            // Only classes 1000, 3000, 4000 and 5000 are forwarded, once per
                            // matching entry, so one scan can call the listener several times. The
                            // single class-3000 entry with name "2" and that exact info string is
                            // skipped.
                            if (obj.getThreatClass().equalsIgnoreCase("1000") || obj.getThreatClass().equalsIgnoreCase("3000") || obj.getThreatClass().equalsIgnoreCase("4000") || obj.getThreatClass().equalsIgnoreCase("5000")) {
                                if (obj.getThreatClass().equals("3000") && obj.getThreatName().equals("2") && obj.getThreatInfo().equals("Others.ANDROID.BlueboxMasterKeyExploit.base.apk")) {
                                    logStep(" Bluebox");
                                } else {
                                    threatListener.onThreatDetected(mainActivity, obj.getThreatClass());
                                }
                            }
                        }
                    }

                    if ("vkey.android.lorriro.LORRIRO_SSL_ERROR_DETECTED".equals(intent.getAction())) {
                        logStep(" LORRIRO_SSL_ERROR_DETECTED");
                        intent.getBooleanExtra("vkey.android.lorriro.LORRIRO_SSL_ERROR_DETECTED", false);
                    }
                }
            };

            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            // Each action gets its own filter on the same receiver; unregisterReceiver removes all
            // of them at once.
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.Finish"));
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.SCAN_COMPLETE"));
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.PROFILE_LOADED"));
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.VOS_READY"));
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.PROFILE_THREAT_RESPONSE"));
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.LORRIRO_OVERLAY_DETECTED"));
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.LORRIRO_OVERLAY_DETECTED_DISABLE"));
            manager.registerReceiver(receiver, new IntentFilter("vkey.android.lorriro.LORRIRO_SSL_ERROR_DETECTED"));

            try {
                // The SDK is started with debugging off; the instance is not kept here but fetched
                // from LorriRoFactory.getInstance when VOS_READY arrives.
                new LorriRoFactory().getLorriRo(context, new LorriRoFactory.Builder()
                        .setDebugable(false)
                        .setVGExceptionHandler(new VGExceptionHandler() {
                            @Override
                            public void handleException(Exception exception) {
                                String errorCode = exception.getMessage();
                                logStep("  EMULATOR DETECTED >> " + errorCode);
                                // Only these three exception messages reach the listener; every
                                // other exception is ignored, since logStep does nothing.
                                if ("-1039".equalsIgnoreCase(errorCode) || "20050".equalsIgnoreCase(errorCode) || "40208".equalsIgnoreCase(errorCode)) {
                                    threatListener.onThreatDetected(mainActivity, errorCode);
                                }
                            }
                        })
                );
            } catch (Exception exc) {
                // If starting the SDK throws, the receiver is removed and nulled, so cleanup skips
                // unregistering it.
                manager.unregisterReceiver(receiver);
                receiver = null;
                exc.printStackTrace();
            }
        }
    }

}
