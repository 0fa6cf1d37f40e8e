/*
 * waitFor and rows work as a pair: tests wait until the adapter has items, then read each laid-out
 * row.
 */
package com.obvilin.ntanews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's network requests finish, and reads the list as shown. */
class TestSupport {

    static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is checked only while the condition is false, so a condition
        // already true returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs what was posted to the main looper, such as Volley's response delivery;
            // the 20 ms sleep gives the background threads time in between.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the list, laid out whole: "title | time", or "ad". */
    static List<String> rows(RecyclerView list) {
        // An exact 1080 by 20000 px layout binds a holder for every row of the short test lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Anything other than a NewsViewHolder, a null holder included, is read as the ad row.
            if (holder instanceof NewsAdapter.NewsViewHolder) {
                NewsAdapter.NewsViewHolder news = (NewsAdapter.NewsViewHolder) holder;
                rows.add(news.title.getText() + " | " + news.date.getText());
            } else {
                rows.add("ad");
            }
        }
        return rows;
    }
}
