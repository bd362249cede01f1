/*
 * Gives the shared provider code one site's base address and search path.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for go.mail.ru and torrentino (torrent search only).
 */
public class MailRuParser extends BaseProvider {
    public MailRuParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://go.mail.ru";
    }

    @Override
    protected String getSearchPattern() {
        // This has the same form as DramaCrazyParser's and GoodDramaParser's search paths.
        return "/search?q={0}";
    }
}
