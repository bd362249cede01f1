package by.oblenex.grabber.mix.provider;

import android.util.Log;

import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Actor;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Item;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.types.LinkType;

/**
 * A site parser. The sites share one markup, parsed here: the home page lists new movies in
 * "div-home-inside-left" and the browse lists as ul elements whose id is the BrowseType name in lower
 * case; a listing page has "listings index" rows and a "next" page link; a movie page has a
 * "show-summary" block (its "cast" links lead to the actors' listings), a "linktable" of hosting
 * links or, for a series, one "season" link a season, then its "similar" movies and its "comments"
 * (an "author" and a "text" each, and a "next" page link); a season page has a "listings" list of episodes.
 * A site gives its base URL, encoding and search path. Constructors must not create links for their
 * own host (that would recurse through SourceResolver).
 */
public abstract class BaseProvider {
    private static final String TAG = "BaseProvider";
    protected static final String LINK_TAG = "a";
    protected static final String IMAGE_TAG = "img";
    protected static final String IMAGE_ATTR = "src";
    protected static final String CLASS_ATTR = "class";
    protected static final String OBJECT_ATTR = "id";

    /** Decodes an encoded playlist before it is parsed. */
    public interface Decoder {
        String decode(String text);
    }

    private final Catalog catalog;

    /** The url is the page the parser was picked for; the sites need nothing from it. */
    public BaseProvider(Catalog catalog, String url) {
        this.catalog = catalog;
    }

    public abstract String getBaseUrl();

    public String getEncoding() {
        return "UTF-8";
    }

    /** The search path under the base URL; {0} is the encoded query. */
    protected String getSearchPattern() {
        return "/search/{0}";
    }

    public Decoder getDecoder() {
        return null;
    }

    protected Catalog getCatalog() {
        return catalog;
    }

    protected long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Trimmed text of a node, or null. */
    protected String getText(TagNode node) {
        return node == null ? null : node.getText().toString().trim();
    }

    /** An absolute URL for a path of this site; absolute URLs stay as they are. */
    public String resolveUrl(String url) {
        try {
            return url == null ? null : new URL(new URL(getBaseUrl() + "/"), url).toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return url;
        }
    }

    /** A page link from an anchor, named by its text, or null when there is no href. */
    protected Link parseLink(TagNode a) {
        String href = a == null ? null : a.getAttributeByName("href");
        if (href == null) {
            return null;
        }
        Link l = getCatalog().createLink(resolveUrl(href), getText(a));
        l.setType(LinkType.HTML);
        return l;
    }

    private Movie parseMovie(TagNode a) {
        Link l = parseLink(a);
        if (l == null) {
            return null;
        }
        Movie m = new Movie();
        m.setTitle(a.getAttributeByName("title") != null ? a.getAttributeByName("title") : l.getTitle());
        m.setLink(l.getUrl());
        // torrent sites link their results straight to the file
        m.setDirectLink(l.getUrl().endsWith(".torrent"));
        TagNode img = a.findElementByName(IMAGE_TAG, true);
        if (img != null) {
            m.setImageLink(resolveUrl(img.getAttributeByName(IMAGE_ATTR)));
        }
        return m;
    }

    /** The movies of the anchors under a node (none for a null node). */
    protected List parseMovies(TagNode node) {
        List movies = new ArrayList();
        if (node != null) {
            for (Object a : node.getElementListByName(LINK_TAG, true)) {
                Movie m = parseMovie((TagNode) a);
                if (m != null) {
                    movies.add(m);
                }
            }
        }
        return movies;
    }

    /** A listing row's year and genre, as "2012, Drama", or null when it has neither. */
    protected String getAdditionalInfo(TagNode row) {
        String info = null;
        for (String name : new String[] {"year", "genre"}) {
            String text = getText(row.findElementByAttValue(CLASS_ATTR, name, true, false));
            if (text != null && text.length() > 0) {
                info = info == null ? text : info + ", " + text;
            }
        }
        return info;
    }

    /** A page of a list: its movies and the page linked by the anchor given, named by its page number. */
    private Item toItem(List movies, TagNode next) {
        List nextLinks = new ArrayList();
        Link l = parseLink(next);
        if (l != null) {
            nextLinks.add(l);
        }
        Item i = new Item();
        i.setMovies(movies);
        i.setNextLinks(nextLinks);
        return i;
    }

