/*
 * Shared sorting logic for the category columns. The adapter reorders the Vector it was given in
 * place, so whoever holds that Vector sees the new order. Subclasses only decide which other
 * columns lose and regain focus through their listeners. A pick and its drop are two clicks, and
 * blockOtherColumns and allowOtherColumns are called in that pair.
 */
package iptv.app.core.adapter;

import android.app.UiModeManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

import dallafen.masa.shahidfree.HomeActivity;
import dallafen.masa.shahidfree.R;
import iptv.app.core.model.CategoryItem;

/**
 * One column of categories that the user sorts with clicks: a click picks a category up (the
 * other columns are blocked), a click on another row moves it there, a click on the picked row
 * puts it down; either way the other columns are allowed again.
 */
public abstract class CategoryAdapter<T extends CategoryItem> extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    final Vector<T> categories;
    final LayoutInflater inflater;
    final LinearLayoutManager layoutManager;
    final float textSize;
    /**
     * The index of the picked row, or NO_POSITION when nothing is picked. The picked row is drawn
     * as selected.
     */
    int picked = RecyclerView.NO_POSITION;

    CategoryAdapter(Context context, Vector<T> categories, LinearLayoutManager layoutManager,
                    UiModeManager uiModeManager, DisplayMetrics displayMetrics) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        this.layoutManager = layoutManager;
        // Sizes are in sp: 22 on a TV or a TV-density screen, 18 otherwise.
        this.textSize = HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi) ? 22 : 18;
    }

    abstract void blockOtherColumns();

    abstract void allowOtherColumns();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.category_item, parent, false));
        holder.name.setTextSize(textSize);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because rows move
                // as categories are reordered.
                onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(categories.get(position).name);
        holder.itemView.setSelected(position == picked);
    }

    void onItemClick(int position) {
        // A row that is no longer bound reports NO_POSITION, so that click is ignored.
        if (position == RecyclerView.NO_POSITION)
            return;
        if (picked == RecyclerView.NO_POSITION) {
            picked = position;
            blockOtherColumns();
            notifyItemChanged(position);
            return;
        }
        int from = picked;
        picked = RecyclerView.NO_POSITION;
        if (from != position) {
            // Remove and then insert puts the category at the clicked index. In [A,B,C,D], picking
            // 0 and clicking 2 gives [B,C,A,D].
            categories.add(position, categories.remove(from));
            layoutManager.scrollToPosition(position);
        }
        allowOtherColumns();
        // A full refresh, because a move changes every row between the two positions and clears
        // the selected state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the category's stored id rather than its position.
        return categories.get(position).id;
    }
}
