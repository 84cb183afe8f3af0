package com.sollador.androidcommons;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

    @Test
    public void manifestThemeAndResourcesLoad() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.getString(R.string.app_name).length() > 0);
    }
}
