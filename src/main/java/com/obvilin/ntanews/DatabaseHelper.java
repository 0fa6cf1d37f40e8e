/*
 * Keeps bookmarked news articles in a local SQLite table named nta_news_db, held in a database
 * file whose name ends in an underscore. insertNews adds a row, getNews finds one by guid,
 * getAllNews lists every row newest first, and deleteNews removes one by id. Each call obtains its
 * own database handle from the helper, and the bookmark and creation_date columns are filled only
 * by their SQL defaults.
 */
package com.obvilin.ntanews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "nta_news_db_";


    public DatabaseHelper(Context context) {
        // The database file is opened or created on the first get...Database call, not in this
        // constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist. guid has no UNIQUE constraint, so the
     * same article can be stored twice, and creation_date defaults to UTC text in the form
     * YYYY-MM-DD HH:MM:SS, which sorts in time order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create bookmarked news table
        db.execSQL("CREATE TABLE nta_news_db(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,title TEXT,permalink TEXT,display_image TEXT,description TEXT,content TEXT,category TEXT,date TEXT,bookmark INTEGER DEFAULT 1,creation_date DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored bookmark is discarded on a version change, since the table is dropped and
        // rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS nta_news_db");

        onCreate(db);
    }

    /*
     * Creating a bookmark news
     */
    public long insertNews(String guid, String title, String permalink, String display_image, String description, String content, String category, String date) {
        // Returns the new row id, or -1 if the insert fails; the handle is closed before
        // returning.
        SQLiteDatabase db = this.getWritableDatabase();

        // id, bookmark and creation_date are left to the table defaults.
        ContentValues values = new ContentValues();
        values.put("guid", guid);
        values.put("title", title);
        values.put("permalink", permalink);
        values.put("display_image", display_image);
        values.put("description", description);
        values.put("content", content);
        values.put("date", date);
        values.put("category", category);

        // insert row
        long id = db.insert("nta_news_db", null, values);

        // close db connection
        db.close();

        // return id of inserted bookmark_news
        return id;
    }

    /*
     * Getting a bookmarked news
     */
    public NewsModel getNews(String guid) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Several rows may share a guid; only the first row in the cursor is read.
        Cursor cursor = db.query("nta_news_db",
                new String[]{"id",
                        "guid",
                        "title",
                        "permalink",
                        "display_image",
                        "description",
                        "content",
                        "date",
                        "category"}, "guid=?",
                new String[]{String.valueOf(guid)}, null, null, null, null);

        // A null result means no row has this guid.
        NewsModel news = null;


        if (cursor.getCount() > 0 && cursor != null) {
            // The constructor receives date before category, following the projection order above.
            cursor.moveToFirst();

            // prepare bookmarked_news object
            news = new NewsModel(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("guid")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("permalink")),
                    cursor.getString(cursor.getColumnIndex("display_image")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("content")),
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("category"))
            );
        }

        // close the cursor
        cursor.close();

        return news;
    }

    /*
     * Getting all bookmarked news
     */
    public List<NewsModel> getAllNews() {
        List<NewsModel> allNews = new ArrayList<>();
        // Because SQLite sets creation_date at insert time, rows come back in reverse save order;
        // rows saved at 10:00 and 10:05 return the 10:05 row first.
        String selectQuery = "SELECT  * FROM nta_news_db ORDER BY creation_date DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // An empty table skips this loop and yields an empty list, never null.
            do {
                NewsModel news = new NewsModel();
                news.setId(c.getInt(c.getColumnIndex("id")));
                news.setGuid(c.getString(c.getColumnIndex("guid")));
                news.setTitle(c.getString(c.getColumnIndex("title")));
                news.setPermalink(c.getString(c.getColumnIndex("permalink")));
                news.setDisplayImage(c.getString(c.getColumnIndex("display_image")));
                news.setDescription(c.getString(c.getColumnIndex("description")));
                news.setContent(c.getString(c.getColumnIndex("content")));
                news.setDate(c.getString(c.getColumnIndex("date")));
                news.setCategory(c.getString(c.getColumnIndex("category")));
                allNews.add(news);
            } while (c.moveToNext());
        }
        c.close();
        // close db connection
        db.close();

        return allNews;
    }

    /**
     * Deleting a bookmarked news
     */
    public void deleteNews(NewsModel news) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches only the id held in the model, so a model whose id is in no row deletes nothing.
        db.delete("nta_news_db", "id = ?",
                new String[]{String.valueOf(news.getId())});
        // close db connection
        db.close();
    }
}
