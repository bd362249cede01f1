/*
 * Acts on the loaded response for a playlist-style link according to the source link's type. JSON
 * and XML bodies are parsed and passed straight to playFirstSeria. URL_TO_TXT ignores the body and
 * has the fragment load series links from the source URL. YOU_TUBE_PLAY_LIST parses the body with
 * LinkHelper and then plays the movie, opens a web player or reports the failure. Other types and
 * a null body do nothing, and exceptions are only logged.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.JsonParser;
import by.oblenex.grabber.mix.provider.LinkHelper;
import com.video.grabber.mix.task.TextLoadTask;

import java.util.List;

class PlaylistResponseTask extends TextLoadTask {

    final SeriesFragment fragment;

    private final Link source;

    PlaylistResponseTask(SeriesFragment fragment, Context context, boolean showProgress, Link source) {
        super(context, showProgress);
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    protected void deliverText(String text) {
        super.deliverText(text);
        try {
            if (text != null) {
                List list;
                // Unlike ParsedListTask, no decoder is applied here, and the parsed list goes to
                // playFirstSeria even when it is null or empty.
                if (LinkType.JSON.equals(this.source.getType())) {
                    list = JsonParser.parseJson(text);
                    this.fragment.playFirstSeria(list);
                } else if (LinkType.XML.equals(this.source.getType())) {
                    list = FeedParser.parseFeed(text);
                    this.fragment.playFirstSeria(list);
                } else if (LinkType.URL_TO_TXT.equals(this.source.getType())) {
                    // The text already loaded is not used; loadSeriesLinks starts again from the
                    // URL.
                    this.fragment.loadSeriesLinks(this.source.getUrl());
                } else if (LinkType.YOU_TUBE_PLAY_LIST.equals(this.source.getType())) {
                    Link link = LinkHelper.parseLink(this.source.getUrl(), text, Integer.valueOf(this.fragment.quality), this.fragment.catalog);
                    // A MOVIE link with a null URL skips this branch. Since it is not null,
                    // FAIL_LINK or MOVIE_BY_FLASH, it ends in the final "Ups.." toast.
                    if ((link != null) && (LinkType.MOVIE.equals(link.getType())) && (link.getUrl() != null)) {
                        this.fragment.playMovie(link.getUrl());
                    } else if (link == null) {
                        Toast.makeText(this.context, "Ups..", Toast.LENGTH_SHORT).show();
                    } else if (LinkType.FAIL_LINK.equals(link.getType())) {
                        // A FAIL_LINK shows its title as a long toast, and with no title nothing
                        // is shown at all.
                        if (link.getTitle() != null) {
                            Toast.makeText(this.fragment.getActivity(), link.getTitle(), Toast.LENGTH_LONG).show();
                        }
                    } else if (LinkType.MOVIE_BY_FLASH.equals(link.getType())) {
                        // Flash links use the URL when one is present. Otherwise the subtitle
                        // field is passed as the address, with false as the second flag.
                        if (link.getUrl() != null) {
                            this.fragment.openWebPlayer(link.getUrl(), true);
                        } else {
                            this.fragment.openWebPlayer(link.getSubtitle(), false);
                        }
                    } else {
                        Toast.makeText(this.context, "Ups..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
        }
    }
}
