/*
 * Builds a search URL from the current movie's title and opens it in the fragment's web player.
 * For language "ru", the title is cut down to a bare name and encoded in WINDOWS-1251 into a
 * LinkHelper pattern. Otherwise the stored IMDb URL is used, or an IMDb find query is built from
 * the UTF-8 encoded title.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.parser.FeedParser;

import java.net.URLEncoder;
import java.text.MessageFormat;

class SearchLinkClickListener implements View.OnClickListener {

    private final String language;
    final MovieDetailFragment parent;

    SearchLinkClickListener(MovieDetailFragment parent, String language) {
        this.parent = parent;
        this.language = language;
    }

    @Override
    public void onClick(View view) {
        try {
            if (parent.movie != null && parent.movie.getTitle() != null) {
                String searchUrl = null;
                // A null language throws here, which is logged, and nothing opens.
                if (language.equalsIgnoreCase("ru")) {
                    String query = parent.movie.getTitle();
                    // Example: "Name (2010)" splits into ["Name ", "2010)"]. That is two parts, so
                    // the query becomes "Name". A title with two "(" skips this branch.
                    String[] titleYear = query.split("\\(");
                    String[] splitParts = query.split("'");
                    if (titleYear != null && titleYear.length == 2) {
                        query = titleYear[0].trim();
                        String year = titleYear[1].toLowerCase().replaceAll("[\\Wa-zа-я]", "");
                        if (year.length() >= 4 && FeedParser.isDigits(year.substring(0, 4))) {
                        }
                    } else {
                        // Used only when the "(" split did not give exactly two parts. Example:
                        // "Name'2010" gives ["Name", "2010"], so the query becomes "Name".
                        if (splitParts != null && splitParts.length > 1) {
                            query = splitParts[0].trim();
                            if (FeedParser.isDigits(splitParts[splitParts.length - 1])) {
                            }
                        }
                    }
                    // With a slash, the last part is kept. Example: "Alt / Main" becomes "Main".
                    String[] cutPaths = query.split("\\/");
                    if (cutPaths != null && cutPaths.length > 1) {
                        query = cutPaths[cutPaths.length - 1].trim();
                    }
                    searchUrl = MessageFormat.format(LinkHelper.resolvePattern(""), URLEncoder.encode(query, "WINDOWS-1251"), "");
                } else {
                    // An empty IMDb URL is treated the same as a missing one.
                    searchUrl = (parent.movie.getImdbUrl() == null || parent.movie.getImdbUrl().length() <= 0)
                            ? MessageFormat.format("http://akas.imdb.com/find?q={0}", URLEncoder.encode(parent.movie.getTitle().replaceAll("’", "'"), "UTF-8"))
                            : parent.movie.getImdbUrl();
                }
                parent.openWebPlayer(searchUrl);
            }
        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }
    }
}
