/*
 * Sets only the base address, so the search pattern and parsing are inherited unchanged from
 * BaseProvider.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for rutor.org (torrent search only).
 */
public class RutorParser extends BaseProvider {
    public RutorParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.rutor.org";
    }
}
