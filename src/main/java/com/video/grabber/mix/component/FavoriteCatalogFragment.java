/*
 * Shows the favourite folders as a list, with a MovieListFragment below it that is found by id in
 * the activity's fragment manager. refresh uses the application's cached FAVORITE category list,
 * or starts a LoadDbDataTask when the update host reports catalog or favourite changes or the
 * cache is empty. showItems then fills the folder adapter; when exactly one entry comes back, it
 * clears the folders and shows the favourite movies instead. Adding, renaming and deleting folders
 * go through AlertDialogs whose listeners run database tasks that call refresh when they finish.
 */
package com.video.grabber.mix.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.adapter.CategoryAdapter;
import by.oblenex.grabber.mix.component.Refreshable;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.parser.CollectionUtils;
import by.oblenex.grabber.mix.update.DbTask;
import by.oblenex.grabber.mix.update.UpdateHost;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FavoriteCatalogFragment extends MovieListFragment2 implements Refreshable {
  static final String TAG = FavoriteCatalogFragment.class.getSimpleName();

  /**
   * The movie list embedded by the fav_catalog layout. It may be null, and every method here
   * checks for that before calling it.
   */
  private MovieListFragment movieListFragment;
  /**
   * Set in onPause so that onResume rebuilds the views only when returning from a pause, not on
   * the first resume after creation.
   */
  private boolean paused;
  /**
   * Zero means nothing is restored. showItems restores a value only when the new list has at least
   * that many rows; for example, 12 needs a size of 12 or more.
   */
  private int savedPosition;
  /**
   * Set only when the application context implements UpdateHost. While it is null, needsFreshData
   * always reports false.
   */
  private UpdateHost mixApp;


  /**
   * Shows the spinner, then starts an asynchronous SELECT_ALL_CATEGORIES query without a progress
   * dialog. LoadDbDataTask caches the result under the given type and passes it to showItems.
   */
  private void loadDbData(BrowseType browseType) {

    Log.d(TAG, "loadDbData");
    progressBar.setVisibility(View.VISIBLE);
    DbTask dbTask = new LoadDbDataTask(this, activity, DbAction.SELECT_ALL_CATEGORIES, false, browseType);
    dbTask.execute(new MediaGroup[]{new MediaGroup()});
  }

  /**
   * True when the update host flags pending changes in either the CATALOG or the FAVORITE list.
   */
  private boolean needsFreshData(){

    boolean needToLoadFreshData = false;

    if(mixApp != null) {
      if (mixApp.hasUpdates(ListType.CATALOG)
          || mixApp.hasUpdates(ListType.FAVORITE)) {
        needToLoadFreshData = true;
        Log.d(TAG, "needToLoadFreshData");
      }
    }


    return needToLoadFreshData;
  }

  /**
   * A missing view or adapter counts as empty, so the first refresh after initViews reads the
   * cache or the database.
   */
  private boolean isListEmpty(){
    return this.listView == null || this.listView.getAdapter() == null || this.listView.getAdapter().isEmpty();
  }

  /**
   * Copies every adapter row into an array and deletes them all as folders in one task. Without
   * folders only the (now deleted) favourites were shown, so they are reloaded instead.
   */
  final void deleteAllItems(){
    if(this.listView != null && this.listView.getAdapter() != null && ! this.listView.getAdapter().isEmpty()){
      // The array is sized from the adapter count; for example, 3 folders give a three-element
      // array handed to a single DeleteFolderTask.
      MediaGroup[] itemArray = new MediaGroup[this.listView.getAdapter().getCount()];

      for(int i=0; i<this.listView.getAdapter().getCount(); i++){
        itemArray[i] = (MediaGroup)this.listView.getAdapter().getItem(i);
      }

      DbTask dbTask = new DeleteFolderTask(this, activity, DbAction.DELETE_FOLDER, true);
      dbTask.execute(itemArray);
    } else {
      refreshCatalog();
    }
  }

  /**
   * Swaps in an empty CategoryAdapter, so the folder rows disappear and isListEmpty reports true
   * on the next refresh.
   */
  private void resetAdapter(){
    if(this.listView != null){
      CategoryAdapter categoryAdapter  = new CategoryAdapter(this.activity, new ArrayList());
      this.listView.setAdapter(categoryAdapter);

      categoryAdapter.notifyDataSetChanged();
    }
  }

  private void clearMovies(){
    if(this.movieListFragment != null){
      this.movieListFragment.clearList();
    }
  }

  /**
   * Asks the embedded list to load FAVORITE movies from the database, logging rather than throwing
   * any failure.
   */
  private void showFavoriteMovies(){
    try {
      if(this.movieListFragment != null) {
        Log.d(TAG, "show FragmentMovieList");
        this.movieListFragment.setMoviesFromDb(getActivity(), ListType.FAVORITE, Integer.valueOf(-1));
      }
    }catch (Exception e){
      Log.e(TAG, "startFragmentMovieList:" + e.toString());
    }
  }
  
  @Override
  public void refreshCatalog() {
    // Clearing both lists first makes isListEmpty true, so refresh rebuilds from the cache or the
    // database instead of keeping the old rows.
    clearMovies();
    resetAdapter();

    refresh();
  }


  /**
   * Builds a dialog with a free-text field. A confirmed name goes to InsertFolderClickListener,
   * which ignores blank input.
   */
  public void showAddCategoryDialog(Context context){
    final EditText folderNameInput = new EditText(context);

    new AlertDialog.Builder(context)
        .setTitle(R.string.add_new_category_title)
        .setMessage(R.string.enter_new_category_name)
        .setView(folderNameInput)
        .setPositiveButton(R.string.ok, new InsertFolderClickListener(this, folderNameInput, context))
        .setNegativeButton(R.string.cancle_btn, new DismissDialogListener(this)).show();
  }

  public void showEditCategoryDialog(Context context, int position){
    try {
      // Only rows whose MediaGroup id is positive can be renamed; a null or non-positive id shows
      // a toast instead. A null or non-MediaGroup row throws, and the catch logs it.
      MediaGroup item = (MediaGroup)this.listView.getItemAtPosition(position);
      if(item.getId() != null && item.getId().intValue() > 0) {
        final EditText folderNameInput = new EditText(context);
        // Pre-filled with the current name so the user edits it rather than retyping it.
        folderNameInput.setText(item.getName());

        new AlertDialog.Builder(context)
            .setTitle(R.string.catalog_edit)
            .setView(folderNameInput)
            .setPositiveButton(R.string.ok, new UpdateFolderClickListener(this, folderNameInput, item, context))
            .setNegativeButton(R.string.cancle_btn, new CloseDialogListener(this)).show();
      }else{
        Toast.makeText(context, R.string.catalog_cannot_update, Toast.LENGTH_SHORT).show();
      }
    }catch (Exception e){
      Log.e(TAG, e.toString());
    }
  }


  @Override
  public void showItems(List catalog) {
    try {
      progressBar.setVisibility(View.GONE);
      if (catalog != null) {
        // Exactly one entry switches to favourite movies with an empty folder list. Any other
        // size, including zero, takes the folder branch; for example, 3 entries give three folder
        // rows and an emptied movie list.
        if(
           catalog.size() == 1){
          resetAdapter();
          showFavoriteMovies();
        }else {
          clearMovies();

          CategoryAdapter categoryAdapter = new CategoryAdapter(this.activity, catalog);
          this.listView.setAdapter(categoryAdapter);
          // Registers the list for the activity's long-press context menu each time rows are
          // filled.
          activity.registerForContextMenu(listView);


          if (savedPosition > 0 && catalog.size() >= savedPosition) {
            try {
              this.listView.setSelection(savedPosition);
            } catch (Exception e) {
              Log.e(TAG, "setSelection: " + e.getMessage());
            }
          }

          // Taps on the new rows pass their position to openCatalogItem.
          this.listView.setOnItemClickListener(new CatalogItemClickListener(this));
        }
      }
    }catch (Exception e){
      // A failure while filling still hides the spinner and is otherwise swallowed without
      // logging.
      progressBar.setVisibility(View.GONE);
    }
  }
  
  /**
   * Passes the position to the embedded movie list, or does nothing when there is none.
   */
  public void selectMovie(int position) {
    if(this.movieListFragment != null) {
      this.movieListFragment.openItem(position);
    }

  }

  public void showDeleteDialog(Context context, int position) {
    try {
      MediaGroup item = (MediaGroup)this.listView.getItemAtPosition(position);
      // Deleting, like renaming, is limited to rows with a positive id. The warning text is built
      // with MessageFormat, using the folder name as argument 0.
      if(item.getId() != null && item.getId().intValue() > 0) {
        new AlertDialog.Builder(context)
            .setTitle(R.string.catalog_delete)
            .setMessage(MessageFormat.format(context.getString(R.string.catalog_delete_warning), item.getName()))
            .setPositiveButton(R.string.yes, new DeleteFolderClickListener(this, context, item))
            .setNegativeButton(R.string.cancle_btn, new NoOpCancelListener(this)).show();
      }else{
        Toast.makeText(context, R.string.catalog_cannot_delete, Toast.LENGTH_SHORT).show();
      }
    }catch (Exception e){
      Log.e(TAG, e.toString());
    }
  }

  /**
   * Binds the activity, the application and three views from rootView, so it needs the layout
   * inflated by onCreateView first. It ends with refresh and logs any failure.
   */
  @Override
  public void initViews() {
    try {
      this.activity = getActivity();


      this.app = (GrabVideoApplication) activity.getApplication();
      emptyResultView = (TextView) rootView.findViewById(R.id.emptyResult);
      progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
      listView = (ListView) rootView.findViewById(R.id.catalog);

      refresh();

    }catch (Exception e){
      Log.e(TAG, e.toString());
    }

  }
  
  /**
   * Passes the request to the embedded movie list, and is skipped when there is none.
   */
  public void confirmDeleteMovie(Context context, int position){
    if(this.movieListFragment != null) {
      movieListFragment.confirmDeleteMovie(context, position);

    }
  }

  @Override
  public void refresh(){
    try {
      // Does nothing until both app and browseType are set; browseType is set in onCreateView.
      if (this.app != null && this.browseType != null) {
        Log.d(TAG, "refresh");
        // Pending updates always reload from the database, even over a filled list. Otherwise a
        // filled list is kept, and only an empty one is rebuilt.
        if (needsFreshData()) {
          loadDbData(BrowseType.FAVORITE);
        } else if (isListEmpty()) {
          // A cached list is shown without a query; the database is read only when CollectionUtils
          // reports the cache empty.
          if (CollectionUtils.isEmpty(this.app.getCategoryList(BrowseType.FAVORITE))) {
            loadDbData(BrowseType.FAVORITE);
          } else {
            showItems(this.app.getCategoryList(BrowseType.FAVORITE));
          }
        }
      }
    }catch (Exception e){
      Log.e(TAG, e.toString());
    }
  }
  
  public void confirmClearFavorites(){
    try {
      // The confirmation is offered only when rows exist: folders, or without folders the
      // favourites shown below them. Because it is not cancelable, it closes only through its
      // buttons.
      if (this.listView != null && this.listView.getAdapter() != null && !this.listView.getAdapter().isEmpty()
          || this.movieListFragment != null && !this.movieListFragment.isListEmpty()) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setMessage(R.string.clear_db_data)
            .setCancelable(false)
            .setPositiveButton(R.string.yes,
                new DeleteAllClickListener(this))
            .setNegativeButton(R.string.no,
                new CancelDialogListener(this));

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
      }else{
        // With no folder rows and no movies there is nothing to clear, so a toast replaces the
        // dialog.
        Toast.makeText(this.activity, R.string.movie_cannot_delete, Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e){
      Log.e(TAG, e.toString());
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = (ViewGroup) inflater.inflate(R.layout.fav_catalog,
        container, false);

    // This may be null when the activity's manager holds no fragment with this id; each use checks
    // for that.
    movieListFragment = (MovieListFragment) getActivity().getSupportFragmentManager().findFragmentById(
        R.id.listMoviesFragment);


    // Must be set before initViews, because refresh skips its work while browseType is null.
    this.browseType = BrowseType.FAVORITE;
    if(getActivity() != null){
      Context context = getActivity().getApplicationContext();
      // Update checks work only when the application context implements UpdateHost.
      if(context instanceof UpdateHost){
        this.mixApp = (UpdateHost)context;
      }
    }

    Log.d(TAG, "onCreateView");
    // initViews ends in refresh, so the first load starts here.
    initViews();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    try {
      if (movieListFragment != null) {
        Log.d(TAG, "onDestroyView movieListFragment");
        // The <fragment> of fav_catalog joined the activity's manager: it goes with this view, or
        // inflating fav_catalog again (a rebuilt pager) fails with a duplicate id.
        getActivity().getSupportFragmentManager().beginTransaction().remove(movieListFragment).commitAllowingStateLoss();
      }
    } catch (Exception e) {
      Log.e(TAG, "onDestroyView: " + e.toString());
    }

    super.onDestroyView();
  }


  @Override
  public void onPause() {
    super.onPause();
    // Records the pause so onResume can tell a return from the first start.
    paused = true;
    if(this.listView != null){
      // First visible row, restored by showItems after the next load.
      savedPosition = this.listView.getFirstVisiblePosition();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(paused){
      // Rebinds the views and calls refresh, which reloads when updates are pending or the list is
      // empty.
      initViews();
    }
    paused = false;
  }
}
