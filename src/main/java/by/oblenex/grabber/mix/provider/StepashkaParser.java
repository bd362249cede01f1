package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for stepashka.org (formerly .com).
 */
public class StepashkaParser extends BaseProvider {
    // home page, also what stored provider entries of the site's old hosts migrate to
    public static final String URL = "http://www.stepashka.org/";
    public static final String PROVIDER_URL = URL;

    public StepashkaParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.stepashka.org";
    }

    @Override
    protected String getSearchPattern() {
        return "/index.php?do=search&subaction=search&story={0}";
    }
}
