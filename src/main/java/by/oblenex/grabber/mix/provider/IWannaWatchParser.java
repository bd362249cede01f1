package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for iwannawatch.co.
 */
public class IWannaWatchParser extends BaseProvider {
    // home page, also what stored provider entries of the site's old hosts migrate to
    public static final String URL = "http://www.iwannawatch.co/";
    public static final String PROVIDER_URL = URL;

    public IWannaWatchParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.iwannawatch.co";
    }

    @Override
    protected String getSearchPattern() {
        return "/?s={0}";
    }
}
