package terms;

import app.ui.TextOutput;

/**
 * The terms and conditions screen as its presenter drives it.
 */
public interface TermsAndConditionsView extends TextOutput {

    /** The terms are accepted: on to the first-time login steps. */
    void navigateToFirstTimeLogin();
}
