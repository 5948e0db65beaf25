package com.caldefen.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.caldefen.android.lorriro.LorriRoBroadcastReceiver;
import com.caldefen.android.lorriro.LorriRoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The engine's start, called directly as the factory's last load callback would: VOS_READY is broadcast and the customer key works. */
@RunWith(RobolectricTestRunner.class)
public class LorriRoStartTest {

    @Test
    public void startBroadcastsVosReadyAndCustomerKeyRoundTrips() {
        Context context = RuntimeEnvironment.getApplication();
        List<Long> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                codes.add(intent.getLongExtra("vkey.android.lorriro.FIRMWARE_RETURN_CODE", -99));
            }
        }, new IntentFilter(LorriRoBroadcastReceiver.VOS_READY));

        LorriRoImpl.start(context, new LorriRoFactory.Builder());
        ShadowLooper.idleMainLooper();

        assertEquals(1, codes.size());
        assertTrue(codes.get(0) >= 0);
        LorriRoImpl guard = LorriRoImpl.getInstance();
        assertTrue(guard.getIsVosStarted());
        byte[] secret = "merchant".getBytes();
        byte[] sealed = guard.encryptUsingCustomerKey(secret);
        assertTrue(sealed.length > 0);
        assertArrayEquals(secret, guard.decryptUsingCustomerKey(sealed));
        assertFalse(Arrays.equals(sealed, guard.encryptUsingCustomerKey(secret)));
    }
}
