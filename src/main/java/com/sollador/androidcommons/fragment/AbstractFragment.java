/*
 * Reports each fragment creation to the application's analytics, using the current action bar
 * title, or "No Title" when there is no action bar or no title.
 */
package com.sollador.androidcommons.fragment;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sollador.androidcommons.App;

public class AbstractFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both casts fail at runtime unless the application is an App and the activity is an
        // AppCompatActivity.
        final App app = (App) getActivity().getApplication();
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        final CharSequence title = actionBar == null ? null : actionBar.getTitle();
        app.sendAnalytics(this, title == null ? "No Title" : title.toString());
    }
}
