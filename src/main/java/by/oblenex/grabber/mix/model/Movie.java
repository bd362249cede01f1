/*
 * Holds a movie's full details on top of the list-row fields it inherits from MovieInfo.
 * BaseProvider fills it from a site page: missing title, description, poster, year and actors,
 * plus similar movies and a page of comments. Identity rests on the inherited page link, so equals
 * and hashCode agree on it and a movie can be found in lists and sets by URL alone.
 */
package by.oblenex.grabber.mix.model;

import android.util.Log;

import by.oblenex.grabber.mix.db.ListType;

import java.util.Date;
import java.util.List;

/**
 * A movie or series with its details, as parsed from a site or read from the database.
 */
public class Movie extends MovieInfo implements Cloneable {
    /**
     * Log tag used only when cloning fails.
     */
    private static final String TAG = "Movie";
    private Integer id;
    private ListType listType;
    private Integer categoryId;
    private Integer seriesCount;
    private String year;
    private String description;
    private String additionalInfo;
    private String episode;
    private String subtitle;
    private String guid;
    private String imdbUrl;
    private Date date;
    /**
     * BaseProvider sets this when the page URL ends in ".torrent", so the row leads straight to a
     * file rather than to a movie page.
     */
    private boolean directLink;
    private boolean playable;
    private List links;
    private List series;
    private List actors;
    private List similarMovies;
    private List<Seria> watchedSeries;
    /**
     * One page of comments as parseComments builds it: the movies of the Item are the comment
     * entries, and its next links lead to the following page; null when that page could not be
     * read.
     */
    private Item comments;

    /** A shallow copy; lists are shared until replaced. */
    public Movie copy() {
        // Object.clone copies every field, including those inherited from MovieInfo, so list
        // fields point at the same lists as the original.
        try {
            return (Movie) clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that are not Cloneable, so callers get
            // null only if that changes.
            Log.e(TAG, e.toString());
            return null;
        }
    }

    // Movies are the same when they have the same page URL (favourites and search results).
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Without a link a movie equals only itself (the identity check above). Comment entries
        // from parseComments have no link, so two of them never collapse into one.
        if (!(o instanceof Movie) || getLink() == null) {
            return false;
        }
        return getLink().equals(((Movie) o).getLink());
    }

    @Override
    public int hashCode() {
        // Zero for a null link keeps hashCode in step with equals; link-less movies share one hash
        // but still compare unequal.
        return getLink() == null ? 0 : getLink().hashCode();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ListType getListType() {
        return listType;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(Integer seriesCount) {
        this.seriesCount = seriesCount;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Built by BaseProvider from a listing row's year and genre, for example "2012, Drama", or
     * null when the row has neither.
     */
    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getImdbUrl() {
        return imdbUrl;
    }

    public void setImdbUrl(String imdbUrl) {
        this.imdbUrl = imdbUrl;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isDirectLink() {
        return directLink;
    }

    public void setDirectLink(boolean directLink) {
        this.directLink = directLink;
    }

    public boolean isPlayable() {
        return playable;
    }

    public List getLinks() {
        return links;
    }

    public void setLinks(List links) {
        this.links = links;
    }

    public List getSeries() {
        return series;
    }

    public void setSeries(List series) {
        this.series = series;
    }

    public List getActors() {
        return actors;
    }

    public void setActors(List actors) {
        this.actors = actors;
    }

    public List getSimilarMovies() {
        return similarMovies;
    }

    public void setSimilarMovies(List similarMovies) {
        this.similarMovies = similarMovies;
    }

    public List<Seria> getWatchedSeries() {
        return watchedSeries;
    }

    public void setWatchedSeries(List<Seria> watchedSeries) {
        this.watchedSeries = watchedSeries;
    }

    /**
     * May be null, either before the movie page is parsed or when its comments block failed to
     * parse.
     */
    public Item getComments() {
        return comments;
    }

    public void setComments(Item comments) {
        this.comments = comments;
    }
}
