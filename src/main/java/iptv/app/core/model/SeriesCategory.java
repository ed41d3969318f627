/*
 * Series kind of category item; it adds nothing to the inherited id and name.
 */
package iptv.app.core.model;

public class SeriesCategory extends CategoryItem {
    public SeriesCategory(long id, String name) {
        super(id, name);
    }
}
