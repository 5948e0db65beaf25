package app.countryselection;

/**
 * What the country selection screen tells its presenter.
 */
public interface CountrySelectionPresenter {

    void start();

    /** code is "SG" or "HK". */
    void onCountrySelected(String code);
}
