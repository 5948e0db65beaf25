package contract;

import java.io.File;

/**
 * What ProfilePresenter may call on the profile screen: the user's details and the photo.
 */
public interface ProfileMvpView {

    /** Shows the stored photo, or the default avatar when the file is null. */
    void showProfilePicture(File photo);

    void setUserId(String userId);

    void setRole(String role);

    void setOrganisationName(String organisationName);

    void setOutletName(String outletName);

    void setName(String name);

    void setMobileNumber(String mobileNumber);

    void setEmail(String email);
}
