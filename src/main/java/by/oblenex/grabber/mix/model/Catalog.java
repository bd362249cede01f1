package by.oblenex.grabber.mix.model;

import java.util.Observer;

/**
 * Makes the links of the app, each with the site parser its URL needs; observes app events.
 */
public abstract class Catalog implements Observer {
    public abstract Link createResolver();

    public abstract Link createLink(String url, String title);

    public abstract Link createResolver(String url, String title, boolean watched);
}
