/*
 * Asserts nothing: it fails only if no row appears within TestSupport.waitFor's ten seconds or
 * something throws, so its result is the printed rows, one "title | time" or "ad" per line.
 */
package com.obvilin.ntanews;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/**
 * The start: `mvn -q test -Dtest=StartApp`. Robolectric is the app's host here; this does the
 * host's part: starts the stand-in feed server, launches MainActivity as the launcher does, lets
 * the feed load and prints each row that the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A feed that never yields a row ends here with the timeout error.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (String row : TestSupport.rows(list)) {
            System.out.println(row);
        }
    }
}
