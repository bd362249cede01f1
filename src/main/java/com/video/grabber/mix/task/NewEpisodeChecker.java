/*
 * Builds the batch of scheduled notification requests for new episodes of favourite movies.
 * createBatch reads the favourites from the movie database and groups them by their resolved feed
 * URL. An RssFeedFetcher then reads each feed once, and every request it returns is added to the
 * batch. When at least one request was produced, notifyNewMovies starts the notification thread.
 * The whole check is skipped when the "notifications" preference is off; it defaults to on.
 */
package com.video.grabber.mix.task;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import by.oblenex.grabber.mix.fragment.MovieDatabase;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.db.ListType;

import com.taldetra.mob.android.scheduler.BatchFactory;
import com.taldetra.mob.android.scheduler.JobBatch;
import com.taldetra.mob.android.scheduler.JobRequest;
import com.video.grabber.mix.dialog.DialogHelper;
import com.video.grabber.mix.source.SourceResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewEpisodeChecker implements BatchFactory
{
	private static final String TAG = NewEpisodeChecker.class.getSimpleName();

	private List pendingMovies = new ArrayList();

	/**
	 * Created once per instance, so each createBatch call on the same instance adds to the
	 * requests already in it.
	 */
	private JobBatch result = new JobBatch();

	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	@Override
	public JobBatch createBatch(ContextWrapper context)
	{
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			Boolean notificationsOn = prefs.getBoolean("notifications", true);
			if (notificationsOn)
			{
				MovieDatabase database = new MovieDatabase(context);
				// The query selects rows whose type_movie holds the ordinal of ListType.FAVORITE,
				// passed as text.
				this.pendingMovies = database.queryMovies("type_movie = ?",
						new String[]
						{ ListType.FAVORITE.ordinal() + "" }, false);
				database.close();

				if (this.pendingMovies != null && !this.pendingMovies.isEmpty())
				{
					Map moviesByLink = new HashMap();
					for (Movie movie : (List<Movie>) this.pendingMovies)
					{
						String link = movie.getLink();
						if (link != null)
						{
							if (!link.startsWith("http://"))
							{
								Link resolver = new SourceResolver(movie.getLink(), null);
								if (resolver != null && resolver.getProvider() != null)
								{
									link = resolver.getProvider().resolveUrl(link);
								}
							}

							// Movies that resolve to the same URL share one list, so two
							// favourites with one resolved URL cause a single feed download.
							if (moviesByLink.containsKey(link))
							{
								List linkMovies = (List) moviesByLink.get(link);
								linkMovies.add(movie);
								moviesByLink.put(link, linkMovies);
							}
							else
							{
								List linkMovies = new ArrayList();
								linkMovies.add(movie);
								moviesByLink.put(link, linkMovies);
							}
						}
					}

					Iterator entries = moviesByLink.entrySet().iterator();
					List allNotifications = new ArrayList();
					while (entries.hasNext())
					{
						RssFeedFetcher rssFeedFetcher = new RssFeedFetcher(context, (Map.Entry) entries.next());
						List notifications = rssFeedFetcher.fetchFeed();
						if (notifications != null && !notifications.isEmpty())
						{
							allNotifications.addAll(notifications);
							for (JobRequest req : (List<JobRequest>) notifications)
							{
								this.result.addRequest(req);
							}
						}
					}

					notifyNewMovies(context, allNotifications);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure ends the check early, and the batch is returned with whatever was added
			// before it.
			Log.e(TAG, e.toString());
		}

		return this.result;
	}

	@Override
	public String getDescription()
	{
		return "Check new episodes";
	}

	public void notifyNewMovies(ContextWrapper context, List notifications)
	{
		if (notifications != null && !notifications.isEmpty())
		{
			DialogHelper.startNotificationThread(context, true);
		}
	}

	@Override
	public String getKey()
	{
		return "movie rss";
	}
}
