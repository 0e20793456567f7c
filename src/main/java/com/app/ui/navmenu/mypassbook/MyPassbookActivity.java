/*
 * Shows the user's wallet balance and a paged passbook list, with a button that opens the cash-out
 * flow and toasts any message it returns. Pages are fetched one at a time: callNextApi picks the
 * page number, callApi sends the request, and handleMyPassbookResponse replaces the list for page
 * 1 or appends later pages. A single loadingNextData flag, set through setLoadingNextData, stops
 * the scroll listener and pull-to-refresh from starting a second request while one is pending. The
 * same flag drives either the refresh spinner or the adapter's load-more footer. The balance text
 * is refreshed on resume and whenever the stored user changes.
 */
package com.app.ui.navmenu.mypassbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.PassbookModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.MyPassbookRequestModel;
import com.app.model.webresponsemodel.MyPassbookResponseModel;
import com.app.ui.navmenu.cashout.CashoutStep1Activity;
import com.app.ui.navmenu.mypassbook.adapter.MyPassbookAdapter;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class MyPassbookActivity extends AppBaseActivity {

    TextView tv_wallet_balance, tv_cashout, tv_no_data;
    SwipeRefreshLayout swipe_layout;
    MyPassbookAdapter adapter;
    RecyclerView recycler_view;

    private List<PassbookModel> myPassbookList = new ArrayList<>();
    /**
     * Upper bound on pages. It starts as a large sentinel and is lowered to the current page once
     * a page comes back empty or with a non-1 status, which ends paging.
     */
    private int totalPages = 1000;
    /**
     * 0 means nothing is loaded yet, so the next callNextApi starts over at page 1.
     */
    private int currentPage = 0;
    boolean loadingNextData = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_passbook;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        updateViewVisibility(tv_no_data, View.GONE);

        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        tv_cashout = (TextView) findViewById(R.id.tv_cashout);
        tv_cashout.setOnClickListener(this);

        // swipe layout
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a page load is refused and the spinner cancelled, so a late
                // answer for an older page is never taken for page 1.
                if (!loadingNextData) {
                    swipe_layout.setRefreshing(true);
                    currentPage = 0;
                    callNextApi();
                } else {
                    swipe_layout.setRefreshing(false);
                }
            }
        });

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new MyPassbookAdapter(this);
        // The activity keeps this same list, changes it in place and then notifies the adapter,
        // rather than handing over a new list.
        adapter.updateData(myPassbookList);
        recycler_view.setAdapter(adapter);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // Fetches ahead once the last visible row is within five of the end; e.g. with 20
                // rows, seeing row 15 gives 20 <= 20 and requests the next page.
                if (!loadingNextData && totalItemCount <= ((lastVisibleItemPosition + 5))) {
                    callNextApi();
                }
            }
        });

        callNextApi();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cashout:
                goToCashoutStep1(null);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CASHOUT) {
            if (resultCode == RESULT_OK && data != null) {

                String message = data.getStringExtra("message");
                if (message != null && !message.trim().isEmpty()) {
                    showCustomToast(message);
                }
            }
        }

    }

    public void goToCashoutStep1(Bundle bundle) {
        Intent intent = new Intent(this, CashoutStep1Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_CASHOUT);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added only while resumed and removed in onPause, so user updates reach
        // loggedInUserUpdate and refresh the balance text.
        getUserPrefs().addListener(this);

        setupUserDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }

    @Override
    public void loggedInUserUpdate(UserModel receiveUserModel) {
        super.loggedInUserUpdate(receiveUserModel);
        setupUserDetail();
    }

    private void setupUserDetail() {

        UserModel model = getUserModel();

        if (model != null) {
            tv_wallet_balance.setText(currency_symbol + model.getBalanceText());
        }
    }

    /*******
     * Web Request
     * ********/

    private void callNextApi() {

        if (isFinishing()) {
            return;
        }

        // A reset, on first load or refresh, restores the sentinel so paging can go past a limit
        // found earlier.
        if (currentPage == 0) {
            currentPage = 1;
            totalPages = 1000;
            callApi();
            return;
        }

        // Example: after page 3 with totalPages still 1000, page 4 is requested. If page 4 comes
        // back empty, totalPages becomes 4 and further calls do nothing until a refresh.
        if (totalPages > currentPage) {
            currentPage = currentPage + 1;
            callApi();
        }
    }

    private void callApi() {

        UserModel model = getUserModel();
        // With no user or no valid user id, the request is skipped before any loading state is
        // set.
        if (model == null) {
            return;
        }

        String user_id = model.user_id;
        if (!isValidString(user_id)) {
            return;
        }

        setLoadingNextData(true);

        MyPassbookRequestModel requestModel = new MyPassbookRequestModel();
        requestModel.user_id = user_id;
        requestModel.pageno = String.valueOf(currentPage);
        getWebRequestHelper().getMyPassbook(requestModel, this);

    }

    public void setLoadingNextData(boolean loadingNextData) {

        if (isFinishing()) {
            return;
        }

        this.loadingNextData = loadingNextData;

        // Pull-to-refresh shows its own spinner, so the footer is toggled only for loads started
        // by scrolling or on open. Clearing the flag stops whichever indicator is showing.
        if (swipe_layout.isRefreshing()) {
            swipe_layout.setRefreshing(loadingNextData);
        } else {
            if (adapter != null) {
                adapter.setLoadMore(this.loadingNextData);
            }
        }
    }

    public void updateData(List<PassbookModel> list) {

        // Page 1 replaces the whole list, which is how a refresh drops rows from earlier pages.
        myPassbookList.clear();

        if (list != null) {
            myPassbookList.addAll(list);
        }

        if (isFinishing()) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addDataToList(List<PassbookModel> list) {

        if (list != null) {
            myPassbookList.addAll(list);
        }

        if (isFinishing()) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        switch (request.getWebRequestId()) {

            case ID_MYPASSBOOK:
                handleMyPassbookResponse(request);
                break;
        }
    }

    private void handleMyPassbookResponse(WebRequest request) {
        dismissProgressBar();
        // The loading state is cleared before any early return, so every outcome, including
        // errors, lets scrolling or refresh request again.
        setLoadingNextData(false);

        if (request.getWebRequestException() != null) {
            showErrorMsg(request.getWebRequestException().getMessage());
            return;
        }

        MyPassbookResponseModel model = request.getResponsePojo(MyPassbookResponseModel.class);
        if (model == null) {
            return;
        }

        if (model.status == 1) {

            UserModel userModel = getUserModel();
            if (userModel == null) {
                return;
            }
            try {

                // The response also carries the total income. It becomes the user's balance and is
                // saved through updateUserInPrefs only when it differs; a non-numeric value leaves
                // the balance unchanged.
                double total_balance = Double.parseDouble(model.getTotal_income());
                if (userModel.totalBalance != total_balance) {
                    userModel.totalBalance = total_balance;
                    updateUserInPrefs();
                }

            } catch (NumberFormatException e) {

            }

            List<PassbookModel> list = model.getData();
            // An empty page marks the end of the data; a null data list leaves totalPages as it
            // is.
            if (list != null && list.size() == 0) {
                totalPages = currentPage;
            }

            if (currentPage == 1) {
                updateData(list);
            } else {
                addDataToList(list);
            }
        } else {
            // Any status other than 1 also stops further paging at this page.
            totalPages = currentPage;
        }

        // Reached only on responses without an exception and with a parsed model, so the
        // empty-list message reflects the latest successful answer.
        updateNoDataView();
    }

    private void updateNoDataView() {
        if (myPassbookList.isEmpty()) {
            updateViewVisibility(tv_no_data, View.VISIBLE);
        } else {
            updateViewVisibility(tv_no_data, View.GONE);
        }
    }
}
