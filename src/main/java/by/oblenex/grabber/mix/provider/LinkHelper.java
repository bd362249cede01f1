package by.oblenex.grabber.mix.provider;

import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.types.LinkType;

/**
 * Resolves a video-hosting page to what can be played or has to be loaded next. The page is
 * tested for generic features in a fixed order; the first that matches decides the link type.
 */
public class LinkHelper {
    private static final String TAG = "LinkHelper";

    // The hosting sites resolved here; link-table rows naming other sources are skipped.
    private static final String[] HOSTS = {"putlocker.com", "videozed.net", "flashx.tv", "donevideo.com", "vidxden.com",
            "vidbux.com", "monsteruploads.eu", "clicktoview.org", "vidstream.tv", "captchahost.tv", "youtube.com"};

    // Addresses in players and pages: src of video/source/iframe, file/playlist of player configs
    // and flashvars, links. A JSON config may escape its slashes.
    private static final Pattern ADDRESS = Pattern.compile(
            "\\b(?:src|file|playlist|href)[\"']?\\s*[=:]\\s*[\"']?([^\"'\\s<>&;,)]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern PACKED = Pattern.compile("(eval\\(function\\(p,a,c,k,e,[dr]\\).*?)\\s*(?:</script>|$)", Pattern.DOTALL);
    private static final Pattern FLASH = Pattern.compile("<(?:embed[^>]*\\bsrc|object[^>]*\\bdata)\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLASH_VARS = Pattern.compile("flashvars\\s*=\\s*[\"']([^\"']*)", Pattern.CASE_INSENSITIVE);

    /** Is this source (a host name shown in a link table) one of the hosting sites resolved here? */
    public static boolean isValid(String sourceName) {
        if (sourceName != null) {
            for (String host : HOSTS) {
                if (sourceName.toLowerCase().indexOf(host) != -1) return true;
            }
        }
        return false;
    }

    /**
     * The link a hosting page leads to, or null. url is the page's address (null for HTML from
     * the WebView bridge); among several streams the one naming the quality wins.
     */
    public static Link parseLink(String url, String html, Integer quality, Catalog catalog) {
        try {
            TagNode root = new HtmlCleaner().clean(html);
            // an error box: the site's message
            for (TagNode node : root.getAllElements(true)) {
                String cls = node.getAttributeByName("class");
                if (cls != null && cls.matches("(?i).*\\berror\\b.*") && node.getText().toString().trim().length() > 0) {
                    return newLink(catalog, url, LinkType.FAIL_LINK, node.getText().toString().trim());
                }
            }
            // a packed player script, unpacked by assets/unpack.html in a WebView
            Matcher packed = PACKED.matcher(html);
            if (packed.find()) {
                Link link = newLink(catalog, url, LinkType.SCRIPT_PACKED_DATA, null);
                link.setData(packed.group(1));
                return link;
            }
            // a page that decrypts its player itself: loaded as it is, its Decrypt_text() is read
            if (html.indexOf("Decrypt_text") != -1) {
                Link link = newLink(catalog, url, LinkType.FILMSHOW_DATA, null);
                link.setData(html);
                return link;
            }
            // a stream or playlist address: the first found decides the type, a later one of that
            // type wins only by naming the quality
            LinkType type = null;
            String found = null;
            String wanted = String.valueOf(quality);
            Matcher m = ADDRESS.matcher(html);
            while (m.find()) {
                String address = absolute(url, m.group(1).replace("\\/", "/"));
                LinkType t = typeOf(address);
                if (t != null && (type == null || t == type && found.indexOf(wanted) == -1 && address.indexOf(wanted) != -1)) {
                    type = t;
                    found = address;
                }
            }
            if (type != null) return newLink(catalog, found, type, null);
            // a post form: with a captcha image or captcha page to answer, or just to continue
            for (TagNode form : root.getElementListByName("form", true)) {
                if (!"post".equalsIgnoreCase(form.getAttributeByName("method"))) continue;
                String action = form.getAttributeByName("action");
                Link link = newLink(catalog, absolute(url, action == null ? "" : action), LinkType.PROVIDER_DATA, null);
                for (TagNode input : form.getElementListByName("input", true)) {
                    String inputType = input.getAttributeByName("type");
                    if (input.getAttributeByName("name") != null && ("hidden".equalsIgnoreCase(inputType) || "submit".equalsIgnoreCase(inputType))) {
                        String value = input.getAttributeByName("value");
                        putParam(link.getParams(), input.getAttributeByName("name"), value == null ? "" : value);
                    }
                }
                for (TagNode node : form.getAllElements(true)) {
                    String src = node.getAttributeByName("src");
                    if (src != null && src.matches("(?i).*(captcha|challenge).*")) {
                        link.setType(LinkType.CAPTCHA_VIEW);
                        if ("img".equals(node.getName())) {
                            link.setCaptchaImageUrl(absolute(url, src));
                        } else {
                            link.setCaptchaPageUrl(absolute(url, src));
                        }
                        break;
                    }
                }
                return link;
            }
            // a flash player with no stream address to be found
            Matcher flash = FLASH.matcher(html);
            if (flash.find()) {
                Matcher vars = FLASH_VARS.matcher(html);
                String player = absolute(url, flash.group(1));
                return newLink(catalog, vars.find() ? player + (player.indexOf('?') == -1 ? "?" : "&") + vars.group(1) : player, LinkType.MOVIE_BY_FLASH, null);
            }
            // an embedded player page or a continue link: another page to load
            TagNode frame = root.findElementByName("iframe", true);
            if (frame != null && frame.getAttributeByName("src") != null) {
                return newLink(catalog, absolute(url, frame.getAttributeByName("src")), LinkType.PROVIDER_LINK, null);
            }
            for (TagNode a : root.getElementListByName("a", true)) {
                String marks = a.getAttributeByName("class") + " " + a.getAttributeByName("id") + " " + a.getText();
                if (a.getAttributeByName("href") != null && marks.toLowerCase().indexOf("continue") != -1) {
                    return newLink(catalog, absolute(url, a.getAttributeByName("href")), LinkType.PROVIDER_LINK, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /** A hosting page's address inside an intermediate page, or null. */
    public static String extractMovieLink(String page, Link link) {
        Matcher m = ADDRESS.matcher(page);
        while (m.find()) {
            String address = absolute(link.getUrl(), m.group(1));
            if (address.startsWith("http") && isValid(hostOf(address))) return address;
        }
        return null;
    }

    /** The episode's sub-link of the season (from 1) as a provider link, or null. */
    public static Link findLinkInList(List subLinks, String page, Integer season, Catalog catalog) {
        int index = season != null && season.intValue() > 0 ? season.intValue() - 1 : 0;
        if (subLinks == null || index >= subLinks.size() || ((Link) subLinks.get(index)).getUrl() == null) return null;
        Link sub = (Link) subLinks.get(index);
        return newLink(catalog, sub.getUrl(), LinkType.PROVIDER_LINK, sub.getTitle());
    }

    /** The hidden fields of a captcha page, as links named by the field and holding its value. */
    public static List parseCaptchaLinks(String html) {
        List links = new ArrayList();
        for (TagNode input : new HtmlCleaner().clean(html).getElementListByName("input", true)) {
            if ("hidden".equalsIgnoreCase(input.getAttributeByName("type")) && input.getAttributeByName("name") != null) {
                Link field = new Link();
                field.setTitle(input.getAttributeByName("name"));
                field.setUrl(input.getAttributeByName("value"));
                links.add(field);
            }
        }
        return links;
    }

    /** The address in the HTML a page's Decrypt_text() gave, or null. */
    public static String decodeUrl(String html, Link link) {
        Matcher m = ADDRESS.matcher(html);
        return m.find() ? absolute(link != null ? link.getUrl() : null, m.group(1)) : null;
    }

    /** Sets a form field to send back; a field given again is replaced. */
    public static void putParam(Map params, String key, String value) {
        params.put(key, value);
    }

    /** The title search pattern for a web search: {0} is the title encoded in WINDOWS-1251, {1} extra query text. */
    public static String resolvePattern(String site) {
        return "http://www.kinopoisk.ru/index.php?first=no&kp_query={0}{1}";
    }

    private static Link newLink(Catalog catalog, String url, LinkType type, String title) {
        Link link = catalog.createLink(url, title);
        link.setType(type);
        return link;
    }

    private static LinkType typeOf(String address) {
        String path = address.replaceFirst("[?#].*", "").toLowerCase();
        if (address.indexOf("youtube.com") != -1 && address.indexOf("list=") != -1) return LinkType.YOU_TUBE_PLAY_LIST;
        if (path.endsWith(".xml") || path.endsWith(".xspf") || path.endsWith(".rss")) return LinkType.XML;
        if (path.endsWith(".json")) return LinkType.JSON;
        if (path.endsWith(".txt")) return LinkType.URL_TO_TXT;
        if (address.startsWith("rtmp") || path.matches(".*\\.(mp4|flv|m3u8|webm|mkv|avi|mov|3gp)")) return LinkType.MOVIE;
        return null;
    }

    private static String absolute(String base, String address) {
        try {
            return base == null ? address : new URL(new URL(base), address).toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return address;
        }
    }

    private static String hostOf(String address) {
        try {
            return new URL(address).getHost();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
