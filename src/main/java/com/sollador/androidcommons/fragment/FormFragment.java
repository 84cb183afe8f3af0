package com.sollador.androidcommons.fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * Defines the characteristics of a subclass of Fragment that features a form.
 */
public interface FormFragment {

    public void clearFormFields();

    /**
     * Fragment subclasses already satisfy this with their inherited getActivity.
     */
    FragmentActivity getActivity();

}
