/*
 * Declares a text-output page that is told when messages finish loading.
 */
package app.model;

import app.ui.TextOutput;

public interface Page extends TextOutput {
    void onMessagesLoaded();
}
