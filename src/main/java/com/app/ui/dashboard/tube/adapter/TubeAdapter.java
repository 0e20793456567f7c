/*
 * Binds a list of TubeModel.DataBean entries to recycler rows, one row per entry, showing title,
 * description, count text and a thumbnail. The base adapter gets the row total from getDataCount
 * and new rows from getViewHolder, then calls setData with a position. Thumbnail URLs are built
 * when a row is bound, from the shared imageUrl prefix plus the entry's image_url.
 */
package com.app.ui.dashboard.tube.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.TubeModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class TubeAdapter extends AppBaseRecycleAdapter
{
    private Context context;
    /**
     * Held by reference, so changes the owner makes to this list appear the next time rows are
     * bound.
     */
    private ArrayList<TubeModel.DataBean> list;
    private String imageUrl;

    public TubeAdapter(Context context, ArrayList<TubeModel.DataBean> list,String imageUrl)
    {
        this.context = context;
        this.list=list;
        this.imageUrl=imageUrl;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_tube));
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
    {
        public TextView txtVideoName,txtVideoDesc,txtViews;
        public ImageView imvVideoImage;
        public ProgressBar pb_image;
        public ViewHolder(View itemView)
        {
            super(itemView);
            txtVideoName = (TextView) itemView.findViewById(R.id.txtVideoName);
            txtVideoDesc = (TextView) itemView.findViewById(R.id.txtVideoDesc);
            txtViews = (TextView) itemView.findViewById(R.id.txtViews);
            imvVideoImage = (ImageView) itemView.findViewById(R.id.imvVideoImage);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
        }

        @Override
        public void setData(int position)
        {
            TubeModel.DataBean dataBean=list.get(position);
            txtVideoName.setText(dataBean.video_title);
            txtVideoDesc.setText(dataBean.description);
            txtViews.setText(dataBean.video_count);

            // Without an image path the spinner is hidden and the launcher icon is shown. With
            // one, the prefix is prepended: "img/" and "a.jpg" give "img/a.jpg". The cast below
            // requires the context to be an AppBaseActivity.
            if(dataBean.image_url!=null)
            {
                String url=imageUrl+dataBean.image_url;
                ((AppBaseActivity)context).loadImage(context,imvVideoImage,pb_image,url,R.mipmap.ic_launcher,
                        R.mipmap.ic_launcher,
                        R.mipmap.ic_launcher);
            }
            else
            {
                pb_image.setVisibility(View.INVISIBLE);
                imvVideoImage.setImageResource(R.mipmap.ic_launcher);
            }
        }

        @Override
        public void onClick(View v)
        {
            // Expects the clicked view's tag to hold the row position as an Integer.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    @Override
    public int getDataCount()
    {
        // A null list counts as empty, so no rows are bound.
        return list==null?0:list.size();
    }

    /**
     * The prefix is read in setData, so the change only affects rows bound after it.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
