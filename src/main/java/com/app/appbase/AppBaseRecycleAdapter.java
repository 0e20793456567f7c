package com.app.appbase;

import android.view.View;

import com.base.BaseRecycleAdapter;

/**
 * Base of the app's list adapters; adds the load-more footer row.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {

    public AppBaseRecycleAdapter() {
        super();
    }

    /**
     * Footer row shown while the next page loads; it shows no data and ignores clicks.
     */
    public class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The footer binds no data, so position is not used.
         */
        @Override
        public void setData(int position) {

        }

        @Override
        public void onClick(View view) {

        }
    }
}
