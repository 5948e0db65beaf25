package contract;

import app.ui.TextOutput;

/**
 * The item QR list as ItemQrCodePresenter drives it.
 */
public interface ItemQrView extends TextOutput {

    /** The presenter's list has been replaced: show it. */
    void showList();

    void showEmptyState(boolean show);

    void onDeleteSuccess();
}
