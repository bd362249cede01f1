/*
 * Text-loading task that acts on a fetched response according to the type of the link it was built
 * with. JSON and XML responses are parsed into links and handed to playFirstSeria. Text-URL links
 * are fetched again through MovieView, and YouTube play lists are resolved to a single result.
 * Null text does nothing, and exceptions are only logged.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.JsonParser;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.model.Link;

import com.video.grabber.mix.task.TextLoadTask;

import java.util.List;

class ResponseLoader extends TextLoadTask {
    final MovieView movieView;
    private final Link link;

    ResponseLoader(MovieView movieView, Context context, boolean showProgress, Link link) {
        super(context, showProgress);
        this.movieView = movieView;
        this.link = link;
    }

    @Override
    protected void deliverText(String text) {
        super.deliverText(text);
        if(text != null) {
            try {
                // Link types other than these four produce no action.
                if(LinkType.JSON.equals(this.link.getType())) {
                    List<Link> jsonLinks = JsonParser.parseJson(text);
                    this.movieView.playFirstSeria(jsonLinks);
                } else if(LinkType.XML.equals(this.link.getType())) {
                    List<Link> feedLinks = FeedParser.parseFeed(text);
                    this.movieView.playFirstSeria(feedLinks);
                } else if(LinkType.URL_TO_TXT.equals(this.link.getType())) {
                    // For URL_TO_TXT the response text is not used; the link's own URL goes to
                    // fetchPageData instead.
                    this.movieView.fetchPageData(this.link.getUrl());
                } else if(LinkType.YOU_TUBE_PLAY_LIST.equals(this.link.getType())) {
                    // A play list resolves to one result. A movie with a URL plays, a fail link
                    // shows its title, flash opens the web player, and anything else (or none)
                    // shows a short notice.
                    Link result = LinkHelper.parseLink(this.link.getUrl(), text, Integer.valueOf(this.movieView.quality), this.movieView.catalog);
                    if(result != null && LinkType.MOVIE.equals(result.getType()) && result.getUrl() != null) {
                        this.movieView.playVideo(result.getUrl());
                    } else if(result != null && LinkType.FAIL_LINK.equals(result.getType())) {
                        if(result.getTitle() != null) {
                            Toast.makeText(this.movieView.getApplicationContext(), result.getTitle(), Toast.LENGTH_LONG).show();
                        }
                    } else if(result != null && LinkType.MOVIE_BY_FLASH.equals(result.getType())) {
                        if(result.getUrl() != null) {
                            // true goes with the direct URL and false with the page-URL fallback,
                            // the same pairing ItemClickListener uses for openLink.
                            this.movieView.openWebPlayer(result.getUrl(), true);
                        } else {
                            this.movieView.openWebPlayer(result.getPageUrl(), false);
                        }
                    } else {
                        // Unlike the other toasts, this one uses the task's context field rather
                        // than MovieView's application context.
                        Toast.makeText(this.context, "Ups..", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.e(MovieView.TAG, e.toString());
            }
        }

    }
}
