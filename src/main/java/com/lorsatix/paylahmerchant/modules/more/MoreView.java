/*
 * Callbacks the presenter uses beyond TextOutput's dialogs and messages.
 */
package com.lorsatix.paylahmerchant.modules.more;

import app.ui.TextOutput;

interface MoreView extends TextOutput {
    void onLogout();

    void hideInviteMerchant();
}
