/*
 * Runs searches on one SearchActivity against the ApiStandIn server and checks which albums match.
 * It also checks that each search replaces the previous rows, and that tapping a result opens
 * AlbumActivity with its album id.
 */
package com.free.download.jio.savan.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @ClassRule
    public static final ExternalResource STAND_IN = Screens.standIn();

    private static List<String> search(SearchActivity screen, String songName) throws Exception {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(songName, true);
        Screens.loaded(screen);
        return Screens.rows(screen, R.id.AlbumsRecyclerView);
    }

    @Test
    public void listsTheAlbumsThatMatchTheQuery() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty query must leave the spinner hidden and the list empty.
        search(screen, "");
        assertEquals(View.GONE, screen.findViewById(R.id.loading_spinner).getVisibility());
        assertTrue(Screens.rows(screen, R.id.AlbumsRecyclerView).isEmpty());

        // Matching ignores case and finds love inside titles. monsoon melodies matches one album,
        // not both Monsoon ones, and the & in love & the must reach the server intact.
        assertEquals(Arrays.asList("Love & the City | Vikram Sen", "Desert Love Songs | Meera Khan"),
                search(screen, "love"));
        assertEquals(Arrays.asList("Monsoon Melodies | Asha Rao"), search(screen, "monsoon melodies"));
        assertEquals(Arrays.asList("Love & the City | Vikram Sen"), search(screen, "love & the"));
        assertEquals(Collections.emptyList(), search(screen, "no such song"));
    }

    @Test
    public void tapOnAResultOpensItsAlbum() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // another search screen that comes and goes takes the shared ad with it
        Robolectric.buildActivity(SearchActivity.class).setup().destroy();
        search(screen, "Monsoon");
        // Monsoon matches two albums, and the second row must open album 104.
        Screens.tap(screen, R.id.AlbumsRecyclerView, 1);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("104", album.getStringExtra("albumid"));
    }
}
