/*
 * Serves recent search queries as suggestions, storing one line per query under this provider
 * authority.
 */
package com.video.grabber.mix.search;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSuggestionProvider extends SearchRecentSuggestionsProvider {
    public RecentSuggestionProvider() {
        setupSuggestions("com.video.grabber.mix.search.RecentSuggestionProvider", DATABASE_MODE_QUERIES);
    }
}
