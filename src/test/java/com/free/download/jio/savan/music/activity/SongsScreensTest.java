/*
 * Opens AlbumActivity and PlaylistActivity with an id extra, waits for the load and checks the
 * songs each one lists. An unknown id must give an empty list, not an error.
 */
package com.free.download.jio.savan.music.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.free.download.jio.savan.music.R;
import com.free.download.jio.savan.music.Screens;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongsScreensTest {
    @ClassRule
    public static final ExternalResource STAND_IN = Screens.standIn();

    private static List<String> songs(Class<? extends Activity> screenClass, String extra, String id) throws Exception {
        // The id reaches the screen only as an intent extra, which onCreate reads when it builds
        // the address, so it must be set before setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass).putExtra(extra, id);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        Screens.loaded(screen);
        return Screens.rows(screen, R.id.SongsRecyclerView);
    }

    @Test
    public void albumScreenListsTheSongsOfItsAlbum() throws Exception {
        // Album 102's songs come in server order, each with its music line after the title.
        assertEquals(Arrays.asList("Night Drive | Vikram Sen", "Love in Lights | Vikram Sen",
                "Last Train Home | Vikram Sen, Meera Khan"), songs(AlbumActivity.class, "albumid", "102"));
        assertEquals(Collections.emptyList(), songs(AlbumActivity.class, "albumid", "999"));
    }

    @Test
    public void playlistScreenListsTheSongsOfItsPlaylistOrChart() throws Exception {
        // Playlist 201 and chart 302 share PlaylistActivity and its listid extra.
        assertEquals(Arrays.asList("Night Drive | Vikram Sen", "Oasis | Meera Khan"),
                songs(PlaylistActivity.class, "listid", "201"));
        assertEquals(Arrays.asList("Wet Streets | Ravi Iyer"), songs(PlaylistActivity.class, "listid", "302"));
        assertEquals(Collections.emptyList(), songs(PlaylistActivity.class, "listid", "999"));
    }
}
