/*
 * Pager adapter for the movie screen, with one page per MovieTab value. Each page is built on
 * first request and cached by tab name. Detail, description and episode pages get the activity's
 * movie directly. Comment and similar pages reuse MovieListFragment, given the movie and a
 * db_enum_type argument holding the ListType ordinal.
 */
package com.video.grabber.mix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.video.grabber.mix.R;
import com.video.grabber.mix.component.DescriptionFragment;
import com.video.grabber.mix.component.MovieDetailFragment;
import com.video.grabber.mix.component.MovieListFragment;
import com.video.grabber.mix.component.SeriesFragment;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.types.MovieTab;

import java.util.HashMap;
import java.util.Map;

class MovieTabsAdapter extends FragmentStatePagerAdapter {
	final ScreenSlideMovieActivity activity;

	/**
	 * Cache keyed by tab name. Once a fragment is stored it is returned again, still holding the
	 * movie it was created with.
	 */
	private Map fragments = new HashMap();

	public MovieTabsAdapter(ScreenSlideMovieActivity context, FragmentManager fm) {
		super(fm);
		this.activity = context;
		tabTitles = activity.getResources().getStringArray(
				R.array.movieTabItems);
	}

	private String[] tabTitles;

	@Override
	public int getCount() {
		return MovieTab.values().length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		MovieTab tab = MovieTab.fromPosition(position);
		if (tab != null) {
			fragment = (Fragment) this.fragments.get(tab.name());

			if (fragment == null) {
				Bundle args = null;
				switch (tab) {
				// The default case falls through to MAIN, so an unmatched tab still gets a detail
				// fragment.
				default:
				case MAIN:
					fragment = new MovieDetailFragment();
					((MovieDetailFragment) fragment)
							.setMovie(activity.movie);
					break;

				case DESCRIPTION:
					fragment = new DescriptionFragment();
					((DescriptionFragment) fragment)
							.setMovie(activity.movie);
					break;
				case EPISODES:
					fragment = new SeriesFragment();
					((SeriesFragment) fragment)
							.setMovie(activity.movie);
					break;
				case COMMENTS:
					args = new Bundle();
					fragment = new MovieListFragment();
					((MovieListFragment) fragment)
					.setSelectedMovie(activity.movie);
					// The list type travels as its ordinal, so the receiver must map it back using
					// the same ListType order.
					args.putInt("db_enum_type", ListType.COMMENTS.ordinal());
					fragment.setArguments(args);
					break;
				case SIMILAR:
					args = new Bundle();
					fragment = new MovieListFragment();
					((MovieListFragment) fragment)
					.setSelectedMovie(activity.movie);
					args.putInt("db_enum_type", ListType.SIMILAR.ordinal());
					fragment.setArguments(args);
					break;
				}

				this.fragments.put(tab.name(), fragment);
			}
		}
		// Returns null when fromPosition finds no tab for the position.
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles come from movieTabItems by position, so the array needs at least getCount
		// entries.
		return (this.tabTitles != null) ? this.tabTitles[position] : "";

	}

}
