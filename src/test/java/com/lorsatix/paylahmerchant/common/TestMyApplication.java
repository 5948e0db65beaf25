package com.lorsatix.paylahmerchant.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import java.security.Security;

import androidkeystore.AndroidKeyStoreProvider;

/**
 * Robolectric runs this in place of MyApplication (its "Test" + name rule). It gives the package
 * what every installed copy has and Robolectric's does not, a signature, an Android id and the
 * device's key store (a stand-in from stubs/keystore); it creates the content providers the
 * manifest declares, as Android does before the application's onCreate (Robolectric creates them
 * only when first asked; Firebase's start-up provider makes the default FirebaseApp), then starts
 * the real application.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        super.onCreate();
    }
}
