/*
 * Tests for TvActivity. They start it with movie_id and query extras and read the single text view
 * under the content root. The tests check that a movie ID and a trimmed search query reach that
 * text, that only a non-blank SEARCH intent yields a query, that later intents replace the movie
 * unless blank, and that destroying the screen clears the player holder.
 */
package com.velvinex.app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {
    /**
     * The search action, spelled out; parseSearchQuery rejects any other action.
     */
    private static final String SEARCH = "android.intent.action.SEARCH";

    private static String content(TvActivity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The screen's text is read from the first child of the content root.
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void theMovieAndTheQueryReachTheContent() {
        Intent intent = new Intent(SEARCH).putExtra("movie_id", "dune-2021").putExtra("query", "  dune ");
        TvActivity activity = Robolectric.buildActivity(TvActivity.class, intent).setup().get();

        assertTrue(activity.injected);
        // The query "  dune " shows trimmed as "dune".
        assertEquals("Фильм: dune-2021\nПоиск: dune", content(activity));
    }

    @Test
    public void onlyANonBlankSearchGivesAQuery() {
        assertEquals("dune", TvActivity.parseSearchQuery(new Intent(SEARCH).putExtra("query", "  dune ")));
        // A blank query, a missing query and a non-SEARCH action all give null.
        assertNull(TvActivity.parseSearchQuery(new Intent(SEARCH).putExtra("query", "   ")));
        assertNull(TvActivity.parseSearchQuery(new Intent(SEARCH)));
        assertNull(TvActivity.parseSearchQuery(new Intent(Intent.ACTION_VIEW).putExtra("query", "dune")));
    }

    @Test
    public void aNewIntentChangesTheMovieAndABlankOneKeepsIt() {
        ActivityController<TvActivity> controller =
                Robolectric.buildActivity(TvActivity.class, new Intent().putExtra("movie_id", " ")).setup();
        // A blank movie_id shows as a dash, as does the absent query.
        assertEquals("Фильм: —\nПоиск: —", content(controller.get()));

        // The second intent's blank ID keeps "arrival", and the search intent adds the query
        // without clearing the movie.
        controller.newIntent(new Intent().putExtra("movie_id", "arrival"));
        controller.newIntent(new Intent().putExtra("movie_id", "  "));
        controller.newIntent(new Intent(SEARCH).putExtra("query", "villeneuve"));
        assertEquals("Фильм: arrival\nПоиск: villeneuve", content(controller.get()));
    }

    @Test
    public void destroyingTheScreenEmptiesThePlayerHolder() {
        ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class).setup();
        controller.get().getActivityComponent().playerHolder.player = new Object();

        // Destroying the activity sets the holder's player back to null.
        controller.destroy();
        assertNull(controller.get().getActivityComponent().playerHolder.player);
    }
}
