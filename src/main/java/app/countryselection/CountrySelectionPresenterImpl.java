package app.countryselection;

import app.ui.AppPreferences;

/**
 * Stores the merchant's country, which picks the server host (EndpointResolver), the currency and
 * the languages offered.
 */
public class CountrySelectionPresenterImpl implements CountrySelectionPresenter {

    private final CountrySelectionView view;

    public CountrySelectionPresenterImpl(CountrySelectionView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Nothing to load: the screen shows both countries.
    }

    @Override
    public void onCountrySelected(String code) {
        app.sdk.core.AppPreferences sdkPreferences = app.sdk.core.AppPreferences.getInstance();
        // Another country means another host: its handshake has to be made afresh.
        if (!code.equals(sdkPreferences.getCountry())) {
            sdkPreferences.setClientSecret("");
            AppPreferences.getInstance().setHandshakeDone(false);
        }
        sdkPreferences.setCountry(code);
        sdkPreferences.setCountrySelected(true);
        view.navigateToTutorial();
    }
}
