/*
 * Carries a URL with what is needed to load and show it: request values such as referer, cookie
 * and encoding, ordered POST params, captcha URLs, display text and flags. The url-and-title
 * constructors call selectResolver, which subclasses override to set the protected provider, so a
 * plain Link keeps provider null. parseLinks and toHtmlLinks convert between Link lists and plain
 * URL lists for an "html_links" extra, rebuilding links through a Catalog so each gets its site
 * parser again.
 */
package by.oblenex.grabber.mix.model;

import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.types.LinkType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page or stream link with what is needed to load it. Subclasses pick the site parser in
 * selectResolver.
 */
public class Link {
    /**
     * Null for a plain Link, since nothing here sets it; MovieDatabase.importMovies parses the
     * loaded page with it.
     */
    protected BaseProvider provider;
    private boolean enabled;
    private Integer id;
    private Integer parentId;
    private String url;
    // Also the link text, the failure message of a FAIL_LINK and the page number of a next-page link.
    private String title;
    private LinkType type;
    private String baseUrl;
    private String referer;
    private String sourceUrl;
    private String pageUrl;
    private String data;
    private String image;
    private String quality;
    private String subtitle;
    private String description;
    private String info;
    private String details;
    private String captchaImageUrl;
    private String captchaPageUrl;
    private String encoding;
    private String cookie;
    private boolean foreign;
    private boolean isNew;
    private boolean watched;
    private boolean loading;
    private List childLinks;
    // POST form fields in order; LinkHelper.putParam replaces a field given twice.
    private Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * getExtras returns null until setExtras is called; unlike params it has no default map.
     */
    private Map<String, String> extras;

    /**
     * Neither this nor the enabled-only constructor calls selectResolver, so url and provider stay
     * null.
     */
    public Link() {
    }

    public Link(boolean enabled) {
        this.enabled = enabled;
    }

    public Link(String url, String title) {
        this.url = url;
        this.title = title;
        // Runs while the object is still being built, before a subclass's own field initialisers,
        // so an override can rely on the url argument but not on subclass fields.
        selectResolver(url);
    }

    public Link(String url, String title, boolean enabled) {
        // enabled is set after this, so selectResolver sees it as false.
        this(url, title);
        this.enabled = enabled;
    }

    /** Picks the site parser for the URL; a plain link has none. */
    public void selectResolver(String url) {
    }

    /** Links made from the URLs of an "html_links" extra. */
    public static List<Link> parseLinks(ArrayList<String> urls, Catalog catalog) {
        // A null list yields an empty one; each URL goes to catalog.createLink without a title,
        // letting the catalog choose the Link subclass.
        List<Link> links = new ArrayList<Link>();
        if (urls != null) {
            for (String url : urls) {
                links.add(catalog.createLink(url, null));
            }
        }
        return links;
    }

    /** The URLs of the links, for an "html_links" extra. */
    public static ArrayList<String> toHtmlLinks(List links) {
        // Inverse of parseLinks keeping only URLs, so titles, params and flags do not survive the
        // round trip; null gives an empty list, and every element must be a Link or the cast
        // fails.
        ArrayList<String> urls = new ArrayList<String>();
        if (links != null) {
            for (Object link : links) {
                urls.add(((Link) link).getUrl());
            }
        }
        return urls;
    }

    public BaseProvider getProvider() {
        return provider;
    }

    public Integer getId() {
        return id;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LinkType getType() {
        return type;
    }

    public void setType(LinkType type) {
        this.type = type;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuality() {
        return quality;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getInfo() {
        return info;
    }

    public String getDetails() {
        return details;
    }

    public String getCaptchaImageUrl() {
        return captchaImageUrl;
    }

    public void setCaptchaImageUrl(String captchaImageUrl) {
        this.captchaImageUrl = captchaImageUrl;
    }

    public String getCaptchaPageUrl() {
        return captchaPageUrl;
    }

    public void setCaptchaPageUrl(String captchaPageUrl) {
        this.captchaPageUrl = captchaPageUrl;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isForeign() {
        return foreign;
    }

    public void setForeign(boolean foreign) {
        this.foreign = foreign;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public List getChildLinks() {
        return childLinks;
    }

    /**
     * The live map is returned, so callers add or replace form fields on it directly.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        // The map is stored as given, not copied.
        this.extras = extras;
    }
}
