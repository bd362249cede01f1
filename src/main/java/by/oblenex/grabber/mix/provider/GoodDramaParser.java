/*
 * Supplies one site's base address and search path to the shared provider code.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for gooddrama.net.
 */
public class GoodDramaParser extends BaseProvider {
    public GoodDramaParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.gooddrama.net";
    }

    @Override
    protected String getSearchPattern() {
        // This is identical to the search paths of DramaCrazyParser and MailRuParser.
        return "/search?q={0}";
    }
}
