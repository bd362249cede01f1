package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for solarmovie.mx (the solarmovie engine).
 */
public class SolarMovieMxParser extends SolarMovieParser {
    // home page, also what stored provider entries of the site's old hosts migrate to
    public static final String URL = "http://www.solarmovie.mx/";
    public static final String PROVIDER_URL = URL;

    public SolarMovieMxParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.solarmovie.mx";
    }
}
