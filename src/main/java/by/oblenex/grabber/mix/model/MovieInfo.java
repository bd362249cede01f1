/*
 * Holds the fields one row of a movie list shows; Movie adds the details, and Movie's equality
 * rests on the link kept here.
 */
package by.oblenex.grabber.mix.model;

/**
 * What a movie list row shows.
 */
public class MovieInfo {
    private String title;
    /**
     * Exposed as getLink and setLink; BaseProvider stores the resolved absolute page URL here.
     */
    private String url;
    private String imageLink;
    private boolean smallPoster;
    private boolean isNew;
    private String country;
    private String quality;
    private String details;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Movie.equals and hashCode use this value, so changing it changes the movie's identity.
     */
    public String getLink() {
        return url;
    }

    public void setLink(String url) {
        this.url = url;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public boolean hasSmallPoster() {
        return smallPoster;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getCountry() {
        return country;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getDetails() {
        return details;
    }
}
