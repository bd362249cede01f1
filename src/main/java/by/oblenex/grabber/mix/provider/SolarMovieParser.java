package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for solarmovie (.is, .so); solarmovie.mx runs the same engine.
 */
public class SolarMovieParser extends BaseProvider {
    // home page, also what stored provider entries of the site's old hosts migrate to
    public static final String URL = "http://www.solarmovie.is/";
    public static final String PROVIDER_URL = URL;

    public SolarMovieParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.solarmovie.is";
    }
}
