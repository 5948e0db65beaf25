/*
 * A titled source of messages that loads them and returns the list.
 */
package app.model;

import java.util.List;

public interface Section {
    void loadMessages();
    List getMessages();
    String getTitle();
}
