/*
 * Shows a mixed list whose rows are chosen by item class. registerViewType maps a class to a
 * layout id, and that id serves as the view type, the layout to inflate and the key for the row's
 * converter and click listener. getItemViewType walks the item's class chain to find the id,
 * onCreateViewHolder inflates it and wires a click, and onBindViewHolder hands the row to the
 * converter. A class must be registered before its rows are laid out, and the add, update and
 * remove methods each send the matching notify call.
 */
package com.solvano.lib.view.recyclerview.compat;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of several row types. Each item class is registered with its row layout, which is also
 * the view type; the layout's converter binds the row and its click listener gets row taps.
 */
public class BaseAdapterCompat extends RecyclerView.Adapter<BaseViewHolderCompat> {

    public final List<Item> itemList = new ArrayList<>();
    /**
     * Class to layout id; several classes may share one layout, and a later registration of the
     * same class replaces its layout.
     */
    private final Map<Class<? extends Item>, Integer> itemViewTypes = new LinkedHashMap<>();
    private final Map<Integer, Converter> dataBinders = new HashMap<>();
    private final Map<Integer, OnItemClickListener> itemClickListeners = new HashMap<>();

    public void registerViewType(@LayoutRes int layout, Class<? extends Item> clazz) {
        itemViewTypes.put(clazz, layout);
    }

    public void registerViewType(@LayoutRes int layout, Class<? extends Item> clazz, Converter converter) {
        registerViewType(layout, clazz);
        addDataBinder(layout, converter);
    }

    public void registerViewType(@LayoutRes int layout, Class<? extends Item> clazz, Converter converter,
                                 OnItemClickListener listener) {
        registerViewType(layout, clazz, converter);
        addOnItemClickListener(layout, listener);
    }

    /**
     * Forgets the layout with its item classes, converter and click listener.
     */
    public void removeItemType(@LayoutRes int layout) {
        Iterator<Map.Entry<Class<? extends Item>, Integer>> it = itemViewTypes.entrySet().iterator();
        while (it.hasNext()) {
            // getValue() unboxes, so layout ids compare by value; removing through the iterator
            // avoids a ConcurrentModificationException while looping.
            if (it.next().getValue() == layout) it.remove();
        }
        dataBinders.remove(layout);
        itemClickListeners.remove(layout);
    }

    public void addDataBinder(@LayoutRes int layout, Converter converter) {
        dataBinders.put(layout, converter);
    }

    public void addOnItemClickListener(@LayoutRes int layout, OnItemClickListener listener) {
        itemClickListeners.put(layout, listener);
    }

    public Map<Integer, Converter> getDataBinders() {
        return dataBinders;
    }

    public Map<Class<? extends Item>, Integer> getItemViewTypes() {
        return itemViewTypes;
    }

    /**
     * The adapter's own list: changes made to it directly need a notify call.
     */
    public List<Item> getDataSource() {
        return itemList;
    }

    public Item getItemModel(int position) {
        return itemList.get(position);
    }

    /**
     * Copies the given items into the adapter's own list, so later edits to the caller's list
     * don't reach the adapter; null just empties it.
     */
    public void set(List<? extends Item> items) {
        itemList.clear();
        if (items != null) itemList.addAll(items);
        notifyDataSetChanged();
    }

    public void add(Item item) {
        itemList.add(item);
        notifyItemInserted(itemList.size() - 1);
    }

    public void addAll(List<? extends Item> items) {
        if (items == null || items.isEmpty()) return;
        // The old size is where the new rows start: with 3 rows and 2 added, rows 3 and 4 are
        // reported inserted.
        int start = itemList.size();
        itemList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void update(Item item, int position) {
        itemList.set(position, item);
        notifyItemChanged(position);
    }

    public void update(Item item, int position, Object payload) {
        itemList.set(position, item);
        notifyItemChanged(position, payload);
    }

    public void add(Item item, int position) {
        itemList.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        itemList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll(Collection<?> items) {
        // removeAll drops every element equal to any given one, so the removed positions aren't
        // known and the whole list is redrawn; nothing is notified when nothing was removed.
        if (items != null && itemList.removeAll(items)) notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The layout registered for the item's class or, failing that, for its nearest superclass.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with only class A registered, an item of class B extends A misses on B, then
        // hits on A and takes A's layout. Only superclasses are walked, so registering an
        // interface such as Item never matches.
        Class<?> clazz = itemList.get(position).getClass();
        while (clazz != null) {
            Integer layout = itemViewTypes.get(clazz);
            if (layout != null) return layout;
            clazz = clazz.getSuperclass();
        }
        // Reached when no class in the chain up to Object is registered.
        throw new IllegalStateException("No layout registered for " + itemList.get(position).getClass());
    }

    @Override
    public BaseViewHolderCompat onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is the layout id that getItemViewType returned, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final BaseViewHolderCompat holder = new BaseViewHolderCompat(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Looked up on each tap, so a listener added or removed after the row was created
                // still takes effect.
                OnItemClickListener listener = itemClickListeners.get(viewType);
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(BaseAdapterCompat.this, itemList.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolderCompat holder, int position) {
        // The holder's view type is its layout id and keys the converter; a layout with no
        // converter leaves the row as inflated.
        Converter converter = dataBinders.get(holder.getItemViewType());
        if (converter != null) converter.convert(this, holder, itemList.get(position), position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolderCompat holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise the converter gets the payloads and
        // may update only the changed parts.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        Converter converter = dataBinders.get(holder.getItemViewType());
        if (converter != null) converter.convertWithPayloads(this, holder, itemList.get(position), position, payloads);
    }
}
