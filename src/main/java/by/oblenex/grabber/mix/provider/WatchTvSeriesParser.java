package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for watchseries.to and watchtvseries.to; watchseries.ag runs the same engine.
 */
public class WatchTvSeriesParser extends BaseProvider {
    public WatchTvSeriesParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.watchseries.to";
    }
}
