/*
 * Shows the catalog browser as a tab host whose children are all MovieListFragment2, one per
 * browse type: genre, year, movie letter, TV-show letter and, unless the language preference is
 * "ru", country. Each tab is told apart only by its argument bundle, which holds a tab number and
 * the ordinal of its BrowseType. refreshCatalog reloads the application's providers and then the
 * tab on screen. onRefreshRequested passes on only the first refresh request, to the first child
 * fragment, and then just counts later ones.
 */
package com.video.grabber.mix.component;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import by.oblenex.grabber.mix.component.RefreshRequestHandler;
import by.oblenex.grabber.mix.component.Refreshable;
import by.oblenex.grabber.mix.model.BrowseType;

import java.util.List;

public class CatalogTabsFragment extends Fragment implements Refreshable, RefreshRequestHandler {
  private static final String TAG = CatalogTabsFragment.class.getSimpleName();

  private FragmentTabHost tabHost;
  private Activity activity;
  private ViewGroup rootView;

  /**
   * Counts refresh requests. A request is forwarded only while the count is still zero, so the
   * second and later calls only increment it.
   */
  private int refreshCount = 0;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.tab_fragment,
        container, false);

    try {
      // Retaining the instance keeps tabHost, activity and refreshCount when the activity is
      // recreated, so the count does not start over.
      setRetainInstance(true);
      activity = getActivity();
      setupTabs();


    }catch (Exception e){
      // A failure while building the tabs is logged rather than thrown. The layout is still
      // returned, holding whichever tabs were added before the failure.
      Log.e(TAG, e.toString());
    }

    return rootView;
  }

  private void setupTabs(){
    tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
    // setup must run before any addTab. Children go into realtabcontent and belong to the child
    // fragment manager, which is where refreshCatalog later finds them by tag.
    tabHost.setup(activity, getChildFragmentManager(), R.id.realtabcontent);

    // Every tab uses the same fragment class, so these arguments alone tell them apart. For
    // example, the year tab gets tab_number 2 and catalog_type BrowseType.YEAR.ordinal().
    Bundle args1  = new Bundle();
    args1.putInt("tab_number", 1);
    args1.putInt("catalog_type", BrowseType.GENRE.ordinal());
    // The localized label is used both as the indicator and as the tab tag, and refreshCatalog
    // passes that tag to findFragmentByTag.
    tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.catalog_genre)).
        setIndicator(getResources().getString(R.string.catalog_genre)),
        MovieListFragment2.class, args1);

    Bundle args2 = new Bundle();
    args2.putInt("tab_number", 2);
    args2.putInt("catalog_type", BrowseType.YEAR.ordinal());
    tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.catalog_year)).
        setIndicator(getResources().getString(R.string.catalog_year)),
        MovieListFragment2.class, args2);


    Bundle args3  = new Bundle();
    args3.putInt("tab_number", 3);
    args3.putInt("catalog_type", BrowseType.MOVIE_LETTER.ordinal());
    tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.catalog_movie_letter)).
            setIndicator(getResources().getString(R.string.catalog_movie_letter)),
        MovieListFragment2.class, args3);

    Bundle args4  = new Bundle();
    args4.putInt("tab_number", 4);
    args4.putInt("catalog_type", BrowseType.TV_SHOW_LETTER.ordinal());
    tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.catalog_tv_show_letter)).
            setIndicator(getResources().getString(R.string.catalog_tv_show_letter)),
        MovieListFragment2.class, args4);

    // With no stored languages value the default "ru" applies, so the country tab is left out.
    String locale  = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("languages", "ru");
    // the country tab is only offered for non-Russian catalogs
    if(!locale.equalsIgnoreCase("ru")) {
      Bundle args5  = new Bundle();
      args5.putInt("tab_number", 5);
      args5.putInt("catalog_type", BrowseType.COUNTRY.ordinal());
      tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.catalog_country)).
              setIndicator(getResources().getString(R.string.catalog_country)),
          MovieListFragment2.class, args5);
    }

  }

  /**
   * Providers are reloaded, which drops the cached lists, then the shown tab loads again; the
   * other tabs load again when next shown. Adding the tabs again would detach the shown one.
   */
  @Override
  public void refreshCatalog() {
    GrabVideoApplication application = (GrabVideoApplication)getActivity().getApplication();
    application.loadProviders(true);

    // getCurrentTabTag returns the label that was used as the tag, so this finds the fragment of
    // the tab on screen. A null result fails instanceof and is skipped.
    Fragment tab = getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    if (tab instanceof MovieListFragment2) {
      ((MovieListFragment2) tab).refresh();
    }
  }



  @Override
  public void onRefreshRequested() {
    // only the first request is forwarded to the first child tab
    if(refreshCount == 0) {
      try {
        if(tabHost != null) {
          FragmentManager childFragmentManager = getChildFragmentManager();
          if (childFragmentManager != null) {
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
              // The first fragment in the child manager's list is taken. If it is not a
              // RefreshRequestHandler, the cast throws ClassCastException and the catch below logs
              // it.
              Fragment childFragment = childFragmentManager.getFragments().get(0);

              RefreshRequestHandler refreshableChildFragment = (RefreshRequestHandler) childFragment;
              refreshableChildFragment.onRefreshRequested();
            }
          }
        }
      } catch (Exception e) {
        Log.e(TAG, e.toString());
      }
    }

    // The count grows even when nothing was forwarded (no tabHost yet, no children, or an
    // exception), so the single forward is not tried again.
    refreshCount++;
  }
}
