package com.lorsatix.paylahmerchant.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;
import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.country_selection.CountrySelectionActivity;
import com.lorsatix.paylahmerchant.modules.login.LoginActivity;
import com.lorsatix.paylahmerchant.modules.tutorial.TutorialActivity;
import com.lorsatix.webapilibrary.model.Transaction;
import com.lorsatix.webapilibrary.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Collections;

import app.events.TransactionEvent;
import app.sdk.core.EndpointResolver;
import app.ui.AppPreferences;
import stubserver.StubServer;

/**
 * The shell as the app runs it: MyApplication from the manifest, the tutorial, language, session
 * and the live transaction feed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppShellTest {
    private ActivityController<TutorialActivity> tutorial;

    @After
    public void tearDown() {
        // The event bus outlives the test; a live activity would receive the next test's events.
        if (tutorial != null) {
            tutorial.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tutorialPagesForwardAndSwitchesLanguage() {
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
        idle();
        tutorial.get().findViewById(R.id.nextButton).performClick();
        idle();
        assertEquals(1, ((ViewPager) tutorial.get().findViewById(R.id.viewPager)).getCurrentItem());

        tutorial.get().onActionSelected(1, 1, "简体中文");
        idle();
        assertEquals("下一步", ((Button) tutorial.get().findViewById(R.id.nextButton)).getText().toString());
    }

    @Test
    public void liveFeedAddsSaleSubtractsRefundAndAnnounces() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.id = "u77";
        user.userId = "cashier1";
        AppPreferences.getInstance().setUserInfo(user);
        AppPreferences.getInstance().setVoiceEnabledStatus(true);
        AppPreferences.getInstance().setCurrencyCode("SGD");
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
        application.startSessionTimer();
        application.startSession();

        Transaction sale = new Transaction();
        sale.txnType = "SALE";
        sale.amount = 1500;
        sale.loginId = "cashier1";
        Transaction refund = new Transaction();
        refund.txnType = "REFUND";
        refund.amount = 200;
        refund.loginId = "cashier1";
        FirebaseDatabase.getInstance().getReference("u77").child("1001").setValue(sale);
        FirebaseDatabase.getInstance().getReference("u77").child("1002").setValue(refund);
        idle();

        assertEquals(1300.0, application.getTotalAmount(), 0.001);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(tts).getSpokenTextList().toString(), shadowOf(tts).getSpokenTextList().size() >= 2);
    }

    @Test
    public void ownPaymentNotificationIsSpokenWhileTheAppIsInTheBackgroundAndWithdrawnAfterASecond() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userId = "cashier1";
        AppPreferences.getInstance().setUserInfo(user);
        AppPreferences.getInstance().setVoiceEnabledStatus(true);
        AppPreferences.getInstance().setCurrencyCode("SGD");
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
        Transaction sale = new Transaction();
        sale.txnType = "SALE";
        sale.amount = 125000;
        sale.loginId = "cashier1";
        sale.userId = 7;
        EventBus.getDefault().post(new TransactionEvent(sale));
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        StatusBarNotification posted = new StatusBarNotification(
                application.getPackageName(), application.getPackageName(), 1771, "notification", Process.myUid(), 0, 0,
                notification, Process.myUserHandle(), System.currentTimeMillis());

        // the app is in the background: its process is cached
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                application.getPackageName(), Process.myPid(), null);
        process.uid = Process.myUid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));

        Robolectric.setupService(MyNotificationListener.class).onNotificationPosted(posted);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        for (int i = 0; i < 100 && shadowOf(tts).getSpokenTextList().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(application.getString(R.string.new_voice_dynamic_collect_notification_template, "S$1,250.00"),
                shadowOf(tts).getLastSpokenText());

        // the popup only flashes: one second later it is no longer in the shade
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationTappedWithNoLiveSessionReturnsToTutorial() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(PushNotificationHandlerActivity.class,
                new Intent(application, PushNotificationHandlerActivity.class).putExtra("notification_id_new", 1234)).setup();
        assertFalse(AppRun.awaitStarted(TutorialActivity.class).getBooleanExtra("exit_due_to_session_timeout", true));
    }

    @Test
    public void sessionExpiryReturnsToTutorial() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
        shadowOf(application).clearNextStartedActivities();
        application.startSessionTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));

        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("exit_due_to_session_timeout", false));
    }

    @Test
    public void lastTutorialPageHandsShakesAndOpensLogin() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("endpoint.baseUrl", server.baseUrl());
        try {
            MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
            tutorial = Robolectric.buildActivity(TutorialActivity.class).setup();
            Intent next = null;
            for (int i = 0; i < 4; i++) {
                tutorial.get().findViewById(R.id.nextButton).performClick();
                idle();
            }
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(30);
                idle();
                Intent started = shadowOf(application).getNextStartedActivity();
                if (started != null && started.getComponent() != null
                        && !started.getComponent().getClassName().equals(TutorialActivity.class.getName())) {
                    next = started;
                }
            }
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(app.sdk.core.AppPreferences.getInstance().getClientSecret().length() > 0);
        } finally {
            server.stop();
            System.clearProperty("endpoint.baseUrl");
        }
    }

    @Test
    public void countrySelectionStoresTheCountry() {
        ActivityController<CountrySelectionActivity> countries = Robolectric.buildActivity(CountrySelectionActivity.class).setup();
        countries.get().findViewById(R.id.hkFlagTextView).performClick();
        idle();
        assertEquals("HK", app.sdk.core.AppPreferences.getInstance().getCountry());
        System.clearProperty("endpoint.baseUrl");
        assertTrue(EndpointResolver.getBaseUrl(), EndpointResolver.getBaseUrl().startsWith("https://hk."));
        countries.destroy();
    }
}
