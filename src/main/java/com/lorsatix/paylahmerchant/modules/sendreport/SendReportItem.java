/*
 * One row of the report list, holding the label shown and whether that row is currently the chosen
 * one.
 */
package com.lorsatix.paylahmerchant.modules.sendreport;

class SendReportItem {

    private String label;
    private boolean selected;

    String getLabel() {
        return label;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    void setLabel(String label) {
        this.label = label;
    }

}
