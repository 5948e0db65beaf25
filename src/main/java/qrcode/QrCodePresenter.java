package qrcode;

import com.lorsatix.webapilibrary.model.QRInfo;

/**
 * What an item QR's code page asks of its presenter.
 */
public interface QrCodePresenter {

    void setQrInfo(QRInfo qrInfo);

    QRInfo getQrInfo();

    /** Asks the server for a wallet payment code of this brand ("ALP", "WXP") for the item QR. */
    void requestQrCode(String paymentBrand, String qrType);
}
