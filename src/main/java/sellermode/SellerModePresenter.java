package sellermode;

/**
 * What the my-QR tab asks of the seller-mode presenter.
 */
public interface SellerModePresenter {

    /**
     * Switches seller mode on on the server, then starts the session.
     */
    void startSellerMode();

    /**
     * Stops seller mode while a session runs, else asks the user to confirm starting it.
     */
    void toggleSellerMode();
}
