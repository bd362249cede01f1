package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for movs.eu and movs.ch (the vidics engine).
 */
public class MovsParser extends VidicsParser {
    public MovsParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.movs.eu";
    }
}
