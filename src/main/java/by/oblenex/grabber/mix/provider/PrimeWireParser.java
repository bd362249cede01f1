package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for primewire (the 1channel engine).
 */
public class PrimeWireParser extends OneChannelParser {
    // home page, also what stored provider entries of the site's old hosts migrate to
    public static final String URL = "http://www.primewire.ag/";
    public static final String PROVIDER_URL = URL;

    public PrimeWireParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.primewire.ag";
    }
}
