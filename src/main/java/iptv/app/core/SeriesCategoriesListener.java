/*
 * Passes the series categories response body to a new SeriesCategoriesTask of the given activity
 * for background parsing.
 */
package iptv.app.core;

import com.android.volley.Response;

import dallafen.masa.iyes.CategorySortActivity;

/**
 * Hands the series categories answer to the activity's SeriesCategoriesTask.
 */
public class SeriesCategoriesListener implements Response.Listener<String> {
    final CategorySortActivity activity;

    public SeriesCategoriesListener(CategorySortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // If creating or starting the task throws, the indicator is hidden so the screen does
            // not stay in the connecting state.
            activity.new SeriesCategoriesTask().execute(response);
        } catch (Exception e) {
            activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
