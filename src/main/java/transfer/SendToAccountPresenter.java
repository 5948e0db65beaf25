package transfer;

/**
 * Loads what a transfer to the merchant's account would move, and sends it.
 */
public interface SendToAccountPresenter {

    void loadTransferDetails();

    void sendToAccount();
}
