/*
 * Shows the live, movie and series categories of the current playlist as three side-by-side lists
 * that can be reordered, and saves that order to local tables on exit. onCreate starts a chain of
 * steps. The live categories are posted to the player API, then parsed and merged into the live
 * table on a background task, and that task's completion requests the movie categories. The movie
 * task in turn requests the series categories, and the series task hides the progress indicator
 * and fills the three RecyclerViews from the tables. The category vectors back the adapters and
 * are shared by loading, the reset dialog and ExitTask. The menu key offers a reset that clears
 * the tables and reloads; the back key saves and finishes.
 */
package dallafen.masa.iyes;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import iptv.app.core.AppConfig;
import iptv.app.core.SessionCache;
import iptv.app.core.SeriesCategoriesErrorListener;
import iptv.app.core.SeriesCategoriesListener;
import iptv.app.core.SeriesCategoriesRequest;
import iptv.app.core.VodCategoriesErrorListener;
import iptv.app.core.VodCategoriesListener;
import iptv.app.core.VodCategoriesRequest;
import iptv.app.core.adapter.LiveCategoryAdapter;
import iptv.app.core.adapter.MovieCategoryAdapter;
import iptv.app.core.adapter.SeriesCategoryAdapter;
import iptv.app.core.db.LiveCategoryDb;
import iptv.app.core.db.MovieCategoryDb;
import iptv.app.core.db.ProtectedTableDb;
import iptv.app.core.db.SeriesCategoryDb;
import iptv.app.core.model.LiveCategory;
import iptv.app.core.model.MovieCategory;
import iptv.app.core.model.SeriesCategory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

import dallafen.masa.shahidfree.HomeActivity;
import dallafen.masa.shahidfree.R;

