package terms;

/**
 * What the terms and conditions screen tells its presenter.
 */
public interface TermsAndConditionsPresenter {

    void onAgreeClicked();
}
