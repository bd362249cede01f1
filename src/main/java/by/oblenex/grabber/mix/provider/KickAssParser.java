/*
 * Sets only the base address, so every other behaviour, including the search pattern, comes from
 * BaseProvider.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for kickass.to (torrent search only).
 */
public class KickAssParser extends BaseProvider {
    public KickAssParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.kickass.to";
    }
}
