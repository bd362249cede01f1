package by.oblenex.grabber.mix.model;

import java.util.List;

/**
 * One loaded page of a list: its movies and the links to the next pages.
 */
public class Item {
    private List movies;
    private List<Link> nextLinks;

    public List getMovies() {
        return movies;
    }

    public void setMovies(List movies) {
        this.movies = movies;
    }

    public List<Link> getNextLinks() {
        return nextLinks;
    }

    public void setNextLinks(List nextLinks) {
        this.nextLinks = nextLinks;
    }
}
