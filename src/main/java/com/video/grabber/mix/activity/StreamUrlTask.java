package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.video.grabber.mix.task.TextLoadTask;

import java.net.URLDecoder;

class StreamUrlTask extends TextLoadTask {
    final MovieView movieView;

    StreamUrlTask(MovieView movieView, Context context, boolean showProgress) {
        super(context, showProgress);
        this.movieView = movieView;
    }

    @Override
    protected void deliverText(String pageText) {
        super.deliverText(pageText);
        try {
            if (pageText != null) {
                if (pageText.equals("false") || pageText.indexOf("error_msg=") != -1) {
                    final int errorMsgLinkPos = pageText.indexOf("error_msg=");
                    if (errorMsgLinkPos != -1) {
                        // The error text runs to the end of the reply, so any later parameters
                        // also appear in the toast.
                        final String errorMessage = pageText.substring(errorMsgLinkPos + "error_msg=".length());
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String streamUrl = null;
                    final int playerUrlLinkPos = pageText.indexOf("url=");
                    final int fileUrlLinkPos = pageText.indexOf("fileurl=");
                    // "fileurl=" must be checked first, because "url=" also matches inside it. For
                    // example, x=1&fileurl=a%2Fb&y=2 yields a%2Fb, which decodes (once, below) to a/b.
                    if (fileUrlLinkPos != -1) {
                        streamUrl = pageText.substring(fileUrlLinkPos + "fileurl=".length());
                        final int streamUrlEndPos = streamUrl.indexOf("&");
                        if (streamUrlEndPos != -1) {
                            streamUrl = streamUrl.substring(0, streamUrlEndPos);
                        }
                    } else if (playerUrlLinkPos != -1) {
                        streamUrl = pageText.substring(playerUrlLinkPos + "url=".length());
                        // For example, url=A&t=5 yields A&t=5, which has an '&' but no '?', so the
                        // first '&' becomes '?' and gives A?t=5. The text after url= runs to the
                        // end of the reply and is not cut at '&'.
                        final int quationPos = streamUrl.indexOf("?");
                        final int ampPos = streamUrl.indexOf("&");
                        if (quationPos == -1 && ampPos != -1) {
                            streamUrl = streamUrl.replaceFirst("&", "?");
                        }
                    } else {
                        // With no known parameter, the reply is taken as the URL itself; quote and
                        // backslash characters are stripped, as from a JSON-escaped string.
                        streamUrl = pageText.replaceAll("[\"\\\\]", "");
                    }
                    if (streamUrl != null) {
                        if (streamUrl.indexOf("%") != -1) streamUrl = URLDecoder.decode(streamUrl, "UTF-8");
                        if (streamUrl.startsWith("http://")) {
                            movieView.playVideo(streamUrl);
                        } else {
                            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
        }
    }
}
