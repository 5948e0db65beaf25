/*
 * Base Activity that gets the shared LorriRo instance in onCreate, wraps it in an
 * ActivityLifecycleHook, and registers a LorriRoBroadcastReceiver with the local broadcast manager
 * for one built action string. onResume and onPause pass that hook to the SDK's matching
 * callbacks, and onDestroy unregisters the receiver. Subclasses can use mLorriRo and may override
 * onLorriRoException.
 */
package com.caldefen.android.lorriro;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.LorriRoImpl;

/*
 * Base activity that forwards onResume() and onPause() to LorriRo
 * and registers a LorriRoBroadcastReceiver.
 */

public class LorriRoActivity extends Activity {

    /**
     * Stays null if getInstance throws in onCreate, which is why onPause and onResume check it
     * before forwarding.
     */
    protected LorriRo mLorriRo;
    private LorriRoBroadcastReceiver receiver;
    private ActivityLifecycleHook lifecycleHook;
    private static int seed = 157;

    /**
     * Builds a string of lengthSeed * 12 + 14 bytes: the first byte is 118 - charSeed * 32, and
     * each later byte is the previous one minus (encodedData entry + 1), reading entries from
     * index indexSeed * 13 + 4 upward.
     */
    private static String decode(final int indexSeed, final int lengthSeed, final int charSeed) {
        final int lastIndex = (lengthSeed * 12) + 13;
        byte[] workArr = new byte[lastIndex + 1];
        int iter = 0;
        int charValue = 118 - (charSeed * 32);
        int dataIndex = (indexSeed * 13) + 4;
        while (true) {
            workArr[iter] = (byte) charValue;
            // String(byte[], int) with high byte 0 turns each byte into one char, so the string
            // has exactly lastIndex + 1 chars.
            if (iter == lastIndex) return new String(workArr, 0);
            charValue -= encodedData[dataIndex] + 1;
            iter++;
            dataIndex++;
        }
    }

    private static final byte[] encodedData = {};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.mLorriRo = LorriRoImpl.getInstance(this);
            lifecycleHook = new ActivityLifecycleHook((LorriRoImpl) mLorriRo);
            receiver = new LorriRoBroadcastReceiver(this);

            // seed is 157 (binary 10011101), so seed & 3 is 1 and the filter action comes from
            // decode(1, 1, 0), a 14-byte string.
            final int seed1 = seed & 3;
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter(decode(seed1, seed1, seed1-1).intern()));
        } catch (final Exception e) {
            // The decoded values are not used
            decode(0,0,1).intern();
            decode(0,0,1).intern();
        }
    }

    @Override
    protected void onDestroy() {
        // receiver is null if onCreate threw before creating it, and then there is nothing to
        // unregister.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // lifecycleHook can still be null here if the hook's constructor threw after mLorriRo was
        // set.
        if (mLorriRo != null)
            mLorriRo.onPause(lifecycleHook);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mLorriRo != null)
            mLorriRo.onResume(lifecycleHook);
    }

    /**
     * Custom callback when exception occurs.
     *
     * @param ex exception
     */
    protected void onLorriRoException(final Exception ex) {
    }
}
