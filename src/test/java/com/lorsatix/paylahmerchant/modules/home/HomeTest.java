package com.lorsatix.paylahmerchant.modules.home;

import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static com.lorsatix.paylahmerchant.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.PushNotificationHandlerActivity;
import com.lorsatix.paylahmerchant.common.firebase.MyFirebaseMessagingService;
import com.lorsatix.paylahmerchant.modules.home.seller_mode.SellerModeFragment;
import com.lorsatix.paylahmerchant.modules.home.seller_mode.SellerModeSummaryActivity;
import com.lorsatix.paylahmerchant.modules.tutorial.TutorialActivity;
import com.lorsatix.webapilibrary.model.Transaction;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import stubserver.Seed;
import stubserver.State;

/**
 * The home screen after a real login: the overview of today's takings and the insights from the
 * stand-in server, seller mode with its live payments, the push token and a pushed payment.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTest {

    private static HomeActivity openHome() throws InterruptedException {
        Intent home = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }


    @Test
    public void overviewShowsTodaysTakingsByBrandAndHour() throws Exception {
        State state = AppRun.startServer().state();
        State.Org org = state.user(Seed.ORG1, Seed.OWNER1).org;
        State.Txn sale = new State.Txn();
        synchronized (state) {
            sale.refNo = 88_000_001L;
            sale.org = org;
            sale.type = "SALE";
            sale.amount = 700;
            sale.date = System.currentTimeMillis();
            sale.payerName = "Ravi Kumar";
            sale.brand = "WXP";
            state.txns.add(sale);
        }
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long total = 0;
        long wechat = 0;
        for (State.Txn t : state.txns(org)) {
            if (t.date >= today && !"PAYOUT".equals(t.type)) {
                long signed = "SALE".equals(t.type) ? t.amount : -t.amount;
                total += signed;
                wechat += "WXP".equals(t.brand) ? signed : 0;
            }
        }

        HomeActivity activity = openHome();
        click(activity, R.id.overviewTextView);
        awaitTrue(() -> ((LineChart) activity.findViewById(R.id.lineChart)).getData() != null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the pie is drawn 100 ms later

        assertEquals(PaymentUtils.formatAmountWithSymbol(total), text(activity, R.id.homeAmountTextView));
        assertEquals(PaymentUtils.formatAmountWithSymbol(wechat), text(activity, R.id.wechatBalTextView));
        assertEquals(3, ((PieChart) activity.findViewById(R.id.piechart)).getData().getDataSetByIndex(0).getEntryCount());
        LineChart chart = activity.findViewById(R.id.lineChart);
        assertEquals(13, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("2pm", chart.getXAxis().getValueFormatter().getFormattedValue(14f));
        assertTrue(text(activity, R.id.peakPeriodTextView), text(activity, R.id.peakPeriodTextView).contains(":00 - "));
    }

    @Test
    public void overviewOfASessionEndedOnTheServerLogsOut() throws Exception {
        State state = AppRun.startServer().state();
        HomeActivity activity = openHome();
        synchronized (state) {
            for (State.Session session : state.sessions.values()) {
                session.loggedIn = false; // logged out elsewhere
            }
        }
        click(activity, R.id.overviewTextView);
        assertNotNull(AppRun.awaitStarted(TutorialActivity.class));
    }

    /** The organisation's sales (in cents) or their number on the days from..to back from today. */
    private static long sales(State state, boolean count, int fromDaysBack, int toDaysBack) {
        ZoneId zone = ZoneId.systemDefault();
        long from = LocalDate.now().minusDays(fromDaysBack).atStartOfDay(zone).toInstant().toEpochMilli();
        long to = LocalDate.now().minusDays(toDaysBack - 1).atStartOfDay(zone).toInstant().toEpochMilli();
        long sum = 0;
        for (State.Txn t : state.txns(state.user(Seed.ORG1, Seed.OWNER1).org)) {
            if ("SALE".equals(t.type) && t.date >= from && t.date < to) {
                sum += count ? 1 : t.amount;
            }
        }
        return sum;
    }

    @Test
    public void insightsShowTheWeeksEarningsAndSwitchPeriodAndMeasure() throws Exception {
        State state = AppRun.startServer().state();
        HomeActivity activity = openHome();
        click(activity, R.id.overviewTextView);
        BottomTabOverviewFragment.getInstance().tabLayout.getTabAt(1).select();
        awaitTrue(() -> text(activity, R.id.totalEarningsTextView).length() > 0);
        assertEquals(PaymentUtils.formatWithSymbol(sales(state, false, 6, 0) / 100.0), text(activity, R.id.totalEarningsTextView));

        // the measure: number of sales instead of amount; today's bar is the highlighted one
        ((android.widget.Spinner) activity.findViewById(R.id.transaction_spinner)).setSelection(1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(String.valueOf(sales(state, true, 0, 0)), text(activity, R.id.value7));

        // the period: the week before
        String thisWeek = text(activity, R.id.monthDateRangeTextView);
        click(activity, R.id.datePreviousImageView);
        awaitTrue(() -> !text(activity, R.id.monthDateRangeTextView).equals(thisWeek)
                && activity.findViewById(R.id.dateNextImageView).isEnabled());
        assertEquals(PaymentUtils.formatWithSymbol(sales(state, false, 13, 7) / 100.0), text(activity, R.id.totalEarningsTextView));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.dateNextImageView).getVisibility());
    }

    /** A payment made on the server now; it reaches the realtime feed of the users in seller mode. */
    private static void pay(State.User owner, long refNo, long amount, String payer) {
        State.Txn sale = new State.Txn();
        sale.refNo = refNo;
        sale.org = owner.org;
        sale.type = "SALE";
        sale.amount = amount;
        sale.date = System.currentTimeMillis();
        sale.payerName = payer;
        sale.brand = "PAY";
        AppRun.server.state().record(sale);
    }

    /** Switches seller mode on from the My QR tab and returns its list of payments. */
    private static RecyclerView startSellerMode(HomeActivity activity) throws InterruptedException {
        click(activity, R.id.myQRTextView);
        click(activity, R.id.sellerModeButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTrue(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SellerModeFragment);
        return activity.findViewById(R.id.transactionRecyclerView);
    }

    /** Switches seller mode off and returns its summary's amount. */
    private static String endSellerMode(HomeActivity activity) throws InterruptedException {
        Thread.sleep(1100); // the app's requests keep an answer for a second; a user taps later than that
        click(activity, R.id.sellerModeButton);
        Intent summary = AppRun.awaitStarted(SellerModeSummaryActivity.class);
        SellerModeSummaryActivity ended = Robolectric.buildActivity(SellerModeSummaryActivity.class, summary).setup().get();
        click(ended, R.id.backToOverviewButton);
        return text(ended, R.id.amountTextView);
    }

    @Test
    public void sellerModeListsLivePaymentsAndEndsWithItsSummary() throws Exception {
        State.User owner = AppRun.startServer().state().user(Seed.ORG1, Seed.OWNER1);
        Intent start = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, start).setup();
        HomeActivity activity = home.get();
        startSellerMode(activity);
        assertTrue(owner.sellerMode);
        assertEquals(activity.getString(R.string.cashier), text(activity, R.id.overviewTextView));

        // a payment made on the server reaches this user's realtime feed
        pay(owner, 88_000_101L, 1500, "Siti Rahman");
        awaitTrue(() -> activity.findViewById(R.id.transactionAmountTextView) != null);
        assertEquals("S$15.00", text(activity, R.id.transactionAmountTextView));
        assertTrue(text(activity, R.id.payerNameTextView), text(activity, R.id.payerNameTextView).contains("Siti Rahman"));

        assertEquals("S$15.00", endSellerMode(activity));
        assertFalse(owner.sellerMode);
        home.newIntent(AppRun.awaitStarted(HomeActivity.class));
        awaitTrue(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof BottomTabOverviewFragment);
        assertEquals(activity.getString(R.string.overview), text(activity, R.id.overviewTextView));

        // a sale with seller mode off, then a second session: it lists and totals only its own payment
        awaitTrue(() -> ((LineChart) activity.findViewById(R.id.lineChart)).getData() != null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the pie is drawn 100 ms later
        pay(owner, 88_000_102L, 2160, "Ravi Kumar");
        Thread.sleep(1100);
        RecyclerView list = startSellerMode(activity);
        pay(owner, 88_000_103L, 440, "Mary Ng");
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppRun.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("S$4.40", text(activity, R.id.transactionAmountTextView));
        assertEquals("S$4.40", endSellerMode(activity));
    }

    @Test
    public void homeSignsInToTheFeedAndRegistersThePushToken() throws Exception {
        State.User owner = AppRun.startServer().state().user(Seed.ORG1, Seed.OWNER1);
        // the token FirebaseMessaging hands the app at its start (no Firebase project here)
        AppPreferences.getInstance().setFcmToken("fcm-token-home");
        AppPreferences.getInstance().setFcmTokenSent(false);
        openHome();
        awaitTrue(() -> AppPreferences.getInstance().isFcmTokenSent());
        assertEquals("fcm-token-home", owner.fcmToken);
        assertEquals(owner.firebaseToken, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void pushedSaleIsAnnouncedAndNotified() throws Exception {
        HomeActivity activity = openHome();
        AppPreferences.getInstance().setVoiceEnabledStatus(true);
        Transaction sale = new Transaction();
        sale.txnRefNo = 88_000_042L;
        sale.txnType = "SALE";
        sale.amount = 2345;
        sale.payerName = "Ravi Kumar";
        sale.loginId = Seed.OWNER1;
        sale.userId = 9001;
        sale.txnDate = System.currentTimeMillis();
        RemoteMessage push = new RemoteMessage.Builder("merchant@fcm")
                .addData("type", "TRANSACTION").addData("txn", new Gson().toJson(sale)).build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        AppRun.idle();

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(tts).getSpokenTextList().toString(), shadowOf(tts).getSpokenTextList().toString().contains("S$23.45"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("S$23.45"));

        // tapping it while the session is live returns to the app
        shown.contentIntent.send();
        Intent tap = AppRun.awaitStarted(PushNotificationHandlerActivity.class);
        assertTrue(Robolectric.buildActivity(PushNotificationHandlerActivity.class, tap).setup().get().isFinishing());
    }

    @Test
    public void ownRefundIsSpokenWithoutTheUser() throws Exception {
        HomeActivity activity = openHome();
        Transaction refund = new Transaction();
        refund.txnType = "REFUND";
        refund.amount = 500;
        refund.loginId = Seed.OWNER1;
        refund.userId = 9001;
        assertEquals("Refunded S$5.00.", activity.buildSpokenTransactionText(refund).toString());
    }
}
