/*
 * Reads one RSS feed for a group of movies that share its URL and turns new feed entries into
 * notification requests. fetchFeed derives a last-seen marker from the movies' stored guid and
 * parses the feed with the RssHandler. It then saves the guid of the first feed item on every
 * movie, so the next run has a marker. On the first run there is no marker and nothing is
 * returned. Later runs go through buildResults and collectMatches, which call createNotification
 * for matching movies; each notification also marks its movie as new in the database.
 */
package com.video.grabber.mix.task;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.provider.FilmixParser;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import com.taldetra.mob.android.scheduler.JobBatch;
import com.taldetra.mob.android.scheduler.JobRequest;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.activity.MovieView;
import com.video.grabber.mix.source.SourceResolver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpHost;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RssFeedFetcher
{
	protected static final String TAG = RssFeedFetcher.class.getSimpleName();

	/**
	 * Created once per fetcher; fetchFeed gives it the last-seen item before parsing and reads the
	 * parsed channel and its items afterwards.
	 */
	protected com.taldetra.mob.android.scheduler.RssHandler rssParser;

	protected List items;
	protected JobBatch result = new JobBatch();
	private ContextWrapper context;

	private List movies;
	private String url;

	/**
	 * The entry key is the feed URL and its value the list of movies sharing it, as grouped by
	 * NewEpisodeChecker.
	 */
	@SuppressWarnings("rawtypes")
	public RssFeedFetcher(ContextWrapper context, Map.Entry entry)
	{
		this.context = context;
		this.movies = (List) entry.getValue();
		this.url = (String) entry.getKey();
		this.rssParser = new com.taldetra.mob.android.scheduler.RssHandler();
		this.items = new ArrayList();
	}

	private Bundle buildExtras(Movie movie)
	{
		Bundle extras = new Bundle();
		if (movie != null)
		{
			extras.putString("title_field", movie.getTitle());
			extras.putString("movie_description", movie.getDescription());
			extras.putString("html_links", movie.getLink());
			extras.putString("image_link", movie.getImageLink());
			extras.putString("movie_quality", movie.getQuality());
			extras.putString("movie_year", movie.getYear());
			// putInt takes a primitive, so a null count or list type is left out rather than
			// unboxed.
			if (movie.getSeriesCount() != null)
				extras.putInt("movie_count_sries", movie.getSeriesCount());
			extras.putBoolean("is_new", true);
			if (movie.getListType() != null)
				extras.putInt("movie_type", movie.getListType().ordinal());
		}

		return extras;
	}

	private JobRequest createNotification(String title, String url, Movie movie)
	{
		JobRequest req = null;
		if (this.context != null && movie != null)
		{

			String text = context.getString(R.string.notification_new_movie) + " " + title;
			req = new JobRequest("new", text, text, url, R.drawable.ic_launcher).setExtras(buildExtras(movie)).setTargetClass(getTargetActivity())
					.addNotificationFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			req.setTriggerTime(new Date().getTime());
			req.setSmallIcon(R.drawable.new_movie);
			req.setColor("#3BAE3B");
			req.setRecurring(true);

			// Saved with ListType.ALL, unlike applyFeedItem, which saves with ListType.FAVORITE;
			// the new flag and the cleared series count go into that update.
			movie.setNew(true);
			movie.setSeriesCount(null);
			new AsyncLoadTask(context, DbAction.UPDATE, ListType.ALL, false).execute(new Movie[]
			{ movie });
		}

		return req;
	}

	/**
	 * Stores the feed item's guid on every movie of the group and writes each one back as a
	 * favourite, so buildFeedItem finds a marker on the next run.
	 */
	@SuppressWarnings("unchecked")
	private void applyFeedItem(com.taldetra.mob.android.scheduler.RssItem it, @SuppressWarnings("rawtypes") List movies)
	{
		if (movies != null && !movies.isEmpty())
		{
			for (Movie movie : (List<Movie>) movies)
			{
				movie.setGuid(it.guid);
				new AsyncLoadTask(context, DbAction.UPDATE, ListType.FAVORITE, false).execute(new Movie[]
				{ movie });
			}
		}
	}

	/**
	 * Each feed item notifies the first movie whose link equals the item link, is a prefix of it,
	 * or has it as a prefix; the break keeps one item from notifying several movies. For example,
	 * item link A/ep5 matches a movie with link A. One movie can still be notified once for each
	 * matching item.
	 */
	@SuppressWarnings("unchecked")
	private void collectMatches(@SuppressWarnings("rawtypes") List result)
	{
		if (this.movies != null && result != null)
		{
			for (com.taldetra.mob.android.scheduler.RssItem it : (List<com.taldetra.mob.android.scheduler.RssItem>) this.items)
			{
				String name = it.title;
				String url = it.link;

				for (Movie movie : (List<Movie>) this.movies)
				{
					// a movie without a link matches no item
					if (url != null && movie.getLink() != null
							&& (url.equals(movie.getLink()) || url.startsWith(movie.getLink()) || movie
									.getLink().startsWith(url)))
					{
						JobRequest notification = createNotification(name, url, movie);
						if (notification != null)
						{
							result.add(notification);
						}

						break;
					}
				}
			}
		}
	}

	/**
	 * Returns an item holding the first non-null guid among the movies, or null when none has one,
	 * which fetchFeed treats as the first check of this feed.
	 */
	@SuppressWarnings("unchecked")
	private com.taldetra.mob.android.scheduler.RssItem buildFeedItem(@SuppressWarnings("rawtypes") List movies)
	{
		com.taldetra.mob.android.scheduler.RssItem it = null;
		if (movies != null && !movies.isEmpty())
		{
			String guid = null;
			for (Movie movie : (List<Movie>) movies)
			{
				if (movie.getGuid() != null)
				{
					guid = movie.getGuid();
					break;
				}
			}

			if (guid != null)
			{
				it = new com.taldetra.mob.android.scheduler.RssItem();
				it.guid = guid;
			}
		}

		return it;
	}

	/**
	 * A group of one movie whose link does not begin with FilmixParser's base URL gets one
	 * notification titled with the movie and pointing at the channel link, without looking at
	 * items. Any other single movie and any larger group are matched item by item. An empty or
	 * missing group gives an empty list.
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	private List buildResults()
	{
		List result = new ArrayList();
		if (this.movies != null && !this.movies.isEmpty())
		{
			if (this.movies.size() == 1)
			{
				String url = this.rssParser.getChannel().link;
				Movie movie = (Movie) this.movies.get(0);
				FilmixParser provider = new FilmixParser(null, null);
				String baseUrl = provider.getBaseUrl();

				JobRequest notification = null;
				if (movie.getLink() != null && !movie.getLink().startsWith(baseUrl))
				{
					notification = createNotification(movie.getTitle(), url, movie);
				}
				else
				{
					collectMatches(result);
				}

				if (notification != null)
				{
					result.add(notification);
				}
			}
			else
			{
				collectMatches(result);
			}
		}

		return result;
	}

	private Class getTargetActivity()
	{
		return MovieView.class;
	}

	@SuppressWarnings("rawtypes")
	public List fetchFeed()
	{
		com.taldetra.mob.android.scheduler.RssItem lastSeenItem = null;
		this.items.clear();
		try
		{
			if (this.url != null && !"".equals(url.trim()))
			{
				lastSeenItem = buildFeedItem(this.movies);
				Log.i("RssTask", "it seems to work! url[" + this.url + "]");
				SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
				XMLReader reader = parser.getXMLReader();
				Link resolver = new SourceResolver(this.url, null);
				InputSource source;
				BufferedReader bufferedReader;
				String encoding;
				URL url;
				this.rssParser.setLastSeen(lastSeenItem);
				url = new URL(this.url);
				// The provider's encoding decodes the stream, falling back to UTF-8 when there is
				// no provider or it names none.
				encoding = resolver.getProvider() != null ? resolver.getProvider().getEncoding() : null;
				encoding = (encoding == null ? "UTF-8" : encoding);

				reader.setContentHandler(this.rssParser);
				// external entities in a feed are never fetched
				reader.setEntityResolver(new EntityResolver()
				{
					@Override
					public InputSource resolveEntity(String publicId, String systemId)
					{
						return new InputSource(new StringReader(""));
					}
				});
				InputStream stream;
				GrabVideoApplication app = (GrabVideoApplication) this.context.getApplicationContext();
				HttpHost proxy = app != null ? app.getProxy() : null;
				// With a proxy from the application, the connection goes through it as an HTTP
				// proxy; otherwise the URL is opened directly.
				if (proxy != null)
				{
					InetSocketAddress addr = new InetSocketAddress(proxy.getHostName(), proxy.getPort());
					Proxy httpProxy = new Proxy(Proxy.Type.HTTP, addr);
					URLConnection conn = url.openConnection(httpProxy);
					stream = conn.getInputStream();
				}
				else
				{
					source = new InputSource(url.openStream());
					stream = source.getByteStream();
				}
				bufferedReader = new BufferedReader(new InputStreamReader(stream, encoding));
				source = new InputSource(bufferedReader);
				// A parse error is only logged, so whatever the handler holds after the error is
				// still used below.
				try
				{
					reader.parse(source);
				}
				catch (Exception e)
				{
					Log.e("RssTask", e.getMessage() + "");
				}
				bufferedReader.close();

				this.items = this.rssParser.getChannel() == null ? null : this.rssParser.getChannel().items;
				Log.d("RssTask", "RSS Title[" + this.rssParser.getChannel().title + "] RSS Link[" + this.rssParser.getChannel().link + "]");
				if (this.items != null && this.items.size() > 0)
				{
					// The first item in the feed becomes the new marker for all movies of the
					// group.
					com.taldetra.mob.android.scheduler.RssItem item = (com.taldetra.mob.android.scheduler.RssItem) this.items.get(0);
					applyFeedItem(item, this.movies);
					if (lastSeenItem != null)
					{
						return buildResults();
					}
					else
					{
						// first check of this feed: only the newest item is remembered
						Log.i("RssTask", "Launch first time " + this.url);
					}
				}
			}
			else
			{
				Log.e("RssTask", "url null!");
			}
		}
		catch (Exception e)
		{
			Log.e("RssTask", e.getMessage() + "");
		}

		// Null is returned on the first check, when the feed has no items, when the URL is blank,
		// and on any error.
		return null;
	}

}
