/*
 * Lists per-level network summaries, one row per NetworkModel, showing the level, its active count
 * and an earning figure of active count times per-member income in the activity's currency.
 * updateData replaces the list, refreshes the view and then calls the empty onDataUpdate hook. A
 * subclass can override that hook to react to new data, for example by reading
 * getTotalActiveCount.
 */
package com.app.ui.navmenu.mynetworks.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NetworkModel;

import java.util.List;

public class MyNetworksAdapter extends AppBaseRecycleAdapter {

    private Context context;
    List<NetworkModel> list;

    public MyNetworksAdapter(Context context) {
        this.context = context;
    }

    public String getCurrenySymbole() {
        return ((AppBaseActivity) context).currency_symbol;
    }

    /**
     * Sums a_total over all levels; e.g. levels with 3, 5 and 0 actives give 8. getDataCount
     * returns 0 for a null list, so the loop never runs on null.
     */
    public long getTotalActiveCount() {
        if (getDataCount() == 0) {
            return 0;
        } else {
            long count = 0;
            for (NetworkModel model : list) {
                count = count + model.a_total;
            }
            return count;
        }
    }

    public void updateData(List<NetworkModel> list) {
        this.list = list;
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so an override already sees the new list through
        // getDataCount and getTotalActiveCount.
        onDataUpdate();
    }

    public void onDataUpdate() {
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_my_netwokrs));
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_level_name, tv_level_active_count, tv_level_earning;
        ImageView iv_level_detail;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_level_name = (TextView) itemView.findViewById(R.id.tv_level_name);
            tv_level_active_count = (TextView) itemView.findViewById(R.id.tv_level_active_count);
            tv_level_earning = (TextView) itemView.findViewById(R.id.tv_level_earning);
            iv_level_detail = (ImageView) itemView.findViewById(R.id.iv_level_detail);
        }

        @Override
        public void setData(int i) {
            // Only the first row shows the detail icon; other rows keep its space with INVISIBLE
            // so the columns stay aligned.
            if (i == 0) {
                ((AppBaseActivity) context).updateViewVisibility(iv_level_detail, View.VISIBLE);
            } else {
                ((AppBaseActivity) context).updateViewVisibility(iv_level_detail, View.INVISIBLE);
            }

            NetworkModel model = list.get(i);

            if (model != null) {

                tv_level_name.setText("Level " + model.getLevel());
                tv_level_active_count.setText(String.valueOf(model.a_total));
                // Worked example: 4 actives at an income of 2.5 each give 10.0, which the activity
                // formats and prints after the currency symbol.
                double totalEarning = model.a_total * model.getIncome();
                tv_level_earning.setText(getCurrenySymbole() + " " + ((AppBaseActivity) context).getValidDecimalFormat(totalEarning));

            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((int) v.getTag(), v);
        }
    }
}