public class CategorySortActivity extends AppCompatActivity implements LiveCategoryAdapter.FocusBlockListener,
        MovieCategoryAdapter.FocusBlockListener, SeriesCategoryAdapter.FocusBlockListener,
        LiveCategoryAdapter.ItemListener, LiveCategoryAdapter.FocusAllowListener,
        MovieCategoryAdapter.ItemListener, MovieCategoryAdapter.FocusAllowListener,
        SeriesCategoryAdapter.ItemListener, SeriesCategoryAdapter.FocusAllowListener{
    public RelativeLayout topLayout;
    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    /**
     * Form parameters for the category request being built. Each fetch method replaces this map
     * before it sends its request.
     */
    public HashMap<String, String> requestParams;
    public TextView dayView,dateView,timeView;
    public LiveCategoryDb liveDb;
    public MovieCategoryDb movieDb;
    public SeriesCategoryDb seriesDb;
    public ProtectedTableDb protectedDb;
    public LiveCategoryAdapter liveAdapter;
    public MovieCategoryAdapter movieAdapter;
    public SeriesCategoryAdapter seriesAdapter;
    /**
     * Backing lists of the three adapters. populateAdapters appends the stored categories to them,
     * and ExitTask reads them back to save the on-screen order. This class clears them only on the
     * UI thread.
     */
    public Vector<LiveCategory> liveCategories = new Vector<LiveCategory>();
    public Vector<MovieCategory> movieCategories = new Vector<MovieCategory>();
    public Vector<SeriesCategory> seriesCategories = new Vector<SeriesCategory>();
    /**
     * Category names from the latest server reply, with protected names already removed. Each
     * category task clears and refills its vector on a background thread, then merges it into the
     * matching table.
     */
    public Vector<String> liveNames = new Vector<String>();
    public Vector<String> movieNames = new Vector<String>();
    public Vector<String> seriesNames = new Vector<String>();
    public LinearLayout liveLayout,vodLayout,seriesLayout;
    public RecyclerView liveRecycler, moviesRecycler, seriesRecycler;
    /**
     * Set in onDestroy so that clockUpdater stops scheduling itself.
     */
    public boolean destroyed;
    /**
     * Redraws the day, date and time, then posts itself again 20 000 ms later. It uses a Handler
     * bound to the current thread's looper, which is the main thread because onCreate makes the
     * first post from there. The loop ends once destroyed is set, or if an exception escapes
     * before the re-post.
     */
    public Runnable clockUpdater = new Runnable() {
        public void run() {
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");

                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                if(dayView != null && dateView != null && timeView != null){
                    dayView.setText(dayFormat.format(cal.getTime()));
                    dateView.setText(dateFormat.format(cal.getTime()));
                    timeView.setText(timeFormat.format(cal.getTime()));
                }

                // The re-post depends on this flag. Without the check, the pending Runnable would
                // keep running, and keep the activity referenced, after onDestroy.
                if(!destroyed){
                    Handler handler = new Handler( );
                    handler.postDelayed( clockUpdater, 20000 );
                }
            }
            catch( Exception e ) {
                e.printStackTrace();
            }
        }

    };
    /**
     * A cleared hide flag (navigation or fullscreen) means a system bar has become visible. The
     * listener then schedules HomeActivity.hideSystemUi 2000 ms later to return the screen to
     * full-screen.
     */
    View.OnSystemUiVisibilityChangeListener m_SystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)==0 ||
                    (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.hideSystemUi(CategorySortActivity.this);
                    }
                }, 2000);
            }
        }

    };
    /**
     * The layout is chosen by HomeActivity.isTvMode from the UI mode and the screen density. Both
     * the TV and the phone layout therefore need every view id looked up below, or later calls on
     * those views fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        setContentView(HomeActivity.isTvMode(uiModeManager,displayMetrics.densityDpi) ? R.layout.activity_sort_category_tv
                : R.layout.activity_sort_category);
        try{
            topLayout = findViewById(R.id.top_relative_layout);
            // Glide loads the background into a custom target. When the load fails or is cleared,
            // the plain settings colour is used instead, and the catch applies the same colour if
            // Glide throws before it starts.
            Glide.with(this).load(R.drawable.back111)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            topLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            topLayout.setBackgroundColor( ContextCompat.getColor(CategorySortActivity.this,R.color.colorSettingBackground) );
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            topLayout.setBackgroundColor( ContextCompat.getColor(CategorySortActivity.this,R.color.colorSettingBackground) );
                        }
                    });
        }catch (Exception e){
            topLayout.setBackgroundColor( ContextCompat.getColor(CategorySortActivity.this,R.color.colorSettingBackground) );
            e.printStackTrace();
        }

        hideConnecting();
        // SessionCache entries are emptied on entry, as ClearCacheTask also does when the user
        // resets.
        SessionCache.entries.clear();
        // All four table helpers must exist before loadCategories runs, because its background
        // tasks read protectedDb and write the category tables.
        protectedDb = new ProtectedTableDb(this);
        liveDb = new LiveCategoryDb(this);
        movieDb = new MovieCategoryDb(this);
        seriesDb = new SeriesCategoryDb(this);
        HomeActivity.hideSystemUi(this);
        ImageView transImage = findViewById(R.id.trans_image);
        liveRecycler = findViewById(R.id.tv_list_rv);
        moviesRecycler = findViewById(R.id.movies_list_rv);
        seriesRecycler = findViewById(R.id.series_list_rv);
        liveLayout = findViewById(R.id.main_live_layout);
        vodLayout = findViewById(R.id.main_vod_layout);
        seriesLayout = findViewById(R.id.main_series_layout);
        // populateAdapters appends rather than replaces, so the vectors must start empty.
        liveCategories.clear();
        movieCategories.clear();
        seriesCategories.clear();
       // Starts the live, movie, series chain and returns at once. The lists appear later, when
       // the series task reaches populateAdapters.
       loadCategories();
       try{
           if(AppConfig.portalType.equals("stalker"))
           {
           }
       }catch(Exception e){
           e.printStackTrace();
       }
       // The clock is drawn once right away and then refreshed by clockUpdater every 20 seconds.
       try{
           dayView = findViewById(R.id.vod_day);
           dateView = findViewById(R.id.vod_date);
           timeView = findViewById(R.id.vod_time);
           Calendar cal = Calendar.getInstance();
           SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
           SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");

           SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

           dayView.setText(dayFormat.format(cal.getTime()));
           dateView.setText(dateFormat.format(cal.getTime()));
           timeView.setText(timeFormat.format(cal.getTime()));

           Handler handler = new Handler( );
           handler.postDelayed( clockUpdater, 20000 );

       }catch(Exception e){
           e.printStackTrace();
       }
        // The listener is registered after the first hideSystemUi call, so bars revealed from then
        // on are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(m_SystemUiVisibilityChangeListener);
    }
    /**
     * The activity is handed to each category adapter as a focus listener. Each block method sets
     * FOCUS_BLOCK_DESCENDANTS on the two layouts it names, so D-pad focus cannot enter them and
     * only the third column can be reached.
     */
    @Override
    public void blockLiveVodFocus() {
        try{
            liveLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            vodLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void blockLiveSeriesFocus() {
        try{
            liveLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            seriesLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void blockVodSeriesFocus() {
        try{
            vodLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            seriesLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Each allow method restores FOCUS_BEFORE_DESCENDANTS on the two layouts it names. A layout
     * stays blocked until an allow method that names it runs.
     */
    @Override
    public void allowLiveVodFocus() {
        try{
            liveLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            vodLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void allowLiveSeriesFocus() {
        try{
            liveLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            seriesLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void allowVodSeriesFocus() {
        try{
            vodLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            seriesLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Shows the progress indicator, then starts the chain with the live categories. A failure to
     * find the indicator is logged and loading still goes ahead.
     */
    public final void loadCategories(){
        try{
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        }catch (Exception e){
            try{
                e.printStackTrace();
            }catch (Exception ee){
                ee.printStackTrace();
                return;
            }

        }
        try{
            fetchLiveCategories();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a fresh parameter map with the stored credentials and the live-categories action,
     * then sends the request.
     */
    public final void fetchLiveCategories(){
        try{
            requestParams = new HashMap<String, String>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_live_categories");
            requestLiveCategories();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts requestParams as a form body to serverUrl plus playerApiPath. A reply is handed to
     * LiveCategoriesTask, so parsing and database writes stay off the UI thread. On a network
     * error only the indicator is hidden: the chain stops there, and the movie and series
     * categories are not requested.
     */
    public final void requestLiveCategories(){
        // A new request queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        Request<?> stringRequest = new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.playerApiPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            new LiveCategoriesTask().execute(response);
                        }catch(Exception e){
                            hideConnecting();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideConnecting();              }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it encodes the body. The copy therefore reflects
                // requestParams at send time, not when the request object was built.
                if (requestParams == null) return null;
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        // Timeout of 10 000 ms, one retry and a backoff multiplier of 1.0. The retry's timeout
        // grows to 10 000 + 10 000 × 1.0 = 20 000 ms, so the error listener can run about 30
        // seconds after sending.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Caching is off, so each load asks the server again.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Parses the reply as a JSON array of objects and keeps each category_name that has no
     * protected entry. Protected entries are stored as the playlist id followed by the name: for
     * playlist "7", the name "News" is checked against "7News". The kept names are then merged
     * into the live table.
     */
    public class LiveCategoriesTask extends AsyncTask<String,String,String> {

        @Override
        public String doInBackground(String[] response) {

            try {
                liveNames.clear();
                Vector<String> protectedNames = protectedDb.getEntries("catptable");

                // response[0] is the raw body. A body that is not a JSON array throws here, which
                // leaves liveNames empty and the live table untouched; the chain still moves on to
                // movies.
                JSONArray jsonArray = new JSONArray(response[0]);
                for( int i=0;i<jsonArray.length();i++ ){
                    if(!protectedNames.contains(AppConfig.playlistId + jsonArray.getJSONObject(i).getString("category_name")))
                    liveNames.add(jsonArray.getJSONObject(i).getString("category_name"));
                }

                syncLiveCategories(liveNames);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        /**
         * Runs on the UI thread and requests the movie categories. Because doInBackground swallows
         * its exceptions, this happens whether or not parsing succeeded.
         */
        public void onPostExecute(String response) {
            try{
                fetchMovieCategories();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Merges the server names into the playlist's stored order. With nothing stored, the table is
     * refilled in server order. Otherwise stored names the server no longer offers are deleted
     * unless protected. The table is then rebuilt with new names first, then the surviving stored
     * names in stored order, then new names containing "adult" in any case. Example: stored B, A,
     * X and server A, B, C, Adult TV. X is deleted and the rows are written as C, B, A, Adult TV.
     */
    public final void syncLiveCategories(Vector<String> cPlaylistNames){
        try{
            Vector<String> adultNames = new Vector<String>();
            Vector<String> dbNames = liveDb.getCategoryNames(AppConfig.playlistId);
            if(dbNames.isEmpty()){
                liveDb.resetTable(AppConfig.playlistId);
                for(String name : cPlaylistNames){
                    liveDb.addCategory(name, AppConfig.playlistId);
                }
            }
            else{
                adultNames.clear();
                for(String name : dbNames){
                    // A stored name the server still offers is kept. Protected names were already
                    // filtered out of cPlaylistNames, so this protected-table check is what stops
                    // them from being deleted.
                    if(cPlaylistNames.contains(name))continue;
                    else if(!protectedDb.getEntries("catptable").contains(AppConfig.playlistId + name))liveDb.deleteCategory(name, AppConfig.playlistId);
                }
                // Re-read after the deletions, so dbNames holds exactly the surviving names in the
                // order the table returns them, before resetTable empties it.
                dbNames.clear();
                dbNames.addAll(liveDb.getCategoryNames(AppConfig.playlistId));
                liveDb.resetTable(AppConfig.playlistId);
                for(String name : cPlaylistNames){
                    if(dbNames.contains(name))continue;
                    else{
                        // adult categories are put after all others
                        if(name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")){
                            adultNames.add(name);
                        }
                        else liveDb.addCategory(name, AppConfig.playlistId);
                    }
                }
                // Surviving stored names go after the new ones, which keeps the order saved by
                // ExitTask.
                for(String name : dbNames){

                    liveDb.addCategory(name, AppConfig.playlistId);
                }
                for(String name : adultNames){

                    liveDb.addCategory(name, AppConfig.playlistId);
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same parameters as the live fetch, but with the VOD categories action.
     */
    public final void fetchMovieCategories(){
        try{
            requestParams = new HashMap<String, String>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_vod_categories");
            requestMovieCategories();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the live request, reply and error handling are delegated to VodCategoriesListener and
     * VodCategoriesErrorListener, each given this activity. The timeout, retry and cache settings
     * match the live request.
     */
    private void requestMovieCategories(){
        RequestQueue queue = Volley.newRequestQueue(this);
        Request<?> stringRequest = new VodCategoriesRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.playerApiPath,
                new VodCategoriesListener(this), new VodCategoriesErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Parses the reply the same way as LiveCategoriesTask, checked against the movieptable
     * protected entries.
     */
    public class MovieCategoriesTask extends AsyncTask<String,String,String> {

        @Override
        public String doInBackground(String[] response) {

            try {
                movieNames.clear();
                Vector<String> protectedNames = protectedDb.getEntries("movieptable");

                JSONArray jsonArray = new JSONArray(response[0]);
                for( int i=0;i<jsonArray.length();i++ ){
                    if(!protectedNames.contains(AppConfig.playlistId + jsonArray.getJSONObject(i).getString("category_name")))
                    movieNames.add(jsonArray.getJSONObject(i).getString("category_name"));
                }
                // Runs only when the whole array parsed. A parse failure leaves movieNames empty
                // and the movie table as stored.
                syncMovieCategories(movieNames);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        /**
         * Requests the series categories on the UI thread, whether or not this step succeeded.
         */
        public void onPostExecute(String response) {
            try{
                fetchSeriesCategories();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Applies the same merge as syncLiveCategories to the movie table. A removed name is deleted
     * with a direct SQL delete on the playlist's table, matched on the catName column.
     */
    public final void syncMovieCategories(Vector<String> cPlaylistNames){
        try{
            Vector<String> adultNames = new Vector<String>();
            Vector<String> dbNames = movieDb.getCategoryNames(AppConfig.playlistId);
            if(dbNames.isEmpty()){
                movieDb.resetTable(AppConfig.playlistId);
                for(String name : cPlaylistNames){
                    movieDb.addCategory(name, AppConfig.playlistId);
                }
            }
            else{
                adultNames.clear();
                for(String name : dbNames){
                    if(cPlaylistNames.contains(name))continue;
                    else if(!protectedDb.getEntries("movieptable").contains(AppConfig.playlistId + name)){
                        // The table name comes from the helper for the current playlist, and
                        // ensureTable runs before the delete so the statement has a table to act
                        // on.
                        String tableName = movieDb.getTableName(AppConfig.playlistId);
                        movieDb.ensureTable(tableName);
                        SQLiteDatabase db = movieDb.getWritableDatabase();
                        db.delete(tableName, "catName = ?", new String[]{String.valueOf(name)});
                        // The writable handle is closed right after each single-name delete.
                        db.close();
                    }
                }
                dbNames.clear();
                dbNames.addAll(movieDb.getCategoryNames(AppConfig.playlistId));
                movieDb.resetTable(AppConfig.playlistId);
                for(String name : cPlaylistNames){
                    if(dbNames.contains(name))continue;
                    else{
                        // Names containing "adult" in any case are held back and written after
                        // every other name.
                        if(name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")){
                            adultNames.add(name);
                        }
                        else movieDb.addCategory(name, AppConfig.playlistId);
                    }
                }
                // Surviving stored names keep their saved relative order, placed after the new
                // non-adult names.
                for(String name : dbNames){
                    movieDb.addCategory(name, AppConfig.playlistId);
                }
                for(String name : adultNames){
                    movieDb.addCategory(name, AppConfig.playlistId);
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same parameters as the other fetches, but with the series categories action.
     */
    public final void fetchSeriesCategories(){
        try{
            requestParams = new HashMap<String, String>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_series_categories");
            requestSeriesCategories();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The series request goes to seriesApiPath instead of playerApiPath. Reply and error handling
     * are delegated to the series listener classes, which receive this activity.
     */
    private void requestSeriesCategories() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Request<?> stringRequest = new SeriesCategoriesRequest(this, Request.Method.POST, AppConfig.serverUrl + AppConfig.seriesApiPath,
                new SeriesCategoriesListener(this), new SeriesCategoriesErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Last step of the chain. It filters against the seriesptable protected entries and merges the
     * result into the series table.
     */
    public class SeriesCategoriesTask extends AsyncTask<String,String,String> {

        @Override
        public String doInBackground(String[] response) {
            try {
                seriesNames.clear();
                Vector<String> protectedNames = protectedDb.getEntries("seriesptable");

                JSONArray jsonArray = new JSONArray(response[0]);
                for( int i=0;i<jsonArray.length();i++ ){
                    if(!protectedNames.contains(AppConfig.playlistId + jsonArray.getJSONObject(i).getString("category_name")))
                    seriesNames.add(jsonArray.getJSONObject(i).getString("category_name"));
                }
                syncSeriesCategories(seriesNames);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        public void onPostExecute(String response) {
            try{
                hideConnecting();
                // Runs on the UI thread once the series merge has finished, so the lists are built
                // from tables this chain has just updated.
                populateAdapters();
            }catch(Exception e)
            {e.printStackTrace();}
        }
    }
    /**
     * Applies the same merge as syncMovieCategories to the series table, with seriesptable as the
     * protected list.
     */
    public final void syncSeriesCategories(Vector<String> cPlaylistNames){
        try{
            Vector<String> adultNames = new Vector<String>();
            Vector<String> dbNames = seriesDb.getCategoryNames(AppConfig.playlistId);
            if(dbNames.isEmpty()){
                seriesDb.resetTable(AppConfig.playlistId);
                for(String name : cPlaylistNames){
                    seriesDb.addCategory(name, AppConfig.playlistId);
                }
            }
            else{
                adultNames.clear();
                for(String name : dbNames){
                    if(cPlaylistNames.contains(name))continue;
                    else if(!protectedDb.getEntries("seriesptable").contains(AppConfig.playlistId + name)){
                        String tableName = seriesDb.getTableName(AppConfig.playlistId);
                        seriesDb.ensureTable(tableName);
                        SQLiteDatabase db = seriesDb.getWritableDatabase();
                        db.delete(tableName, "catName = ?", new String[]{String.valueOf(name)});
                        db.close();
                    }
                }
                dbNames.clear();
                dbNames.addAll(seriesDb.getCategoryNames(AppConfig.playlistId));
                seriesDb.resetTable(AppConfig.playlistId);
                for(String name : cPlaylistNames){
                    if(dbNames.contains(name))continue;
                    else{
                        if(name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")){
                            adultNames.add(name);
                        }
                        else seriesDb.addCategory(name, AppConfig.playlistId);
                    }
                }
                for(String name : dbNames){
                    seriesDb.addCategory(name, AppConfig.playlistId);
                }
                for(String name : adultNames){
                    seriesDb.addCategory(name, AppConfig.playlistId);
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds one vertical list per table and appends each table's categories to its backing
     * vector. The vectors must be empty beforehand or rows would appear twice, which is why
     * onCreate and ClearCacheTask clear them. The activity implements the adapters' listener
     * interfaces and is passed to each constructor, together with the layout manager, UI mode and
     * display metrics.
     */
    public final void populateAdapters(){
        try{
            /* Filling up the categories fetched in the vector */
            if(liveDb != null)
            {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                liveRecycler.setLayoutManager(layoutManager);
                liveRecycler.setHasFixedSize(true);
                // With no item animator, moved rows are redrawn without animation.
                liveRecycler.setItemAnimator(null);
                liveCategories.addAll(liveDb.getCategories(AppConfig.playlistId));
                liveAdapter = new LiveCategoryAdapter(this, liveCategories,CategorySortActivity.this,layoutManager,
                        this,this,uiModeManager,displayMetrics);
                // Stable ids are requested before the adapter is attached, which RecyclerView
                // requires.
                liveAdapter.setHasStableIds(true);
                liveRecycler.setAdapter(liveAdapter);
            }
            if(movieDb != null)
            {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                moviesRecycler.setLayoutManager(layoutManager);
                moviesRecycler.setHasFixedSize(true);
                moviesRecycler.setItemAnimator(null);
                movieCategories.addAll(movieDb.getCategories(AppConfig.playlistId));
                movieAdapter = new MovieCategoryAdapter(this, movieCategories,CategorySortActivity.this, layoutManager,this,
                        this,uiModeManager,displayMetrics);
                movieAdapter.setHasStableIds(true);
                moviesRecycler.setAdapter(movieAdapter);
            }
            if(seriesDb != null){
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                seriesRecycler.setLayoutManager(layoutManager);
                seriesRecycler.setHasFixedSize(true);
                seriesRecycler.setItemAnimator(null);
                seriesCategories.addAll(seriesDb.getCategories(AppConfig.playlistId));
                seriesAdapter = new SeriesCategoryAdapter(this, seriesCategories,CategorySortActivity.this, layoutManager,this,this,uiModeManager,displayMetrics);
                seriesAdapter.setHasStableIds(true);
                seriesRecycler.setAdapter(seriesAdapter);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Carries out the reset offered by the restore dialog. In the background it empties the three
     * protected tables and the playlist's category tables, except for the stalker portal type, and
     * clears the name vectors. On the UI thread it then empties the backing vectors, refreshes the
     * adapters and reloads from the server.
     */
    public class ClearCacheTask extends AsyncTask<String,String,String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showConnecting();

        }
        @Override
        public String doInBackground(String[] response) {
            try{
                if(!AppConfig.portalType.equals("stalker")){
                    protectedDb.clearTable("catptable");
                    protectedDb.clearTable("movieptable");
                    protectedDb.clearTable("seriesptable");
                    // With the tables reset, the next merge finds nothing stored and takes the
                    // first branch, writing the server's order unchanged.
                    liveDb.resetTable(AppConfig.playlistId);
                    movieDb.resetTable(AppConfig.playlistId);
                    seriesDb.resetTable(AppConfig.playlistId);
                }
                liveNames.clear();
                movieNames.clear();
                seriesNames.clear();
                SessionCache.entries.clear();

            }catch(Exception e){
                e.printStackTrace();
            }
            return "";
        }
        public void onPostExecute(String response) {
            try{
                hideConnecting();

                // The vectors back the adapters, so they are emptied here on the UI thread, and the
                // adapters are told before the reload refills them.
                liveCategories.clear();
                movieCategories.clear();
                seriesCategories.clear();
                if(liveAdapter != null)
                    liveAdapter.notifyDataSetChanged();
                if(movieAdapter != null)
                    movieAdapter.notifyDataSetChanged();
                if(seriesAdapter != null)
                    seriesAdapter.notifyDataSetChanged();
                // The reload repeats the whole chain and ends in populateAdapters refilling the
                // vectors emptied above.
                checkPortalType();
                loadCategories();

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    public final void checkPortalType(){
        try{
            if(AppConfig.portalType.equals("stalker"))
            {
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Saves the on-screen order on back press. Each table is emptied and refilled from the vector
     * that backs its list, then the activity finishes. A vector that is still empty (loading, or
     * a failed request) leaves its table as stored.
     */
    public class ExitTask extends AsyncTask<String,String,String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showConnecting();

        }
        @Override
        public String doInBackground(String[] response) {
            try{

                // The emptiness check stops a table from being wiped when its list never loaded.
                // Resetting the table and inserting rows in vector order is how a reordering gets
                // recorded.
                if(liveDb != null && !liveCategories.isEmpty()){
                    liveDb.resetTable(AppConfig.playlistId);

                    for( LiveCategory cat : liveCategories ){
                        liveDb.addCategory(cat.name, AppConfig.playlistId);
                    }
                }
                if(movieDb != null && !movieCategories.isEmpty()){
                    movieDb.resetTable(AppConfig.playlistId);
                    for( MovieCategory cat : movieCategories ){
                        movieDb.addCategory(cat.name, AppConfig.playlistId);
                    }
                }
                if(seriesDb != null && !seriesCategories.isEmpty()){
                    seriesDb.resetTable(AppConfig.playlistId);
                    for( SeriesCategory cat : seriesCategories ){
                        seriesDb.addCategory(cat.name, AppConfig.playlistId);
                    }
                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return "";
        }
        public void onPostExecute(String response) {
            try{
                hideConnecting();
                // finish runs only after the writes, so the activity closes once the order has
                // been saved, or once the failed attempt has been logged.
                finish();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows a dialog with no title and a transparent window background. OK dismisses it and starts
     * ClearCacheTask; Cancel only dismisses it.
     */
    public void showRestoreDialog(){
        try{
            final Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.restore_dialog, null);
            Button okButton = view.findViewById(R.id.exit_ok_button);
            Button cancelButton = view.findViewById(R.id.exit_cancel_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try{
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch(Exception e){
                e.printStackTrace();
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Checking isShowing first means dismiss runs only on a dialog that is
                        // still shown.
                        if (dialog.isShowing())
                            dialog.dismiss();
                        new ClearCacheTask().execute();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A failed lookup is logged instead of thrown, so callers in any lifecycle state need no
     * guard.
     */
    public final void showConnecting(){
        try{
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public final void hideConnecting(){
        try{
            findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Setting destroyed stops clockUpdater from scheduling again. The indicator is hidden before
     * the superclass tears the activity down.
     */
    @Override
    public void onDestroy(){
        try{
            destroyed = true;
            hideConnecting();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    /**
     * MENU opens the reset dialog and still passes the event on to the default handling. BACK is
     * consumed by returning true and exits through ExitTask, so the activity closes only after the
     * order is written. All other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_MENU:
                try{
                    showRestoreDialog();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                try{
                    new ExitTask().execute();

                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Directory prefix for the package file. It is joined directly with "app.apk", so it needs a
     * trailing separator.
     */
    public String downloadDir = "";
    /**
     * Handles only request code 79, the same code this method uses when it reopens the
     * unknown-sources settings, so returning from that screen lands here again. On O and later it
     * installs once canRequestPackageInstalls is true. Below N it opens a file URI. From N up to O
     * it sends ACTION_INSTALL_PACKAGE with a FileProvider content URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 79) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName())));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("CategorySortActivity", "installApkProgramatically: called0");
                    boolean canInstall = getPackageManager().canRequestPackageInstalls();
                    if(!canInstall) {
                        Log.d("CategorySortActivity", "installApkProgramatically: called1");
                        startActivityForResult(intent, 79);
                        return;
                    }
                    else{
                        Log.d("CategorySortActivity", "installApkProgramatically: called2");
                        // The authority is the package name plus ".fileprovider" and must match
                        // the provider this app declares, or getUriForFile throws.
                        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                                new File(downloadDir +  "app.apk"));
                        Intent newIntent = new Intent(Intent.ACTION_VIEW, fileUri);
                        newIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                        newIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        // NEW_TASK with CLEAR_TASK starts the viewer in a fresh task, and the read
                        // grant lets it open the content URI.
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(newIntent);

                    }
                } else {
                    // Before N a plain file URI is accepted. From N on, apps targeting N or later
                    // cannot pass file URIs to other apps, which is why the later branches use
                    // FileProvider.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                        fileIntent.setDataAndType(
                                Uri.fromFile(new File(downloadDir +  "app.apk")),
                                "application/vnd.android.package-archive");
                        fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(fileIntent);
                        return;
                    }
                    Intent newIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                            new File(downloadDir +  "app.apk"));
                    // Grants read and write access on the content URI to one named package
                    // directly, in addition to the grant flags carried by the intent.
                    grantUriPermission("com.sols.opti", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);grantUriPermission("com.sols.opti", fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    newIntent.setDataAndType(fileUri, "application/*");
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    newIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(newIntent);
                }
            }catch(Exception e){
                // Any failure is logged at info level with its message only, and nothing is shown
                // to the user.
                Log.i("CategorySortActivity", "" + e.getMessage());
            }


        }
    }

}
