/*
 * Supplies one site's base address and search path to the shared provider code.
 */
package by.oblenex.grabber.mix.provider;

import by.oblenex.grabber.mix.model.Catalog;

/**
 * Parser for filmix.net.
 */
public class FilmixParser extends BaseProvider {
    public FilmixParser(Catalog catalog, String url) {
        super(catalog, url);
    }

    @Override
    public String getBaseUrl() {
        return "http://www.filmix.net";
    }

    @Override
    protected String getSearchPattern() {
        // This is the same search path that BigCinemaParser, EkrankaParser, KinoLiveParser and
        // StepashkaParser use.
        return "/index.php?do=search&subaction=search&story={0}";
    }
}
