package com.video.grabber.mix.component;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import com.video.grabber.mix.activity.MovieSelectListener;

/**
 * Stores the loaded movie on the fragment, then shows its similar movies or, for comments, its
 * comments in one column. Null movies and other categories change nothing more.
 */
class CatalogSelectedCallback implements MovieSelectListener {

	final MovieListFragment owner;

	CatalogSelectedCallback(MovieListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onMovieLoaded(Movie movie) {
		owner.selectedMovie = movie;
		if (owner.selectedMovie != null) {
			// show similar movies grid view
			if (owner.category.equals(ListType.SIMILAR)) {
				owner.replaceMovies(owner.selectedMovie.getSimilarMovies());
			}
			// show comments grid view
			else if (owner.category.equals(ListType.COMMENTS) && owner.selectedMovie.getComments() != null) {
				if (owner.movieList != null) {
					owner.movieList.setNumColumns(1);
				}
				// a reload for another movie replaces the last one's comments and their next pages
				if (owner.movieAdapter != null) owner.movieAdapter.clearMovies();
				owner.pendingLists.clear();
				owner.addLoadedItem(owner.selectedMovie.getComments());
			}
		}
	}
}
