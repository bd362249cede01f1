/*
 * Scrapes a TV-series site into the app's model. Each page is cleaned by HtmlCleaner into a
 * TagNode tree and searched by class attributes: listing pages give Movie entries, show pages give
 * season and source links, and the home page gives its visible anchors. The genre and letter menus
 * need no page content, because buildGroups turns two fixed path-to-label maps into single-link
 * MediaGroups under the base URL. parsePage hands each row to parseItem and derives the next page
 * by rewriting the current URL's query. A failure inside a parser is logged and ends that parse
 * early.
 */
package by.oblenex.grabber.mix.provider;

import android.util.Log;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Item;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.parser.CollectionUtils;
import by.oblenex.grabber.mix.parser.StringUtils;

public class SpainSeriesProvider extends BaseProvider {
    private final static String tag = SpainSeriesProvider.class.getSimpleName();
    /**
     * Static and shared by every instance. The constructor re-puts the same keys each time, which
     * overwrites the values without changing the insertion order that LinkedHashMap keeps for the
     * menu.
     */
    private final static Map genres = new LinkedHashMap();
    /**
     * The "/latest" path is put first, so it heads the letter menu under the label "09", ahead of
     * A to Z.
     */
    private final static Map letters = new LinkedHashMap();
    /**
     * Prefix for every browse and search URL, returned by getBaseUrl.
     */
    private String baseUrl = "http://spainseries.lt";

    public SpainSeriesProvider(Catalog catalog, String encoding) {
        super(catalog, encoding);
        genres.put("/genres/action", "Action");
        genres.put("/genres/adventure", "Adventure");
        genres.put("/genres/animation", "Animation");
        genres.put("/genres/comedy", "Comedy");
        genres.put("/genres/crime", "Crime");
        genres.put("/genres/documentary", "Documentary");
        genres.put("/genres/drama.html", "Drama");
        genres.put("/genres/family", "Family");
        genres.put("/genres/fantasy.html", "Fantasy");
        genres.put("/genres/game-show", "Game-Show");
        genres.put("/genres/history", "History");
        genres.put("/genres/horror", "Horror");
        genres.put("/genres/human", "Human Drama");
        genres.put("/genres/japanese", "Japanese");
        genres.put("/genres/music", "Music");
        genres.put("/genres/mystery", "Mystery");
        genres.put("/genres/reality-tv", "Reality-TV");
        genres.put("/genres/romance", "Romance");
        genres.put("/genres/sci-fi", "Sci-Fi");
        genres.put("/genres/sport", "Sport");
        genres.put("/genres/talk-show", "Talk-Show");
        genres.put("/genres/thriller", "Thriller");
        genres.put("/genres/war", "War");
        genres.put("/genres/western", "Western");

        letters.put("/latest", "09");
        letters.put("/letters/A", "A");
        letters.put("/letters/B", "B");
        letters.put("/letters/C", "C");
        letters.put("/letters/D", "D");
        letters.put("/letters/E", "E");
        letters.put("/letters/F", "F");
        letters.put("/letters/G", "G");
        letters.put("/letters/H", "H");
        letters.put("/letters/I", "I");
        letters.put("/letters/J", "J");
        letters.put("/letters/K", "K");
        letters.put("/letters/L", "L");
        letters.put("/letters/M", "M");
        letters.put("/letters/N", "N");
        letters.put("/letters/O", "O");
        letters.put("/letters/P", "P");
        letters.put("/letters/Q", "Q");
        letters.put("/letters/R", "R");
        letters.put("/letters/S", "S");
        letters.put("/letters/T", "T");
        letters.put("/letters/U", "U");
        letters.put("/letters/V", "V");
        letters.put("/letters/W", "W");
        letters.put("/letters/X", "X");
        letters.put("/letters/Y", "Y");
        letters.put("/letters/Z", "Z");
    }

