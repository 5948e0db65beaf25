package app.login;

import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;

import com.scottyab.rootbeer.RootBeer;
import app.ui.TextOutput;

/**
 * Payment screen contract. submitPayment receives the entered amount, identifiers and encryption
 * parameters, and the presenter is exposed through getPresenter.
 */
public interface PaymentView extends TextOutput {
    void setLoading(boolean b);

    void showProgress(int titleRes, int messageRes);

    void hideProgress();

    void showError();

    String getMerchantId();

    String getBillNumber();

    String getReferenceLabel();

    String getPassword();

    void submitPayment(String amount, String currencyCode, String merchantId, String billNumber, String reference, EncryptionParams encryptionParams, String userName);

    RootBeer getPresenter();

    String getQrCode();

    void onResponse(CommonResponse response);

    void setEnabled(boolean b);

    void showHome();

    void showRetry();

    void showDashboard();
}
