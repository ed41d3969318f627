/*
 * Binds the generic category store to series categories: rows sit in series_categories.db and each
 * one comes back as a SeriesCategory.
 */
package iptv.app.core.db;

import android.content.Context;

import iptv.app.core.model.SeriesCategory;

public class SeriesCategoryDb extends CategoryDb<SeriesCategory> {
    public SeriesCategoryDb(Context context) {
        super(context, "series_categories.db");
    }

    @Override
    SeriesCategory newCategory(long id, String name) {
        return new SeriesCategory(id, name);
    }
}
