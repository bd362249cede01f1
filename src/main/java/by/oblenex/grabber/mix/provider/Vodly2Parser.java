/*
 * Overrides only the base address, and every other behaviour comes from BaseProvider.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for vodly2.to.
 */
public class Vodly2Parser extends BaseProvider {
    public Vodly2Parser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.vodly2.to";
    }
}
