/*
 * Receives the episode chosen in SeriesDialog, or a cancel notice.
 */
package dallafen.masa.shahidfree;

public interface SeriesListener {
	public void onOpenSerie(String selectedStr);
	public void onCancelSerie();
}
