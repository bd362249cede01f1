/*
 * Catalog whose factory methods all build SourceResolver links and pass along an enabled flag that
 * starts false. As an observer, it sets the flag back to false when it receives the RESET event
 * code as a Long; any other data is ignored.
 */
package com.video.grabber.mix.source;

import by.oblenex.grabber.mix.event.Events;
import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Link;

import java.util.Observable;

public class CachingSourceFactory extends Catalog {
    private static final String TAG = CachingSourceFactory.class.getSimpleName();
    private boolean enabled = false;

    public CachingSourceFactory() {
    }

    @Override
    public Link createResolver() {
        return new SourceResolver(this.enabled);
    }

    @Override
    public Link createLink(String url, String title) {
        return new SourceResolver(url, title, this.enabled);
    }

    @Override
    public Link createResolver(String url, String title, boolean watched) {
        // This overload also copies the watched state onto the new link.
        Link link = new SourceResolver(url, title, this.enabled);
        link.setWatched(watched);
        return link;
    }

    @Override
    public void update(Observable observable, Object data) {
        if(data != null && data instanceof Long) {
            Long code = (Long)data;
            if(Events.RESET.equals(code)) {
                this.enabled = false;
            }
        }

    }
}
