package com.lorsatix.paylahmerchant.modules.home;

import static com.lorsatix.paylahmerchant.AppRun.awaitTrue;
import static com.lorsatix.paylahmerchant.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.lorsatix.paylahmerchant.AppRun;
import com.lorsatix.paylahmerchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

import app.ui.PaymentUtils;
import stubserver.Seed;
import stubserver.State;

/**
 * The home screen after a real login: the overview of today's takings from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTest {

    private static HomeActivity openHome() throws InterruptedException {
        Intent home = AppRun.login(Seed.ORG1, Seed.OWNER1, Seed.OWNER_PIN);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
}
