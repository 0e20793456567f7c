/*
 * Binds the per-level network list to rows that show the level name, active member count and
 * earnings for that level. updateData swaps in a list, redraws every row and then calls the
 * onDataUpdate hook. Subclasses override that hook to react once the new list is in place, and
 * getTotalActiveCount reads that same list.
 */
package com.app.ui.dashboard.network.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NetworkModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class NetworkAdapter extends AppBaseRecycleAdapter {

    private Context context;
    List<NetworkModel> list;

    public NetworkAdapter(Context context){
        this.context= context;
    }

    public String getCurrenySymbole(){
        return ((AppBaseActivity)context).currency_symbol;
    }

    /**
     * Adds a_total over every model, so levels with 3, 5 and 0 active give 8; a null or empty list
     * gives 0.
     */
    public long getTotalActiveCount() {
        if (getDataCount() == 0) {
            return 0;
        }

        long totalCount = 0;

        for (NetworkModel model : list) {
            totalCount += model.a_total;
        }

        return totalCount;
    }

    public void updateData(List<NetworkModel> list) {
        this.list = list;
        notifyDataSetChanged();
        // Runs after the list is assigned, so an override that calls getTotalActiveCount sees the
        // new data.
        onDataUpdate();
    }

    // Called after the list has been replaced; subclasses override it.
    public void   onDataUpdate() {

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_networks));
    }

    @Override
    public int getDataCount() {
        return list == null?0:list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder{
        TextView tv_level_name;
        TextView tv_level_active_count;
        TextView tv_level_earning;
        ImageView iv_level_detail;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_level_name  = (TextView)itemView.findViewById(R.id.tv_level_name);
            tv_level_active_count  = (TextView)itemView.findViewById(R.id.tv_level_active_count);
            tv_level_earning   = (TextView)itemView.findViewById(R.id.tv_level_earning);
            iv_level_detail   = (ImageView) itemView.findViewById(R.id.iv_level_detail);
        }

        @Override
        public void setData(int pos) {
            // The detail icon shows on the first row only; INVISIBLE rather than GONE keeps the
            // other rows' layout the same.
            if (pos == 0) {
                ((AppBaseActivity)context).updateViewVisibility(iv_level_detail, View.VISIBLE);
            } else  {
                ((AppBaseActivity) context).updateViewVisibility(iv_level_detail, View.INVISIBLE);
            }

            NetworkModel model = list.get(pos);

            if (model !=null){
                tv_level_name.setText("Level " + model.getLevel());
                tv_level_active_count.setText(String.valueOf(model.a_total));
                // Earnings are active members times per-member income, e.g. 4 active at 2.5 gives
                // 10.0, formatted by the activity and prefixed with the currency symbol and a
                // space.
                double level_earning = model.a_total*model.getIncome();
                tv_level_earning.setText(getCurrenySymbole()+" "+((AppBaseActivity)context).getValidDecimalFormat(level_earning));
            }
        }

        @Override
        public void onClick(View view) {
            // The click position comes from the view's tag, which must hold an Integer.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
