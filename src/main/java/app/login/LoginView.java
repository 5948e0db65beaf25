/*
 * Screen callbacks LoginPresenter uses: the post-login navigation targets, the organisation list
 * display and the MarsUserInfo source.
 */
package app.login;

import com.lorsatix.webapilibrary.model.MarsUserInfo;

import app.ui.TextOutput;

public interface LoginView extends TextOutput {
    void showTncPage();

    MarsUserInfo getMarsUserInfo();

    void showHomePage();

    void openJoyRide();

    void showOrgList();

    void openFirstTimeLoginPreview();
}
