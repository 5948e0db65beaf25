package contract;

import app.ui.TextOutput;

/**
 * The report password screen: the password typed twice, its tooltip and the submit button.
 */
public interface ReportPasswordView extends TextOutput {

    String getPasswordText();

    String getRepasswordText();

    /** View.VISIBLE or View.GONE. */
    void setTooltipVisibility(int visibility);

    void setSubmitEnabled(boolean enable);

    /** Hands the password to the page, which passes it back through submitReportPassword. */
    void loadPasswordWebPage();

    void onPasswordSaved();
}
