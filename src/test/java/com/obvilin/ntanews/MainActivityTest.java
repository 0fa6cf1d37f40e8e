/*
 * Tests MainActivity against StubServer's feed: a normal load, a reload from the menu, and a feed
 * file the server can't read. feedFile is static, so restoreFeed resets it after each test.
 */
package com.obvilin.ntanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubs.StubServer;

/** Job 1: the news feed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void restoreFeed() {
        StubServer.feedFile = "stubs/feed.json";
    }

    @Test
    public void listsTheFeedInOrderWithAnAdRowAtThree() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows arrive only after Volley's callback runs on the main looper, so the test waits for
        // them.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        List<String> rows = TestSupport.rows(list);
        // Six rows: five feed items plus the ad row at adapter position 3.
        assertEquals(6, rows.size());
        assertTrue(rows.get(0).startsWith("Parliament passes the new budget | "));
        assertTrue(rows.get(2).startsWith("Local team wins the cup final | "));
        assertEquals("ad", rows.get(3));
        assertTrue(rows.get(4).startsWith("New bridge opens to traffic | "));
        // Only the title is fixed; the time part just has to be non-empty, as its text depends on
        // the clock.
        assertTrue(rows.get(5).matches("Schools reopen after the holidays \\| .+"));

        // The menu's reload empties the list before the feed comes again.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Checked before waiting: clear empties the list at once while the new request is still
        // out.
        assertEquals(0, list.getAdapter().getItemCount());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(rows, TestSupport.rows(list));
    }

    @Test
    public void aFeedThatCannotBeReachedLeavesTheListEmpty() {
        StubServer.feedFile = "stubs/missing.json";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits on the log rather than on the list, which never grows here, so waiting on it would
        // only time out.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("Error Info").isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
