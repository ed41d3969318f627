/*
 * Live kind of category item; it adds nothing to the inherited id and name.
 */
package iptv.app.core.model;

public class LiveCategory extends CategoryItem {
    public LiveCategory(long id, String name) {
        super(id, name);
    }
}
