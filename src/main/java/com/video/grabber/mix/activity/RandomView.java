/*
 * Hosts the main swipeable screen of movie lists and chooses start-up work from the launch state:
 * a language choice and job scheduling on first launch, provider-name rewriting and a what's-new
 * dialog on upgrade, or an update check otherwise. setupViews wires the action bar and info text
 * and posts a delayed RefreshRunnable, while setupPager builds the tab adapter and opens the
 * stored start screen. showSection is the only code that sets currentFragment, and it swaps the
 * action bar between a full set and a simple set. Refresh, clear-all and both context-menu
 * callbacks all dispatch on currentFragment by its runtime type. The start, resume, pause, stop
 * and destroy callbacks each forward to Kiwi after the superclass call.
 */
package com.video.grabber.mix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import by.oblenex.grabber.mix.component.MultiSelectListPreference;
import by.oblenex.grabber.mix.component.Refreshable;
import by.oblenex.grabber.mix.component.RefreshableFragment;
import by.oblenex.grabber.mix.component.RefreshableView;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.parser.StatsReporter;
import by.oblenex.grabber.mix.provider.FaqLauncher;
import by.oblenex.grabber.mix.provider.IWannaWatchParser;
import by.oblenex.grabber.mix.provider.LetMeWatchThisParser;
import by.oblenex.grabber.mix.provider.PrimeWireParser;
import by.oblenex.grabber.mix.provider.SolarMovieMxParser;
import by.oblenex.grabber.mix.provider.SolarMovieParser;
import by.oblenex.grabber.mix.provider.StepashkaParser;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.types.MovieListType;
import by.oblenex.grabber.mix.update.MessageDialog;

import com.amazon.android.Kiwi;
import com.markupartist.android.widget.ActionBar;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.component.FavoriteCatalogFragment;
import com.video.grabber.mix.component.MovieListFragment;
import com.video.grabber.mix.dialog.DialogHelper;
import com.video.grabber.mix.task.NewEpisodeChecker;
import com.viewpagerindicator.TitlePageIndicator;

public class RandomView extends FragmentActivity {

    static final String TAG = RandomView.class.getSimpleName();

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments representing each object in a collection.
     */
    RandomTabsAdapter pagerAdapter;

    /**
     * The {@link android.support.v4.view.ViewPager} that will display the
     * object collection.
     */
    ViewPager pager;

    /**
     * Set to this activity during creation; showMessage, migrateData and checkForUpdates read it,
     * so they rely on onCreate having run first.
     */
    Context context;
    /**
     * Set during creation; setupLanguage and fixProviders fetch the application again into locals
     * rather than reading this field.
     */
    GrabVideoApplication app;

    /**
     * Assigned only in setupPager; when the layout has no titles view it stays null and no
     * page-change listener is installed.
     */
    private TitlePageIndicator titleIndicator;
    /**
     * Looked up in setupViews and null before that; showSection and setupActionBar do nothing
     * while it is null.
     */
    private ActionBar actionBar;
    /**
     * Hidden by setupViews, shown by showInfoText and hidden again by hideInfoText.
     */
    private TextView infoText;
    /**
     * The page last chosen through showSection; refreshCurrentFragment, confirmClearAll and the
     * context-menu callbacks decide what to do from its runtime type.
     */
    private Fragment currentFragment;

