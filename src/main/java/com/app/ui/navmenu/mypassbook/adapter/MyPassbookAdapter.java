/*
 * Binds a list of passbook entries to rows of a recycler list, with an optional load-more row
 * after the last entry. updateData replaces the whole list and redraws it. setLoadMore adds or
 * removes the extra row, so getDataCount, getViewType and getViewHolder must agree that the
 * position equal to the list size is that row. Each entry row shows a title, the first word of its
 * creation time, an icon and a signed amount; entries that are not deposits also show a status.
 * The context is cast to AppBaseActivity for the currency symbol and the visibility helper, so it
 * must be such an activity.
 */
package com.app.ui.navmenu.mypassbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PassbookModel;

import java.util.List;

public class MyPassbookAdapter extends AppBaseRecycleAdapter {


    private Context context;
    /**
     * Holds the list by reference; it stays null until updateData is first called, and until then
     * the adapter reports no items.
     */
    List<PassbookModel> list;
    /**
     * When true, one extra row is counted after the last entry.
     */
    private boolean loadMore;

    public MyPassbookAdapter(Context context) {
        this.context = context;

    }

    public void updateData(List<PassbookModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns false and changes nothing while no list is set. Otherwise the insert or remove
     * notice targets position list.size(), the slot just past the last entry; with 10 entries the
     * load-more row sits at position 10.
     */
    public boolean setLoadMore(boolean loadMore) {
        if (this.list == null)
            return false;

        this.loadMore = loadMore;
        if (loadMore) {
            notifyItemInserted(this.list.size());
        } else {
            notifyItemRemoved(this.list.size());
        }

        return true;
    }

    @Override
    public int getDataCount() {
        // With 10 entries the count is 11 when loadMore is on and 10 when it is off. A null list
        // gives 0 whatever loadMore is.
        return this.list == null ? 0 : this.loadMore ? this.list.size() + 1 : this.list.size();
    }

    @Override
    public int getViewType(int position) {
        if (this.list == null)
            return 1;

        // 404 marks the load-more row; every other position is a normal entry of type 1.
        if (this.loadMore && position == this.list.size())
            return 404;

        return 1;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1, including 404, gets the load-more layout.
        if (1 == viewType)
            return new ViewHolder(inflateLayout(R.layout.adapter_item_my_passbook));

        return new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // This overload returns no holder; rows are built by the overload that takes a view type.
        return null;
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView iv_item_image;
        TextView tv_item_price;
        TextView tv_item_title;
        TextView tv_item_msg;

        TextView tv_item_status;


        public ViewHolder(View v) {
            super(v);

            iv_item_image = (ImageView) v.findViewById(R.id.iv_item_image);
            tv_item_price = (TextView) v.findViewById(R.id.tv_item_price);
            tv_item_status = (TextView) v.findViewById(R.id.tv_item_status);
            tv_item_title = (TextView) v.findViewById(R.id.tv_item_title);
            tv_item_msg = (TextView) v.findViewById(R.id.tv_item_msg);
        }

        @Override
        public void setData(int position) {
            // A null entry returns before any view is set, so the row keeps the content it showed
            // before.
            final PassbookModel model = list.get(position);
            if (model == null)
                return;

            tv_item_title.setText(model.heading);
            // Keeps only the text before the first space, so "day time" shows as "day". A value
            // without a space is shown whole, and a null value shows as empty.
            String createdDate = model.created_at == null ? "" : model.created_at.split(" ", 2)[0];
            tv_item_msg.setText(createdDate);
            int imageResource = model.getImageResource();
            iv_item_image.setImageResource(imageResource);


            // Deposits show a green amount with a "+" prefix and hide the status. All other
            // entries show a red amount with a "-" prefix and a visible status line.
            if(model.isDeposit()) {
                tv_item_price.setTextColor(context.getResources().getColor(R.color.color_green));
                tv_item_price.setText("+ "+((AppBaseActivity) context).currency_symbol + " " + (model.getAmount()));
                ((AppBaseActivity) context).updateViewVisibility(tv_item_status, View.GONE);
            }else {
                ((AppBaseActivity) context).updateViewVisibility(tv_item_status, View.VISIBLE);
                tv_item_price.setTextColor(context.getResources().getColor(R.color.color_red));
                tv_item_price.setText("- "+((AppBaseActivity) context).currency_symbol + " " + (model.getAmount()));
                // The status reads Success in green when isSuccessWithDraw holds, and Pending in
                // golden otherwise.
                if(model.isSuccessWithDraw()){
                    tv_item_status.setText("Success");
                    tv_item_status.setTextColor(context.getResources()
                            .getColor(R.color.color_green));
                }else {
                    tv_item_status.setText("Pending");
                    tv_item_status.setTextColor(context.getResources()
                            .getColor(R.color.color_golden));
                }
            }

        }

        @Override
        public void onClick(View v) {
            // The view's tag must hold an Integer position for this cast and unboxing to work.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