    /**
     * Turns one listing row, either a table row or a list item, into a Movie. Returns null when
     * the row has no anchor with both a URL and a non-empty title attribute.
     */
    private Movie parseItem(final TagNode row) {
        if (row != null) {
            Movie m = null;
            String title = null, image = null, url = null, episode = null, episodeTitle = null;
            try {
                // The search is recursive, so the first anchor anywhere in the row supplies the
                // URL, title, thumbnail and episode number.
                final TagNode a = row.findElementByName(LINK_TAG, true);
                if (a != null) {
                    final Link l = parseLink(a);
                    if (l != null && l.getUrl() != null) {
                        url = l.getUrl();
                        title = a.getAttributeByName("title");
                        if (title == null) {
                            title = null;
                        }
                        // Only an image that is a direct child of the anchor counts as the
                        // thumbnail.
                        final TagNode img = a.findElementByName(IMAGE_TAG, false);
                        if (img != null) {
                            image = img.getAttributeByName(IMAGE_ATTR);
                            if (image == null) {
                                image = null;
                            }
                        }
                        episode = getText(a.findElementByAttValue(CLASS_ATTR, "epnum", false, false));
                    }
                }
                // The second cell holds the episode title. When no "epnum" element gave a number,
                // the first parenthesized text is used instead, so "Pilot (1x01)" gives "1x01".
                final List tds = row.getElementListByName("td", true);
                if (tds != null && tds.size() >= 2) {
                    episodeTitle = getText((TagNode) tds.get(1));
                    if (episodeTitle != null) {
                        if (episode == null) {
                            final Pattern p = Pattern.compile("\\((.*?)\\)");
                            final Matcher mx = p.matcher(episodeTitle);
                            if (mx.find()) {
                                episode = mx.group(1);
                            }
                        }
                    }
                }
                if (title != null && title.length() > 0 && url != null) {
                    m = new Movie();
                    m.setTitle(StringUtils.normalize(title.trim()));
                    m.setLink(url);
                    m.setImageLink(image);
                    m.setSubtitle(null);
                    m.setEpisode(episode);
                    m.setDescription(episodeTitle);
                    m.setAdditionalInfo(getAdditionalInfo(row));
                    return m;
                }
            } catch (Exception ex) {
                Log.e(tag, ex.toString());
                return m;
            }

        }
        return null;
    }

    /**
     * Builds one MediaGroup per map entry, in map order. Each group's single link joins the base
     * URL with the entry's path and carries the entry's value as its label and group name, so
     * "/genres/war" becomes a group "War" whose link ends in that path.
     */
    private List buildGroups(Map source) {
        List result = new ArrayList();
        for (Object genre : source.entrySet()) {
            List links = new ArrayList();
            Map.Entry<String, String> g = (Map.Entry<String, String>) genre;
            Link l = getCatalog().createLink(getBaseUrl() + g.getKey(), g.getValue());
            l.setBaseUrl(getBaseUrl());
            links.add(l);
            MediaGroup mg = new MediaGroup();
            mg.setLinks(links);
            mg.setName(g.getValue());
            result.add(mg);
        }
        return result;
    }

