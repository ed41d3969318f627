/*
 * Sorts the live categories column. While a live category is picked, it blocks focus on the movie
 * and series columns through blockListener, and it allows focus again through allowListener once
 * the category is put down.
 */
package iptv.app.core.adapter;

import android.app.UiModeManager;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Vector;

import iptv.app.core.model.LiveCategory;

public class LiveCategoryAdapter extends CategoryAdapter<LiveCategory> {
    public interface FocusBlockListener {
        void blockVodSeriesFocus();
    }

    public interface FocusAllowListener {
        void allowVodSeriesFocus();
    }

    public interface ItemListener {
    }

    final FocusBlockListener blockListener;
    final FocusAllowListener allowListener;

    public LiveCategoryAdapter(Context context, Vector<LiveCategory> categories, FocusBlockListener blockListener,
                            LinearLayoutManager layoutManager, FocusAllowListener allowListener, ItemListener itemListener,
                            UiModeManager uiModeManager, DisplayMetrics displayMetrics) {
        super(context, categories, layoutManager, uiModeManager, displayMetrics);
        this.blockListener = blockListener;
        this.allowListener = allowListener;
    }

    @Override
    void blockOtherColumns() {
        // Called when a row is picked, so focus cannot leave for the movie or series columns
        // during the move.
        blockListener.blockVodSeriesFocus();
    }

    @Override
    void allowOtherColumns() {
        // Called when the pick ends, whether or not the row moved.
        allowListener.allowVodSeriesFocus();
    }
}
