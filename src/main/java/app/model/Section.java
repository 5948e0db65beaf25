package app.model;

import java.util.List;

public interface Section {
    void onRefresh();
    List getItems();
    String getTitle();
}
