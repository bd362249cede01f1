/*
 * Opens an enlarged copy of a clicked image in a dialog titled with the current movie's title. The
 * content is inflated from image_dialog and reuses the clicked ImageView's drawable. A
 * DialogDismissListener on the enlarged image closes the dialog when it is tapped.
 */
package com.video.grabber.mix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.grabber.mix.R;

class ImagePreviewListener implements View.OnClickListener  {

    final MovieView movieView;

    ImagePreviewListener(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onClick(View v) {
        Log.i(MovieView.TAG, "CLICK IMAGE");
        // The clicked view must be an ImageView; any other view throws ClassCastException here.
        final ImageView imgView = (ImageView) v;
        Context context = imgView.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.image_dialog, (ViewGroup) movieView.findViewById(R.id.layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(movieView.movie.getTitle());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        // The dialog is created before the image listener is set because DialogDismissListener
        // needs this instance to dismiss it.
        final AlertDialog alertDialog = builder.create();

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageDrawable(imgView.getDrawable());
        image.setOnClickListener(new DialogDismissListener(this, alertDialog));

        alertDialog.show();
    }
}
