/*
 * Binds the generic category store to movie categories: rows sit in movie_categories.db and each
 * one comes back as a MovieCategory.
 */
package iptv.app.core.db;

import android.content.Context;

import iptv.app.core.model.MovieCategory;

public class MovieCategoryDb extends CategoryDb<MovieCategory> {
    public MovieCategoryDb(Context context) {
        super(context, "movie_categories.db");
    }

    @Override
    MovieCategory newCategory(long id, String name) {
        return new MovieCategory(id, name);
    }
}
