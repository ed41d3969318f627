/*
 * Movie kind of category item; it adds nothing to the inherited id and name.
 */
package iptv.app.core.model;

public class MovieCategory extends CategoryItem {
    public MovieCategory(long id, String name) {
        super(id, name);
    }
}
