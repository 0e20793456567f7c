/*
 * Binds each deal to a row that shows only its image. The image's address is the shared base path,
 * a slash, and the deal's image name. The row list is the fragment's own list, and the base path
 * can be replaced after construction, so the owner must notify the adapter after changing either.
 */
package com.app.ui.dashboard.deal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.DealModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class DealsAdapter extends AppBaseRecycleAdapter {
    private ArrayList<DealModel> list;
    private Context context;
    private String imagePath;

    public DealsAdapter(Context context, ArrayList<DealModel> list, String imagePath) {
        this.context = context;
        // Keeps the caller's list reference rather than a copy, so rows reflect whatever the
        // owning fragment puts in it once the adapter is notified.
        this.list = list;
        this.imagePath = imagePath;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_deals));
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        public ImageView imvDealImage;
        public ProgressBar pb_image;

        public ViewHolder(View itemView) {
            super(itemView);
            imvDealImage = (ImageView) itemView.findViewById(R.id.imvDealImage);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
        }

        @Override
        public void setData(int position) {
            DealModel dealModel = list.get(position);
            if (dealModel.image != null) {
                // With `imagePath` "img" and `image` "a.png", this gives "img/a.png".
                String path = imagePath + "/" + dealModel.image;
                ((AppBaseActivity)context).loadImage(context, imvDealImage,pb_image, path, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                // Without an image name, the spinner is hidden and the launcher icon is shown.
                // This stops a reused row from keeping an earlier deal's picture or spinner.
                pb_image.setVisibility(View.INVISIBLE);
                imvDealImage.setImageResource(R.mipmap.ic_launcher);
            }
        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the row position as an Integer; any other tag fails
            // the cast.
            performItemClick((int) v.getTag(), v);
        }
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Only rows bound after this call use the new base path, so callers follow it with
     * `notifyDataSetChanged`.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
