/*
 * Callback pair: onSearch carries a query and a category string, and onSearchDone reports
 * completion.
 */
package dallafen.masa.shahidfree;

public interface SearchMovieListener {
    void onSearch(String query,String categoryStr);
    void onSearchDone();
}
