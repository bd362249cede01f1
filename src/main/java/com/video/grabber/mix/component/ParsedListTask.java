package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.JsonParser;
import com.video.grabber.mix.task.TextLoadTask;

import java.util.List;

class ParsedListTask extends TextLoadTask {

    private final Link source;

    final SeriesFragment fragment;

    ParsedListTask(SeriesFragment fragment, Context context, boolean showProgress, Link source) {
        super(context, showProgress);
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    protected void deliverText(String text) {
        List list = null;
        super.deliverText(text);
        try {
            if (text != null) {
                // encoded responses carry no plain url and go through the provider's decoder
                if ((this.source.getProvider() != null) && (this.source.getProvider().getDecoder() != null) && (text.indexOf("http://") == -1)) {
                    text = this.source.getProvider().getDecoder().decode(text);
                }
                if (LinkType.JSON.equals(this.source.getType())) {
                    list = JsonParser.parseJson(text);
                } else if (LinkType.XML.equals(this.source.getType())) {
                    list = FeedParser.parseFeed(text);
                }
            }
            if ((list != null) && (!list.isEmpty())) {
                // The page argument is null here, whereas EpisodesLoader passes its own page
                // number.
                this.fragment.showSeries(list, null);
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
        }
    }
}
