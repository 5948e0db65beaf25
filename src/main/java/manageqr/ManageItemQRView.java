package manageqr;

import app.ui.TextOutput;

/**
 * The manage item QR screen as its presenter drives it.
 */
public interface ManageItemQRView extends TextOutput {

    /** The server deleted the selected QRs. */
    void onDeleteSuccess();

    /** The presenter's items are ready to be listed. */
    void onItemsLoaded();
}
