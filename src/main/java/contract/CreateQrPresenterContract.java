package contract;

import com.lorsatix.webapilibrary.model.QRInfo;

/**
 * What the create and modify QR screen asks of its presenter.
 */
public interface CreateQrPresenterContract {

    /**
     * Prefills the form from the QR being modified ("action_edit"), or sets up create mode.
     * setAction must be called first.
     */
    void bindQrInfo(QRInfo qrInfo);

    /** "action_create" or "action_edit", from the launching intent. */
    void setAction(String action);

    /** Checks the form, then creates or updates the QR on the server. */
    void onSubmitClicked();
}
