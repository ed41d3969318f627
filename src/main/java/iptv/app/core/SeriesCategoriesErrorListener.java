/*
 * Handles a failed series categories request the same way as any categories error, by hiding the
 * connecting indicator.
 */
package iptv.app.core;

import dallafen.masa.iyes.CategorySortActivity;

public class SeriesCategoriesErrorListener extends CategoriesErrorListener {
    public SeriesCategoriesErrorListener(CategorySortActivity activity) {
        super(activity);
    }
}
