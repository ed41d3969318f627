/*
 * Holds one series category and registers each parsed category in two static lookup maps, one
 * keyed by title and one by id. fromJSON fills the fields and registers the category.
 * SeriesChannel.fromJSON later finds the category through lookupCategoryByNumber and appends
 * itself to vodChannels. clear empties both maps but leaves each category's own channel list as it
 * is.
 */
package dallafen.masa.shahidfree;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class SeriesCateogory extends Category {

    /**
     * Keyed by title, so a later category with the same title replaces the earlier entry;
     * vodNumberMap is keyed by id in the same way.
     */
    static Map<String, SeriesCateogory> vodCategoryMap = new HashMap<String, SeriesCateogory>();
    static Map<String, SeriesCateogory> vodNumberMap = new HashMap<String, SeriesCateogory>();

    Vector<SeriesChannel> vodChannels = new Vector<SeriesChannel>();
    boolean searchMovie;

    protected SeriesCateogory() {

    }

    public static void clear() {
        vodCategoryMap.clear();
        vodNumberMap.clear();
    }

    /**
     * id and title are required: if either is missing, getString throws, null is returned and
     * nothing is registered, because the put calls come after the reads. alias falls back to title
     * when absent.
     */
    public static SeriesCateogory fromJSON(JSONObject jsonCategory) {
        SeriesCateogory cat = new SeriesCateogory();
        try {
            cat.id = jsonCategory.getString("id");
            cat.title = jsonCategory.getString("title");
            if (jsonCategory.has("alias"))
                cat.alias = jsonCategory.getString("alias");
            else
                cat.alias = cat.title;

            vodCategoryMap.put(cat.title, cat);
            vodNumberMap.put(cat.id, cat);

        } catch (Exception e) {
            e.printStackTrace();
            cat = null;
        }
        return cat;
    }


    public void setIds(String id, String title, String alias) {
        this.id = id;
        this.title = title;
        this.alias = alias;
    }

    public Vector<SeriesChannel> getVodChannels() {
        return vodChannels;
    }

    public void addVodChannel(SeriesChannel chan) {
        vodChannels.add(chan);
    }
    public void addVodChannels(Vector<SeriesChannel> chans) {
        vodChannels.addAll(chans);
    }

    public void clearVodChannels() {
        if(vodChannels!=null)
            vodChannels.clear();
    }

    public boolean isSearch() {
        return searchMovie;
    }

    public void setSearch(boolean searchMovie) {
        this.searchMovie = searchMovie;
    }

    public static SeriesCateogory lookupCategory(String name) {
        return vodCategoryMap.get(name);
    }

    public static SeriesCateogory lookupCategoryByNumber(String num) {
        return vodNumberMap.get(num);
    }


}
