/*
 * Sorts the series categories column. While a series category is picked, it blocks focus on the
 * live and movie columns through blockListener, and it allows focus again through allowListener
 * once the category is put down.
 */
package iptv.app.core.adapter;

import android.app.UiModeManager;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Vector;

import iptv.app.core.model.SeriesCategory;

public class SeriesCategoryAdapter extends CategoryAdapter<SeriesCategory> {
    public interface FocusBlockListener {
        void blockLiveVodFocus();
    }

    public interface FocusAllowListener {
        void allowLiveVodFocus();
    }

    public interface ItemListener {
    }

    final FocusBlockListener blockListener;
    final FocusAllowListener allowListener;

    public SeriesCategoryAdapter(Context context, Vector<SeriesCategory> categories, FocusBlockListener blockListener,
                            LinearLayoutManager layoutManager, FocusAllowListener allowListener, ItemListener itemListener,
                            UiModeManager uiModeManager, DisplayMetrics displayMetrics) {
        super(context, categories, layoutManager, uiModeManager, displayMetrics);
        this.blockListener = blockListener;
        this.allowListener = allowListener;
    }

    @Override
    void blockOtherColumns() {
        // Called when a row is picked, so focus cannot leave for the live or movie columns during
        // the move.
        blockListener.blockLiveVodFocus();
    }

    @Override
    void allowOtherColumns() {
        // Called when the pick ends, whether or not the row moved.
        allowListener.allowLiveVodFocus();
    }
}
