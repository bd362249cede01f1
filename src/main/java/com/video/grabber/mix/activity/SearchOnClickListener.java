/*
 * Builds a search URL for the current movie's title and opens it through the movie view's openLink
 * with "browser.style". For language "ru" the title is shortened, encoded in WINDOWS-1251 and put
 * into a resolved link pattern. For other languages the movie's IMDb URL is used, or an IMDb find
 * query built from the title.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.provider.LinkHelper;

import java.net.URLEncoder;
import java.text.MessageFormat;

class SearchOnClickListener implements View.OnClickListener  {

    final MovieView movieView;
    private final String language;

    SearchOnClickListener(MovieView movieView, String language) {
        this.movieView = movieView;
        this.language = language;
    }

    @Override
    public void onClick(View v) {
        try {
            if (movieView.movie != null && movieView.movie.getTitle() != null) {
                String url;
                if (language.equalsIgnoreCase("ru")) {
                    String name = movieView.movie.getTitle();
                    // Example: "Film (2010)" splits on the parenthesis into exactly two parts,
                    // giving the name "Film"; a title with two parentheses is not cut this way.
                    String[] byParenthesis = name.split("\\(");
                    String[] byApostrophe = name.split("\'");
                    if (byParenthesis != null && byParenthesis.length == 2) {
                        name = byParenthesis[0].trim();
                        // Removes non-word characters, Latin letters and lowercase Cyrillic
                        // letters from the part after the parenthesis, so "2010)" becomes "2010".
                        String year = byParenthesis[1].toLowerCase().replaceAll("[\\Wa-z\u0430-\u044f]", "");
                        if (year.length() >= 4 && FeedParser.isDigits(year.substring(0, 4))) {
                            // the year is detected but not used in the query
                        }
                    } else if (byApostrophe != null && byApostrophe.length > 1) {
                        // With no single parenthesis, a title with an apostrophe is cut at the
                        // first one, so "Film'10" becomes "Film".
                        name = byApostrophe[0].trim();
                        String check = byApostrophe[byApostrophe.length - 1];
                        if (FeedParser.isDigits(check)) {
                            // the year is detected but not used in the query
                        }
                    }
                    String[] bySlash = name.split("\\/");
                    if (bySlash != null && bySlash.length > 1) {
                        // Only the last slash-separated part is kept, so "A / B" becomes "B".
                        name = bySlash[bySlash.length - 1].trim();
                    }
                    url = LinkHelper.resolvePattern("");
                    url = MessageFormat.format(url, URLEncoder.encode(name, "WINDOWS-1251"), "");
                } else {
                    // A non-empty IMDb URL is opened as it is.
                    if (movieView.movie.getImdbUrl() != null && movieView.movie.getImdbUrl().length() > 0) {
                        url = movieView.movie.getImdbUrl();
                    } else {
                        // Typographic right quotes are turned into plain apostrophes before the
                        // title is UTF-8 encoded into the query.
                        String keyword = movieView.movie.getTitle().replaceAll("\u2019", "\'");
                        url = MessageFormat.format("http://akas.imdb.com/find?q={0}", URLEncoder.encode(keyword, "UTF-8"));
                    }
                }
                movieView.openLink(url, "browser.style", true);
            }
        } catch (Exception e) {
            // Encoding errors and failures in openLink are only logged.
            Log.e(MovieView.TAG, e.toString());
        }
    }
}
