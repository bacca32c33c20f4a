/*
 * Wraps an inflated item view and caches its child views by id in a SparseArray, so repeated binds
 * call findViewById once per child. The setters fetch a child through getView, cast it to the
 * needed widget type, and return this for chaining.
 */
package com.soldaro.frecyclerview.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder，缓存条目内按id查找到的子View
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id, and it lives as long as the holder, which RecyclerView reuses across
     * positions.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    private ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false because the parent only supplies layout params and RecyclerView
        // adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A null lookup result is cached as well, but get then returns null again, so a later call
        // repeats findViewById.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: a wrong V fails with ClassCastException where the caller uses the
        // result, not here.
        return (V) view;
    }

    /**
     * Throws ClassCastException when the id belongs to a view that is not a TextView, and the same
     * applies to the other cast setters.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
