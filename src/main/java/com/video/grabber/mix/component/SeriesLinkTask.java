package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.video.grabber.mix.task.TextLoadTask;

import java.net.URLDecoder;

class SeriesLinkTask extends TextLoadTask {

    final SeriesFragment parent;

    SeriesLinkTask(SeriesFragment parent, Context context, boolean show) {
        super(context, show);
        this.parent = parent;
    }

    @Override
    protected void deliverText(String result) {
        super.deliverText(result);
        try {
            if (result != null) {
                if (result.equals("false") || result.indexOf("error_msg=") != -1) {
                    int errorInd = result.indexOf("error_msg=");
                    if (errorInd != -1) {
                        // Everything after the marker is shown as is. Example:
                        // "code=1&error_msg=Not found" shows "Not found".
                        String errorMessage = result.substring(errorInd + "error_msg=".length());
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    int urlInd = result.indexOf("url=");
                    // "url=" also occurs inside "fileurl=", so fileurl is tested first; otherwise
                    // urlInd would point into it.
                    int fileInd = result.indexOf("fileurl=");
                    String movieUrl = null;
                    if (fileInd != -1) {
                        movieUrl = result.substring(fileInd + "fileurl=".length());
                        int ampInd = movieUrl.indexOf("&");
                        if (ampInd != -1) {
                            movieUrl = movieUrl.substring(0, ampInd);
                            movieUrl = URLDecoder.decode(movieUrl, "UTF-8");
                        }
                    } else if (urlInd != -1) {
                        movieUrl = result.substring(urlInd + "url=".length());
                        int queryInd = movieUrl.indexOf("?");
                        int ampInd = movieUrl.indexOf("&");
                        if (queryInd == -1 && ampInd != -1) {
                            movieUrl = movieUrl.replaceFirst("&", "?");
                        }
                    } else {
                        movieUrl = result.replaceAll("[\"\\\\]", "");
                    }
                    if (movieUrl != null) {
                        // Any "%" left triggers decoding, so a fileurl value that still contains
                        // "%" after its first decode is decoded a second time.
                        if (movieUrl.indexOf("%") != -1) {
                            movieUrl = URLDecoder.decode(movieUrl, "UTF-8");
                        }
                        if (movieUrl.startsWith("http://")) {
                            this.parent.playMovie(movieUrl);
                        } else {
                            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
        }
    }
}
