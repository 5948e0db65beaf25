package app.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;


import app.fps.constants.CurrencyCode;
import app.fps.constants.FpsProxyType;
import app.fps.constants.PayeeEvent;
import app.fps.constants.QrType;
import app.fps.model.FpsPayload;
import app.fps.model.FpsProxy;
import app.qrrender.DrawableLogo;

import com.lorsatix.paylahmerchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A merchant's payment QR as PaymentUtils.generateFpsQr builds it: validated, encoded, drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrGeneratorTest {

    private String payload;
    private Bitmap bitmap;
    private ValidationError error;

    private void generate(FpsPayload fpsPayload) {
        new QrGenerator.QrGeneratorBuilder(RuntimeEnvironment.getApplication(), PayeeEvent.PAYEE_PRESENTED)
                .setMargin(600, 600)
                .setErrorLevel(new DrawableLogo(R.drawable.ic_fps))
                .setOffset(600, 600)
                .build()
                .generate(fpsPayload, new QrGenerator.QrGeneratorCallback() {
                    @Override
                    public void onSuccess(String p, Bitmap b) {
                        payload = p;
                        bitmap = b;
                    }

                    @Override
                    public void onError(ValidationError e) {
                        error = e;
                    }
                });
    }

    private static FpsPayload merchantPayload() {
        FpsPayload fpsPayload = new FpsPayload(new FpsProxy(FpsProxyType.FPS_IDENTIFIER, "1234567"), CurrencyCode.HKD);
        fpsPayload.setPayloadFormatIndicator("01");
        fpsPayload.setQrType(QrType.DYNAMIC);
        fpsPayload.setGlobalUniqueId("hk.com.hkicl");
        fpsPayload.setMerchantCategoryCode("0000");
        fpsPayload.setBillNumber("INV001");
        fpsPayload.setAmount("12.50");
        return fpsPayload;
    }

    @Test
    public void merchantDataBecomesPayloadWithCrcAndBitmap() {
        generate(merchantPayload());

        assertNull(error);
        String body = "000201" + "010212" + "2627" + "0012hk.com.hkicl" + "02071234567"
                + "52040000" + "5303344" + "540512.50" + "5802HK" + "5902NA" + "6002HK"
                + "6210" + "0106INV001" + "6304";
        assertTrue(payload, payload.startsWith(body));
        assertEquals(body.length() + 4, payload.length());
        assertEquals(crc16(body), Integer.parseInt(payload.substring(body.length()), 16));
        assertNotNull(bitmap);
        assertEquals(600, bitmap.getWidth());
    }

    @Test
    public void badFieldIsRefusedWithItsMessage() {
        FpsPayload fpsPayload = merchantPayload();
        fpsPayload.setGlobalUniqueId("short");
        generate(fpsPayload);

        assertNull(payload);
        assertEquals("Global Unique ID length must be 12", error.getMessage());
    }

    @Test
    public void zeroAmountIsRefused() {
        FpsPayload fpsPayload = merchantPayload();
        fpsPayload.setAmount("0.00");
        generate(fpsPayload);
        assertEquals("Transaction amount cannot be zero", error.getMessage());
    }

    // CRC-16/CCITT-FALSE, computed independently of the app's table-free loop.
    private static int crc16(String s) {
        int crc = 0xFFFF;
        for (byte b : s.getBytes()) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
