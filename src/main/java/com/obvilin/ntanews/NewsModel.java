/*
 * Mutable holder for one bookmark row: each field has a getter and a setter, and the date stays as
 * text that MainActivity.showBookmarks parses into a News. It is built either empty and then
 * filled through the setters, or with all nine values at once.
 */
package com.obvilin.ntanews;

/**
 * A bookmarked news row of nta_news_db, as DatabaseHelper reads it back.
 */
public class NewsModel {
    /**
     * showBookmarks doesn't copy id into News; the tests look bookmarks up by guid through
     * DatabaseHelper.getNews.
     */
    private int id;
    private String guid, title, permalink, displayImage, description, content, date, category;

    public NewsModel() {
    }

    /**
     * Date comes before category here, the reverse of News's constructor; both are String, so
     * swapped arguments still compile.
     */
    public NewsModel(int id, String guid, String title, String permalink, String displayImage, String description, String content, String date, String category) {
        this.id = id;
        this.guid = guid;
        this.title = title;
        this.permalink = permalink;
        this.displayImage = displayImage;
        this.description = description;
        this.content = content;
        this.date = date;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // Stored as text in the pattern "E MMM dd HH:mm:ss z yyyy".
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
