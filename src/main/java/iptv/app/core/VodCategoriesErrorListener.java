/*
 * Handles a failed movie categories request by hiding the connecting indicator.
 */
package iptv.app.core;

import dallafen.masa.iyes.CategorySortActivity;

public class VodCategoriesErrorListener extends CategoriesErrorListener {
    public VodCategoriesErrorListener(CategorySortActivity activity) {
        super(activity);
    }
}
