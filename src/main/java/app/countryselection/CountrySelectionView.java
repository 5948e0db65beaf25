package app.countryselection;

import app.ui.TextOutput;

/**
 * The country selection screen as its presenter drives it.
 */
public interface CountrySelectionView extends TextOutput {

    void navigateToTutorial();
}
