/*
 * Keeps saved movies in SQLite: the movies table holds favourite and history rows told apart by
 * type_movie, series holds watched episodes keyed by a movie's link, and categories holds
 * favourite folders that movies.category_id points to. run dispatches each DbAction: whole-list
 * actions are answered from one switch, the rest are applied to each Movie or MediaGroup param.
 * insert is an upsert by link and list type, shared by INSERT and IMPORT; queryMovies and
 * querySeries build model objects from rows, and migrate rewrites the links of moved sites in both
 * movies and series.
 */
package by.oblenex.grabber.mix.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Item;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.parser.HttpClient;
import by.oblenex.grabber.mix.provider.IWannaWatchParser;
import by.oblenex.grabber.mix.provider.LetMeWatchThisParser;
import by.oblenex.grabber.mix.provider.PrimeWireParser;
import by.oblenex.grabber.mix.provider.SolarMovieMxParser;
import by.oblenex.grabber.mix.provider.SolarMovieParser;
import by.oblenex.grabber.mix.provider.StepashkaParser;
import by.oblenex.grabber.mix.provider.VidicsParser;

import com.video.grabber.mix.R;
import com.video.grabber.mix.source.SourceResolver;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The movie database: favourites and history (type_movie = ListType ordinal), the watched
 * episodes of a movie link, and favourite folders. The database tasks run every DbAction here.
 */
public class MovieDatabase extends SQLiteOpenHelper {

    // Sites that moved, as GrabVideoApplication.migrateProviders rewrites them in the preference.
    private static final String[][] MOVED_SITES = {
            {"stepashka.com", StepashkaParser.URL}, {"solarmovie.so", SolarMovieParser.URL},
            {"solarmovie.cn", SolarMovieMxParser.URL}, {"primewire.", PrimeWireParser.URL},
            {"letmewatchthis.", LetMeWatchThisParser.URL}, {"vodly.to", LetMeWatchThisParser.URL},
            {"iwannawatch.", IWannaWatchParser.URL}, {".movs.ch", VidicsParser.URL}};

    /**
     * Used only to read the favourites title for the default folder entry.
     */
    private final Context context;

