/*
 * Fills a RecyclerView with news rows mixed with banner ads, and opens the detail screen when a
 * row is tapped. getItemCount adds one slot per banner once the list is long enough.
 * getItemViewType puts banners at fixed positions 3, 23 and 43 and alternates the two row layouts
 * by position parity. onBindViewHolder maps each row position back to a list index by subtracting
 * the banners above it. The list is stored as given, so clear also empties the caller's list.
 */
package com.obvilin.ntanews;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<News> newsList;
    private static final int NEWS_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    /**
     * Marks odd-position rows; onCreateViewHolder treats any type other than this one and
     * NEWS_ITEM_VIEW_TYPE as an ad.
     */
    private static final int NEWS_ITEM_VIEW_TYPE2 = 3;
    public NewsAdapter(Context mContext, List<News> newsList) {
        this.mContext = mContext;
        this.newsList = newsList;
    }

    /**
     * After the list is emptied, getItemCount returns 0, so the redraw leaves no banners either.
     */
    public void clear()
    {

        newsList.clear();
        notifyDataSetChanged();

    }

    public class NewsViewHolder extends RecyclerView.ViewHolder   {
        public TextView title;
        public TextChronometer date;
        public ImageView thumbnail;

        public NewsViewHolder(View view ) {
            super(view);
            title = view.findViewById(R.id.news_card_title);
            date = view.findViewById(R.id.news_card_date);
            thumbnail = view.findViewById(R.id.news_card_thumbnail);

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private AdView mAdView;
        private TextView ads_title;

        /**
         * The ad request starts when the holder is created, so it runs once per inflated ad view,
         * not on every bind. The ad and its title are made visible only when onAdLoaded fires.
         */
        public AdViewHolder(View view) {
            super(view);
            mAdView = view.findViewById(R.id.adView2);
            ads_title = view.findViewById(R.id.ads_title2);

            try {
                mAdView.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    ads_title.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.VISIBLE);


                }
            });
        }

    }

    /**
     * The thresholds keep every banner slot inside the count. For example, 22 items give 24 slots,
     * with banners at 3 and 23 and news at 0–2 and 4–22.
     */
    @Override
    public int getItemCount() {
        // We add three for the banners, which will be in positions 3, 23 and 43 in the RecyclerView.
        if (newsList.size() >= 42){
            return newsList.size() + 3;
        }
        // We add two for the banners, which will be in positions 3 and 23 in the RecyclerView.
        if (newsList.size() >= 22) {
            return newsList.size() + 2;
        }
        // We add one for the banner, which will be in position 4 (index 3) in the RecyclerView.
        if (newsList.size() >= 3) {
            return newsList.size() + 1;
        }

        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Banner slots are checked before parity so they never become rows. The alternating row
        // layout follows the raw position, banners included.
        if (position == 3 || position == 23 || position == 43) {
            return BANNER_AD_VIEW_TYPE;
        }
       if ( position % 2 == 0) {
            return NEWS_ITEM_VIEW_TYPE;
        }
        return NEWS_ITEM_VIEW_TYPE2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        switch (viewType) {
            case NEWS_ITEM_VIEW_TYPE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_news1, parent, false);

                return new NewsViewHolder(itemView);
                case NEWS_ITEM_VIEW_TYPE2:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_news2, parent, false);
                return new NewsViewHolder(itemView);
            // Every other type, which in practice means BANNER_AD_VIEW_TYPE, gets the ad layout.
            default: itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_in_feeds, parent, false);

                return new AdViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // We need to update our position value for the banner ads
        int viewType = getItemViewType(position);

        if (viewType == NEWS_ITEM_VIEW_TYPE || viewType == NEWS_ITEM_VIEW_TYPE2) {
            int adjustedPosition = position;

            // Subtract the number of banners placed before this position so that no banner has corresponding data.
            if (position > 43)
                adjustedPosition -= 3;
            else if (position > 23)
                adjustedPosition -= 2;
            else if (position > 3)
                adjustedPosition -= 1;

            NewsViewHolder nHolder = (NewsViewHolder) holder;
            // For example, position 30 comes after the banners at 3 and 23, so it reads index 28,
            // while position 2 reads index 2.
            final News news = newsList.get(adjustedPosition);
            // Opens the article; its content and description travel through the default preferences.
            nHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preferences are written with apply before the activity starts, and every
                    // tap overwrites the same two keys, which NewsDetailsActivity reads back in
                    // onCreate.
                    PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                            .putString("news_content_for_intent", news.getContent())
                            .putString("news_description_for_intent", news.getDescription()).apply();
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("guid", news.getGuid());
                    intent.putExtra("title", news.getTitle());
                    intent.putExtra("permalink", news.getPermalink());
                    intent.putExtra("display_image", news.getThumbnail());
                    intent.putExtra("category", news.getCategory());
                    // The date travels as a Serializable extra, and the detail screen casts it
                    // back to Date.
                    intent.putExtra("date", news.getDate());
                    mContext.startActivity(intent);
                }
            });
            // The date goes through Date.toString(), which writes English names, and is parsed back
            // with the matching pattern in Locale.US.
            // If parsing fails, the title, time and thumbnail are all left unset for this row.
            String date = news.getDate().toString();
            SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        try{
            // The parsed value is the epoch time in milliseconds, which is handed to the row's
            // TextChronometer.
            long ts = f.parse(date).getTime();
            nHolder.title.setText(news.getTitle());
            nHolder.date.setTime(ts);
            // Glide first shows a half-size thumbnail and caches both the source and the resized
            // image on disk. The no_image drawable is shown until the load completes.
            Glide.with(mContext).load(news.getThumbnail()).thumbnail(0.5f).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_image).into(nHolder.thumbnail);
            // Clears any color filter left on the recycled view so the image shows in its own
            // colors.
            nHolder.thumbnail.setColorFilter(null);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        }

    }

}
