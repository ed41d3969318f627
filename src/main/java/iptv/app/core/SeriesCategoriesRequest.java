/*
 * The series categories request: a form POST to the player API whose parameters come from the
 * activity when the request is sent.
 */
package iptv.app.core;

import com.android.volley.Response;

import dallafen.masa.iyes.CategorySortActivity;

public class SeriesCategoriesRequest extends CategoriesRequest {
    public SeriesCategoriesRequest(CategorySortActivity activity, int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(activity, method, url, listener, errorListener);
    }
}
