/*
 * Sorts the movie categories column. While a movie category is picked, it blocks focus on the live
 * and series columns through blockListener, and it allows focus again through allowListener once
 * the category is put down.
 */
package iptv.app.core.adapter;

import android.app.UiModeManager;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Vector;

import iptv.app.core.model.MovieCategory;

public class MovieCategoryAdapter extends CategoryAdapter<MovieCategory> {
    public interface FocusBlockListener {
        void blockLiveSeriesFocus();
    }

    public interface FocusAllowListener {
        void allowLiveSeriesFocus();
    }

    public interface ItemListener {
    }

    final FocusBlockListener blockListener;
    final FocusAllowListener allowListener;

    public MovieCategoryAdapter(Context context, Vector<MovieCategory> categories, FocusBlockListener blockListener,
                            LinearLayoutManager layoutManager, FocusAllowListener allowListener, ItemListener itemListener,
                            UiModeManager uiModeManager, DisplayMetrics displayMetrics) {
        super(context, categories, layoutManager, uiModeManager, displayMetrics);
        this.blockListener = blockListener;
        this.allowListener = allowListener;
    }

    @Override
    void blockOtherColumns() {
        // Called when a row is picked, so focus cannot leave for the live or series columns during
        // the move.
        blockListener.blockLiveSeriesFocus();
    }

    @Override
    void allowOtherColumns() {
        // Called when the pick ends, whether or not the row moved.
        allowListener.allowLiveSeriesFocus();
    }
}
