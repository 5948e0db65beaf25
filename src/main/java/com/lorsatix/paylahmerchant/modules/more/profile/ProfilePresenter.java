/*
 * Reads the signed-in user's details and the stored photo path from AppPreferences and pushes them
 * into a ProfileMvpView, keeping no state other than the view reference. Both load methods call
 * the view synchronously, so the view must be ready for updates when they run.
 */
package com.lorsatix.paylahmerchant.modules.more.profile;

import com.lorsatix.webapilibrary.model.UserInfo;

import contract.ProfileMvpPresenter;
import contract.ProfileMvpView;

import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import java.io.File;

class ProfilePresenter extends ViewHelperBase implements ProfileMvpPresenter {

    private ProfileMvpView view;

    ProfilePresenter(ProfileMvpView view) {
        this.view = view;
    }

    @Override
    public void loadProfilePhoto() {
        String imagePath = AppPreferences.getInstance().getUserPicPath();
        // With no stored path the view is not called at all, so the layout's own image stays; a
        // path whose file is gone is passed on as null so the view can show its fallback.
        if (imagePath != null) {
            File photoFile = new File(imagePath);
            if (photoFile.exists())
                view.showProfilePicture(photoFile);
            else {
                view.showProfilePicture(null);
            }
        }
    }

    @Override
    public void loadProfileInfo() {
        UserInfo info = AppPreferences.getInstance().getUserInfo();
        view.setUserId(info.userId);
        view.setRole(info.role);
        view.setOrganisationName(AppPreferences.getInstance().getOrganisationInfo().name);
        view.setOutletName(AppPreferences.getInstance().getOutletInfo().name);
        view.setName(info.name);
        view.setMobileNumber(info.mobileNo);
        // Only the email goes through PaymentUtils.maskEmail; the other fields are shown as
        // stored.
        view.setEmail(PaymentUtils.maskEmail(info.email));
    }
}
