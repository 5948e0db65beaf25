package com.lorsatix.paylahmerchant.modules.more;

import static com.lorsatix.paylahmerchant.AppRun.awaitStarted;
import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.text;
import static com.lorsatix.paylahmerchant.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AlertDialog;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.common.MyNotificationListener;
import com.lorsatix.paylahmerchant.common.seekbar.RangeSeekBar;
import com.lorsatix.paylahmerchant.modules.country_selection.CountrySelectionActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.more.enable_touchid.EnableTouchIdActivity;
import com.lorsatix.paylahmerchant.modules.more.generalsetting.GeneralSettingActivity;
import com.lorsatix.paylahmerchant.modules.more.generalsetting.ReportPasswordActivity;
import com.lorsatix.paylahmerchant.modules.more.helpsupport.HelpSupportActivity;
import com.lorsatix.paylahmerchant.modules.more.invite.InviteMerchantActivity;
import com.lorsatix.paylahmerchant.modules.more.languagetextsize.LanguageTextSizeActivity;
import com.lorsatix.paylahmerchant.modules.more.profile.ProfileActivity;
import com.lorsatix.paylahmerchant.modules.help.HelpActivity;
import com.lorsatix.paylahmerchant.modules.tutorial.TutorialActivity;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ui.AppPreferences;
import stubserver.Seed;
import stubserver.State;

