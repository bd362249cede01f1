/*
 * Shows the catalog screen: an action bar with home, history, favorites and search actions above a
 * container that receives a CatalogTabsFragment. onCreate builds the screen through
 * onCreateCatalogTabActivity and only then hands the activity to Kiwi. Each other lifecycle
 * callback calls super first and then Kiwi. Dialog creation and activity results go to Kiwi first
 * and fall back to the framework only when Kiwi returns no dialog or returns false. The refresh
 * menu item clears the application's category lists for five browse types, then recreates the
 * activity so the tabs are built again.
 */
package com.video.grabber.mix.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.amazon.android.Kiwi;
import com.markupartist.android.widget.ActionBar;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.component.CatalogTabsFragment;
import com.video.grabber.mix.dialog.DialogHelper;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.provider.FaqLauncher;

public class CatalogTabActivity extends FragmentActivity {

    private static final String logTag = CatalogTabActivity.class.getSimpleName();
    private ActionBar actionBar;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing catalog instance instead of
     * stacking a second one. If building the intent throws, the exception is dropped and null is
     * returned.
     */
    public static Intent createIntent(Context context) {
        Intent i = null;
        try {
            i = new Intent(context, CatalogTabActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate and setContentView run inside the helper before Kiwi.onCreate, so Kiwi
        // receives an activity whose content view is already set.
        onCreateCatalogTabActivity(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    private void onCreateCatalogTabActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab);

        // The cast requires the view with id actionbar in R.layout.tab to be an ActionBar.
        actionBar = (ActionBar) findViewById(R.id.actionbar);

        actionBar.setTitle(R.string.sub_title);
        actionBar.setHomeAction(new com.markupartist.android.widget.IntentAction(this, RandomView.createIntent(this), R.drawable.ic_title_home_default));
        // History and favorites both open MovieListActivity, which reads the ListType back from
        // the "db_enum_type" extra that its createIntent stores.
        actionBar.addAction(new com.markupartist.android.widget.IntentAction(this, MovieListActivity.createIntent(this, ListType.HISTORY), R.drawable.ic_history));
        actionBar.addAction(new com.markupartist.android.widget.IntentAction(this, MovieListActivity.createIntent(this, ListType.FAVORITE), R.drawable.bookmark));

        actionBar.addAction(new SearchActionListener(this));

        // A recreated activity gets its fragment back from the saved state; adding one more
        // would stack a second catalog over it.
        if (savedInstanceState == null) loadFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Kiwi gets the first chance at every dialog id, and the framework default is used only
        // when it returns null.
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        if (dialog != null) {
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Only the id reaches Kiwi; args are passed on only when the call falls through to super.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Kiwi returns true when it consumed the result, and super runs only when it returns
        // false.
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An inflation failure is logged and true is still returned, so the menu is shown without
        // the app items.
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.app_menu, menu);
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        return true;
    }

    @TargetApi(11)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        try {
            switch (item.getItemId()) {

                case R.id.refreshItem: {
                    GrabVideoApplication application = (GrabVideoApplication) getApplication();
                    // The lists are cleared only when the application has at least one provider.
                    // With no providers, the activity is still recreated but keeps its old lists.
                    if (application != null && application.getProviders() != null
                            && !application.getProviders().isEmpty()) {

                        // Each of the five browse types (genre, year, country, movie letter, TV
                        // show letter) is given a null list before the recreate below.
                        application.setCategoryList(null, BrowseType.GENRE);
                        application.setCategoryList(null, BrowseType.YEAR);
                        application.setCategoryList(null, BrowseType.COUNTRY);
                        application.setCategoryList(null, BrowseType.MOVIE_LETTER);
                        application.setCategoryList(null, BrowseType.TV_SHOW_LETTER);
                    }
                    // recreate() needs API 11, which is why the method carries @TargetApi. It
                    // reruns onCreate, and the restored fragment builds its tabs anew.
                    CatalogTabActivity.this.recreate();
                    handled = true;
                    break;
                }
                case R.id.faqsItem: {
                    FaqLauncher.launch(this);
                    handled = true;
                    break;
                }
                case R.id.aboutItem: {
                    DialogHelper.showAboutDialog(this);
                    handled = true;
                    break;
                }
                case R.id.notificationItem: {
                    DialogHelper.openNotificationHistory(this);
                    handled = true;
                    break;
                }
                case R.id.settingsItem: {
                    Intent i = new Intent(CatalogTabActivity.this, Preferences.class);
                    startActivity(i);
                    handled = true;
                    break;
                }
                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while handling an item is caught here, and the framework
            // default decides the return value instead.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The fragment is added, not replaced, so every call puts one more CatalogTabsFragment into
     * the container. This is why onCreate calls it only on first creation. A failing commit, such
     * as one made after the state has been saved, is logged and swallowed.
     */
    public void loadFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            CatalogTabsFragment catalogFragment = new CatalogTabsFragment();
            fragmentTransaction.add(R.id.fragmentContainer, catalogFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }
}
