/*
 * RecyclerView adapter that inflates adapter_item_earn_money for its rows, sets the inherited
 * isForDesign flag to true and reports a data count of zero. Row clicks are passed on through
 * performItemClick.
 */
package com.app.ui.navmenu.earnmoney.adapter;

import android.content.Context;
import android.view.View;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseRecycleAdapter;

public class EarnMoneyAdapter extends AppBaseRecycleAdapter {

    private Context context;

    public EarnMoneyAdapter(Context context) {
        super();
        isForDesign = true;
        this.context = context;
    }
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_earn_money));
    }

    @Override
    public int getDataCount() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

        @Override
        public void onClick(View view) {
            // Expects the clicked view's tag to hold the item position as an Integer. A null tag
            // throws on unboxing.
            performItemClick((Integer) view.getTag(), view);
        }

        @Override
        public void setData(int position) {

        }
    }


}
