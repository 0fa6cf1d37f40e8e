package com.obvilin.ntanews;

/**
 * Compile-time constants are inlined into callers, so changing them requires recompiling every
 * user.
 */
public class YoutubeConfig {
    //YouTube API key
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    //YouTube channel ID
    public static final String YOUTUBE_CHANNEL_ID = "YOUR_YOUTUBE_CHANNEL_ID";
}
