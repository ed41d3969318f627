/*
 * Turns one series entry from a portal JSON object into a SeriesChannel, filling the stream,
 * metadata, episode list and censored flag. It then links the entry to its SeriesCateogory and
 * indexes it in two static maps, by name and by id. With searchMovie set, parsing skips the
 * duplicate-name check, the category link and map registration, so search results stay out of the
 * shared indexes. Categories have to be parsed first, since linking goes through
 * SeriesCateogory.lookupCategoryByNumber. useCustomProtocol later uses the protocol and the URL
 * scheme to decide how the stream is opened.
 */
package dallafen.masa.shahidfree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesChannel extends Channel {
    private static final long serialVersionUID = 2541859336925977873L;
    /**
     * Keyed by name. It serves lookups and, outside search mode, rejects a second entry whose name
     * has already been seen.
     */
    static Map<String, SeriesChannel> vodChannelMap = new HashMap<String, SeriesChannel>();
    static Map<String, SeriesChannel> vodNumberMap = new HashMap<String, SeriesChannel>();
    protected String series_id;
    String pubDate = "";
    String director = "";
    String actors = "";
    String elapsed = "";
    String year = "";
    String age = "";
    String rating_mpaa = "";
    String rating_imdb = "";
    /**
     * Episode identifiers in the reverse of the JSON array order; empty when the entry has no
     * series field.
     */
    List<String> series = new ArrayList<>();
    SeriesCateogory cat;

    public SeriesCateogory getCat() {
        return cat;
    }

    public int getHasFiles() {
        return hasFiles;
    }

    /**
     * Stays 0 when has_files is absent.
     */
    int hasFiles;
    /**
     * Episode chosen by the user through setSelectedSerie; empty until then.
     */
    String selectedSerie = "";
    String protocol;

    protected SeriesChannel() {

    }

    public static SeriesChannel fromJSON(JSONObject jsonChannel, String selectedServerStr) {
        return fromJSON(jsonChannel, selectedServerStr, false);
    }

    /**
     * The fields id, cmd, category_id, name, description, screenshot_uri, censored and protocol
     * are read with getString, which throws when a key is absent. A throw is caught at the end,
     * and the partly filled object is returned unregistered rather than null. Null comes back for
     * a duplicate name outside search mode, or if a name-map insert fails.
     */
    public static SeriesChannel fromJSON(JSONObject jsonChannel, String selectedServerStr, boolean searchMovie) {
        SeriesChannel chan = new SeriesChannel();

        try {
            chan.series_id = jsonChannel.getString("id");
            chan.streamUrl = jsonChannel.getString("cmd");
            int index = chan.streamUrl.indexOf(" ");
            if (index > 0) {
                chan.streamUrl = chan.streamUrl.substring(index + 1);
            }
            chan.categoryNum = jsonChannel.getString("category_id");
            chan.name = jsonChannel.getString("name");
            if (!searchMovie)
                if (vodChannelMap.containsKey(chan.name)) {
                    return null;
                }
            chan.description = jsonChannel.getString("description");
            String logoUrl = jsonChannel.getString("screenshot_uri");
            if (logoUrl.startsWith("http://") || logoUrl.startsWith("https://")) {
                chan.logoUrl = logoUrl;
            } else {
                chan.logoUrl = StalkerProtocol.getPortalScheme() + "://" + selectedServerStr + logoUrl;
            }

            chan.number = jsonChannel.getString("id");
            if (jsonChannel.has("director")) {
                chan.director = jsonChannel.getString("director");
            }
            if (jsonChannel.has("actors")) {
                chan.actors = jsonChannel.getString("actors");
            }
            if (jsonChannel.has("age")) {
                chan.age = jsonChannel.getString("age");
            }
            if (jsonChannel.has("year")) {
                chan.year = jsonChannel.getString("year");
            }
            if (jsonChannel.has("time")) {
                chan.elapsed = jsonChannel.getString("time");
            }
            if (jsonChannel.has("rating_imdb")) {
                chan.rating_imdb = jsonChannel.getString("rating_imdb");
            }
            if (jsonChannel.has("rating_mpaa")) {
                chan.rating_mpaa = jsonChannel.getString("rating_mpaa");
            }
            if (jsonChannel.has("added")) {
                chan.pubDate = jsonChannel.getString("added");
            }
            if (jsonChannel.has("has_files")) {
                chan.hasFiles = jsonChannel.getInt("has_files");
            }

            if (jsonChannel.has("series")) {
                try {
                    List<String> seriesNums = new ArrayList<>();
                    JSONArray array = jsonChannel.getJSONArray("series");
                    // The loop runs from the last index down, so ["1","2","3"] is stored as
                    // ["3","2","1"]. A bad element ends the loop and leaves series as the empty
                    // default.
                    for (int j = array.length() - 1; j >= 0; j--) {
                        seriesNums.add(array.getString(j));
                    }
                    chan.series = seriesNums;
                } catch (JSONException e) {
                }

            }
            String censore = jsonChannel.getString("censored");
            // Only the value 1 marks the entry as censored, and any other number clears the flag.
            // A non-numeric value throws and ends parsing.
            if (Integer.parseInt(censore) == 1) {
                chan.censored = true;
            } else {
                chan.censored = false;
            }

            chan.protocol = jsonChannel.getString("protocol").trim();
            // Search results return here, before category linking and map registration.
            if (searchMovie) return chan;

            // A channel whose category id is not registered keeps a null cat and is listed in no
            // category.
            SeriesCateogory cat = SeriesCateogory.lookupCategoryByNumber(chan.categoryNum);
            if (cat != null) {
                chan.category = cat.getTitle();
                chan.cat = cat;
                cat.addVodChannel(chan);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return chan;
        }
        try {
            vodChannelMap.put(chan.name, chan);
        } catch (Exception e) {
            return null;
        }
        try {
            vodNumberMap.put(chan.number, chan);
        } catch (Exception e) {
        }


        return chan;
    }

    public boolean useCustomProtocol() {
        if (protocol != null && protocol.equalsIgnoreCase("custom")) {
            return true;
        }
        return !(streamUrl.startsWith("http://") || streamUrl.startsWith("https://") || streamUrl.startsWith("rtmp://") || streamUrl.startsWith("rtsp://"));
    }

    public String getProtocol() {
        return protocol;
    }

    public static SeriesChannel lookupChannel(String name) {
        return vodChannelMap.get(name);
    }

    public static SeriesChannel lookupChannelByNumber(String num) {
        return vodNumberMap.get(num);
    }

    /**
     * Empties only the two indexes; channels already attached to categories stay there.
     */
    public static void clear() {
        vodChannelMap.clear();
        vodNumberMap.clear();
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getDirector() {
        return director;
    }

    public String getActors() {
        return actors;
    }

    public String getTime() {
        return elapsed;
    }

    public String getYear() {
        return year;
    }

    public String getAge() {
        return age;
    }

    public String getRatingMpaa() {
        return rating_mpaa;
    }

    public String getRatingImdb() {
        return rating_imdb;
    }

    public List<String> getSeries() {
        return series;
    }

    public void setSelectedSerie(String selectedSerie) {
        this.selectedSerie = selectedSerie;
    }

    public String getSelectedSerie() {

        return selectedSerie;
    }

    public String getPubDate() {
        return pubDate;
    }
}
