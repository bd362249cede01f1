/*
 * Shows the tapped poster enlarged in an AlertDialog built from the image_dialog layout and titled
 * with the fragment movie's title. A tap on the enlarged image dismisses the dialog.
 */
package com.video.grabber.mix.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.grabber.mix.R;

class ImageZoomListener implements View.OnClickListener{
    final MovieDetailFragment fragment;

    ImageZoomListener(MovieDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.i(MovieDetailFragment.TAG, "CLICK IMAGE");
        // The cast holds because the fragment attaches this listener to its movie ImageView.
        ImageView view = (ImageView) v;

        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate returns the new layout only when the parent lookup yields null; with a non-null
        // parent the layout is attached to it and the parent is returned instead.
        View imgEntryView = inflater.inflate(R.layout.image_dialog, (ViewGroup) fragment.rootView.findViewById(R.id.layout_root));
        // open custom dialog
        TextView textView = (TextView) imgEntryView.findViewById(R.id.text);
        textView.setText(fragment.movie.getTitle());
        // open detailed image in custom dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
        alertDialog.setView(imgEntryView);
        final AlertDialog dialog = alertDialog.create();
        ImageView imageDetail = (ImageView) imgEntryView.findViewById(R.id.image);
        // Reuses the tapped view's drawable, so the picture needs no second load.
        imageDetail.setImageDrawable(view.getDrawable());
        imageDetail.setOnClickListener(new ImageDialogDismissListener(this, dialog));
        dialog.show();

    }
}
