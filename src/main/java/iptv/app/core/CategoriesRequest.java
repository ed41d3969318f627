package iptv.app.core;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import dallafen.masa.iyes.CategorySortActivity;

/**
 * A form POST to the player API whose parameters are copied from the activity's requestParams
 * when Volley sends it, as the activity's own live categories request does.
 */
class CategoriesRequest extends StringRequest {
    final CategorySortActivity activity;

    CategoriesRequest(CategorySortActivity activity, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        if (activity.requestParams == null) return null;
        return new HashMap<String, String>(activity.requestParams);
    }
}
