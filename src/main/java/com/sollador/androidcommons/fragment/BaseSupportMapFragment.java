package com.sollador.androidcommons.fragment;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Base of the app's map screens.
 */
public class BaseSupportMapFragment extends SupportMapFragment {
}
