/*
 * Holds one article's fields, set once by the constructor and only read afterwards. MainActivity
 * builds it from a feed item or a bookmark row, with the date already parsed into a Date and every
 * other field kept as the source text.
 */
package com.obvilin.ntanews;

import java.util.Date;

/**
 * One item of the news feed, or a bookmark shown in the same list.
 */
public class News {
    /**
     * Nothing is checked here, so an empty value goes straight to the list.
     */
    private String guid, title, permalink, thumbnail, description, content, category;
    private Date date;

    public News(String guid, String title, String permalink, String thumbnail, String description, String content, String category, Date date) {
        this.guid = guid;
        this.title = title;
        this.permalink = permalink;
        this.thumbnail = thumbnail;
        this.description = description;
        this.content = content;
        this.category = category;
        this.date = date;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public String getPermalink() {
        return permalink;
    }

    // The feed's display_image.
    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public Date getDate() {
        return date;
    }
}
