/*
 * Hosts a MovieListFragment for one ListType and shapes the action bar for it. The type arrives in
 * the "db_enum_type" extra written by createIntent, and an optional "title_field" extra sets the
 * title. A search intent switches the type to SEARCH and passes the trimmed query to the fragment.
 * Context menu choices, clear-all requests and results from launched activities are also forwarded
 * to the same fragment. Kiwi receives each lifecycle callback after super, and gets the first
 * chance at dialogs and results.
 */
package com.video.grabber.mix.activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.amazon.android.Kiwi;
import com.markupartist.android.widget.ActionBar;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.component.MovieListFragment;
import com.video.grabber.mix.search.RecentSuggestionProvider;
import by.oblenex.grabber.mix.db.ListType;

public class MovieListActivity extends FragmentActivity {

	private ActionBar actionBar;
	private Context context;
	private ListType listType;
	private MovieListFragment movieListFragment;
	static final String TAG = MovieListActivity.class.getSimpleName();
	private GrabVideoApplication application;

	/**
	 * An enum is Serializable, so it travels as a Serializable extra under "db_enum_type", the key
	 * onCreate reads back. CLEAR_TOP closes activities above an existing instance. On failure the
	 * exception is logged and null is returned.
	 */
	public static Intent createIntent(Context context, ListType listType) {
		Intent i = null;
		try {
			i = new Intent(context, MovieListActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("db_enum_type", listType);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateMovieListActivity(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	private void onCreateMovieListActivity(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.movie_list);
			this.context = this;
			actionBar = (ActionBar) findViewById(R.id.actionbar);
			// The fragment is declared in the movie_list layout, so it can be looked up by id
			// right after setContentView.
			movieListFragment = (MovieListFragment) getSupportFragmentManager().findFragmentById(R.id.listMovies);
			application = (GrabVideoApplication)getApplication();

			Bundle extras = getIntent().getExtras();
			listType = (ListType) extras.get("db_enum_type");

			if (extras != null) {
				String categoryTitle = extras.getString("title_field");
				if (categoryTitle != null && categoryTitle.length() > 0) {
					actionBar.setTitle(categoryTitle);
				}
				if (listType != null) {
					boolean showDelete = false;
					// Index 0 puts each action at the front, so after both calls favorites sits
					// ahead of history.
					if (listType.equals(ListType.CATALOG)) {
                        actionBar.addAction(new com.markupartist.android.widget.IntentAction(this, createIntent(this, ListType.HISTORY), R.drawable.ic_history), 0);
                        actionBar.addAction(new com.markupartist.android.widget.IntentAction(this, createIntent(this, ListType.FAVORITE), R.drawable.bookmark), 0);
					} else if (listType.equals(ListType.TORRENT)) {
						// With title_field "Drama" the title becomes the torrent_title string, a
						// space, then "Drama"; an empty or missing title gives torrent_title
						// alone.
						if (categoryTitle != null && categoryTitle.length() > 0) {
							actionBar.setTitle(getResources().getString(
									R.string.torrent_title)
									+ " " + categoryTitle);
						} else {
							actionBar.setTitle(R.string.torrent_title);
						}
					} else if (listType.equals(ListType.HISTORY)) {
						// History and favorites replace any title_field with their own title, and
						// they are the only types that get a delete-all action.
						actionBar.setTitle(R.string.history_title);
						showDelete = true;
					} else if (listType.equals(ListType.FAVORITE)) {
						actionBar.setTitle(R.string.favorite_title);
						showDelete = true;
					}
					if (showDelete) {
                        actionBar.addAction(new DeleteAllAction(this), 0);
					}
				}
			}
            // These actions are added for every list type. They are appended after the
            // type-specific actions that were inserted at index 0.
            actionBar.setHomeAction(new com.markupartist.android.widget.IntentAction(this, RandomView.createIntent(this), R.drawable.ic_title_home_default));
            actionBar.addAction(new com.markupartist.android.widget.IntentAction(this, CatalogTabActivity.createIntent(this), R.drawable.catalog_list));
            actionBar.addAction(new MovieListSearchAction(this));

			// Runs the launch intent through the search path, so a search intent starts its query
			// as soon as the screen is built.
			handleIntent(getIntent());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Acts only on ACTION_SEARCH with at least one provider loaded; any other intent is ignored.
	 * The authority and mode DATABASE_MODE_QUERIES must match the suggestion provider's setup,
	 * or saved queries are not read back.
	 */
	public void handleIntent(Intent intent) {
		try {
			if (!this.isFinishing() && intent != null && intent.getAction() != null
					&& Intent.ACTION_SEARCH.equals(intent.getAction()) && application != null &&
					application.getProviders() != null && !application.getProviders().isEmpty()) {
				// The type switches to SEARCH even when the intent carries no query string.
				listType = ListType.SEARCH;
				String searchQuery = intent.getStringExtra(SearchManager.QUERY);
				if (searchQuery != null) {
					// The query is trimmed before saving, showing and searching, so "  cats " is
					// stored and searched as "cats".
					String q = searchQuery.trim();
					SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
							this, "com.video.grabber.mix.search.RecentSuggestionProvider",
							RecentSuggestionProvider.DATABASE_MODE_QUERIES);
					// The null second argument saves the query without a second display line.
					suggestions.saveRecentQuery(q, null);
					actionBar.setTitle(q);
					if (movieListFragment != null) {
						movieListFragment.search(q);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	public void onResume() {
		super.onResume();
		Kiwi.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			onActivityResultMovieListActivity(requestCode, resultCode, data);
		}
	}

	private void onActivityResultMovieListActivity(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "html_links" extra of any returned data removes that movie from the list, without
		// checking resultCode. This happens only when the fragment shows favorites and its movie
		// list is loaded.
		if (!this.isFinishing()
				&& movieListFragment != null && data != null
				&& movieListFragment.getMovieList() != null
				&& movieListFragment.getCategory() != null
				&& movieListFragment.getCategory().equals(ListType.FAVORITE)) {
			String movieUrl = data.getStringExtra("html_links");
			if (movieUrl != null) {
				movieListFragment.removeMovie(movieUrl);
			}
		}
	}

	/**
	 * Delegates to the fragment's confirmClearAll. Does nothing when there is no fragment.
	 */
	final void confirmClearAll() {
		if (movieListFragment != null) {
			movieListFragment.confirmClearAll();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// info.position is the index of the long-pressed row, which the fragment uses to pick the
		// movie.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (movieListFragment != null) {
			switch (item.getItemId()) {
				case R.id.open_movie: {
					movieListFragment.openItem(info.position);
					handled = true;
					break;
				}
				case R.id.delete_movie: {
					movieListFragment.confirmDeleteMovie(this, info.position);
					handled = true;
					break;
				}
				default:
					// Unknown item ids go to the framework; the break is not needed because
					// default is the last case.
					handled = super.onContextItemSelected(item);
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu is offered only for the view with id movieList and only for history and
		// favorite lists. Other list types get no context menu.
		if (v.getId() == R.id.movieList) {
			ListType category = movieListFragment.getCategory();
			if (category != null
					&& (category.equals(ListType.HISTORY)
							|| category.equals(ListType.FAVORITE))) {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.movies_menu, menu);
			}
		}
	}
}
