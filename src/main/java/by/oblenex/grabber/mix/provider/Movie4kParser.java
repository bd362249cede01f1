/*
 * Supplies one site's base address and search path to the shared provider code.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for movie4k.to.
 */
public class Movie4kParser extends BaseProvider {
    public Movie4kParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.movie4k.to";
    }

    @Override
    protected String getSearchPattern() {
        // Here {0} is the value of the search parameter on the movies.php list view.
        return "/movies.php?list=search&search={0}";
    }
}