    /**
     * Returns null if building the intent throws; with FLAG_ACTIVITY_CLEAR_TOP, any activities
     * above an existing instance of this screen are finished instead of a second instance being
     * stacked. Both action bars use it for the home action.
     */
    public static Intent createIntent(Context context) {
        Intent i = null;
        try {
            i = new Intent(context, RandomView.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return i;
    }

    /**
     * Maps a pager position to a list type; an unknown position (fromPosition returns null) or a
     * missing action bar leaves the title, actions and currentFragment unchanged.
     */
    final void showSection(int section) {
        MovieListType movieListType = MovieListType.fromPosition(section);
        if (movieListType != null && actionBar != null) {
            if (pagerAdapter != null) {
                currentFragment = pagerAdapter.getItem(section);
            }
            // History and favorites get the simple bar with delete-all and search, while new,
            // catalog and any other type get the full bar with history, favorites, search and
            // menu.
            switch (movieListType) {
                case NEW:
                    actionBar.setTitle(R.string.new_movie);
                    setupActionBar();
                    break;
                case HISTORY:
                    actionBar.setTitle(R.string.history_title);
                    setupSimpleActionBar();
                    break;
                case FAVORITE:
                    actionBar.setTitle(R.string.favorite_title);
                    setupSimpleActionBar();
                    break;
                case CATALOG:
                    actionBar.setTitle(R.string.sub_title);
                    setupActionBar();
                    break;
                default:
                    actionBar.setTitle(R.string.new_movie);
                    setupActionBar();
                    break;
            }
        }
    }

    /**
     * A null host leaves the view as it was, so a hidden info line stays hidden.
     */
    final void showInfoText(String host) {
        try {
            if (host != null && infoText != null) {
                infoText.setVisibility(View.VISIBLE);
                // Set before the text, which it links as it is set.
                infoText.setAutoLinkMask(Linkify.ALL);
                infoText.setText(host);
                infoText.setLinksClickable(true);
                infoText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    final void showMessage(String message) {
        MessageDialog dialog = new MessageDialog(context, message);
        dialog.show();
    }

    /**
     * Calls super.onCreate itself, since onCreate delegates here instead of calling the
     * superclass.
     */
    private void onCreateRandomView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            context = this;

            app = (GrabVideoApplication) getApplication();

            setContentView(R.layout.base_screen_slider);

            pager = (ViewPager) findViewById(R.id.pager);

            // 1 selects the first-launch branch, 2 the upgrade branch, and any other value the
            // normal start.
            int appState = com.taldetra.mob.android.scheduler.LaunchTracker.getLaunchState(context);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            if (appState == 1) {
                // first launch
                setupLanguage();
                com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().setRetryDelay(this, 300000);
                com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().registerJob(this, "0 6 * * *", NewEpisodeChecker.class);
                // The checker is registered for later runs and also run once at once on first
                // launch.
                com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().runJob(this, NewEpisodeChecker.class);
            } else if (appState == 2) {
                // upgrade
                fixProviders();
                // Runs after fixProviders, so any rewritten provider list and reloaded providers
                // are already in place when the views are built.
                setupViews();

                try {
                    SharedPreferences.Editor e = pref.edit();
                    // Storing false makes the stat_check test below call sendStatistics on every
                    // upgrade.
                    e.putBoolean("stat_check", false);
                    e.commit();

                    DialogHelper.showWhatsNewDialog(this);
                    // Notifications default to on when the preference was never stored; turning
                    // them off disables the scheduler instead of registering the job.
                    if (pref.getBoolean("notifications", true)) {
                        com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().setRetryDelay(this, 300000);
                        com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().registerJob(this, "0 6 * * *", NewEpisodeChecker.class);
                    } else {
                        com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().disable(this);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "onUprade: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                setupViews();
                try {
                    if (pref.getBoolean("enable_check_updates", true)) {
                        checkForUpdates();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "checkUpdate: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            try {
                // A missing flag counts as false, so statistics are sent on first launch and after
                // an upgrade, and on other starts unless true has been stored under stat_check.
                if (!pref.getBoolean("stat_check", false)) {
                    sendStatistics();
                }

                // Applies to all three branches, so the scheduler is enabled again on every start
                // while notifications stay on.
                if (pref.getBoolean("notifications", true)) {
                    com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().enable(this);
                }
            } catch (Exception e) {
                Toast.makeText(context, "checkState: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(context, "onCreate: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void setupLanguage() {
        // With one configured language no dialog is needed; that value is stored and used
        // directly.
        String[] values = getResources().getStringArray(R.array.languagesValue);

        GrabVideoApplication app = (GrabVideoApplication) getApplication();
        if ((values.length > 1)) {
            // Not cancelable: only its OK button goes on to set up the screen.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setSingleChoiceItems(R.array.languages, 1, new LanguageDialogListener(this, app))
                    .setPositiveButton(R.string.ok, new ClearDialogListener(RandomView.this))
                    .show();
        } else {
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor e = pref.edit();
                // Same preference key that the language dialog's choice targets, so later starts
                // read one stored language either way.
                e.putString("languages", values[0]);
                e.commit();

                app.setLanguage(values[0]);
                app.loadProviders(true);

                DialogHelper.showWelcomeDialog(RandomView.this);

                // Migration is started before the views are set up.
                migrateData();
                setupViews();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Starts a MigrationTask for all list types, passing one empty Movie; failures are only logged
     * and creation continues.
     */
    final void migrateData() {
        try {
            if (context != null) {
                MigrationTask t = new MigrationTask(this, context, DbAction.MIGRATE, ListType.ALL, false);
                t.execute(new Movie());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Must run after setContentView, because the action bar and info text are looked up in the
     * current layout. The refresh runs 500 ms later from the main-thread Handler, after this
     * method has returned.
     */
    final void setupViews() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        infoText = (TextView) findViewById(R.id.infoText);
        if (infoText != null) {
            infoText.setVisibility(View.GONE);
        }

        setupActionBar();

        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }

    /**
     * Rewrites stored provider entries into the current provider URLs and writes the list back
     * only when an entry changed.
     */
    private void fixProviders() {
        try {
            /**
             * translate old style provider names to new names
             * */
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean changed = false;

            // A missing preference yields "all", which matches no rule, so nothing is written or
            // reloaded.
            String[] values = MultiSelectListPreference.parseValues(pref.getString("providers", "all"));

            // Each entry is tested against the rules in order and the first match wins; for
            // example an entry containing "primewire." becomes PrimeWireParser.PROVIDER_URL, and
            // entries with "letmewatchthis." or "vodly.to" both become
            // LetMeWatchThisParser.PROVIDER_URL.
            for (int i = 0; i < values.length; i++) {
                if (values[i].indexOf("stepashka.com") != -1) {
                    values[i] = StepashkaParser.PROVIDER_URL;
                    changed = true;
                } else if (values[i].indexOf("solarmovie.so") != -1) {
                    values[i] = SolarMovieParser.PROVIDER_URL;
                    changed = true;
                } else if (values[i].indexOf("solarmovie.cn") != -1) {
                    values[i] = SolarMovieMxParser.PROVIDER_URL;
                    changed = true;
                } else if (values[i].indexOf("primewire.") != -1) {
                    values[i] = PrimeWireParser.PROVIDER_URL;
                    changed = true;
                } else if (values[i].indexOf("letmewatchthis.") != -1 || values[i].indexOf("vodly.to") != -1) {
                    values[i] = LetMeWatchThisParser.PROVIDER_URL;
                    changed = true;
                } else if (values[i].indexOf("iwannawatch.") != -1) {
                    values[i] = IWannaWatchParser.PROVIDER_URL;
                    changed = true;
                } else if (values[i].indexOf(".movs.ch") != -1) {
                    values[i] = by.oblenex.grabber.mix.provider.VidicsParser.PROVIDER_URL;
                    changed = true;
                }
            }

            String value = MultiSelectListPreference.joinValues(values);

            // Saving and reloading providers happen only when at least one entry was rewritten.
            if (changed) {
                SharedPreferences.Editor e = pref.edit();
                e.putString("providers", value);
                e.commit();

                GrabVideoApplication app = (GrabVideoApplication) getApplication();
                app.loadProviders(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Clears the bar first so repeated calls while switching sections do not stack duplicate
     * actions; actions are added as history, favorites, search and menu.
     */
    private void setupActionBar() {
        if (actionBar != null) {
            actionBar.removeAllActions();
            actionBar.setHomeAction(new com.markupartist.android.widget.IntentAction(this, RandomView.createIntent(this), R.drawable.ic_title_home_default));
            actionBar.addAction(new com.markupartist.android.widget.IntentAction(this, MovieListActivity.createIntent(this, ListType.HISTORY), R.drawable.ic_history));
            actionBar.addAction(new com.markupartist.android.widget.IntentAction(this, MovieListActivity.createIntent(this, ListType.FAVORITE), R.drawable.bookmark));
            actionBar.addAction(new RandomSearchActionItem(this));
            actionBar.addAction(new MenuActionItem(this));
        }
    }

    /**
     * Reached from showSection, which has already checked that actionBar is not null.
     */
    private void setupSimpleActionBar() {
        actionBar.removeAllActions();
        actionBar.setHomeAction(new com.markupartist.android.widget.IntentAction(this, RandomView.createIntent(this), R.drawable.ic_title_home_default));
        // Inserted at position 0 so delete-all comes before the search action.
        actionBar.addAction(new DeleteAllActionItem(this), 0);
        actionBar.addAction(new RandomViewSearchAction(this));
    }

    /**
     * Needs pager from onCreate. The start screen is stored as a string holding a MovieListType
     * ordinal, defaulting to NEW.
     */
    final void setupPager() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String value = pref.getString("vm.start_screen_key", String.valueOf(MovieListType.NEW.ordinal()));

        // Create an adapter that when requested, will return a fragment representing an object in
        // the collection.
        pagerAdapter = new RandomTabsAdapter(this, getSupportFragmentManager());

        // Set up the ViewPager, attaching the adapter.
        pager.setAdapter(pagerAdapter);

        titleIndicator = (TitlePageIndicator) findViewById(R.id.titles);

        // Integer.parseInt throws NumberFormatException when the stored value is not a decimal
        // number.
        int startScreen = Integer.parseInt(value);
        // Shown directly because ViewPager reports no page change when the start page is already
        // the current one.
        showSection(startScreen);

        if (titleIndicator != null) {
            titleIndicator.setViewPager(pager);

            titleIndicator.setOnPageChangeListener(new RandomPageChangeListener(this));
        }

        // ViewPager keeps up to three pages on each side of the current one instead of destroying
        // them, so their state survives swipes.
        pager.setOffscreenPageLimit(3);

        // Moving to the start page after attaching the indicator lets the indicator show the same
        // page.
        pager.setCurrentItem(startScreen);
    }

    /**
     * Tries Refreshable, then RefreshableFragment, then RefreshableView and calls only the first
     * match; a null currentFragment matches none and nothing happens.
     */
    private void refreshCurrentFragment() {
        if (currentFragment != null && currentFragment instanceof Refreshable) {
            Refreshable f = (Refreshable)currentFragment;
            f.refreshCatalog();
        } else if (currentFragment instanceof RefreshableFragment) {
            ((RefreshableFragment) currentFragment).refreshGrid();
        } else if (currentFragment instanceof RefreshableView) {
            ((RefreshableView) currentFragment).refresh();
        }
    }

    /**
     * Errors are only logged, so callers need not handle them.
     */
    final void hideInfoText() {
        try {
            if (infoText != null) {
                infoText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void sendStatistics() {
        StatsReporter reporter = new StatsReporter(this);
        reporter.report();
    }

    /**
     * Passes this activity twice, as both target and context, and uses the update_track_url string
     * resource as the address to check.
     */
    private void checkForUpdates() {
        VersionCheckTask t = new VersionCheckTask(this, this, true);
        t.execute(context.getString(R.string.update_track_url));
    }

    /**
     * Only list and favorite-catalog pages can clear; any other page or a null currentFragment
     * does nothing.
     */
    final void confirmClearAll() {
        if (currentFragment != null) {
            if (currentFragment instanceof MovieListFragment) {
                MovieListFragment f = (MovieListFragment)currentFragment;
                f.confirmClearAll();
            } else if (currentFragment instanceof FavoriteCatalogFragment) {
                FavoriteCatalogFragment f = (FavoriteCatalogFragment)currentFragment;
                f.confirmClearFavorites();
            }
        }
    }

    /**
     * The superclass sees the result only when Kiwi.onActivityResult returns false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Routes each menu choice to the current page, passing the adapter position of the
     * long-pressed row; choices no case matches go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // The cast assumes the menu was opened on an adapter view, as onCreateContextMenu arranges
        // for the catalog and movie list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (currentFragment != null) {
            if (currentFragment instanceof FavoriteCatalogFragment) {
                FavoriteCatalogFragment updateFragment = (FavoriteCatalogFragment)currentFragment;
                switch (item.getItemId()) {
                    case R.id.open:
                        updateFragment.openCatalogItem(info.position);
                        handled = true;
                        break;
                    case R.id.add:
                        updateFragment.showAddCategoryDialog(this);
                        handled = true;
                        break;
                    case R.id.edit:
                        updateFragment.showEditCategoryDialog(this, info.position);
                        handled = true;
                        break;
                    case R.id.delete:
                        updateFragment.showDeleteDialog(this, info.position);
                        handled = true;
                        break;
                    case R.id.open_movie:
                        updateFragment.selectMovie(info.position);
                        handled = true;
                        break;
                    case R.id.delete_movie:
                        updateFragment.confirmDeleteMovie(this, info.position);
                        handled = true;
                        break;
                }
            } else if (currentFragment instanceof MovieListFragment) {
                MovieListFragment updateFragment = (MovieListFragment)currentFragment;

                switch (item.getItemId()) {
                    case R.id.open_movie:
                        updateFragment.openItem(info.position);
                        handled = true;
                        break;
                    case R.id.delete_movie:
                        updateFragment.confirmDeleteMovie(this, info.position);
                        handled = true;
                        break;
                }
            }
        }

        // Returns true when a case above handled the item, otherwise whatever the superclass
        // returns.
        return handled ? handled : super.onContextItemSelected(item);
    }

    /**
     * Kiwi.onCreate runs only after all start-up work in onCreateRandomView has finished or
     * failed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreateRandomView(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    /**
     * Picks a menu from both the pressed view and the page type: catalog_menu for the catalog of
     * favorites, movies_menu for the movie list of favorites or of a list whose category is
     * HISTORY, and no items otherwise.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (currentFragment != null) {
            if (v.getId() == R.id.catalog && currentFragment instanceof FavoriteCatalogFragment) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.catalog_menu, menu);
            } else if (v.getId() == R.id.movieList && currentFragment instanceof MovieListFragment) {
                MovieListFragment updateFragment = (MovieListFragment) currentFragment;
                ListType listType = updateFragment.getCategory();
                // Other list categories get no context menu, so long presses there show nothing.
                if (listType != null && listType.equals(ListType.HISTORY)) {
                    MenuInflater inflater = getMenuInflater();
                    inflater.inflate(R.menu.movies_menu, menu);
                }
            } else if (v.getId() == R.id.movieList && currentFragment instanceof FavoriteCatalogFragment) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.movies_menu, menu);
            }
        }
    }

    /**
     * Kiwi gets the first chance to build the dialog; the superclass builds it only when Kiwi
     * returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog d = Kiwi.onCreateDialog(this, id);

        return d != null ? d : super.onCreateDialog(id);
    }

    /**
     * Kiwi receives only the id here, not the bundle; args reach only the superclass.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog d = Kiwi.onCreateDialog(this, id);

        return d != null ? d : super.onCreateDialog(id, args);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The items in app_menu are handled by onOptionsItemSelected below.
        inflater.inflate(R.menu.app_menu, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // The superclass is destroyed before Kiwi is told.
        super.onDestroy();
        Kiwi.onDestroy(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Items not listed here fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.settingsItem:
                Intent intent = new Intent(this, Preferences.class);
                startActivity(intent);
                handled = true;
                break;
            case R.id.notificationItem:
                DialogHelper.openNotificationHistory(this);
                handled = true;
                break;
            case R.id.aboutItem:
                DialogHelper.showAboutDialog(this);
                handled = true;
                break;
            case R.id.catalogItem:
                startActivity(CatalogTabActivity.createIntent(this));
                handled = true;
                break;
            case R.id.faqsItem:
                FaqLauncher.launch(this);
                handled = true;
                break;
            case R.id.refreshItem:
                // Refreshes only the page recorded by showSection, not every page.
                refreshCurrentFragment();
                handled = true;
                break;
        }

        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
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

}
