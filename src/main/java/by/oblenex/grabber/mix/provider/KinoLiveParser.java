/*
 * Supplies a base address, a search path and a page encoding to the shared provider code.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for kino-live.org (pages in windows-1251).
 */
public class KinoLiveParser extends BaseProvider {
    public KinoLiveParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.kino-live.org";
    }

    @Override
    protected String getSearchPattern() {
        return "/index.php?do=search&subaction=search&story={0}";
    }

    @Override
    public String getEncoding() {
        // Of the providers shown, this is the only one that overrides getEncoding.
        return "windows-1251";
    }
}
