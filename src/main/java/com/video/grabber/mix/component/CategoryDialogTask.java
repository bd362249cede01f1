/*
 * Loads the category list through DbLoadTask and shows it in a single-choice dialog for filing a
 * movie as a favourite. The list is stored in the detail fragment's resultList, so
 * CategorySelectListener can map a tapped index back to a MediaGroup. Four listeners share one
 * Movie: selecting a row sets its category, OK inserts the movie, the neutral button opens the
 * new-category dialog, and cancel clears the id.
 */
package com.video.grabber.mix.component;

import android.app.AlertDialog;
import android.content.Context;

import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.task.DbLoadTask;
import by.oblenex.grabber.mix.db.DbAction;

import com.video.grabber.mix.R;

import java.util.List;

/**
 * Async task loading category list.
 */
class CategoryDialogTask extends DbLoadTask {

    private final Integer categoryId;
    private final Movie movie;
    final MovieDetailFragment parent;

    CategoryDialogTask(MovieDetailFragment parent, Context context, DbAction action, boolean show, Integer categoryId, Movie movie) {
        super(context, action, show);
        this.parent = parent;
        this.categoryId = categoryId;
        this.movie = movie;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The loaded result is treated as a List of MediaGroup. A null result throws when its size
        // is read.
        showCategoryDialog((List) result);
    }

    protected void showCategoryDialog(List catList) {
        parent.resultList = catList;
        String[] groupList = new String[parent.resultList.size()];
        int ind = 0;
        // selInd stays 0 when categoryId is null or matches no group. Example: categoryId 7 with
        // group ids [3, 7, 9] gives selInd 1.
        int selInd = 0;
        for (MediaGroup mediaGroup : (List<MediaGroup>) parent.resultList) {
            groupList[ind] = mediaGroup.getName();
            if (categoryId != null && categoryId.equals(mediaGroup.getId())) {
                selInd = ind;
            }
            ind++;
        }

        // The incoming id is written before any tap. CategorySelectListener may overwrite it, and
        // cancel sets it to null.
        movie.setCategoryId(categoryId);

        new AlertDialog.Builder(context)
                .setTitle(R.string.add_movie_to_favorite_title)
                .setSingleChoiceItems(groupList, selInd, new CategorySelectListener(this, movie))
                .setPositiveButton(R.string.ok, new ConfirmFavoriteListener(this, movie))
                .setNeutralButton(R.string.add_new_category, new NewCategoryListener(this, movie))
                .setNegativeButton(R.string.cancle_btn, new CancelFavoriteListener(this, movie))
                .show();
    }
}
