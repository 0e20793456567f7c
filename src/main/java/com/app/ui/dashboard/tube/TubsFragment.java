/*
 * Shows a list of tube items fetched from the server each time its page is selected. The fragment
 * owns the list and passes the same instance to TubeAdapter, so a response is applied by clearing
 * and refilling it in place and then notifying the adapter. The image path arrives with the
 * response and is pushed to the adapter through setImageUrl, since the adapter is built before any
 * response sets it.
 */
package com.app.ui.dashboard.tube;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.TubeModel;
import com.app.ui.dashboard.tube.adapter.TubeAdapter;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;

public class TubsFragment extends AppBaseFragment {

    SwipeRefreshLayout swipe_layout;
    RecyclerView rv_data;
    TubeAdapter adapter;
    private ArrayList<TubeModel.DataBean> list = new ArrayList<>();

    private String imagePath;
    private String videoPath;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        rv_data = (RecyclerView) getView().findViewById(R.id.rv_data);
        rv_data.setLayoutManager(getVerticalLinearLayoutManager());
        rv_data.setNestedScrollingEnabled(false);

        adapter = new TubeAdapter(getActivity(),list,imagePath);
        rv_data.setAdapter(adapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_tube;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.fragment_banner_ad;
    }

    @Override
    public void onPageSelected() {
        getTubeList();
    }

    private void getTubeList() {
        displayProgressBar(false);
        getWebRequestHelper().getTubeList(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, before the base class handles it.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()){
            case WebRequestConstants.ID_TUBE_LIST:
                handleTubeListResponse(webRequest);
                break;
        }
    }

    private void handleTubeListResponse(WebRequest webRequest) {
        TubeModel responseModel = webRequest.getResponsePojo(TubeModel.class);

        // A missing or unsuccessful response keeps the previous items, and the adapter is still
        // notified below.
        if (responseModel != null && responseModel.status == 1) {
            list.clear();
            imagePath = responseModel.image_path;
            videoPath = responseModel.video_path;
            if (list != null && responseModel.data!= null)
                list.addAll(responseModel.data);
            adapter.setImageUrl(imagePath);
        }

        // Notifies only while attached to an activity, so a response arriving after detach doesn't
        // touch the views.
        if (getActivity() != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