    /**
     * Collects Movies from a listing page and, when the page looks full, a link to the following
     * page. Returns null only when an exception is thrown; null content gives an empty Item.
     */
    @Override
    public Item parsePage(String content, Link link) {
        Item i = new Item();
        List list = new ArrayList();
        List nextLinks = new ArrayList();

        try {
            if (content != null) {
                TagNode rootNode = new HtmlCleaner().clean(content);
                if (rootNode != null) {
                    List rows = null;
                    // An episode-summary block is read only when it contains a table, and then
                    // every tr inside it becomes a row. The block's presence also skips the
                    // listings lookup below, even when it has no table.
                    TagNode container = rootNode.findElementByAttValue(CLASS_ATTR, "episode-summary", true, false);
                    if (container != null) {
                        if (container.findElementByName("table", true) != null) {
                            rows = container.getElementListByName("tr", true);
                        }
                    } else {
                        // Without that block, "listings index" blocks are tried first, and plain
                        // "listings" blocks only when none exist. The direct li children of every
                        // matching block are merged into one row list.
                        List elements = rootNode.getElementListByAttValue(CLASS_ATTR, "listings index", true, false);
                        if (CollectionUtils.isEmpty(elements)) {
                            elements = rootNode.getElementListByAttValue(CLASS_ATTR, "listings", true, false);
                        }
                        if (!CollectionUtils.isEmpty(elements)) {
                            for (Object element : elements) {
                                TagNode el = (TagNode) element;
                                List episodes = el.getElementListByName("li", false);
                                if (!CollectionUtils.isEmpty(episodes)) {
                                    if (rows != null) {
                                        rows.addAll(episodes);
                                    } else {
                                        rows = episodes;
                                    }
                                }
                            }
                        }
                    }
                    if (rows != null) {
                        Movie m = null;
                        for (Object row : rows) {
                            m = parseItem((TagNode) row);
                            if (m != null) {
                                list.add(m);
                            }
                        }
                    }
                }
            }

            // A next page is offered only when at least 11 Movies were parsed. nextLinks is still
            // empty here, so that part of the check always passes.
            if (link != null && list != null && list.size() >= 11 && (nextLinks == null || nextLinks.isEmpty())) {

                final Pattern p1 = Pattern.compile("page=(\\d{1,4})");
                final Matcher m1 = p1.matcher(link.getUrl());

                // A cache-busting "&_=" parameter of 10 to 13 digits is replaced with a fresh
                // getTimestamp() value before the page number is changed.
                final Pattern p2 = Pattern.compile("&_=(\\d{10,13})");
                final Matcher m2 = p2.matcher(link.getUrl());
                String tt = null;
                if (m2.find()) {
                    String old = m2.group(1);
                    tt = link.getUrl().replace("&_=" + old, "&_=" + getTimestamp());
                }

                // The page number is incremented in place, so a URL containing "page=3" yields a
                // next link containing "page=4". A URL without a page parameter gets no next link.
                if (m1.find()) {
                    String page = m1.group(1);
                    int nextPage = Integer.parseInt(page) + 1;
                    String oldU = tt == null ? link.getUrl() : tt;
                    String newU = oldU.replace("page=" + page, "page=" + nextPage);
                    nextLinks.add(getCatalog().createLink(newU, String.valueOf(nextPage + 1)));
                }
            }
            i.setMovies(list);
            i.setNextLinks(nextLinks);
            return i;
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }
        return null;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns the genre or letter menu built from the static maps. The page content is ignored,
     * and any other browse type gives null.
     */
    @Override
    public List listBrowse(String content, BrowseType browseType) {
        List result = null;
        if (BrowseType.GENRE.equals(browseType)) {
            result = buildGroups(genres);
        } else if (BrowseType.TV_SHOW_LETTER.equals(browseType)) {
            result = buildGroups(letters);
        }
        return result;
    }

    /**
     * Reads a show or episode page. A link table yields one source link per row; otherwise each
     * listings block becomes a season header followed by its episode links. The given Movie is
     * then completed from the page and has related items added. Returns null on an exception.
     */
    @Override
    public List parseEpisodes(String content, Integer offset, Movie movie) {
        List result = new ArrayList();
        try {
            if (content != null) {
                TagNode rootNode = new HtmlCleaner().clean(content);
                if (rootNode != null) {
                    TagNode table = rootNode.findElementByAttValue(OBJECT_ATTR, "linktable", true, false);
                    if (table == null) {
                        table = rootNode.findElementByAttValue(CLASS_ATTR, "linktable", true, false);
                    }
                    if (table != null) {
                        // In each row the first cell names the source and the second holds its
                        // anchor. A row whose source fails LinkHelper.isValid is skipped, and at
                        // most one link is taken from each row, titled with the source name.
                        List rows = table.getElementListByName("tr", true);
                        for (Object row : rows) {
                            List tds = ((TagNode) row).getElementListByName("td", true);
                            String source = null;
                            int counter = 0;
                            for (Object td : tds) {
                                TagNode el = (TagNode) td;
                                if (counter == 0) {
                                    source = getText(el);
                                    if (!LinkHelper.isValid(source)) {
                                        break;
                                    }
                                } else if (counter == 1) {
                                    Link l = parseLink(el.findElementByName(LINK_TAG, false));
                                    if (l != null) {
                                        l.setTitle(source);
                                        result.add(l);
                                        break;
                                    }
                                }
                                counter++;
                            }
                        }
                    } else {
                        // Plain "listings" blocks are preferred, and "listings episodeListings" is
                        // tried only when none are found.
                        List episodesContainer = rootNode.getElementListByAttValue(CLASS_ATTR, "listings", true, false);
                        if (CollectionUtils.isEmpty(episodesContainer)) {
                            episodesContainer = rootNode.getElementListByAttValue(CLASS_ATTR, "listings episodeListings", true, false);
                        }
                        if (!CollectionUtils.isEmpty(episodesContainer)) {
                            // Seasons are numbered 1, 2, 3 by block order, not read from the page.
                            // Each header link has no URL and is typed LINK_TO_EPISODES, while the
                            // episode links after it are typed PROVIDER_LINK, all in one flat
                            // list.
                            int season = 1;
                            for (Object section : episodesContainer) {
                                Link seasonLink = getCatalog().createLink(null, "Season " + season);
                                seasonLink.setType(LinkType.LINK_TO_EPISODES);
                                result.add(seasonLink);

                                final TagNode tmp = (TagNode) section;
                                List episodes = tmp.getElementListByName("li", false);
                                for (Object episode : episodes) {
                                    final TagNode episodeLinks = (TagNode) episode;
                                    Link l = parseLink(episodeLinks.findElementByName(LINK_TAG, true));
                                    if (l != null) {
                                        l.setType(LinkType.PROVIDER_LINK);
                                        result.add(l);
                                    }
                                }
                                season++;
                            }
                        }
                    }

                    // Title, image and IMDb URL are filled only when the description was missing
                    // and a show-summary block exists. Title and image are set only if still
                    // empty, but the IMDb URL is overwritten by the first matching link.
                    if (movie != null && movie.getDescription() == null) {
                        TagNode container = rootNode.findElementByAttValue(CLASS_ATTR, "show-summary", true, false);
                        if (container != null) {
                            movie.setDescription(getText(container));

                            if (movie.getTitle() == null) {
                                TagNode title = rootNode.findElementByName("h1", true);
                                if (title != null) {
                                    String t = getText(title);
                                    // The first six characters of the h1 text are dropped, so a
                                    // ten-character heading leaves four. Headings of six
                                    // characters or fewer are ignored.
                                    if (t != null && t.length() > 6) {
                                        movie.setTitle(t.substring(6));
                                    }
                                }
                            }
                            if (movie.getImageLink() == null) {
                                // The poster is the first image inside the summary's first cell,
                                // made absolute through resolveUrl.
                                TagNode td = container.findElementByName("td", true);
                                if (td != null) {
                                    TagNode img = td.findElementByName(IMAGE_TAG, true);
                                    if (img != null) {
                                        String image = img.getAttributeByName(IMAGE_ATTR);
                                        if (image != null) {
                                            movie.setImageLink(resolveUrl(image));
                                        }
                                    }
                                }
                            }

                            List links = container.getElementListByName(LINK_TAG, true);
                            for (Object link : links) {
                                TagNode a = (TagNode) link;
                                Link res = parseLink(a);
                                // the first IMDb link found in the summary is used
                                if (res != null && res.getUrl().startsWith("http://www.imdb.com")) {
                                    movie.setImdbUrl(res.getUrl());
                                    break;
                                }
                            }
                        }
                    }
                    // Related items are parsed for any non-null Movie, whether or not its details
                    // were filled above.
                    if (movie != null) {
                        parseRelated(rootNode, content, movie);
                    }
                }
            }
            return result;
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }
        return null;
    }

    /**
     * Lists the anchors in the "div-home-inside-left" column as Movies holding a title and link.
     * Anchors whose style attribute contains "none" are skipped. On an exception, the Movies
     * gathered so far are returned.
     */
    @Override
    public List parseHomeItems(String content) {
        List movies = new ArrayList();
        try {
            if (content != null) {
                TagNode rootNode = new HtmlCleaner().clean(content);
                TagNode centerColumn = rootNode.findElementByAttValue(CLASS_ATTR, "div-home-inside-left", true, false);
                if (centerColumn != null) {
                    List divs = centerColumn.getElementListByName(LINK_TAG, true);
                    if (divs != null) {
                        for (Object div2 : divs) {
                            final TagNode div = (TagNode) div2;
                            String style = div.getAttributeByName("style");
                            if (style == null || style.indexOf("none") == -1) {
                                Link l = parseLink(div);
                                if (l != null && l.getUrl() != null) {
                                    final Movie m = new Movie();
                                    m.setTitle(StringUtils.normalize(l.getTitle()));
                                    m.setLink(l.getUrl());
                                    movies.add(m);
                                }
                            }
                        }
                    }
                }
            }
            return movies;
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }
        return movies;
    }

    /**
     * Builds a single search link instead of fetching results. The query is URL-encoded in the
     * provider's encoding and appended to "/search/", so "dr who" becomes "/search/dr+who", and
     * the raw query becomes the link title. An unsupported encoding is logged and leaves the list
     * empty.
     */
    @Override
    public List search(String query) {
        List links = new ArrayList();
        try {
            links = new ArrayList();
            Link l = getCatalog().createLink(getBaseUrl() + MessageFormat.format("/search/{0}", URLEncoder.encode(query, getEncoding())), query);
            links.add(l);
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }
        return links;
    }
}
