/*
 * Pager adapter for the main screen, with one page per MovieListType, built on first request and
 * cached by ordinal. New, catalog and favorite pages use their own fragments. The history page is
 * a MovieListFragment whose db_enum_type argument holds ListType.HISTORY's ordinal. Titles come
 * from mainTabItems by position.
 */
package com.video.grabber.mix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.video.grabber.mix.R;
import com.video.grabber.mix.component.CatalogTabsFragment;
import com.video.grabber.mix.component.FavoriteCatalogFragment;
import com.video.grabber.mix.component.MovieGridFragment;
import com.video.grabber.mix.component.MovieListFragment;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.types.MovieListType;

import java.util.HashMap;
import java.util.Map;

class RandomTabsAdapter extends FragmentStatePagerAdapter {
	final RandomView view;

	private Map fragments = new HashMap();

	public RandomTabsAdapter(RandomView view, FragmentManager fm) {
		super(fm);
		this.view = view;
		tabTitles = view.getResources().getStringArray(R.array.mainTabItems);
	}

	private String[] tabTitles;

	@Override
	public int getCount() {
		return MovieListType.values().length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		MovieListType tab = MovieListType.fromPosition(position);
		if (tab != null) {
			fragment = (Fragment) this.fragments.get(Integer.valueOf(tab.ordinal()));

			if (fragment == null) {
				// A Bundle is created for every tab, but only the history page attaches it.
				Bundle args = new Bundle();
				switch (tab) {
				// The default case falls through to NEW, giving any unmatched value a grid page.
				default:
				case NEW:
					fragment = new MovieGridFragment();
					break;
				case CATALOG:
					fragment = new CatalogTabsFragment();
					break;
				case HISTORY:
					fragment = new MovieListFragment();
					args.putInt("db_enum_type", ListType.HISTORY.ordinal());
					fragment.setArguments(args);
					break;
				case FAVORITE:
					fragment = new FavoriteCatalogFragment();
					break;
				}

				this.fragments.put(Integer.valueOf(tab.ordinal()), fragment);
			}
		}
		// Null when fromPosition maps the position to no tab.
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (this.tabTitles != null) ? this.tabTitles[position] : "";
	}

}
