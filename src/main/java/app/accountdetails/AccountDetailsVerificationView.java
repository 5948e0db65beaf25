package app.accountdetails;

import app.ui.TextOutput;

/**
 * The account details the user confirms at first-time login (AccountDetailsVerificationActivity).
 */
public interface AccountDetailsVerificationView extends TextOutput {
    void setToolbarTitle(String title);

    void setName(String name);

    void setMobileNo(String mobileNo);

    void setEmail(String email);

    void setOrganisationName(String organisationName);

    void setOutletName(String outletName);

    void setRole(String role);

    void navigateToHome();

    void navigateToJoyRide();
}
