/*
 * Serves as a generic RecyclerView adapter base that keeps its items in one list and pairs each
 * change to that list with the matching notify call so rows update or animate. Mutating methods
 * are synchronized on the adapter. The add methods call the sort hook, which does nothing here,
 * before looking up the item's index, so the notified position follows any order a subclass
 * imposes.
 */
package com.synoza.awesomegallery.edit.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty ArrayList; getData casts it back to ArrayList, which holds only while
     * this field keeps an ArrayList.
     */
    protected List<T> list;
    protected Activity activity;
    protected LayoutInflater inflater;

    public BaseAdapter(Activity activity) {
        this.activity = activity;
        this.list = new ArrayList<>();
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    synchronized void sort() {
    }

    public synchronized void add(T type) {
        this.list.add(type);
        sort();
        // indexOf returns the first equal element, so when duplicates exist the notified position
        // may be that of an earlier copy.
        notifyItemInserted(list.indexOf(type));
    }

    public synchronized void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    public synchronized void addPosition(T type, int position) {
        this.list.add(position, type);
        sort();
        notifyItemInserted(list.indexOf(type));
    }

    public synchronized void removerPosition(int position) {
        // The position must be in 0..size-1, otherwise remove throws before any notify call runs.
        list.remove(position);
        notifyItemRemoved(position);
        // Items after the removed one shift up and need rebinding
        notifyItemRangeChanged(position, list.size() - position);
    }

    public synchronized void updatePosition(T type, int position) {
        list.set(position, type);
        notifyItemChanged(position);
        // With 5 items and position 2, this rebinds rows 2 to 4 (count 5 - 2 = 3).
        notifyItemRangeChanged(position, list.size() - position);
    }

    public ArrayList<T> getData(){
        return (ArrayList<T>) list;
    }
}
