package qrcode;

import com.lorsatix.webapilibrary.model.QRInfo;

import app.ui.TextOutput;

/**
 * An item QR's code page as its presenter drives it.
 */
public interface QrCodeView extends TextOutput {

    /** The server's payment code for the brand: its content is qrInfo.imageUrl. */
    void showQrCode(QRInfo qrInfo, String paymentBrand);
}
