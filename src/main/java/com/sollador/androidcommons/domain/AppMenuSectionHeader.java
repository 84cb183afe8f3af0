/*
 * Menu row holding a header label and a separator flag. getType always returns SECTION_HEADER, so
 * callers can tell headers from items and logos among AppMenuRow values.
 */
package com.sollador.androidcommons.domain;

public class AppMenuSectionHeader implements AppMenuRow {

    private boolean showLineSeparator;
    private String label;

    @Override
    public AppMenuItemType getType() {
        return AppMenuItemType.SECTION_HEADER;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isShowLineSeparator() {
        return showLineSeparator;
    }

    public void setShowLineSeparator(boolean showLineSeparator) {
        this.showLineSeparator = showLineSeparator;
    }
}
