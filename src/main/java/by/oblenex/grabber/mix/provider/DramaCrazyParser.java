/*
 * Supplies one site's base address and search path to the shared provider code.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for dramacrazy.eu.
 */
public class DramaCrazyParser extends BaseProvider {
    public DramaCrazyParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.dramacrazy.eu";
    }

    @Override
    protected String getSearchPattern() {
        // This is the same search path that GoodDramaParser and MailRuParser return.
        return "/search?q={0}";
    }
}
