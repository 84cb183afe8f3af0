package com.sollador.androidcommons.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sollador.androidcommons.R;

/**
 * Shows a screen in the main content frame.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    public static void navigate(FragmentActivity activity, Fragment fragment) {
        navigate(activity.getSupportFragmentManager(), fragment);
    }

    /**
     * Replaces the content frame with the fragment; back returns to the current screen.
     */
    public static void navigate(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Clears the back stack and replaces the content frame with the fragment.
     */
    public static void navigateNoBackstack(FragmentActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
    }
}
