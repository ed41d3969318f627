/*
 * Binds the generic category store to live categories: rows sit in live_categories.db and each one
 * comes back as a LiveCategory.
 */
package iptv.app.core.db;

import android.content.Context;

import iptv.app.core.model.LiveCategory;

public class LiveCategoryDb extends CategoryDb<LiveCategory> {
    public LiveCategoryDb(Context context) {
        super(context, "live_categories.db");
    }

    @Override
    LiveCategory newCategory(long id, String name) {
        return new LiveCategory(id, name);
    }
}
