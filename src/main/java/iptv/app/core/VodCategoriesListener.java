/*
 * Passes the movie categories response body to a new MovieCategoriesTask of the given activity for
 * background parsing.
 */
package iptv.app.core;

import com.android.volley.Response;

import dallafen.masa.iyes.CategorySortActivity;

/**
 * Hands the movie categories answer to the activity's MovieCategoriesTask.
 */
public class VodCategoriesListener implements Response.Listener<String> {
    final CategorySortActivity activity;

    public VodCategoriesListener(CategorySortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // If creating or starting the task throws, the indicator is hidden so the screen does
            // not stay in the connecting state.
            activity.new MovieCategoriesTask().execute(response);
        } catch (Exception e) {
            activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
