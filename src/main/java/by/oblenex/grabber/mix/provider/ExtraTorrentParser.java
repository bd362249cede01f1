/*
 * Gives the shared provider code one site's base address and search path.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for extratorrent (torrent search only).
 */
public class ExtraTorrentParser extends BaseProvider {
    public ExtraTorrentParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.extratorrent.cc";
    }

    @Override
    protected String getSearchPattern() {
        // This path starts with a slash, and the base address ends without one.
        return "/search/?search={0}";
    }
}
