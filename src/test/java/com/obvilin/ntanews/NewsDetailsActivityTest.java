/*
 * Tests NewsDetailsActivity reached two ways. tap clicks a real row of a loaded MainActivity list
 * and builds the activity from the Intent it started; open builds that kind of Intent by hand,
 * with content and title in default SharedPreferences and the rest in extras. The menu helpers
 * build a MenuBuilder directly and read which drawable each icon came from, so bookmark state is
 * checked by icon. The bookmarks that the activity saves through DatabaseHelper stay for the rest
 * of a test, which the reopening and listing tests rely on.
 */
package com.obvilin.ntanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import stubs.StubServer;

/** Jobs 2 to 5: read, share and bookmark an article, and list the bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private MainActivity feed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Taps a row of the list and opens the article that it starts. */
    private NewsDetailsActivity tap(MainActivity main, int position) {
        // Called for its layout pass: without it, findViewHolderForAdapterPosition can return null
        // for a row not yet laid out.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TestSupport.rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // performClick only records the Intent that the row started; the article is built from it
        // next.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    /** An article as a tapped row hands it on. */
    private NewsDetailsActivity open(String guid, String title, String permalink, String content) {
        // The body and the description travel through default SharedPreferences rather than
        // extras, so they are written before the activity is built; apply() updates the in-memory
        // values at once. The description key gets the title here.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("news_content_for_intent", content).putString("news_description_for_intent", title).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
                .putExtra("guid", guid).putExtra("title", title).putExtra("permalink", permalink)
                .putExtra("display_image", "").putExtra("category", "Local").putExtra("date", new Date());
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    private static Menu menu(NewsDetailsActivity activity) {
        // A MenuBuilder made here lets the test call onCreateOptionsMenu itself and keep the items
        // it adds.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static int icon(MenuItem item) {
        // The resource id that the icon was created from, which tells the filled icon from the
        // outlined one.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void aTappedRowOpensItsArticleAndTheUpArrowGoesBack() {
        // Position 4 is "New bridge opens to traffic", because position 3 is the ad row.
        NewsDetailsActivity article = tap(feed(), 4);

        assertEquals("New bridge opens to traffic", ((TextView) article.findViewById(R.id.news_details_title)).getText().toString());
        assertTrue(((TextView) article.findViewById(R.id.html_text)).getText().toString()
                .startsWith("New bridge opens to traffic.\n\nMore on this story as it develops."));
        assertTrue(((TextView) article.findViewById(R.id.news_details_date)).getText().length() > 0);

        shadowOf(article).clickMenuItem(android.R.id.home);
        assertTrue(article.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr")
    public void inAFrenchLocaleRowsAndTheArticleStillShowTitleAndDate() {
        // The French locale checks that the Locale.US date patterns still give a date, shown as
        // non-empty text both in a row and in the article.
        MainActivity main = feed();
        assertTrue(TestSupport.rows(main.findViewById(R.id.recycler_view)).get(0).matches("Parliament passes the new budget \\| .+"));
        NewsDetailsActivity article = tap(main, 4);
        assertTrue(((TextView) article.findViewById(R.id.news_details_date)).getText().length() > 0);
    }

    @Test
    public void shareSendsTitleAndPermalinkOrSaysThereIsNothing() {
        // The share text is title + " via NTA News (Mobile App)\n\nRead More : " + permalink, sent
        // inside a chooser whose EXTRA_INTENT holds the send Intent.
        NewsDetailsActivity article = open("g1", "Title one", "https://news.example.org/g1", "<p>One</p>");
        shadowOf(article).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title one via NTA News (Mobile App)\n\nRead More : https://news.example.org/g1",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // An empty permalink gives the "Nothing to share" toast and starts no activity.
        NewsDetailsActivity empty = open("g2", "Title two", "", "<p>Two</p>");
        shadowOf(empty).clickMenuItem(R.id.action_share);
        assertEquals("Nothing to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void bookmarkTogglesAndIsShownOnReopening() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        NewsDetailsActivity article = open("g3", "Title three", "https://news.example.org/g3", "<p>Three</p>");
        // Item 0 is the bookmark item; it starts outlined because "g3" isn't saved yet.
        MenuItem bookmark = menu(article).getItem(0);
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, icon(bookmark));

        // Called directly, so the same MenuItem can be checked for its new icon; the toast text
        // really ends with a space.
        article.onOptionsItemSelected(bookmark);
        assertEquals("Added to Bookmarks ", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_black_24dp, icon(bookmark));
        assertEquals("Title three", db.getNews("g3").getTitle());

        // A new activity for the same guid finds the saved row and starts with the filled icon.
        NewsDetailsActivity reopened = open("g3", "Title three", "https://news.example.org/g3", "<p>Three</p>");
        bookmark = menu(reopened).getItem(0);
        assertEquals(R.drawable.ic_bookmark_black_24dp, icon(bookmark));

        // Toggling again deletes the row, so getNews gives null.
        reopened.onOptionsItemSelected(bookmark);
        assertEquals("Removed from Bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, icon(bookmark));
        assertNull(db.getNews("g3"));
    }

    @Test
    public void bookmarksAreListedNewestFirstAndOpen() throws Exception {
        NewsDetailsActivity first = open("g4", "Older bookmark", "https://news.example.org/g4", "<p>Older body</p>");
        first.onOptionsItemSelected(menu(first).getItem(0));
        // The saved date text keeps whole seconds (HH:mm:ss), so waiting 1.1 s makes the two
        // bookmarks' dates differ.
        Thread.sleep(1100);
        NewsDetailsActivity second = open("g5", "Newer bookmark", "https://news.example.org/g5", "<p>Newer body</p>");
        second.onOptionsItemSelected(menu(second).getItem(0));

        // The feed loads first; the bookmarks item then clears it and lists only the two saved
        // rows.
        MainActivity main = feed();
        shadowOf(main).clickMenuItem(R.id.action_bookmarks);
        List<String> rows = TestSupport.rows(main.findViewById(R.id.recycler_view));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("Newer bookmark | "));
        assertTrue(rows.get(1).startsWith("Older bookmark | "));

        // Row 1 is the older bookmark; opening it shows its stored body, trimmed of surrounding
        // whitespace, and leaves it saved.
        NewsDetailsActivity article = tap(main, 1);
        assertEquals("Older bookmark", ((TextView) article.findViewById(R.id.news_details_title)).getText().toString());
        assertEquals("Older body", ((TextView) article.findViewById(R.id.html_text)).getText().toString().trim());
        assertNotNull(new DatabaseHelper(main).getNews("g4"));
    }
}
