/*
 * Shows a vertical list of deals fetched from the server. A fetch starts when the page is selected
 * or the toolbar refresh item is clicked. The reply replaces the contents of `list`, which the
 * adapter holds as the same object, and passes the reply's image base path to the adapter. The
 * adapter is then told to redraw.
 */
package com.app.ui.dashboard.deal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.DealModel;
import com.app.model.webresponsemodel.DealResponseModel;
import com.app.ui.dashboard.deal.adapter.DealsAdapter;
import com.app.ui.navmenu.ToolBarFragment;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;

public class DealsFragment extends AppBaseFragment implements ToolBarFragment.ToolbarFragmentInterFace {

    SwipeRefreshLayout swipe_layout;
    RecyclerView rv_data;
    private ArrayList<DealModel> list = new ArrayList<>();
    DealsAdapter adapter;
    private String imagePath,videoPath;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        rv_data = (RecyclerView) getView().findViewById(R.id.rv_data);
        rv_data.setLayoutManager(getVerticalLinearLayoutManager());
        rv_data.setNestedScrollingEnabled(false);
        // The adapter gets this very `list` object, so clearing and refilling it in
        // `handleDealListResponse` changes what the adapter shows. `imagePath` is still null here
        // and is only supplied later through `setImagePath`.
        adapter = new DealsAdapter(getActivity(), list, imagePath);
        rv_data.setAdapter(adapter);
    }

    @Override
    public void onPageSelected() {
        getDealList();
    }

    @Override
    public void onToolbarItemClick(View view) {

        int id = view.getId();
        if (id == R.id.iv_refresh) {
            getDealList();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_deals;
    }


    private void getDealList() {
        // The progress bar shown here is dismissed at the top of `onWebRequestResponse` for any
        // reply, not just the deal list.
        displayProgressBar(false);
        getWebRequestHelper().getDealList( this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            // deal list request
            case WebRequestConstants.ID_DEAL_LIST: {
                handleDealListResponse(webRequest);
            }
            break;
        }
    }

    private void handleDealListResponse(WebRequest webRequest) {
        DealResponseModel dealResponseModel = webRequest.getResponsePojo(DealResponseModel.class);
        if (dealResponseModel != null) {
            // Only status 1 replaces the list and image path. Any other status, or an unparsable
            // reply, keeps the previous rows, but the adapter is still notified below.
            if (dealResponseModel.status == 1) {
                list.clear();
                if (list != null && dealResponseModel.data != null)
                    list.addAll(dealResponseModel.data);
                imagePath = dealResponseModel.img_path;
                adapter.setImagePath(imagePath);
            }
        }
        // The redraw happens only while the fragment is attached to an activity.
        if (getActivity() != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.banner_ad_container;
    }
}
