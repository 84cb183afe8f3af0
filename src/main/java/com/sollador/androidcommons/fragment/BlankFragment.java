/*
 * Inflates the blank_fragment layout and adds no behavior of its own, so it serves as an empty
 * screen for domain-specific use.
 */
package com.sollador.androidcommons.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollador.androidcommons.R;

/**
 *
 * For domain specific use as needed.
 *
 */
public class BlankFragment extends AbstractFragment {

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the fragment machinery, which adds it to the
        // container itself.
        return inflater.inflate(R.layout.blank_fragment, container, false);

    }

}
