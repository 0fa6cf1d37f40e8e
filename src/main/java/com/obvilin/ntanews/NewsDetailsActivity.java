/*
 * Shows one news article passed from the list screen and lets the user share it or bookmark it.
 * onCreate takes the guid, title, link, image, category and date from the launching Intent, and
 * the HTML content and description from the default preferences. It then renders the HTML and the
 * date and loads two banner ads. The options menu asks the SQLite helper whether the guid is
 * already stored to choose the bookmark icon, and the bookmark action inserts or deletes that
 * record.
 */
package com.obvilin.ntanews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsDetailsActivity extends AppCompatActivity {
    Date newsDate;
    String newsTitle, htmlString, newsPermalink, newsContent, newsDescription, newsDisplayImage,newsGuid;
    String newsCategory = "";
    private AdView mAdView,mAdView2;

    private DatabaseHelper sqlite_db;
    SharedPreferences sharedPref;
    HtmlTextView htmlTextView;
    TextView titleTextView,adsTitleTextView;
    TextChronometer dateTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // removes shadow at the bottom
        actionBar.setElevation(0);
        final Intent intent = getIntent();
        Uri uri = intent.getData();

        // When the screen is opened with a data Uri, the Uri is only shown in a toast; the article
        // still comes from the extras and preferences below.
        if (uri != null) {
            Toast.makeText(this, uri.toString(), Toast.LENGTH_LONG).show();
        }

         sqlite_db = new DatabaseHelper(this);
        titleTextView = findViewById(R.id.news_details_title);
        dateTextView = findViewById(R.id.news_details_date);
        htmlTextView = findViewById(R.id.html_text);
        adsTitleTextView = findViewById(R.id.news_details_ad_title);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Indents HTML lists by 10 dp converted to pixels, so the indent is 30 px at density 3.0.
        htmlTextView.setListIndentPx(10 * displayMetrics.density);
        newsGuid = intent.getStringExtra("guid");
        newsTitle = intent.getStringExtra("title");
        newsPermalink = intent.getStringExtra("permalink");
        newsDisplayImage = intent.getStringExtra("display_image");
        newsCategory = intent.getStringExtra("category");
        newsDate = (Date) intent.getSerializableExtra("date");
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // NewsAdapter writes these keys just before it starts this activity, so they hold the most
        // recently tapped article.
        newsContent = sharedPref.getString("news_content_for_intent","");
        newsDescription = sharedPref.getString("news_description_for_intent","");
        htmlString = newsContent;

        try {
        // The image getter fetches pictures inside the HTML over HTTP. An OutOfMemoryError during
        // rendering is caught so the screen still opens, but the title line after it is then
        // skipped.
        htmlTextView.setHtml(htmlString, new HtmlHttpImageGetter(htmlTextView, null, true));
        titleTextView.setText(newsTitle);
        htmlTextView.setMovementMethod(LinkMovementMethod.getInstance());

        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }

        String date = newsDate.toString();
        // Date.toString output is parsed back in Locale.US into milliseconds for the chronometer
        // view; if parsing fails, the date view is left unset.
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        try {
            long ts = f.parse(date).getTime();
            dateTextView.setTime(ts);
        }catch(Exception e)
        {
            e.printStackTrace();
        }


        mAdView2 = findViewById(R.id.news_details_ad_view);
        mAdView2.loadAd(new AdRequest.Builder().build());
        // The ad label appears only after this second banner has loaded; the other banner below
        // has no listener.
        mAdView2.setAdListener(new AdListener() {
            public void onAdLoaded() {
                 adsTitleTextView.setVisibility(View.VISIBLE);
            }
        });

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_news_details, menu);
        // The first menu item is the one given the filled bookmark icon when the guid is already
        // stored.
        MenuItem item = menu.getItem(0);

        NewsModel news = sqlite_db.getNews(newsGuid);
        if (news != null){
            item.setIcon(R.drawable.ic_bookmark_black_24dp);
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        invalidateOptionsMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        if (id == R.id.action_share) {

            // An empty link shows a toast instead of opening the chooser.
            if (newsPermalink.isEmpty()){
                Toast.makeText(this, "Nothing to share",Toast.LENGTH_SHORT).show();
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the title with an app credit, a blank line, and then the
                // link.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, newsTitle + " via NTA News (Mobile App)" + "\n\n" + "Read More : " + newsPermalink);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
            return true;
        }

        if (id == R.id.action_bookmark) {
            // The guid is looked up again on every tap, so the toggle follows what is stored
            // rather than the current icon.
            NewsModel news = sqlite_db.getNews(newsGuid);

            if (news == null)
            {
                // The date is saved as text in this US-locale pattern, together with the other
                // fields held since onCreate.
                String date = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US).format(newsDate);
                item.setIcon(R.drawable.ic_bookmark_black_24dp);
                Toast.makeText(this, "Added to Bookmarks ", Toast.LENGTH_LONG).show();
                long newsId = sqlite_db.insertNews(newsGuid, newsTitle, newsPermalink, newsDisplayImage, newsDescription, newsContent, newsCategory, date);
                Log.i("News Id",String.valueOf(newsId));

            }else{

                item.setIcon(R.drawable.ic_bookmark_border_black_24dp);
                Toast.makeText(this, "Removed from Bookmarks",Toast.LENGTH_SHORT).show();
               // The record returned by the lookup is what gets deleted, and the outline icon
               // shows the article is no longer bookmarked.
               sqlite_db.deleteNews(news);

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
