package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for vidics.ch; movs runs the same engine.
 */
public class VidicsParser extends BaseProvider {
    // home page, also what stored provider entries of the site's old hosts migrate to
    public static final String URL = "http://www.vidics.ch/";
    public static final String PROVIDER_URL = URL;

    public VidicsParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.vidics.ch";
    }

    @Override
    protected String getSearchPattern() {
        return "/search.php?keyword={0}";
    }
}
