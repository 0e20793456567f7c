/*
 * Binds each notification to a row with its title, description, date and an optional image. The
 * rows come from the list object owned by the home screen. The image address is built from a base
 * path that the owner can replace, so the owner notifies the adapter after changing either.
 */
package com.app.ui.dashboard.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NotificationModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class HomeAdapter extends AppBaseRecycleAdapter {
    private ArrayList<NotificationModel> list;
    private Context context;
    private String imagePath;

    public HomeAdapter(Context context, ArrayList<NotificationModel> list, String imagePath) {
        this.context = context;
        // Stores the caller's list itself, not a copy, so its rows are whatever the home screen
        // last put in it.
        this.list = list;
        this.imagePath = imagePath;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_home));
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        public TextView txtHeadingNLR, txtDescriptionNLR, txtDateNLR;
        public ImageView imvImageNLR;
        public ProgressBar pb_image;

        public ViewHolder(View itemView) {
            super(itemView);
            txtHeadingNLR = (TextView) itemView.findViewById(R.id.txtHeadingNLR);
            txtDescriptionNLR = (TextView) itemView.findViewById(R.id.txtDescriptionNLR);
            txtDateNLR = (TextView) itemView.findViewById(R.id.txtDateNLR);
            imvImageNLR = (ImageView) itemView.findViewById(R.id.imvImageNLR);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
        }

        @Override
        public void setData(int position) {
            // `position` must be within the current list size, or `get` throws.
            NotificationModel notificationModel = list.get(position);

            txtHeadingNLR.setText(notificationModel.title);
            txtDescriptionNLR.setText(notificationModel.discription);
            // Keeps the text before the first space, so "2020-01-01 10:00" gives "2020-01-01"; a
            // value with no space is shown whole and a null one as blank.
            String date = notificationModel.updated_at == null ? "" : notificationModel.updated_at.split(" ", 2)[0];
            txtDateNLR.setText(date);
            if (notificationModel.image != null) {
                // With `imagePath` "img" and `image` "n.png", the image is loaded from
                // "img/n.png".
                String path = imagePath + "/" + notificationModel.image;
                ((AppBaseActivity) context).loadImage(context, imvImageNLR, pb_image, path, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                // A notification without an image gets the launcher icon and a hidden spinner, so
                // a reused row does not keep another notification's picture.
                pb_image.setVisibility(View.INVISIBLE);
                imvImageNLR.setImageResource(R.mipmap.ic_launcher);
            }
        }

        @Override
        public void onClick(View v) {
            // The row position is read from the clicked view's tag, which must be an Integer or
            // the cast fails.
            performItemClick((int) v.getTag(), v);
        }
    }

    @Override
    public int getDataCount() {
        // A null list is treated as having no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Affects only rows bound afterwards; `HomeFragment` calls `notifyDataSetChanged` right after
     * it.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
