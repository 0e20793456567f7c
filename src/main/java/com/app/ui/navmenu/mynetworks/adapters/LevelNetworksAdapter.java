/*
 * Feeds a recycler list of NetworkChildModel rows, with an optional extra footer row for paging.
 * updateData swaps the list, and setLoadMore adds or drops the footer after the last item.
 * getDataCount and getViewType both key off the same loadMore flag, so the footer always sits at
 * index list.size(). Each row shows the member's name; when the upline setting is on, it also
 * shows their mobile number, a call button and a photo built from imagePath plus the model's image
 * name.
 */
package com.app.ui.navmenu.mynetworks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NetworkChildModel;

import java.util.List;

public class LevelNetworksAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<NetworkChildModel> list;
    /**
     * When true, one extra position past the data is counted and typed as the footer; it is
     * changed only through setLoadMore.
     */
    private boolean loadMore;
    /**
     * Base path that is joined with "/" and each model's image name to build a photo URL; rows
     * show the placeholder while it is unset or invalid.
     */
    private String imagePath;

    public LevelNetworksAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<NetworkChildModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns false and leaves the flag unchanged while no list is set, since the footer position
     * list.size() has no meaning then. Otherwise it notifies an insert or removal at that
     * position; e.g. with 10 items the footer is index 10.
     */
    public boolean setLoadMore(boolean loadMore) {

        if (list == null) {
            return false;
        }

        this.loadMore = loadMore;
        if (loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
        return true;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public int getViewType(int i) {

        if (list == null) {
            return 1;
        }

        // the extra row after the data is the load-more footer
        if (loadMore && i == list.size()) {
            return 404;
        } else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // View type 1 is a data row; any other type, including the 404 footer, gets the load-more
        // holder.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.adapter_item_level_networks));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getDataCount() {

        if (list == null) {
            return 0;
        }

        if (loadMore) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    public NetworkChildModel getItem(int i) {
        return list.get(i);
    }

    private class ViewHolder extends BaseViewHolder {

        ProgressBar pb_image;
        ImageView iv_item_image, iv_item_call;
        TextView tv_item_title, tv_item_msg;

        public ViewHolder(View itemView) {
            super(itemView);

            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
            iv_item_image = (ImageView) itemView.findViewById(R.id.iv_item_image);
            iv_item_call = (ImageView) itemView.findViewById(R.id.iv_item_call);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tv_item_msg = (TextView) itemView.findViewById(R.id.tv_item_msg);
        }

        @Override
        public void setData(int i) {

            // The row position is stored as the tag so onClick can report which row's call button
            // was tapped.
            iv_item_call.setOnClickListener(this);
            iv_item_call.setTag(i);

            NetworkChildModel model = list.get(i);

            if (model == null) {
                return;
            }

            tv_item_title.setText(model.getName());

            if (model.getUplineSetting()) {

                iv_item_call.setVisibility(View.VISIBLE);
                tv_item_msg.setVisibility(View.VISIBLE);
                tv_item_msg.setText(model.getMobile());

                // A URL is loaded only when both the base path and the image name are valid
                // strings.
                if (((AppBaseActivity) context).isValidString(imagePath) && ((AppBaseActivity) context).isValidString(model.getImage())) {
                    String image_url = imagePath + "/" + model.getImage();
                    ((AppBaseActivity) context).loadImage(context, iv_item_image, pb_image, image_url,
                            R.drawable.pic_3x, R.drawable.pic_3x, R.drawable.pic_3x);
                } else {
                    pb_image.setVisibility(View.INVISIBLE);
                    iv_item_image.setImageResource(R.drawable.pic_3x);
                }

            } else {
                // Without the upline setting the call button keeps its space but is hidden, while
                // the message line collapses. The image is reset because RecyclerView reuses
                // holders across rows.
                iv_item_call.setVisibility(View.INVISIBLE);
                tv_item_msg.setVisibility(View.GONE);
                pb_image.setVisibility(View.INVISIBLE);
                iv_item_image.setImageResource(R.drawable.pic_3x);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((int) v.getTag(), v);
        }
    }
}
