package iptv.app.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dallafen.masa.iyes.CategorySortActivity;

/**
 * A failed request ends the category chain: the indicator is hidden.
 */
class CategoriesErrorListener implements Response.ErrorListener {
    final CategorySortActivity activity;

    CategoriesErrorListener(CategorySortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideConnecting();
    }
}
