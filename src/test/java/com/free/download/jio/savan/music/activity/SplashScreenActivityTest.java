/*
 * Launches the splash screen twice in one test, so the preference the first launch writes is still
 * there for the second. It checks the MainActivity intent each launch starts.
 */
package com.free.download.jio.savan.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.free.download.jio.savan.music.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void opensMainActivityAndMarksLaterLaunches() throws Exception {
        SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The started intent is read only after the splash has finished itself.
        Screens.waitUntil(first::isFinishing);
        Intent home = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A first launch passes no loaded_info extra and sets firstStart to false in the default
        // preferences.
        assertFalse(home.hasExtra("loaded_info"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("firstStart", true));

        SplashScreenActivity later = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Screens.waitUntil(later::isFinishing);
        home = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The later launch must add the loaded_info extra.
        assertTrue(home.hasExtra("loaded_info"));
    }
}
