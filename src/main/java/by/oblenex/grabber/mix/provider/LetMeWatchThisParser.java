package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for letmewatchthis (the 1channel engine).
 */
public class LetMeWatchThisParser extends OneChannelParser {
    // home page, also what stored provider entries of the site's old hosts migrate to
    public static final String URL = "http://www.letmewatchthis.ch/";
    public static final String PROVIDER_URL = URL;

    public LetMeWatchThisParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.letmewatchthis.ch";
    }
}
