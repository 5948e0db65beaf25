package presenter;

import com.lorsatix.webapilibrary.model.QRInfo;

import app.ui.TextOutput;

/**
 * The merchant QR page as its presenter drives it.
 */
public interface MerchantQrView extends TextOutput {

    void setCashierName(String name);

    void setAmountOrOutlet(String amountOrOutlet);

    void setMerchantTitle(String title);

    /** The server's payment code for the brand asked for: its content is qrInfo.imageUrl. */
    void onQrInfoLoaded(QRInfo qrInfo, String paymentBrand);
}
