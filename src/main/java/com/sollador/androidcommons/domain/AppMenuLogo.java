/*
 * Menu row holding a logo name and a separator flag. getType always returns LOGO, so callers can
 * tell it from the other AppMenuRow kinds.
 */
package com.sollador.androidcommons.domain;

public class AppMenuLogo implements AppMenuRow {

    private String logoName;
    private boolean showLineSeparator;

    @Override
    public AppMenuItemType getType() {
        return AppMenuItemType.LOGO;
    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public boolean isShowLineSeparator() {
        return showLineSeparator;
    }

    public void setShowLineSeparator(boolean showLineSeparator) {
        this.showLineSeparator = showLineSeparator;
    }
}
