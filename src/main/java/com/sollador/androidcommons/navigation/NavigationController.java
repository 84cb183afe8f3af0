/*
 * Defines the navigation contract that screens use to open a DisplayRow, together with the Bundle
 * keys under which row data is handed to the destination fragment or activity.
 */
package com.sollador.androidcommons.navigation;

import android.os.Bundle;

import com.sollador.androidcommons.domain.DisplayRow;

public interface NavigationController {

	/**
	 * Receivers read these keys; NavigationControllerImpl.loadFragment fills identifier,
	 * topNavType, source, moduleName, extra, label and extras, and callers may add others through
	 * the extra bundle.
	 */
	public static final String BUNDLE_MODULE_NAME = "moduleName";
	public static final String BUNDLE_SOURCE = "source";
	public static final String BUNDLE_EXTRA = "extra";
	public static final String BUNDLE_RSS_TYPE = "rssType";
	public static final String BUNDLE_DISPLAY_ROW_IDENTIFIER = "identifier";
	public static final String BUNDLE_EXTRA_RSS_OPEN_BROWSER = "openBrowser";
	public static final String BUNDLE_EXTRA_IMAGE_TITLE_START_INDEX = "titleStartIndex";
	public static final String BUNDLE_EXTRA_IMAGE_SHOW_TITLE = "showTitle";
	public static final String BUNDLE_EXTRA_AD_BANNER_FEED = "adBannerFeed";
	public static final String BUNDLE_EXTRA_AD_BANNER_DEFAULT_IMAGE = "adBannerDefaultImage";
	public static final String BUNDLE_EXTRA_AD_BANNER_DEFAULT_ACTION = "adBannerDefaultAction";
	public static final String BUNDLE_EXTRA_AD_BANNER_DEFAULT_LINK = "adBannerDefaultLink";
	public static final String BUNDLE_EXTRA_AD_BANNER_POSITION = "adBannerPosition";
	public static final String BUNDLE_EXTRAS = "extras";
	public static final String BUNDLE_LABEL = "label";
	public static final String BUNDLE_TOP_NAV_TYPE = "topNavType";

	/**
	 * fragmentID is the container view to replace; isTopNav decides whether the row's top-nav type
	 * code is put in the arguments.
	 */
	public abstract void loadFragment(DisplayRow displayRow, int fragmentID,
			boolean isTopNav, Bundle bundle);

	public abstract void navigate(DisplayRow displayRow);

	boolean isOnline();

}
