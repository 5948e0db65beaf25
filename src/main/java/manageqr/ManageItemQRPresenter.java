package manageqr;

import com.lorsatix.webapilibrary.model.QRInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the manage item QR screen asks of its presenter.
 */
public interface ManageItemQRPresenter {

    /** Keeps the QRs handed over by the list screen and shows them. */
    void loadItems(ArrayList<QRInfo> items);

    List getItems();

    /** Deletes the QRs with these ids (Long) on the server. */
    void deleteQrCodes(List qrIds);
}
