package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for ekranka.tv.
 */
public class EkrankaParser extends BaseProvider {
    public EkrankaParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.ekranka.tv";
    }

    @Override
    protected String getSearchPattern() {
        return "/index.php?do=search&subaction=search&story={0}";
    }
}
