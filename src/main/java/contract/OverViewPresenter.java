package contract;

/**
 * What the overview tab asks of its presenter.
 */
public interface OverViewPresenter {

    /**
     * Today's date as the header shows it.
     */
    String getCurrentDate();

    /**
     * Fetches today's overview from the server and shows it.
     */
    void loadOverView();

    /**
     * Greys out the actions the user has no right to.
     */
    void updateActionVisibility();

    void onSendToAccountClicked();

    void onSendReportClicked();

    /**
     * The time of the latest data, formatted.
     */
    String getLastUpdatedText();
}
