package com.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.utilities.ItemClickSupport;

/**
 * Base list adapter. Each bound row's item view is tagged with its Integer position and is
 * clicked through its BaseViewHolder; performItemClick passes a click on to the RecyclerView's
 * ItemClickSupport listener.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    /**
     * Rows shown by an adapter marked isForDesign, whatever getDataCount says.
     */
    private static final int DESIGN_ITEM_COUNT = 10;

    /**
     * Set by adapters that only show their layout: DESIGN_ITEM_COUNT rows are shown.
     */
    protected boolean isForDesign;

    /**
     * Set on every onCreateViewHolder. inflateLayout uses it, so call inflateLayout only from
     * getViewHolder; before the first holder is created it is null.
     */
    private ViewGroup parent;
    /**
     * Non-null only while the adapter is attached. performItemClick drops clicks at any other
     * time.
     */
    private RecyclerView recyclerView;

    public BaseRecycleAdapter() {
    }

    public abstract BaseViewHolder getViewHolder();

    /**
     * Number of rows, footer rows included.
     */
    public abstract int getDataCount();

    /**
     * The default ignores parent and viewType. Override it when getViewType returns more than one
     * type.
     */
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder();
    }

    public int getViewType(int position) {
        return 0;
    }

    /**
     * Inflates a row layout for the RecyclerView that is creating a holder.
     */
    public View inflateLayout(int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The tag is the position at bind time. It changes only when the row is bound again.
        holder.itemView.setTag(position);
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // For design adapters getDataCount is never called, so it need not work yet.
        return isForDesign ? DESIGN_ITEM_COUNT : getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Reports a click on the row at position, or on a view inside it, to the ItemClickSupport
     * listener of the RecyclerView showing this adapter.
     */
    public void performItemClick(int position, View view) {
        // Before attach or after detach the click is silently dropped.
        if (recyclerView != null) {
            ItemClickSupport.performItemClick(recyclerView, position, view);
        }
    }

    /**
     * Row holder; it listens to clicks on its item view.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the listener, so every subclass supplies onClick.
            itemView.setOnClickListener(this);
        }

        public abstract void setData(int position);
    }
}
