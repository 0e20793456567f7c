/*
 * Shows one paged list of network members for a single level and status, fetched from the server
 * as the user scrolls, pulls to refresh or selects the tab. callNextApi picks the next page from
 * currentPage and totalPages, callApi sends it, and handleNetWorksChildResponse either replaces or
 * extends levelList and then updates the no-data text. loadingNextData stays true while a request
 * is out, so scrolling, refreshing and tab selection do not send a second request. setLevel and
 * setStatus must run before the first request.
 */
package com.app.ui.navmenu.mynetworks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.NetworkChildModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.NetworkChildRequestModel;
import com.app.model.webresponsemodel.NetworksChildResponseModel;
import com.app.ui.navmenu.mynetworks.adapters.LevelNetworksAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class LevelFragment extends AppBaseFragment {

    /**
     * Both are sent as strings with every request, and both stay 0 unless the setters run first.
     */
    private int level;
    private int status;
    private ArrayList<NetworkChildModel> levelList = new ArrayList<>();
    SwipeRefreshLayout swipe_layout;
    TextView tv_no_data;
    RecyclerView rv_data;
    LevelNetworksAdapter adapter;
    /**
     * Page cap. It starts at 1000 and drops to currentPage when a page comes back empty or with a
     * status other than 1, which stops paging until a refresh resets it.
     */
    private int totalPages = 1000;
    /**
     * Last page asked for. 0 means nothing is loaded, so the next call starts over at page 1.
     */
    private int currentPage = 0;
    /**
     * True from callApi until the response handler clears it through setLoadingNexData.
     */
    boolean loadingNextData = false;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_level;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // getView() must already return the inflated layout when this runs.
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        rv_data = (RecyclerView) getView().findViewById(R.id.rv_data);

        rv_data.setLayoutManager(getVerticalLinearLayoutManager());

        adapter = new LevelNetworksAdapter(getActivity());
        // The adapter is given levelList, and updateData and addDataToList change levelList and
        // then call notifyDataSetChanged.
        adapter.updateData(levelList);
        rv_data.setAdapter(adapter);

        ItemClickSupport.addTo(rv_data).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                NetworkChildModel itemData = adapter.getItem(position);
                if(itemData == null){
                    return;
                }

                // Only a tap on the call icon does anything. Taps elsewhere on the row are
                // ignored.
                if(view.getId() == R.id.iv_item_call){
                    ((AppBaseActivity)getActivity()).makeCall(itemData.getMobile());
                }
            }
        });

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting currentPage to 0 makes callNextApi reload page 1 and reset totalPages.
                // If a page is already loading, the spinner is dropped instead of sending a second
                // request.
                if(!loadingNextData) {
                    swipe_layout.setRefreshing(true);
                    currentPage = 0;
                    callNextApi();
                }else{
                    swipe_layout.setRefreshing(false);
                }
            }
        });

        rv_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the last visible item is within 5 of the end
                int totalItemCount = rv_data.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) rv_data.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with 20 items and item 15 the last visible, 20 <= 20, so the next page
                // is asked for. With item 14 last visible it is not.
                if (!loadingNextData && totalItemCount <= (lastVisibleItem + 5)) {
                    callNextApi();
                }
            }
        });
    }

    @Override
    public void onPageSelected(){
        // Called on each tab selection, so revisiting a tab asks for the next page unless
        // totalPages has already been capped or a page is still loading.
        if (!loadingNextData) {
            callNextApi();
        }
    }

    private void callNextApi(){
        // Does nothing once the fragment is detached from its activity.
        if(getActivity() == null){
            return;
        }

        // First load or a refresh asks for page 1 and resets the cap.
        if(currentPage <= 0){
            currentPage = 1;
            totalPages = 1000;
            callApi();

        }else if(totalPages > currentPage){
            // Example: currentPage 3 and totalPages 1000 give a request for page 4. If page 4
            // comes back empty, totalPages becomes 4 and no further page is asked for.
            currentPage++;
            callApi();
        }
    }

    private void callApi() {
        UserModel user = getUserModel();
        if (user == null) {
            return;
        }

        String userId = user.user_id;
        if (!isValidString(userId)) {
            return;
        }

        // Set before sending, so overlapping triggers are blocked until the response clears it.
        setLoadingNexData(true);
        NetworkChildRequestModel requestModel = new NetworkChildRequestModel();
        requestModel.user_id = userId;
        requestModel.level = String.valueOf(level);
        requestModel.status = String.valueOf(status);
        requestModel.pageno = String.valueOf(currentPage);
        getWebRequestHelper().getNetworksChilds(requestModel, this);
    }

    /**
     * Drives the pull-to-refresh spinner when a refresh is showing, and the adapter's load-more
     * state otherwise.
     */
    public void setLoadingNexData(boolean loadingNexData){

        if(getActivity() == null) {
            return;
        }

        this.loadingNextData = loadingNexData;
        if(swipe_layout.isRefreshing()) {
            swipe_layout.setRefreshing(loadingNexData);
        }else{
            if(adapter != null) {
                adapter.setLoadMore(this.loadingNextData);
            }
        }
    }

    /**
     * Replaces the whole list. levelList is changed even when detached; only the adapter
     * notification is skipped.
     */
    public void updateData(ArrayList<NetworkChildModel> data){

        levelList.clear();
        if(data != null){
            levelList.addAll(data);
        }

        if(getActivity() == null) {
            return;
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page. A null list adds nothing, but the adapter is still notified when
     * attached.
     */
    public void addDataToList(ArrayList<NetworkChildModel> data){

        if(data != null){
            levelList.addAll(data);
        }

        if(getActivity() == null) {
            return;
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);

        switch (request.getWebRequestId()){
            case WebRequestConstants.ID_NETWORKS_CHILDS:
                handleNetWorksChildResponse(request);
                return;
        }
    }

    private void handleNetWorksChildResponse(WebRequest request){

        dismissProgressBar();
        // Cleared before the error check, so a failed request does not leave loading stuck on.
        setLoadingNexData(false);

        if(request.getWebRequestException() != null){
            // The failed page is asked for again by the next call.
            currentPage--;
            showErrorMsg(request.getWebRequestException().getMessage());
            return;
        }

        NetworksChildResponseModel rspModel = request.getResponsePojo(NetworksChildResponseModel.class);
        if(rspModel == null){
            return;
        }

        // Status 1 is a good page. Any other status caps totalPages at the current page, so paging
        // stops.
        if(rspModel.status == 1){
            adapter.setImagePath(rspModel.getImg_path());
            ArrayList<NetworkChildModel> filterList = rspModel.getData();

            // An empty page marks the end. A null list leaves the cap unchanged, and on page 1 it
            // clears the rows through updateData.
            if(filterList != null && filterList.size() == 0){
                totalPages = currentPage;
            }

            // Page 1 replaces the list, so a refresh drops the old rows. Later pages are appended.
            if(currentPage == 1){
                updateData(filterList);
            }else {
                addDataToList(filterList);
            }
        }else{
            totalPages = currentPage;
        }

        updateNoDataView();
    }

    /**
     * The no-data text shows only when levelList is empty after a response.
     */
    private void updateNoDataView(){

        if(levelList.isEmpty()){
            updateViewVisibility(tv_no_data, View.VISIBLE);

        }else {
            updateViewVisibility(tv_no_data, View.GONE);
        }
    }
}
