package contract;

import com.lorsatix.webapilibrary.model.QRInfo;

import app.ui.TextOutput;

/**
 * The create and modify QR form as CreateQrPresenter drives it.
 */
public interface CreateQrView extends TextOutput {

    void setItemName(String itemName);

    void setDescription(String description);

    void setOneTimeQr(boolean oneTime);

    /** The amount as the field shows it, currency symbol included; "" for no amount. */
    void setAmount(String amount);

    void setTitle(String title);

    void setButtonText(String text);

    /** Lets the one-time switch be used (create mode only). */
    void setOneTimeQrEnabled(boolean enabled);

    String getItemName();

    /** The amount field's text, which may still carry the currency symbol. */
    String getAmount();

    String getDescription();

    boolean isOneTimeQr();

    /** The server saved the QR: show it. */
    void showQrDetails(QRInfo qrInfo);

    /** The organisation has as many QRs as it may have. */
    void showQrLimitReached(String noOfQrAllowed);

    void showError(int messageResId);
}
