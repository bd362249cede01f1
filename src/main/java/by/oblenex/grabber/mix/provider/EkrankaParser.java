/*
 * Extends the inherited episode parsing with the page's player links. Each anchor inside the
 * element of class "players" that holds an image becomes a flash link, and the anchor's image
 * address is stored on that link. The new links are appended to the list the base class produced.
 */
package by.oblenex.grabber.mix.provider;

import android.util.Log;

import java.util.List;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.types.LinkType;

/**
 * Parser for ekranka.tv. A movie page lists its players ("players"): flash player pages on video
 * hosts, each shown by the host's icon, which the screens use to pick how to open it.
 */
public class EkrankaParser extends BaseProvider {
    private static final String TAG = "EkrankaParser";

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

    @Override
    public List parseEpisodes(String content, Integer offset, Movie movie) {
        // The inherited entries come first, and the player links follow them.
        List result = super.parseEpisodes(content, offset, movie);
        try {
            TagNode players = new HtmlCleaner().clean(content).findElementByAttValue(CLASS_ATTR, "players", true, false);
            // A null base result is returned as it is, with nothing added. A page without the
            // players element adds nothing either.
            if (result != null && players != null) {
                for (Object a : players.getElementListByName(LINK_TAG, true)) {
                    Link l = parseLink((TagNode) a);
                    TagNode icon = ((TagNode) a).findElementByName(IMAGE_TAG, true);
                    // Anchors that parseLink turns into null, or that contain no image, are
                    // skipped.
                    if (l != null && icon != null) {
                        l.setType(LinkType.MOVIE_BY_FLASH);
                        l.setImage(resolveUrl(icon.getAttributeByName(IMAGE_ATTR)));
                        result.add(l);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged, and any links added before it stay in the returned
            // list.
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
