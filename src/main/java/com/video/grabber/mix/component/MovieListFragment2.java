/*
 * Fragment showing a list of media groups of one browse type, gathered from every provider link
 * the application holds. onCreateView reads the browse type and tab number from its arguments,
 * inflates the layout and calls initViews. initViews shows the application's cached list for that
 * type, or calls refresh, which starts one ResultTask per link that has a provider. mergeAndShow
 * takes one provider's results at a time and merges them into the cache. It sorts and shows the
 * whole list only once the answer count reaches the provider count. openCatalogItem opens
 * MovieListActivity for a chosen group.
 */
package com.video.grabber.mix.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.adapter.CategoryAdapter;
import com.video.grabber.mix.activity.MovieListActivity;

import by.oblenex.grabber.mix.component.FragmentShowListener;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.parser.CollectionUtils;
import by.oblenex.grabber.mix.provider.BaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovieListFragment2 extends Fragment implements FragmentShowListener {

	final static String TAG = MovieListFragment2.class.getSimpleName();

	protected ViewGroup rootView;

	protected GrabVideoApplication app;
	protected Activity activity;

	// View fields
	protected ListView listView;
	protected ProgressBar progressBar;
	protected TextView emptyResultView;

	protected BrowseType browseType;

	/**
	 * Provider answers counted since the last refresh. mergeAndShow shows results only when this
	 * equals the provider count, and refresh also counts links without a provider here.
	 */
	protected int loadCount = 0;

	/**
	 * Accumulated from the tab_number argument and used only in log output.
	 */
	private int tabNumber;

	/**
	 * The extras differ by browse type. Favourites send the group id with ListType.FAVORITE. Every
	 * other type sends the group's links, converted by Link.toHtmlLinks, and its catalog type with
	 * ListType.CATALOG. Any failure, such as a row that is not a MediaGroup, is logged and no
	 * activity starts.
	 */
	public void openCatalogItem(int position) {
		try {
			MediaGroup group = (MediaGroup) listView.getItemAtPosition(position);
			Intent intent = new Intent(activity, MovieListActivity.class);
			intent.putExtra("title_field", group.getName());
			if (browseType != null && browseType.equals(BrowseType.FAVORITE) && group != null) {
				intent.putExtra("catalog_id", group.getId());
				intent.putExtra("db_enum_type", ListType.FAVORITE);
				Log.d(TAG, "showMovieCategory:" + group.getId());
			} else {
				ArrayList<String> links = Link.toHtmlLinks(group.getLinks());

				intent.putStringArrayListExtra("html_links", links);
				intent.putExtra("catalog_type", group.getCatalogType());
				intent.putExtra("db_enum_type", ListType.CATALOG);
			}

			startActivity(intent);
		} catch (Exception ex) {
			Log.e(TAG, "showMovieCategory:" + ex.toString());
		}
	}

	/**
	 * Caches results in the application for this browse type and replaces the list's adapter with
	 * a new CategoryAdapter over them. The progress bar is hidden first, so it is also hidden when
	 * building the adapter throws.
	 */
	public void showItems(List results) {
		try {
			progressBar.setVisibility(View.GONE);

			if (app != null && browseType != null) {
				app.setCategoryList(results, browseType);
			}

			listView.setAdapter(new CategoryAdapter(activity, results));
			activity.registerForContextMenu(listView);
			listView.setOnItemClickListener(new SeriesClickForwarder(this));
		} catch (Exception e) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the cached instance equal to match, or null. It returns the cached object rather
	 * than the new one because mergeAndShow extends that instance's links in place.
	 */
	private MediaGroup findMatching(List<MediaGroup> existing, MediaGroup match) {
		for (MediaGroup existItem : existing) {
			if (existItem.equals(match)) {
				return existItem;
			}
		}
		return null;
	}

	private void hideEmptyView() {
		emptyResultView.setText("");
		emptyResultView.setVisibility(View.GONE);
	}

	/**
	 * Synchronized because every call increments the shared loadCount and rewrites the cached
	 * list. New groups come first, in their result order, and each one equal to a cached group is
	 * replaced by that cached group with the new links appended. Cached groups missing from the
	 * new results follow. Example: cached [A(l1), B] and new [A(l2), C] give [A(l1,l2), C, B]
	 * before sorting.
	 */
	synchronized void mergeAndShow(List results) {
		try {
			loadCount++;
			// Without providers nothing is merged or shown, though loadCount has already been
			// incremented.
			if (app != null && app.getProviders() != null && !app.getProviders().isEmpty()) {
				int providersCount = app.getProviders().size();
				List<MediaGroup> mergedList = new ArrayList<MediaGroup>();
				if (results != null && !results.isEmpty()) {
					// merge then with already parsed results
					List<MediaGroup> merged = app.getCategoryList(browseType);
					if (merged != null && !merged.isEmpty()) {
						for (Object newItem : results) {
							if (merged.contains(newItem)) {
								// concat links
								MediaGroup match = findMatching(merged, (MediaGroup) newItem);
								if (match != null) {

									if (((MediaGroup) newItem).getLinks() != null) {
										if (match.getLinks() == null) {
											match.setLinks(new ArrayList());
										}

										match.getLinks().addAll(((MediaGroup) newItem).getLinks());
									}
									mergedList.add(match);
								} else {
									mergedList.add((MediaGroup) newItem);
								}
							} else {
								mergedList.add((MediaGroup) newItem);
							}
						}
						for (MediaGroup existItem : merged) {
							if (!results.contains(existItem)) {
								mergedList.add(existItem);
							}
						}
					} else {
						mergedList.addAll(results);
					}

					// Cached at once so the next provider's answer merges with everything gathered
					// so far.
					app.setCategoryList(mergedList, browseType);
				} else if (app.getCategoryList(browseType) != null && !app.getCategoryList(browseType).isEmpty()) {
					mergedList.addAll(app.getCategoryList(browseType));
				}

				// Sorting and display happen only on the call where loadCount equals
				// providersCount. With 3 providers, only the third call shows the list, and an
				// empty merged list shows the nothing-found message.
				if (mergedList != null && !mergedList.isEmpty() && loadCount == providersCount) {
					hideEmptyView();
					// sort combined results once every provider has answered
					boolean sortByDesc = BrowseType.YEAR.equals(browseType);
					Collections.sort(mergedList, new CaseInsensitiveComparator(this, sortByDesc));

					app.setCategoryList(mergedList, browseType);
					showItems(mergedList);
				} else if (loadCount == providersCount) {
					progressBar.setVisibility(View.GONE);
					emptyResultView.setText(R.string.nothig_found);
					emptyResultView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * True when there is no list view, no adapter, or an adapter without rows. refresh uses this
	 * to decide whether the cache still needs showing.
	 */
	private boolean isAdapterEmpty() {
		return listView == null || listView.getAdapter() == null || listView.getAdapter().isEmpty();
	}

	@Override
	public void onShowedFragment() {
		Log.d(TAG, "onShowedFragment=" + this.tabNumber);
	}

	/**
	 * A cached list for this browse type is shown at once, and a missing or empty one triggers
	 * refresh. If the application has no providers, nothing is loaded or shown.
	 */
	public void initViews() {
		try {
			activity = getActivity();
			app = (GrabVideoApplication) activity.getApplication();
			emptyResultView = (TextView) rootView.findViewById(R.id.emptyResult);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
			listView = (ListView) rootView.findViewById(R.id.catalog);

			// load from temp
			if (app.getProviders() != null) {
				List<MediaGroup> list = app.getCategoryList(browseType);

				if (list == null || (list != null && list.isEmpty())) {
					refresh();
				} else {
					hideEmptyView();
					showItems(list);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Loads only when the cache for this browse type is empty; otherwise it shows the cache if the
	 * list has no rows yet. loadCount is reset first, so this round's answers are counted from
	 * zero.
	 */
	public void refresh() {
		try {
			if (app != null && browseType != null) {
				Log.d(TAG, "refresh");

				loadCount = 0;
				// check if need load for all
				if (app.getProviders() != null && CollectionUtils.isEmpty(app.getCategoryList(browseType))) {
					List<Link> links = app.getProviders();
					if (!CollectionUtils.isEmpty(links)) {
						// Every link is counted, including links without a provider, which start
						// no task and so count as answered at once.
						int providersCount = links.size();
						for (Link link : links) {
							if (link.getProvider() != null) {
								link.setLoading(true);
								BaseProvider provider = link.getProvider();

								progressBar.setVisibility(View.VISIBLE);
								new ResultTask(this, provider, browseType, providersCount).execute(new Link[] { link });
							} else {
								loadCount++;
							}
						}
					}
				} else if (isAdapterEmpty()) {
					showItems(app.getCategoryList(browseType));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = (ViewGroup) inflater.inflate(R.layout.catalog, container, false);

		Bundle args = getArguments();
		if (args != null) {
			// If fromValue yields null, the previous browse type stays. While it is null, refresh
			// does nothing.
			BrowseType browseType = BrowseType.fromValue(args.getInt("catalog_type", -1));
			if (browseType != null) {
				this.browseType = browseType;
			}

			// Added to the current value rather than assigned; a new fragment starts at 0.
			this.tabNumber += args.getInt("tab_number", 0);
		}

		Log.d(TAG, "onCreateView=" + this.tabNumber);

		// Runs after rootView and browseType are set, because initViews looks up views in rootView
		// and reads the cache by browse type.
		initViews();

		return rootView;
	}
}
