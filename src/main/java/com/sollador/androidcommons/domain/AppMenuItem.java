/*
 * Holds one clickable app menu row: title, icon and source names, a count, a separator flag, and
 * the name of a fragment class together with the Bundle of arguments for it. getType always
 * returns ITEM, so callers can tell it apart from headers and logos behind the AppMenuRow type.
 */
package com.sollador.androidcommons.domain;

import android.os.Bundle;

public class AppMenuItem implements AppMenuRow {

    private int count;
    private String iconName;
    private boolean showLineSeparator;
    private String source;
    private String title;
    private String fragmentClass;
    /**
     * The setter keeps the given Bundle reference, so later changes to that Bundle are seen here.
     */
    private Bundle fragmentArguments;

    public int getCount() {
        return count;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }

    public String getIconName() {
        return iconName;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowLineSeparator() {
        return showLineSeparator;
    }

    public Bundle getFragmentArguments() {
        return fragmentArguments;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFragmentClass(String fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setShowLineSeparator(boolean showLineSeparator) {
        this.showLineSeparator = showLineSeparator;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFragmentArguments(Bundle fragmentArguments) {
        this.fragmentArguments = fragmentArguments;
    }

    @Override
    public AppMenuItemType getType() {
        return AppMenuItemType.ITEM;
    }
}
