/*
 * Builds the home screen from the very intent the splash screen started, so any extras it set
 * reach MainActivity. It then waits for the home load and prints each section's rows as title |
 * line.
 */
package com.free.download.jio.savan.music;

import static org.robolectric.Shadows.shadowOf;

import com.free.download.jio.savan.music.activity.MainActivity;
import com.free.download.jio.savan.music.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric, from SplashScreenActivity against the API stand-in
 * that is already running, and prints what the home screen then lists. The README's start command
 * runs it; the test suite does not.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen's started intent is read only once the splash has finished itself.
        Screens.waitUntil(splash::isFinishing);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        Screens.loaded(home);
        System.out.println("New albums: " + Screens.rows(home, R.id.NewAlbumRecyclerView));
        System.out.println("Featured playlists: " + Screens.rows(home, R.id.FeaturedPlayListRecyclerView));
        System.out.println("Top charts: " + Screens.rows(home, R.id.TopChartsRecyclerView));
    }
}