    public MovieDatabase(Context context) {
        // File movies.db at schema version 1; onUpgrade runs only when this number rises.
        super(context, "movies.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS: the scheduler's worker may open the new database while a task on the UI side does
        db.execSQL("CREATE TABLE IF NOT EXISTS movies (_id INTEGER PRIMARY KEY AUTOINCREMENT, type_movie INTEGER, title TEXT,"
                + " link TEXT, image_link TEXT, description TEXT, additional_info TEXT, quality TEXT, year TEXT,"
                + " count_series INTEGER, is_new INTEGER, guid TEXT, date INTEGER, category_id INTEGER)");
        // Episodes are keyed by the movie's link text, not its _id, so a link saved in both
        // favourites and history shares one episode list, and migrate must move movie_link along
        // with the link.
        db.execSQL("CREATE TABLE IF NOT EXISTS series (_id INTEGER PRIMARY KEY AUTOINCREMENT, movie_link TEXT, link TEXT, title TEXT)");
        // Favourite folders; movies.category_id holds a categories _id or NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Movies of the movies table, newest first; full adds each movie's watched episodes.
     */
    public List queryMovies(String selection, String[] args, boolean full) {
        List movies = new ArrayList();
        // Only history rows get a date, so rows without one are ordered by _id, latest insert
        // first.
        Cursor c = getWritableDatabase().query("movies", null, selection, args, null, null, "date DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                Movie m = new Movie();
                m.setId(integer(c, "_id"));
                // fromIndex gives null for an ordinal outside ListType instead of throwing.
                m.setListType(ListType.fromIndex(c.getInt(c.getColumnIndexOrThrow("type_movie"))));
                m.setTitle(text(c, "title"));
                m.setLink(text(c, "link"));
                m.setImageLink(text(c, "image_link"));
                m.setDescription(text(c, "description"));
                m.setAdditionalInfo(text(c, "additional_info"));
                m.setQuality(text(c, "quality"));
                m.setYear(text(c, "year"));
                m.setSeriesCount(integer(c, "count_series"));
                // is_new is written from a boolean as 1 or 0; NULL or any other number reads as
                // false.
                m.setNew(Integer.valueOf(1).equals(integer(c, "is_new")));
                m.setGuid(text(c, "guid"));
                m.setCategoryId(integer(c, "category_id"));
                if (full) {
                    m.setSeries(querySeries(m.getLink()));
                }
                movies.add(m);
            }
        } finally {
            c.close();
        }
        return movies;
    }

    /**
     * Runs one action over the task's params (Movies, or MediaGroups for folders) and returns
     * the rows it selected or wrote.
     */
    public List run(DbAction action, ListType type, Object[] params) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        // The list type's ordinal as text, e.g. FAVORITE gives "1" and HISTORY "2"; type must be
        // non-null for every action, because this runs first.
        String typeArg = String.valueOf(type.ordinal());
        List result = new ArrayList();
        switch (action) {
            case SELECT_BY_TYPE:
            case SELECT_BY_TYPE_FULL:
                return queryMovies("type_movie = ?", new String[]{typeArg}, DbAction.SELECT_BY_TYPE_FULL.equals(action));
            case SELECT_MOVIES_BY_CATEGORY:
                // Always the FAVORITE list, whatever type is passed; params[0] must be the folder
                // as a MediaGroup.
                return queryMovies("type_movie = ? AND category_id = ?", new String[]{
                        String.valueOf(ListType.FAVORITE.ordinal()), String.valueOf(((MediaGroup) params[0]).getId())}, false);
            case SELECT_ALL_CATEGORIES:
                // The default entry (id -1) stands for all favourites; it cannot be renamed or deleted.
                MediaGroup all = new MediaGroup(context.getString(R.string.favorite_title));
                all.setId(-1);
                result.add(all);
                // Folders follow the default entry, sorted ignoring case, so "apple" comes before
                // "Banana".
                Cursor c = db.query("categories", null, null, null, null, null, "name COLLATE NOCASE");
                try {
                    while (c.moveToNext()) {
                        MediaGroup group = new MediaGroup(text(c, "name"));
                        group.setId(integer(c, "_id"));
                        result.add(group);
                    }
                } finally {
                    c.close();
                }
                return result;
            case MIGRATE:
                return migrate(db);
            case IMPORT:
                // params[0] must be a Movie whose link is the page to import.
                return importMovies(db, ((Movie) params[0]).getLink());
            case DELETE_ALL:
                // Only rows of this list type are removed; series rows are kept.
                db.delete("movies", "type_movie = ?", new String[]{typeArg});
                return result;
        }
        // The remaining actions take each param in turn: a Movie or MediaGroup whose kind the
        // action does not handle is left alone, and any other object is skipped.
        for (Object param : params) {
            if (param instanceof Movie) {
                Movie m = (Movie) param;
                String[] id = {String.valueOf(m.getId())};
                switch (action) {
                    case SELECT_SERIES_BY_BASE_LINK:
                        // A copy, so the movie on screen keeps its own episode list.
                        Movie watched = m.copy();
                        // The stored episodes for the link, each marked watched by querySeries.
                        watched.setSeries(querySeries(m.getLink()));
                        result.add(watched);
                        break;
                    case INSERT:
                        insert(db, m, type);
                        break;
                    case UPDATE:
                        // type_movie and date are left as stored, since values() does not include
                        // them.
                        db.update("movies", values(m), "_id = ?", id);
                        break;
                    case DELETE:
                        // Matches by link within this list type, so the same link in the other
                        // list stays.
                        db.delete("movies", "link = ? AND type_movie = ?", new String[]{m.getLink(), typeArg});
                        break;
                    case DELETE_BY_ID:
                        if (m.getId() != null && m.getId() > 0) {
                            db.delete("movies", "_id = ?", id);
                        }
                        break;
                    case CLEAN_SERIES:
                        // Series rows carry no list type, so this clears the link's episodes for
                        // favourites and history alike.
                        db.delete("series", "movie_link = ?", new String[]{m.getLink()});
                        break;
                }
            } else if (param instanceof MediaGroup) {
                MediaGroup group = (MediaGroup) param;
                String[] id = {String.valueOf(group.getId())};
                ContentValues v = new ContentValues();
                switch (action) {
                    case INSERT_FOLDER:
                        v.put("name", group.getName());
                        // insert returns the new row id, or -1 on failure, and that becomes the
                        // group's id; the group is returned so the caller gets it.
                        group.setId((int) db.insert("categories", null, v));
                        result.add(group);
                        break;
                    case UPDATE_FOLDER:
                        v.put("name", group.getName());
                        db.update("categories", v, "_id = ?", id);
                        break;
                    case DELETE_FOLDER:
                        // The default entry is no folder; favourites of a deleted folder lose it.
                        if (group.getId() != null && group.getId() > 0) {
                            db.delete("categories", "_id = ?", id);
                            v.putNull("category_id");
                            // Favourites of the deleted folder keep their rows with category_id
                            // set to NULL, so they stay under the default entry.
                            db.update("movies", v, "category_id = ?", id);
                        }
                        break;
                }
            }
        }
        return result;
    }

