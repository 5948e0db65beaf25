package contract;

import com.lorsatix.webapilibrary.model.QRInfo;

import java.util.List;

/**
 * What the item QR list asks of its presenter.
 */
public interface ItemQrPresenter {

    /** The QRs last loaded, as QRInfo. */
    List getQrList();

    QRInfo getQrInfo(int position);

    /** Loads the organisation's item QRs from the server. */
    void loadQrList();

    /** Deletes the QRs with these ids (Long) on the server, then reloads the list. */
    void removeQrCodes(List qrIds);
}
