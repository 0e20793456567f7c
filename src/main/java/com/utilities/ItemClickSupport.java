package com.utilities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Item click listener of a RecyclerView. The rows of a BaseRecycleAdapter report their clicks,
 * and clicks on views inside them, through the adapter's performItemClick.
 */
public class ItemClickSupport {

    /**
     * Weak keys let a RecyclerView be collected without unregistering, and its support goes with
     * it.
     */
    private static final Map<RecyclerView, ItemClickSupport> supports = new WeakHashMap<>();

    private OnItemClickListener onItemClickListener;

    private ItemClickSupport() {
    }

    /**
     * The support of this RecyclerView, made on first use.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = supports.get(recyclerView);
        if (support == null) {
            support = new ItemClickSupport();
            // One support per RecyclerView. A later addTo returns the same object, and a new
            // listener replaces the old one.
            supports.put(recyclerView, support);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Hands a click at position on view to the RecyclerView's listener, if one is set.
     */
    public static void performItemClick(RecyclerView recyclerView, int position, View view) {
        ItemClickSupport support = supports.get(recyclerView);
        // Clicks are dropped before addTo or before a listener is set.
        if (support != null && support.onItemClickListener != null) {
            support.onItemClickListener.onItemClicked(recyclerView, position, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
