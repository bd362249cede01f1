/*
 * Binds the shared provider code to one site by giving it a base address and a search path.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for bigcinema.tv.
 */
public class BigCinemaParser extends BaseProvider {
    public BigCinemaParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.bigcinema.tv";
    }

    @Override
    protected String getSearchPattern() {
        // This path starts with a slash, and the base address above ends without one.
        return "/index.php?do=search&subaction=search&story={0}";
    }
}
