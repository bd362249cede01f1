/*
 * Holds a cast member's name, picture link and the Link to their films; name and link have
 * setters, the picture link only a getter.
 */
package by.oblenex.grabber.mix.model;

/**
 * A cast member with the link to his films.
 */
public class Actor {
    private String name;
    private String imageLink;
    private Link link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageLink() {
        return imageLink;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }
}
