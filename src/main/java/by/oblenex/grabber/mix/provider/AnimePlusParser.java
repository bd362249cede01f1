/*
 * Uses BaseProvider's shared markup parsing and gives only its own base URL and search path.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for animeplus.tv.
 */
public class AnimePlusParser extends BaseProvider {
    public AnimePlusParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.animeplus.tv";
    }

    @Override
    protected String getSearchPattern() {
        return "/search?q={0}";
    }
}
