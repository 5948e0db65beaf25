/*
 * Actions the More tab's fragment asks of its presenter.
 */
package com.lorsatix.paylahmerchant.modules.more;

interface MorePresenter {
    void logOut();

    void applyRegionRules();
}
