/*
 * Turns the name typed in the new-category dialog into a category insert. On the positive button
 * it trims the input and starts an InsertCategoryTask with INSERT_FOLDER for a MediaGroup of that
 * name. It hands the task this listener and the movie so the task can reach the fragment
 * afterwards.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.db.DbAction;

/**
 * Positive-button handler of the new-category dialog. The movie is filed under the new category.
 */
class AddCategoryClickListener implements DialogInterface.OnClickListener{
    final MovieDetailFragment fragment;
    private final EditText input;
    private final Movie movie;

    AddCategoryClickListener(MovieDetailFragment fragment, EditText input, Movie movie){
        this.fragment = fragment;
        this.input = input;
        this.movie = movie;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            String value = input.getText().toString().trim();

            // Whitespace-only input such as "  " trims to length 0, so the dialog closes without
            // an insert.
            if(value != null && value.length() > 0){
                InsertCategoryTask insertTask = new InsertCategoryTask(this, fragment.context, DbAction.INSERT_FOLDER, true, movie);
                insertTask.execute(new MediaGroup(value));
            }
        } catch (Exception ex) {
            Log.e(MovieDetailFragment.TAG, ex.toString());
        }
    }
}
