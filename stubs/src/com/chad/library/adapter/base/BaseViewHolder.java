/*
 * Stand-in for the quick-adapter library's row holder: a RecyclerView.ViewHolder that finds the
 * views of one row once, keeps them, and sets their text.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one row of a {@link BaseQuickAdapter}. Views are looked up by id the first time they are
 * asked for and kept for the following binds of the same row.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views of this row already found, by id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Returns the view with this id inside the row, typed as the caller assigns it.
     *
     * @param viewId id of a view in the row layout
     * @return the view, or null when the row has no view with this id
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * Sets the text of the TextView with this id.
     *
     * @return this holder, so calls can be chained
     */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }
}
