package contract;

/**
 * Checks the report password as it is typed and on submit, and sets it on the server.
 */
public interface ReportPasswordPresenter {

    void onPasswordChanged();

    void onSubmitClicked();

    void submitReportPassword(String password);
}
