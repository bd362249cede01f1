/*
 * Holds one row of an episode, file or actor list, with each field set by whichever parser fills
 * the row. JsonParser sets only the type and title, plus the stream URL for playable entries. A
 * row whose entry has an "error" key or no stream gets FAIL_LINK, the error text as title and no
 * URL. The remaining fields stay null or false until other code sets them.
 */
package by.oblenex.grabber.mix.model;

import by.oblenex.grabber.mix.types.LinkType;

import com.video.grabber.mix.adapter.SeriaAdapter;

import java.util.Map;

/**
 * One row of an episode, file or actor list.
 */
public class Seria {
    /**
     * JsonParser sets MOVIE for an entry with a stream and FAIL_LINK for an error entry or one
     * with neither "file" nor "url".
     */
    private LinkType type;
    /**
     * Null on FAIL_LINK rows from JsonParser, because it sets the URL only for playable entries.
     */
    private String url;
    // Also the name and the failure message of the row.
    private String title;
    private String image;
    private String data;
    private String description;
    // The file size of feed tracks.
    private String info;
    private String details;
    private String date;
    private String quality;
    private String subtitle;
    private String pageUrl;
    private String referer;
    private String baseUrl;
    private String sourceUrl;
    private String alternateUrl;
    private Map<String, String> extras;
    /**
     * The row keeps a reference to the SeriaAdapter it was given, so code holding only the row can
     * reach that adapter.
     */
    private SeriaAdapter adapter;
    /**
     * Separate from watched: both flags start false and are set independently.
     */
    private boolean isNew;
    private boolean watched;

    public LinkType getType() {
        return type;
    }

    public void setType(LinkType type) {
        this.type = type;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getAlternateUrl() {
        return alternateUrl;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public SeriaAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SeriaAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }
}
