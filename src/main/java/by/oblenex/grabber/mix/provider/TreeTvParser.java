/*
 * Supplies one site's base address and search path to the shared provider code.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for tree.tv.
 */
public class TreeTvParser extends BaseProvider {
    public TreeTvParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.tree.tv";
    }

    @Override
    protected String getSearchPattern() {
        // This path starts with a slash, and the base address ends without one.
        return "/search?query={0}";
    }
}
