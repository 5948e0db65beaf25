package transfer;

import com.lorsatix.webapilibrary.model.TransactionInfo;

import app.ui.TextOutput;

/**
 * The send-to-account screen: a confirmation of the balance to move, then the result.
 */
public interface SendToAccountView extends TextOutput {

    void showConfirmDialog(TransactionInfo transactionInfo);

    void showSuccessDialog(TransactionInfo transactionInfo);

    void closeScreen();
}
