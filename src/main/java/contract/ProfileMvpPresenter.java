package contract;

/**
 * Actions the profile screen asks of its presenter.
 */
public interface ProfileMvpPresenter {

    /** Pushes the signed-in user's details into the view. */
    void loadProfileInfo();

    /** Pushes the stored profile photo, if a path is stored, into the view. */
    void loadProfilePhoto();
}
