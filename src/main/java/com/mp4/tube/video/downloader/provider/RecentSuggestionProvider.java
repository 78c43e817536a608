package com.mp4.tube.video.downloader.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that SearchFragment saves and offers them as suggestions.
 */
public class RecentSuggestionProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "com.mp4.tube.video.downloader.SuggestionProvider";
    /**
     * Records one line per query, with no second description line.
     */
    public static final int MODE = DATABASE_MODE_QUERIES;

    public RecentSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
