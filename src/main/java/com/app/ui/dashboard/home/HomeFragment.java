/*
 * Runs the home dashboard: wallet balance, expected monthly income, total withdrawn, the user's
 * sponsor code and a list of notifications. Each time the page is selected, and once right after
 * the views are set up, it sends a spin-availability check and a daily-income request. A
 * successful daily-income reply copies the totals into the stored user and saves them, keeps the
 * reply in `homeModel`, and then `setHomeData` redraws every view. That redraw reads the totals
 * from the user model and the rows and image path from `homeModel`. `homeModel` staying null marks
 * that no successful reply has arrived yet.
 */
package com.app.ui.dashboard.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.HomeModel;
import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.SpinResponseModel;
import com.app.ui.dashboard.home.adapter.HomeAdapter;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.Locale;

public class HomeFragment extends AppBaseFragment {

    TextView tv_referral_code;
    TextView tv_monthly_excepted;
    TextView tv_wallet_balance;
    TextView tv_withdraw;
    SwipeRefreshLayout swipe_layout;
    TextView tv_no_data;
    RecyclerView rv_data;
    /**
     * The same list object is handed to the adapter, so it must be cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<NotificationModel> list = new ArrayList<>();
    HomeAdapter adapter;
    private String imagePath = "";
    /**
     * Holds the last reply with status 1. While it is null, `onPageSelected` treats the next fetch
     * as a first load.
     */
    private HomeModel homeModel;
    private String referCode = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_referral_code = (TextView) getView().findViewById(R.id.tv_referral_code);
        tv_monthly_excepted = (TextView) getView().findViewById(R.id.tv_monthly_excepted);
        tv_wallet_balance = (TextView) getView().findViewById(R.id.tv_wallet_balance);
        tv_withdraw = (TextView) getView().findViewById(R.id.tv_withdraw);

        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        rv_data = (RecyclerView) getView().findViewById(R.id.rv_data);
        rv_data.setLayoutManager(getVerticalLinearLayoutManager());
        // `imagePath` is still empty here; the real base path reaches the adapter in
        // `setHomeData`.
        adapter = new HomeAdapter(getActivity(), list, imagePath);
        rv_data.setAdapter(adapter);
        tv_referral_code.setOnClickListener(this);

        // Starts the first fetch as soon as the views exist, without waiting for a page selection.
        onPageSelected();
    }

    @Override
    public void onPageSelected() {
        // Before any successful reply `homeModel` is null, so `isFirstLoad` is true and no
        // progress dialog appears.
        callApi(homeModel == null);
    }

    // the progress dialog is only shown once home data has been loaded before
    private void callApi(boolean isFirstLoad) {
        // The spin check needs only a non-null user, so it is sent even when the guard below stops
        // the income request for a missing `user_id`.
        checkSpinAvailable();
        if (getActivity() == null || getUserModel() == null || getUserModel().user_id == null) {
            return;
        }
        if (!isFirstLoad) {
            displayProgressBar(false, "Please Wait...");
        }
        getWebRequestHelper().getDailyInCome(getUserModel(), this);
    }

    private void checkSpinAvailable() {
        if (getActivity() == null || getUserModel() == null) {
            return;
        }
        getWebRequestHelper().checkSpinAvailable(getUserModel(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Runs for every reply, including the spin check, so a dialog opened for the income
        // request is dismissed by whichever of the two replies arrives.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            // daily income request
            case WebRequestConstants.ID_GET_DAILY_INCOME: {
                handleDailyIncomeResponse(webRequest);
            }
            break;
            // spin availability request
            case WebRequestConstants.ID_CHECK_SPIN_AVAILABILITY: {
                handleCheckSpinAvailableResponse(webRequest);
            }
            break;
        }
    }

    private void handleCheckSpinAvailableResponse(WebRequest webRequest) {
        SpinResponseModel spinResponseModel = webRequest.getResponsePojo(SpinResponseModel.class);
        if (spinResponseModel != null && spinResponseModel.status != 1) {
        }
    }

    private void handleDailyIncomeResponse(WebRequest webRequest) {
        // This local reply shadows the field and is only stored in `homeModel` when its status is
        // 1.
        HomeModel homeModel = webRequest.getResponsePojo(HomeModel.class);
        if (homeModel != null) {
            if (homeModel.status == 1) {
                list.clear();
                if (list != null && homeModel.notification_list != null)
                    list.addAll(homeModel.notification_list);

                UserModel userModel = getUserModel();
                if (userModel != null) {
                    // The totals go into the user model, and from there into prefs, because
                    // `setHomeData` reads the amounts from the user rather than from the reply.
                    userModel.totalBalance = homeModel.total_income;
                    userModel.totalMonthlyExcepted = homeModel.expected_monthly_income;
                    userModel.totalWidthdraw = homeModel.total_withdraw_amount;
                    ((AppBaseActivity) getActivity()).updateUserInPrefs();
                }
                imagePath = homeModel.img_path;
                // Storing the reply makes later page selections count as repeat loads and lets
                // `setHomeData` rebuild the rows from it.
                this.homeModel = homeModel;
            }
        }
        if (getActivity() != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Runs even after a failed or unparsable reply, redrawing from the last stored `homeModel`
        // and the saved user totals.
        setHomeData();
    }

    private void setHomeData() {
        // The list is rebuilt from `homeModel` each time. When no successful reply exists yet, it
        // stays empty and the no-data text is shown.
        list.clear();
        UserModel userModel = getUserModel();
        if (homeModel != null && homeModel.status == 1) {
            imagePath = homeModel.img_path;
            if (list != null && homeModel.notification_list != null)
                list.addAll(homeModel.notification_list);
        }

        if (getActivity() != null) {

            if (userModel != null) {
                // For example, a total of 1234.5 shows as the currency symbol followed by
                // "1234.50".
                tv_wallet_balance.setText(currency_symbol + getFormatedPrice(userModel.totalBalance));
                tv_monthly_excepted.setText(currency_symbol + getFormatedPrice(userModel.totalMonthlyExcepted));
                tv_withdraw.setText(currency_symbol + getFormatedPrice(userModel.totalWidthdraw));
                // Reset first so that a null sponsor code shows as blank instead of a previous
                // value.
                referCode = "";
                if (userModel.user_sponsor_code != null) {
                    referCode = userModel.user_sponsor_code;
                }
                tv_referral_code.setText(referCode);
            }
            // Exactly one of the no-data text and the list is visible, chosen by whether any rows
            // were loaded.
            if (list.size() > 0) {
                updateViewVisibility(tv_no_data, View.GONE);
                updateViewVisibility(rv_data, View.VISIBLE);
            } else {
                updateViewVisibility(tv_no_data, View.VISIBLE);
                updateViewVisibility(rv_data, View.GONE);
            }

            if (adapter != null) {
                // The base path is set before notifying, so rows rebound by this redraw use the
                // current path.
                adapter.setImagePath(imagePath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public String getFormatedPrice(double price) {
        // `Locale.ENGLISH` keeps a dot as the decimal separator in any device locale, with two
        // decimals: 2 gives "2.00" and 3.14159 gives "3.14".
        return String.format(Locale.ENGLISH, "%.2f", price);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.banner_ad_container;
    }
}
