package presenter;

/**
 * What the merchant QR page asks of its presenter.
 */
public interface MerchantQrPresenter {

    /** Fills the titles from the signed-in user's organisation, outlet and name. */
    void start();

    /** Asks the server for the merchant's wallet payment code of this brand ("ALP", "WXP"). */
    void requestQrInfo(String paymentBrand, String qrType);
}
