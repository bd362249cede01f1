/*
 * Runs the category insert started by AddCategoryClickListener. When it returns, it toasts the
 * outcome and stores the new category id on the movie. It then reopens the category list through
 * the listener's fragment with that id preselected.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.widget.Toast;

import by.oblenex.grabber.mix.async.DbTask;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.db.DbAction;

import com.video.grabber.mix.R;

import java.util.List;

class InsertCategoryTask extends DbTask {
    final AddCategoryClickListener dialogListener;
    private final Movie movie;

    InsertCategoryTask(AddCategoryClickListener dialogListener, Context appContext, DbAction dbAction,
                       boolean showProgress, Movie movie){
        super(appContext, dbAction, showProgress);
        this.dialogListener = dialogListener;
        this.movie = movie;
    }

    /**
     * The first result element is taken as the inserted group. A null or empty result leaves the
     * id null, so the movie's category is cleared and the list opens with nothing preselected.
     */
    protected void handleResult(List resultList) {
        Integer categoryId = null;

        if(resultList != null && !resultList.isEmpty()) {
            categoryId = ((MediaGroup) resultList.get(0)).getId();

            Toast.makeText(this.context, R.string.done_insert_new_category, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this.context, R.string.error_insert_new_category, Toast.LENGTH_SHORT).show();
        }

        movie.setCategoryId(categoryId);

        dialogListener.fragment.loadMovieCategories(movie, categoryId);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((List) o);
    }
}
