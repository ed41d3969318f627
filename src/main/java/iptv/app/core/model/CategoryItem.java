package iptv.app.core.model;

/**
 * A category as stored for a playlist: its row id (a stable id for the lists) and its name.
 */
public class CategoryItem {
    public final long id;
    public String name;

    public CategoryItem(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