    public Item parsePage(String content, Link link) {
        try {
            TagNode root = new HtmlCleaner().clean(content);
            List movies = new ArrayList();
            TagNode list = root.findElementByAttValue(CLASS_ATTR, "listings index", true, false);
            if (list != null) {
                for (Object row : list.getElementListByName("li", false)) {
                    Movie m = parseMovie(((TagNode) row).findElementByName(LINK_TAG, true));
                    if (m != null) {
                        m.setYear(getText(((TagNode) row).findElementByAttValue(CLASS_ATTR, "year", true, false)));
                        m.setAdditionalInfo(getAdditionalInfo((TagNode) row));
                        movies.add(m);
                    }
                }
            }
            return toItem(movies, root.findElementByAttValue(CLASS_ATTR, "next", true, false));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    public List parseHomeItems(String content) {
        try {
            return parseMovies(new HtmlCleaner().clean(content).findElementByAttValue(CLASS_ATTR, "div-home-inside-left", true, false));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return new ArrayList();
    }

    /** Groups of one link each from the home page list of that browse type, or null. */
    public List listBrowse(String content, BrowseType browseType) {
        try {
            TagNode list = new HtmlCleaner().clean(content).findElementByAttValue(OBJECT_ATTR, browseType.name().toLowerCase(Locale.US), true, false);
            if (list != null) {
                List groups = new ArrayList();
                for (Object a : list.getElementListByName(LINK_TAG, true)) {
                    Link l = parseLink((TagNode) a);
                    if (l != null) {
                        l.setBaseUrl(getBaseUrl());
                        List links = new ArrayList();
                        links.add(l);
                        MediaGroup g = new MediaGroup();
                        g.setName(l.getTitle());
                        g.setLinks(links);
                        groups.add(g);
                    }
                }
                return groups;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Hosting links (named by their source); for a series a LINK_TO_EPISODES link a season, for a
     * season its PROVIDER_LINK episodes. Fills the movie's missing details.
     */
    public List parseEpisodes(String content, Integer offset, Movie movie) {
        try {
            TagNode root = new HtmlCleaner().clean(content);
            List result = new ArrayList();
            TagNode table = root.findElementByAttValue(OBJECT_ATTR, "linktable", true, false);
            if (table != null) {
                for (Object row : table.getElementListByName("tr", true)) {
                    List tds = ((TagNode) row).getElementListByName("td", true);
                    Link l = tds.size() > 1 ? parseLink(((TagNode) tds.get(1)).findElementByName(LINK_TAG, true)) : null;
                    if (l != null) {
                        l.setTitle(getText((TagNode) tds.get(0)));
                        // a playlist file itself: the screens list its entries
                        if (l.getUrl().endsWith(".xml") || l.getUrl().endsWith(".json")) {
                            l.setType(l.getUrl().endsWith(".xml") ? LinkType.XML : LinkType.JSON);
                        }
                        result.add(l);
                    }
                }
            }
            // a series page links one page a season, which the screens load when the row is tapped
            for (Object a : root.getElementListByAttValue(CLASS_ATTR, "season", true, false)) {
                Link l = parseLink((TagNode) a);
                if (l != null) {
                    l.setType(LinkType.LINK_TO_EPISODES);
                    result.add(l);
                }
            }
            for (Object list : root.getElementListByAttValue(CLASS_ATTR, "listings", true, false)) {
                for (Object a : ((TagNode) list).getElementListByName(LINK_TAG, true)) {
                    Link l = parseLink((TagNode) a);
                    if (l != null) {
                        l.setType(LinkType.PROVIDER_LINK);
                        result.add(l);
                    }
                }
            }
            TagNode summary = root.findElementByAttValue(CLASS_ATTR, "show-summary", true, false);
            if (movie != null && summary != null) {
                if (movie.getDescription() == null) {
                    movie.setDescription(getText(summary.findElementByAttValue(CLASS_ATTR, "description", true, false)));
                }
                if (movie.getTitle() == null) {
                    String title = getText(root.findElementByName("h1", true));
                    movie.setTitle(title == null ? null : title.replaceFirst("^Watch ", ""));
                }
                if (movie.getImageLink() == null) {
                    TagNode img = summary.findElementByName(IMAGE_TAG, true);
                    movie.setImageLink(img == null ? null : resolveUrl(img.getAttributeByName(IMAGE_ATTR)));
                }
                if (movie.getYear() == null) {
                    movie.setYear(getText(summary.findElementByAttValue(CLASS_ATTR, "year", true, false)));
                }
                for (Object a : summary.getElementListByName(LINK_TAG, true)) {
                    Link l = parseLink((TagNode) a);
                    if (l != null && l.getUrl().startsWith("http://www.imdb.com")) {
                        movie.setImdbUrl(l.getUrl());
                    }
                }
                TagNode cast = summary.findElementByAttValue(CLASS_ATTR, "cast", true, false);
                if (cast != null && (movie.getActors() == null || movie.getActors().isEmpty())) {
                    List actors = new ArrayList();
                    for (Object a : cast.getElementListByName(LINK_TAG, true)) {
                        Actor actor = new Actor();
                        actor.setName(getText((TagNode) a));
                        actor.setLink(parseLink((TagNode) a));
                        actors.add(actor);
                    }
                    movie.setActors(actors);
                }
                parseRelated(root, content, movie);
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /** Fills the movie's similar movies and first page of comments from its page. */
    protected void parseRelated(TagNode root, String content, Movie movie) {
        movie.setSimilarMovies(parseMovies(root.findElementByAttValue(CLASS_ATTR, "similar", true, false)));
        parseComments(content, null, movie);
    }

    /**
     * Sets the comments of a page on the movie: each an entry of the COMMENTS list with its author
     * as title and its text as quality; the next comments page is the next link. Null when the page
     * can't be read, so that a failed next page adds nothing again. The page needs no number: its
     * next link carries it.
     */
    public void parseComments(String content, Integer page, Movie movie) {
        Item comments = null;
        try {
            TagNode block = new HtmlCleaner().clean(content).findElementByAttValue(CLASS_ATTR, "comments", true, false);
            List movies = new ArrayList();
            if (block != null) {
                for (Object row : block.getElementListByName("li", true)) {
                    Movie m = new Movie();
                    m.setListType(ListType.COMMENTS);
                    m.setTitle(getText(((TagNode) row).findElementByAttValue(CLASS_ATTR, "author", true, false)));
                    m.setQuality(getText(((TagNode) row).findElementByAttValue(CLASS_ATTR, "text", true, false)));
                    movies.add(m);
                }
            }
            comments = toItem(movies, block == null ? null : block.findElementByAttValue(CLASS_ATTR, "next", true, false));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        movie.setComments(comments);
    }

    /** Builds the search page link only (this runs on the UI thread). */
    public List search(String query) {
        List links = new ArrayList();
        try {
            links.add(getCatalog().createLink(getBaseUrl() + MessageFormat.format(getSearchPattern(), URLEncoder.encode(query, getEncoding())), query));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return links;
    }
}
