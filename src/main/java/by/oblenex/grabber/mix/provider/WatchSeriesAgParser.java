/*
 * Reuses WatchTvSeriesParser and changes only the base address. Neither class overrides the search
 * pattern, so BaseProvider's applies.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for watchseries.ag (the watchseries.to engine).
 */
public class WatchSeriesAgParser extends WatchTvSeriesParser {
    public WatchSeriesAgParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.watchseries.ag";
    }
}
