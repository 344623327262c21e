package ultron.vidmte.tubemate;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the search history shown as suggestions in the URL bar.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "ultron.vidmte.tubemate.SearchSuggestionProvider";
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
