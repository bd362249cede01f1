/*
 * Overrides only the base address, with the search pattern and parsing inherited from
 * BaseProvider.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for vodly.tv.
 */
public class VodlyTvParser extends BaseProvider {
    public VodlyTvParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.vodly.tv";
    }
}
