/*
 * Gives the shared provider code one site's base address and search path.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for watchfreemovies.ch.
 */
public class WatchFreeMoviesParser extends BaseProvider {
    public WatchFreeMoviesParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.watchfreemovies.ch";
    }

    @Override
    protected String getSearchPattern() {
        // The query placeholder {0} fills the query parameter of search.php.
        return "/search.php?query={0}";
    }
}