    private ContentValues values(Movie m) {
        ContentValues v = new ContentValues();
        v.put("title", m.getTitle());
        v.put("link", m.getLink());
        v.put("image_link", m.getImageLink());
        v.put("description", m.getDescription());
        v.put("additional_info", m.getAdditionalInfo());
        v.put("quality", m.getQuality());
        v.put("year", m.getYear());
        v.put("count_series", m.getSeriesCount());
        v.put("is_new", m.isNew());
        v.put("guid", m.getGuid());
        // A movie saved again from a screen does not know its folder; the stored one stays.
        if (m.getCategoryId() != null) {
            v.put("category_id", m.getCategoryId());
        }
        return v;
    }

    /**
     * One row per link and list type: saving again updates it. History rows get the time of the
     * visit, and the episodes watched since the last save are added.
     */
    private void insert(SQLiteDatabase db, Movie m, ListType type) {
        ContentValues v = values(m);
        // The list type is added here, since values() is shared with UPDATE, which keeps the
        // stored one.
        v.put("type_movie", type.ordinal());
        if (ListType.HISTORY.equals(type)) {
            // Favourites are written without a date, so queryMovies orders them by _id.
            v.put("date", System.currentTimeMillis());
        }
        // update returns the number of rows changed; 0 means there is no row for this link and
        // type yet, so one is inserted. Saving a link to history twice thus leaves one row with
        // the later date.
        if (db.update("movies", v, "link = ? AND type_movie = ?", new String[]{m.getLink(), String.valueOf(type.ordinal())}) == 0) {
            db.insert("movies", null, v);
        }
        if (m.getWatchedSeries() != null) {
            // Each watched episode passed in becomes a new series row under the movie's link.
            for (Seria seria : m.getWatchedSeries()) {
                ContentValues s = new ContentValues();
                s.put("movie_link", m.getLink());
                s.put("link", seria.getUrl());
                s.put("title", seria.getTitle());
                db.insert("series", null, s);
            }
        }
    }

    private List querySeries(String link) {
        List series = new ArrayList();
        // Ordered by _id, i.e. the order the episodes were saved.
        Cursor c = getWritableDatabase().query("series", null, "movie_link = ?", new String[]{link}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                Seria seria = new Seria();
                seria.setUrl(text(c, "link"));
                seria.setTitle(text(c, "title"));
                seria.setWatched(true);
                series.add(seria);
            }
        } finally {
            c.close();
        }
        return series;
    }

    /**
     * Points stored links of moved sites at their current address and returns the new links.
     */
    private List<String> migrate(SQLiteDatabase db) throws Exception {
        List<String> links = new ArrayList<String>();
        // Reads every row whatever its list type; column 0 is _id and column 1 is link, as
        // projected here.
        Cursor c = db.query("movies", new String[]{"_id", "link"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                String link = c.getString(1);
                for (String[] site : MOVED_SITES) {
                    // A plain substring test; the first matching entry wins because of the break
                    // below.
                    if (link != null && link.indexOf(site[0]) != -1) {
                        // A link that is not a valid URL throws MalformedURLException out of run,
                        // and rows updated before it keep their new links.
                        URL from = new URL(link);
                        URL to = new URL(site[1]);
                        String moved = new URL(to.getProtocol(), to.getHost(), to.getPort(), from.getFile()).toString();
                        // A link already on the target address is neither written nor returned.
                        if (!moved.equals(link)) {
                            ContentValues v = new ContentValues();
                            v.put("link", moved);
                            db.update("movies", v, "_id = ?", new String[]{c.getString(0)});
                            ContentValues s = new ContentValues();
                            s.put("movie_link", moved);
                            db.update("series", s, "movie_link = ?", new String[]{link});
                            links.add(moved);
                        }
                        break;
                    }
                }
            }
        } finally {
            c.close();
        }
        return links;
    }

    /**
     * Saves the movies listed on the page at url as favourites.
     */
    private List importMovies(SQLiteDatabase db, String url) throws Exception {
        Link link = new SourceResolver(url, null);
        String content = HttpClient.getInstance().load(link);
        Item item = link.getProvider().parsePage(content, link);
        // Movies parsed from the page itself are used when there are any; otherwise the content is
        // parsed again as a home page.
        List movies = item != null && item.getMovies() != null && !item.getMovies().isEmpty()
                ? item.getMovies() : link.getProvider().parseHomeItems(content);
        for (Object movie : movies) {
            // Saved through the same upsert as INSERT, so importing a page twice updates the
            // existing favourites by link instead of adding rows.
            insert(db, (Movie) movie, ListType.FAVORITE);
        }
        return movies;
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static Integer integer(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        // NULL gives null rather than 0, so an unset id, count or folder stays distinguishable.
        return c.isNull(index) ? null : Integer.valueOf(c.getInt(index));
    }
}
