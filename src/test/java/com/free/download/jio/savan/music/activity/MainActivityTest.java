/*
 * Drives MainActivity against the ApiStandIn server, which a class rule starts once for all tests.
 * It covers the three home lists, taps that open detail screens, the menu, reload, the storage
 * permission flow and the ad counter. Robolectric gives each test a fresh application, so
 * preferences and permission state from one test do not reach the next.
 */
package com.free.download.jio.savan.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.free.download.jio.savan.music.R;
import com.free.download.jio.savan.music.Screens;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    @ClassRule
    public static final ExternalResource STAND_IN = Screens.standIn();

    /**
     * setup runs create, start and resume, which starts the home load. Waiting for the spinner to
     * go makes sure the lists are complete before any assertion.
     */
    private static MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.loaded(home);
        return home;
    }

    /**
     * These are the home data's rows in server order, each as title | line; a chart's line is its
     * weight after #.
     */
    private static void assertSections(MainActivity home) {
        assertEquals(Arrays.asList("Monsoon Melodies | Asha Rao", "Love & the City | Vikram Sen",
                "Desert Love Songs | Meera Khan", "Monsoon Nights | Ravi Iyer"),
                Screens.rows(home, R.id.NewAlbumRecyclerView));
        assertEquals(Arrays.asList("Weekend Hits | Editors", "Morning Calm | Asha"),
                Screens.rows(home, R.id.FeaturedPlayListRecyclerView));
        assertEquals(Arrays.asList("Top 10 This Week | #1", "Trending Now | #2"),
                Screens.rows(home, R.id.TopChartsRecyclerView));
    }

    @Test
    public void showsTheThreeSectionsOfTheHomeData() throws Exception {
        assertSections(home());
    }

    @Test
    public void tapsOpenTheAlbumOrPlaylist() throws Exception {
        MainActivity home = home();
        // another home screen that comes and goes takes the shared ad with it
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Position 1 of the new albums is the second album, whose albumid extra must be 102.
        Screens.tap(home, R.id.NewAlbumRecyclerView, 1);
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("102", album.getStringExtra("albumid"));

        // Featured playlists and top charts both open PlaylistActivity and differ only in the
        // listid they pass.
        Screens.tap(home, R.id.FeaturedPlayListRecyclerView, 0);
        Intent playlist = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals("201", playlist.getStringExtra("listid"));

        Screens.tap(home, R.id.TopChartsRecyclerView, 1);
        Intent chart = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("302", chart.getStringExtra("listid"));
    }

    @Test
    public void menuSearchesSharesAndOpensThePrivacyPolicy() throws Exception {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser that wraps the ACTION_SEND intent, so the text is read
        // from its EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.free.download.jio.savan.music",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The policy opens as an ACTION_VIEW of a web address.
        shadowOf(home).clickMenuItem(R.id.action_privacypolicy);
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/home", privacy.getDataString());
    }

    @Test
    public void reloadShowsEachItemOnce() throws Exception {
        MainActivity home = home();
        // Reloading shows a toast and loads again. assertSections then fails if the old rows were
        // kept and the new ones were appended to them.
        shadowOf(home).clickMenuItem(R.id.action_reload);
        assertEquals("Reloading Songs...", ShadowToast.getTextOfLatestToast());
        Screens.loaded(home);
        assertSections(home);
    }

    @Test
    public void asksForStoragePermissionOnFirstStart() throws Exception {
        MainActivity home = home();
        // On a first start with nothing granted, the permission is requested at once with no
        // explaining dialog, and the permissionStatus flag is set.
        assertEquals(Arrays.asList(STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(home.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).getBoolean(STORAGE, false));
    }

    @Test
    public void explainsBeforeAskingWhenTheSystemWantsARationale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // When the system asks for a rationale, the screen must show a dialog first and request
        // only after its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        MainActivity home = home();
        assertNull(shadowOf(home).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work may be posted to the main thread, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void sendsToTheAppSettingsWhenAskedBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A set permissionStatus flag means the permission was asked for before. The dialog's
        // positive button then opens this app's details in system settings instead of asking
        // again.
        app.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).edit().putBoolean(STORAGE, true).commit();
        MainActivity home = home();
        assertNull(shadowOf(home).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.free.download.jio.savan.music", settings.getDataString());
    }

    @Test
    public void asksNothingWhenStorageIsGranted() throws Exception {
        // With storage already granted, neither a request nor a dialog may appear.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity home = home();
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsAnAdOnEveryThirdChance() {
        // No ad ever loads here, so nothing else moves the counter from its start at 1.
        boolean[] shown = new boolean[6];
        for (int i = 0; i < shown.length; i++) {
            // Each call moves one shared counter; of six calls, only the third and the sixth may
            // say yes.
            shown[i] = MainActivity.shouldShowAd();
        }
        assertTrue(Arrays.equals(new boolean[] {false, false, true, false, false, true}, shown));
    }
}