/**
 * The More tab and the screens it opens, after a real login on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// the profile photo is shown through ImageDecoder, which only the native graphics decode from a file
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {

    private HomeActivity moreTab() throws Exception {
        Intent home = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        click(activity, R.id.moreTextView);
        return activity;
    }

    /** Taps a row of the More tab and opens the screen it starts. */
    private <T extends Activity> T open(HomeActivity home, int row, Class<T> screen) throws Exception {
        click(home, row);
        return Robolectric.buildActivity(screen, awaitStarted(screen)).setup().get();
    }

    @Test
    public void moreTabShowsTheUserAndProfileTheirDetails() throws Exception {
        HomeActivity home = moreTab();
        assertEquals("Alice Tan", text(home, R.id.profileNameTextView));
        ProfileActivity profile = open(home, R.id.editProfileLinearLayout, ProfileActivity.class);
        assertEquals(Seed.OWNER1, text(profile, R.id.userIdTextView));
        assertEquals("Acme Coffee", text(profile, R.id.organisationNameTextView));
        assertEquals("Acme Coffee Raffles", text(profile, R.id.outletNameTextView));
        assertEquals("+6591234567", text(profile, R.id.mobileNumberTextView));
        // the camera refused: the screen says so
        click(profile, R.id.editButton);
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        profile.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED});
        AppRun.idle();
        TextView said = profile.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(profile.getString(R.string.permission_camera_not_granted), said.getText().toString());
        // a photo picked from the gallery goes through the square crop and is kept
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(profile, R.id.editButton);
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.actionsRecyclerView);
        actions.getChildAt(1).performClick();
        AppRun.idle();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(profile.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        // the crop frame appears once the picture is loaded in the background; then "done" saves it
        awaitTrue(() -> cropper.get().findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick()
                && cropper.get().isFinishing());
        shadowOf(profile).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        String kept = AppPreferences.getInstance().getUserPicPath();
        Bitmap cropped = BitmapFactory.decodeFile(kept);
        assertEquals("a square", cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void generalSettingsSwitchesPersistAndReportPasswordOpens() throws Exception {
        GeneralSettingActivity settings = open(moreTab(), R.id.generalSettingRelativeLayout, GeneralSettingActivity.class);
        Switch sound = settings.findViewById(R.id.soundSwitch);
        boolean was = AppPreferences.getInstance().isSoundEnabledStatus();
        sound.performClick();
        assertEquals(!was, AppPreferences.getInstance().isSoundEnabledStatus());
        // voice without notification access: the code asks for it and leaves voice off
        ((Switch) settings.findViewById(R.id.voiceSwitch)).performClick();
        assertFalse(AppPreferences.getInstance().isVoiceEnabledStatus());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancel keeps it off
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(AppPreferences.getInstance().isVoiceEnabledStatus());
        // with the access granted, voice announcements are switched on and kept
        Settings.Secure.putString(settings.getContentResolver(), "enabled_notification_listeners",
                settings.getPackageName() + "/" + MyNotificationListener.class.getName());
        ((Switch) settings.findViewById(R.id.voiceSwitch)).performClick();
        assertTrue(AppPreferences.getInstance().isVoiceEnabledStatus());
        click(settings, R.id.addReportPwdRelativeLayout);
        assertNotNull(awaitStarted(ReportPasswordActivity.class));
    }

    @Test
    public void fingerprintLoginIsSwitchedOnOnceTheServerTakesThePin() throws Exception {
        AppRun.fingerprintDevice();
        GeneralSettingActivity settings = open(moreTab(), R.id.generalSettingRelativeLayout, GeneralSettingActivity.class);
        click(settings, R.id.enableTouchSwitch);
        EnableTouchIdActivity touchId = Robolectric.buildActivity(EnableTouchIdActivity.class,
                awaitStarted(EnableTouchIdActivity.class)).setup().get();
        // a wrong PIN: the server refuses it and the screen says so; fingerprint login stays off
        type(touchId, R.id.passwordEditText, "999999");
        click(touchId, R.id.submitButton);
        awaitTrue(() -> AppRun.server.state().user(Seed.ORG1, Seed.OWNER1).failedPins == 1);
        awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(touchId.getString(R.string.emsg_wrong_pinorpwd), AppRun.dialogMessage());
        assertFalse(AppPreferences.getInstance().isCylaZoEnabled());
        ShadowDialog.getLatestDialog().dismiss();
        // the app keeps each answer for a second (EncryptedRequest.buildCacheEntry): a user takes longer to retype
        Thread.sleep(1100);
        type(touchId, R.id.passwordEditText, Seed.OWNER_PIN);
        click(touchId, R.id.submitButton);
        awaitTrue(() -> touchId.isFinishing());
        assertTrue(AppPreferences.getInstance().isCylaZoEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(touchId).getResultCode());
    }

    @Test
    public void languageAndTextSizeChangeTheApp() throws Exception {
        HomeActivity home = moreTab();
        click(home, R.id.langTextRelativeLayout);
        ActivityController<LanguageTextSizeActivity> screen =
                Robolectric.buildActivity(LanguageTextSizeActivity.class, awaitStarted(LanguageTextSizeActivity.class)).setup();
        // drag the size bar to its right end: the largest text, saved half a second later
        RangeSeekBar bar = screen.get().findViewById(R.id.rangeSeekBar);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth(), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth(), 5, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(18f, AppPreferences.getInstance().getUserFontSize(), 0f);
        assertEquals(18f, ((TextView) screen.get().findViewById(R.id.englishTextView)).getTextSize(), 0f);
        // simplified Chinese: stored, and the screen comes back in that locale
        click(screen.get(), R.id.simplifiedChineseRelativeLayout);
        assertEquals("zh", AppPreferences.getInstance().getLang());
        assertEquals(Locale.SIMPLIFIED_CHINESE, screen.get().getResources().getConfiguration().getLocales().get(0));
        assertEquals("取消", screen.get().getString(R.string.cancel));
        screen.get().onBackPressed();
        assertTrue(awaitStarted(HomeActivity.class).getBooleanExtra("language_changed", false));
    }

    @Test
    public void helpAndSupportOpensTheFaqAndInviteShares() throws Exception {
        // a fresh install (as the preferences are) learns the pages' addresses at its first affirmation
        MyApplication.deviceToken = null;
        HomeActivity home = moreTab();
        HelpSupportActivity help = open(home, R.id.helpAndSupportRelativeLayout, HelpSupportActivity.class);
        click(help, R.id.faqRelativeLayout);
        Intent faq = awaitStarted(HelpActivity.class);
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, faq).setup().get();
        assertEquals(AppRun.server.baseUrl() + "pages/faq", shadowOf((WebView) page.findViewById(R.id.webViewContainer)).getLastLoadedUrl());
        InviteMerchantActivity invite = open(home, R.id.inviteMerchantRelativeLayout, InviteMerchantActivity.class);
        click(invite, R.id.shareButton);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Seed.OWNER1));

        // a Hong Kong user who reads Traditional Chinese gets the FAQ's Traditional page
        Robolectric.buildActivity(CountrySelectionActivity.class).setup().get().findViewById(R.id.hkFlagTextView).performClick();
        HomeActivity hk = Robolectric.buildActivity(HomeActivity.class, AppRun.login(Seed.ORG_HK, Seed.OWNER_HK, Seed.OWNER_PIN)).setup().get();
        click(hk, R.id.moreTextView);
        click(open(hk, R.id.langTextRelativeLayout, LanguageTextSizeActivity.class), R.id.traditionalChineseRelativeLayout);
        click(open(hk, R.id.helpAndSupportRelativeLayout, HelpSupportActivity.class), R.id.faqRelativeLayout);
        page = Robolectric.buildActivity(HelpActivity.class, awaitStarted(HelpActivity.class)).setup().get();
        assertEquals(AppRun.server.baseUrl() + "pages/faq_traditional", shadowOf((WebView) page.findViewById(R.id.webViewContainer)).getLastLoadedUrl());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheTutorial() throws Exception {
        HomeActivity home = moreTab();
        State.User owner = AppRun.server.state().user(Seed.ORG1, Seed.OWNER1);
        long before = AppRun.server.state().sessions.values().stream().filter(s -> s.loggedIn && s.user == owner).count();
        click(home, R.id.logOutRelativeLayout);
        assertNotNull(awaitStarted(TutorialActivity.class));
        long after = AppRun.server.state().sessions.values().stream().filter(s -> s.loggedIn && s.user == owner).count();
        assertEquals(before - 1, after);
    }
}
