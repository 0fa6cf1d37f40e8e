/*
 * Shows one scrolling list of News rows, filled either from a JSON array fetched over HTTP with
 * Volley or from the bookmarks that DatabaseHelper returns. Both fetchNews and showBookmarks only
 * append to newsList, the list handed to NewsAdapter in onCreate, and then call
 * notifyDataSetChanged. Neither one empties it, so the options menu calls newsAdapter.clear()
 * before each refill. onCreate must build the adapter and the request queue before its first
 * fetchNews, and onDestroy stops that queue.
 */
package com.obvilin.ntanews;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the news feed, or the bookmarks, through NewsAdapter.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Changed only on the main thread: by fetchNews's response listener and by showBookmarks,
     * which the menu calls.
     */
    private List<News> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsAdapter(this, newsList);
        recyclerView.setAdapter(newsAdapter);

        // Created before fetchNews, which adds its request to this queue; Volley.newRequestQueue
        // also starts the worker threads that onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        fetchNews();
    }

    protected void fetchNews() {
        // Volley sends the GET off the main thread and calls either listener back on the main
        // thread, so the list and the adapter are touched only there.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, getString(R.string.news_feed_url), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The feed's dates have the shape of Date.toString(), which NewsAdapter parses back.
                SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
                // One try covers the whole loop, so a missing key or an unparseable date ends it
                // and keeps the items already added; if the item at index 2 of 5 lacks "category",
                // only items 0 and 1 are listed, and the notify below still runs.
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject item = response.getJSONObject(i);
                        newsList.add(new News(item.getString("guid"), item.getString("title"), item.getString("permalink"),
                                item.getString("display_image"), item.getString("description"), item.getString("content"),
                                item.getString("category"), f.parse(item.getString("date"))));
                    }
                } catch (Exception ex) {
                    Log.i("Error Info", ex.toString());
                }
                newsAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs, so after a refresh the list stays empty.
                Log.i("Error Info", error.toString());
            }
        });
        requestQueue.add(request);
    }

    protected void showBookmarks() {
        // NewsDetailsActivity stores the date in this pattern.
        SimpleDateFormat f = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US);
        // Unlike fetchNews, each row has its own try, so one bad date skips only that bookmark;
        // with Locale.US, "E" and "EEE" both read a short day name such as "Tue".
        for (NewsModel model : new DatabaseHelper(this).getAllNews()) {
            try {
                newsList.add(new News(model.getGuid(), model.getTitle(), model.getPermalink(), model.getDisplayImage(),
                        model.getDescription(), model.getContent(), model.getCategory(), f.parse(model.getDate())));
            } catch (Exception ex) {
                Log.i("Error Info", ex.toString());
            }
        }
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh and bookmarks empty the list at once and refill it later; the live item opens
        // LiveStreamActivity and leaves the list as it is.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                newsAdapter.clear();
                fetchNews();
                return true;
            case R.id.action_bookmarks:
                newsAdapter.clear();
                showBookmarks();
                return true;
            case R.id.action_live:
                startActivity(new Intent(this, LiveStreamActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
