// Stand-in for the vendor's V-OS engine (a native library, not served) that lets the SDK's own code run; it reports no threat unless the SDK's own checks find one.
package vkey.android.vos;

import android.content.Context;

import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VosWrapper {
    private static VosWrapper instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String troubleshootingId = UUID.randomUUID().toString();
    private boolean started;
    private boolean locked;

    public static synchronized VosWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VosWrapper();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Starts the engine; the digest of the key is handed back in digest[0]. Returns 0 or a negative error. */
    public int startVOS(byte[] key, byte[] keyBytes, int[] attempts, int[] counter, byte[][] digest) {
        try {
            digest[0] = MessageDigest.getInstance("SHA-256").digest(key);
        } catch (Exception e) {
            return -1;
        }
        started = true;
        return 0;
    }

    public int startVOS(int heapSize, int stackSize, byte[] key, byte[] keyBytes, int[] attempts, int[] counter, byte[][] digest) {
        return startVOS(key, keyBytes, attempts, counter, digest);
    }

    public int lockVOS() {
        locked = started;
        return locked ? 0 : -1;
    }

    public boolean stopVOS() {
        started = false;
        return true;
    }

    public String getTroubleshootingId() {
        return troubleshootingId;
    }

    public String getDeviceFingerprint() {
        return troubleshootingId;
    }

    /** 1 = full digest is the key, else the first 16 bytes. */
    public int getCryptoMode() {
        return 1;
    }

    /** No client certificate: the stand-in server asks for none. */
    public byte[] getMtlsCertificate() {
        return null;
    }

    public String getMtlsPassword() {
        return null;
    }
}
