package app.ui.contract;

import com.scottyab.rootbeer.RootBeer;
import app.ui.TextOutput;

/**
 * Contract for the payment entry screen: input, form state and navigation.
 */
public interface PaymentView extends TextOutput {

    String getAmount();

    RootBeer getTransaction();

    void setSubmitEnabled(boolean canSubmit);

    boolean isDeviceRooted();

    void resetForm();

    void clearInputs();

    String getErrorMessage();

    void hideKeyboard();

    void navigateBack();
}
