/*
 * Shows a grid of movies that can be filled from several sources: page loads started from links in
 * the hosting activity's intent, provider searches, or database reads for history and favourites.
 * Background tasks created here receive this fragment. Results reach the grid through
 * addLoadedItem, which appends to the adapter, and replaceMovies, which swaps its contents; both
 * also toggle the empty-state text. Next-page links from loaded items are queued in pendingLists,
 * and loadNextPage takes the following page from each queued list. onCreateView must run first,
 * because loadContent and most methods depend on rootView, progressBar and the grid it sets up.
 */
package com.video.grabber.mix.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import by.oblenex.grabber.mix.component.LoadMoreGridView;
import by.oblenex.grabber.mix.component.RefreshableView;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Item;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.parser.CollectionUtils;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.update.ImageLoader;
import by.oblenex.grabber.mix.update.MovieOpener;
import by.oblenex.grabber.mix.update.UpdateHost;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.adapter.MovieListAdapter;
import com.video.grabber.mix.activity.DescriptionActivity;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MovieListFragment extends Fragment implements RefreshableView
{

	static final String TAG = MovieListFragment.class.getSimpleName();
	LoadMoreGridView movieList;
	private TextView emptyResultView;
	private ViewGroup rootView;
	MovieListAdapter movieAdapter;
	private boolean paused;

	ListType category;
	RelativeLayout loadMoreFooter;
	ProgressBar progressBar;
	Activity activity;
	Movie selectedMovie;

	private GrabVideoApplication app;
	/**
	 * First visible grid position. It is saved on pause and before a delete, for history and
	 * favourites only, and setupGrid restores it when the new list has at least that many items.
	 */
	private int savedPosition;
	private UpdateHost host;
	private Catalog catalog;

	/**
	 * Starts at 1, so the first loadNextPage looks for links titled "2".
	 */
	private Integer pageNumber = 1;
	/**
	 * Holds one List<Link> for each loaded item that offered next-page links. loadContent resets
	 * it and loadNextPage drains it.
	 */
	List pendingLists;
	private int catalogId;
	/**
	 * Counts finishLoadMore calls and is not reset by loadContent. The first call only completes
	 * the load-more round; the second and later calls disable load-more on the grid.
	 */
	private int loadCount = 0;
	int loadedPages = 0;
	int itemCount = 0;

	/**
	 * The footer is made visible before the task starts. If creating or starting the task throws,
	 * the error is only logged and the footer stays visible.
	 */
	private void loadPage(BaseProvider source, Link link)
	{
		try
		{
			loadMoreFooter.setVisibility(View.VISIBLE);
			new PageLoadTask(this, activity, false, source, link).execute(link);
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Picks one of three outcomes. A non-direct movie with a link opens the slide activity with
	 * its fields as extras. A direct link goes to MovieOpener. A COMMENTS entry with a quality
	 * value opens DescriptionActivity, using that quality text as the description. A null movie,
	 * or one that fits no case, does nothing.
	 */
	private void openMovie(Movie result, Bitmap bitmap)
	{
		if (result != null)
			try
			{

				if (!result.isDirectLink() && result.getLink() != null)
				{

					Intent i = new Intent(activity, ScreenSlideMovieActivity.class);

					i.putExtra("title_field", result.getTitle());

					if (bitmap != null)
					{
						// The thumbnail is passed as PNG bytes under "movie_image". That extra is
						// omitted when no bitmap is cached for the position.
						ByteArrayOutputStream bos = new ByteArrayOutputStream();

						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

						i.putExtra("movie_image", bos.toByteArray());
					}

					// "movie_type" is the enum ordinal and is added only when a list type is set.
					if (result.getListType() != null)
						i.putExtra("movie_type", result.getListType().ordinal());

					i.putExtra("movie_description", result.getDescription());
					i.putExtra("movie_additional_info", result.getAdditionalInfo());
					i.putExtra("html_links", result.getLink());
					i.putExtra("image_link", result.getImageLink());
					i.putExtra("movie_quality", result.getQuality());
					i.putExtra("movie_count_sries", result.getSeriesCount());
					i.putExtra("movie_year", result.getYear());
					i.putExtra("is_new", result.isNew());

					startActivityForResult(i, 0);
				} else if (result.isDirectLink() && result.getLink() != null)
				{
					new MovieOpener(activity, result).open();
				} else if (result.getListType() != null && ListType.COMMENTS.equals(result.getListType()) && result.getQuality() != null)
				{

					Intent i = new Intent(getActivity(), DescriptionActivity.class);
					i.putExtra("movie_description", result.getQuality());
					startActivity(i);
				}
			} catch (Exception e)
			{
				Log.e(TAG, e.toString());
			}
	}

	/**
	 * Does nothing once the activity is gone or finishing. A non-empty result replaces the whole
	 * adapter contents. A null or empty result leaves the previous movies in place, and
	 * showEmptyState shows its text only if the adapter is already empty.
	 */
	void replaceMovies(List result)
	{
		try
		{
			if (activity != null && !activity.isFinishing())
			{
				if (result != null && result.size() > 0)
				{

					if (movieAdapter != null)
					{
						movieAdapter.clearMovies();
						movieAdapter.addItems(result, false);
					}
					hideEmptyState();
				} else
				{
					showEmptyState();
				}
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * loadContent calls this with null, so the grid always starts with an empty adapter. The later
	 * callbacks then fill that adapter.
	 */
	private void setupGrid(List result)
	{
		try
		{
			if (activity != null && !activity.isFinishing())
			{
				movieList = (LoadMoreGridView) rootView.findViewById(R.id.movieList);
				activity.registerForContextMenu(movieList);
				movieList.setOnLoadMoreListener(new RefreshListener(this));
				if (CollectionUtils.isEmpty(result))
				{
					// showEmptyState shows nothing at this point unless the grid already has an
					// empty adapter and category is set.
					showEmptyState();
					result = new ArrayList();
				} else
					hideEmptyState();
				movieAdapter = new MovieListAdapter(activity, R.layout.movie_row_item, result);

				movieList.setAdapter(movieAdapter);

				// For example, a savedPosition of 12 is restored only when the list has 12 or more
				// entries.
				if (savedPosition > 0 && result.size() >= savedPosition)
				{
					try
					{
						movieList.setSelection(savedPosition);
					} catch (Exception e)
					{
						Log.e(TAG, "setSelection: " + e.getMessage());
					}
				}

				movieList.setOnItemClickListener(new ItemClickListener(this));
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Favourites with a positive sourceId load one category through CategoryCrudTask. Every other
	 * case uses a select by type with an empty Movie, including favourites with the default
	 * catalogId of -1.
	 */
	private void loadMoviesFromDb(Context context, ListType type, Integer sourceId)
	{

		if (type.equals(ListType.FAVORITE) && sourceId != null && sourceId > 0)
		{
			MediaGroup group = new MediaGroup();
			group.setId(sourceId);
			progressBar.setVisibility(View.VISIBLE);
			new CategoryCrudTask(this, context, DbAction.SELECT_MOVIES_BY_CATEGORY, false).execute(group);
		} else
		{
			progressBar.setVisibility(View.VISIBLE);
			new MovieListDbTask(this, context, DbAction.SELECT_BY_TYPE, type, false).execute(new Movie());
		}
	}

	/**
	 * Returns false when the application context is not an UpdateHost, so setMoviesFromDb then
	 * reloads only an empty list.
	 */
	private boolean hostNeedsReload()
	{
		return host != null && host.needsReload(category);
	}

	final void loadContent()
	{
		try
		{

			// Must be assigned first, because setupGrid and the empty-state methods check activity
			// before doing anything.
			this.activity = getActivity();

			ImageLoader.INSTANCE.setPlaceholder(R.drawable.ic_launcher1);

			// get application
			app = (GrabVideoApplication) this.activity.getApplication();
			setupGrid(null);
			// Recreating the list drops any next-page links queued by earlier loads.
			pendingLists = new ArrayList();
			if (app != null && app.getProviders() != null)
			{
				catalog = app.getItemFactory();
				itemCount = app.getProviders().size();
			}
			emptyResultView = (TextView) rootView.findViewById(R.id.emptyResult);

			this.loadMoreFooter = (RelativeLayout) rootView.findViewById(R.id.load_more_footer);

			// get intent data
			Bundle bundle = this.activity.getIntent().getExtras();

			// Fragment arguments take precedence over the activity intent. Arguments store the
			// list type as an index, and Bundle.getInt yields 0 when the key is missing. The
			// intent stores the enum value itself.
			if (getArguments() != null)
			{
				final int selectedType = getArguments().getInt("db_enum_type");
				category = ListType.fromIndex(selectedType);
				catalogId = getArguments().getInt("catalog_id", -1);
			} else if (bundle != null)
			{

				category = (ListType) bundle.get("db_enum_type");
				catalogId = bundle.getInt("catalog_id", -1);
			}

			if (bundle != null)
			{
				List<Link> links = null;

				// Intent links are parsed only when the fragment has no arguments, so an embedded
				// fragment never starts link loads here.
				if (getArguments() != null)
					links = null;
				else
					try
					{
						final ArrayList<String> htmlLinks = bundle.getStringArrayList("html_links");
						links = Link.parseLinks(htmlLinks, this.catalog);

					} catch (Exception e)
					{
						Log.e(TAG, e.getMessage(), e);
					}
				if (links != null)
				{

					// The progress bar is shown once, and each link with a provider starts its own
					// MovieListLoadTask.
					progressBar.setVisibility(View.VISIBLE);
					for (Link link : links)
					{
						if (link.getProvider() != null)
							new MovieListLoadTask(this, this.activity).execute(link);
					}
				}
			}

			if (category != null)
			{
				// Similar and comment lists are not loaded here. Inside ScreenSlideMovieActivity
				// they register a CatalogSelectedCallback instead.
				if (category.equals(ListType.SIMILAR) || category.equals(ListType.COMMENTS))
				{

					if (this.activity instanceof ScreenSlideMovieActivity)
						((ScreenSlideMovieActivity) this.activity).addMovieListener(new CatalogSelectedCallback(this));
				} else if (category.equals(ListType.HISTORY) || category.equals(ListType.FAVORITE))
					setMoviesFromDb(this.activity, category, catalogId);
			}

			Log.i(TAG, "refresh");
		} catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

	private void finishLoadMore()
	{

		try
		{
			if (activity != null)
			{

				loadCount++;
				if (loadCount < 2)
					movieList.onLoadMoreComplete();
				else
					movieList.disableLoadMore();
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * pageNumber is incremented once for the whole round. Each pending list is scanned for the
	 * first link with a provider whose title equals the new number, for example "2" after the
	 * first round. Each list is removed whether or not it matched. When no list matches, or
	 * nothing is queued, the load-more round is finished.
	 */
	final void loadNextPage()
	{
		try
		{
			if (pendingLists != null && !pendingLists.isEmpty())
			{

				pageNumber++;

				itemCount = pendingLists.size();

				int count = 0;
				// from each pending link list, load the link of the next page
				for (Iterator iterator = pendingLists.iterator(); iterator.hasNext();)
				{
					BaseProvider baseProvider = null;
					List<Link> links = (List) iterator.next();
					Link selectedLink = null;
					for (Iterator iterator2 = links.iterator(); iterator2.hasNext();)
					{
						Link link = (Link) iterator2.next();
						baseProvider = link.getProvider();

						if (baseProvider != null && link.getTitle().equals(pageNumber.toString()))
						{
							count++;
							selectedLink = link;
							break;
						}
					}

					loadPage(baseProvider, selectedLink);
					iterator.remove();
				}

				if (count == 0)
					finishLoadMore();

			} else
				finishLoadMore();
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Shows the text only when category is set and the grid's adapter exists and is empty. A
	 * SEARCH category gets the "nothing found" text; every other category gets "no items".
	 */
	final void showEmptyState()
	{
		if (activity != null && !activity.isFinishing() && category != null
				&& movieList != null && movieList.getAdapter() != null
				&& movieList.getAdapter().isEmpty())
		{
			emptyResultView.setVisibility(View.VISIBLE);

			if (category.equals(ListType.SEARCH))
				emptyResultView.setText(R.string.nothig_found);
			else
				emptyResultView.setText(R.string.no_items);
		}
	}

	private void hideEmptyState()
	{

		if (activity != null && !activity.isFinishing())
		{
			emptyResultView.setText("");
			emptyResultView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh()
	{
		// clearList sets category to null, and loadContent then reads it again from the arguments
		// or the intent.
		clearList();
		loadContent();
	}

	public void openItem(int position)
	{
		try
		{

			Movie selMov = (Movie) movieList.getItemAtPosition(position);

			// The adapter's image cache is keyed by the grid's positions. A null entry means no bitmap
			// is passed on.
			Object selectedImage = this.movieAdapter.getCache().get(position);

			Bitmap image = null;

			// A cached drawable that is not a BitmapDrawable throws here; the error is logged and
			// nothing opens.
			if (selectedImage != null)
				image = ((BitmapDrawable) selectedImage).getBitmap();

			openMovie(selMov, image);
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}

	}

	public void confirmDeleteMovie(Context context, int position)
	{
		try
		{
			Movie selMov = (Movie) movieList.getItemAtPosition(position);
			// Only movies with a positive database id can be deleted. Any other movie gets a toast
			// instead of a dialog.
			if (selMov.getId() != null && selMov.getId().intValue() > 0)
			{

				// The scroll position is saved so the reload after the delete can restore it.
				if (movieList != null && movieAdapter != null
						&& category != null
						&& (category.equals(ListType.HISTORY) || category.equals(ListType.FAVORITE)))
					savedPosition = movieList.getFirstVisiblePosition();

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder
						.setTitle(R.string.clear_db_movie_title)
						.setMessage(
								MessageFormat.format(context.getString(R.string.clear_db_movie_warning),
										selMov.getTitle()))
						.setPositiveButton(R.string.yes, new DeleteMovieListener(this, context, selMov))
						.setNegativeButton(R.string.cancle_btn, new NoOpClickListener(this))
						.show();
			} else
			{
				Toast.makeText(context, R.string.movie_cannot_delete, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	public void setMoviesFromDb(Context context, ListType type, Integer sourceId)
	{
		if (type != null && context != null)
		{
			try
			{

				Log.d(TAG, "setMoviesFromDb: " + type);
				// Kept, so a list filled only through this call (the favourites pane) reloads
				// after a delete and on resume.
				category = type;
				// Reloads when the host asks for it or when the list is empty; otherwise the
				// movies already shown are kept. A null type or context is ignored.
				if (hostNeedsReload())
					loadMoviesFromDb(context, type, sourceId);
				else if (isListEmpty())
					loadMoviesFromDb(context, type, sourceId);
			} catch (Exception e)
			{
				Log.e(TAG, e.toString());
			}
		}
	}

	public void setSelectedMovie(Movie selectedMovie)
	{
		this.selectedMovie = selectedMovie;
	}

	public void addLoadedItem(Item item)
	{
		try
		{

			if (activity != null && !activity.isFinishing())
			{
				// Progress is hidden for every item, including empty ones.
				showProgress(false);
				if (item != null && item.getMovies() != null && item.getMovies().size() > 0)
				{

					// Next links are queued only for items that carry movies. The movies are
					// appended without clearing the adapter.
					if (item.getNextLinks() != null)
						pendingLists.add(item.getNextLinks());
					if (movieAdapter != null)
						movieAdapter.addItems(item.getMovies(), false);

					hideEmptyState();

				} else
				{
					showEmptyState();
				}

			}
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	public void removeMovie(String link)
	{
		boolean found = false;

		if (link == null || movieAdapter == null || movieAdapter.getMovies() == null)
			return;

		int index = 0;
		// The match compares the argument with each movie's link, and only the first match
		// is removed.
		for (Movie m : (List<Movie>) movieAdapter.getMovies())
		{
			if (link.equals(m.getLink()))
			{
				found = true;
				break;
			}
			index++;
		}
		if (found)
		{
			Movie removeItem = (Movie) movieAdapter.getItem(index);
			if (removeItem != null)
			{
				movieAdapter.remove(removeItem);
				movieAdapter.notifyDataSetChanged();
			}
		}
	}

	public void showProgress(boolean show)
	{

		if (progressBar != null)
		{

			if (show) // make progress visible
				progressBar.setVisibility(View.VISIBLE);
			else
				progressBar.setVisibility(View.GONE); // hide progress
		}
	}

	/**
	 * Replaces the adapter with a new empty one instead of clearing the old one. The null category
	 * disables showEmptyState and the resume reload until loadContent sets it again. Nothing
	 * happens before the grid exists.
	 */
	public void clearList()
	{

		if (movieList != null)
		{
			category = null;
			movieAdapter = new MovieListAdapter(this.activity, R.layout.movie_row_item, new ArrayList<Movie>());
			movieList.setAdapter(movieAdapter);
			movieAdapter.notifyDataSetChanged();
		}
	}

	public void search(String query)
	{

		try
		{
			// Pauses the calling thread for 500 ms, and an interrupt is ignored.
			Thread.sleep(500);
		} catch (InterruptedException e)
		{
		}

		if (this.app != null && this.app.getProviders() != null)
		{
			// An empty result then shows the search text of showEmptyState.
			category = ListType.SEARCH;

			List<Link> links = this.app.getProviders();
			// show progress bar first
			showProgress(true);
			for (Link link : links)
			{
				BaseProvider source = link.getProvider();
				if (source != null)
				{
					// Each provider's search runs on the calling thread. Every result link then
					// gets its own FragmentItemLoadTask.
					List<Link> searchResult = source.search(query);
					if (searchResult != null)
					{
						for (Link resultLink : searchResult)
						{
							new FragmentItemLoadTask(this, this.activity).execute(resultLink);
						}
					}
				}
			}

		}
	}

	public boolean isListEmpty()
	{

		// Returns true when no adapter exists yet.
		return movieAdapter == null || CollectionUtils.isEmpty(movieAdapter.getMovies());
	}

	public void confirmClearAll()
	{
		try
		{

			// Requires a category and a non-empty adapter; otherwise a toast is shown. The dialog
			// cannot be cancelled, so the user must pick yes or no.
			if (this.category != null && movieAdapter != null && !movieAdapter.isEmpty())
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
				builder.setMessage(R.string.clear_db_data).setCancelable(
						false).setPositiveButton(R.string.yes, new ConfirmDeleteListener(this))
						.setNegativeButton(R.string.no, new CancelListener(this));

				final AlertDialog alert = builder.create();
				alert.show();
			} else
			{
				Toast.makeText(activity, R.string.movie_cannot_delete, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	public LoadMoreGridView getMovieList()
	{
		return movieList;
	}

	public ListType getCategory()
	{
		return category;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle saved)
	{
		rootView = (ViewGroup) inflater.inflate(R.layout.movie_list_fragment, container, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		// Keeps this object, with fields such as savedPosition and loadCount, across configuration
		// changes while the view is rebuilt. loadContent runs on every view creation.
		setRetainInstance(true);

		if (getActivity() != null)
		{
			final Context applicationContext = getActivity().getApplicationContext();
			if (applicationContext instanceof UpdateHost)
				this.host = (UpdateHost) applicationContext;
		}

		loadContent();

		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		paused = true;

		if (movieList != null && movieAdapter != null
				&& category != null
				&& (category.equals(ListType.HISTORY) || category.equals(ListType.FAVORITE)))
		{
			savedPosition = movieList.getFirstVisiblePosition();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads only after a real pause, not on the first resume. It uses the activity stored by
		// loadContent.
		if (this.paused)
			if (category != null
					&& (category.equals(ListType.HISTORY) || category.equals(ListType.FAVORITE)))
				setMoviesFromDb(this.activity, category, catalogId);

		paused = false;
	}
}
