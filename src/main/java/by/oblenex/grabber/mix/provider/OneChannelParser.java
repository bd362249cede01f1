package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for 1channel.ch and vodly.to; letmewatchthis and primewire run the same engine.
 */
public class OneChannelParser extends BaseProvider {
    public OneChannelParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.1channel.ch";
    }

    @Override
    protected String getSearchPattern() {
        return "/index.php?search_keywords={0}";
    }
}
