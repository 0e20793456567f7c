/*
 * Shows the signed-in user's network as one row per level, with a header for wallet balance,
 * mobile number and the total of active members across all levels. The level list belongs to the
 * host AppBaseActivity, and the adapter is given that same list. When a my-networks response
 * arrives, updateMyNetworks writes per-level counts and income into its models, saves them to
 * prefs and hands the list back to the adapter. Each adapter refresh fires onDataUpdate, which
 * recomputes the total-active header. Selecting the page sends the request and refreshes the
 * header, and only the first level's row opens LevelNetworksActivity.
 */
package com.app.ui.dashboard.network;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.NetworkModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UserIdRequestModel;
import com.app.model.webresponsemodel.MyNetworksResponseModel;
import com.app.ui.dashboard.network.adapter.NetworkAdapter;
import com.app.ui.navmenu.mynetworks.LevelNetworksActivity;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class NetworkFragment extends AppBaseFragment {

    TextView tv_wallet_balance;
    TextView tv_mobile_number;
    TextView tv_total_active;
    RecyclerView rv_data;
    NetworkAdapter adapter;
    ProgressBar pb_data;

    /**
     * Reads the list from the host activity on every call, so this fragment keeps no list of its
     * own; the cast requires the host to be an AppBaseActivity.
     */
    private List<NetworkModel> getMyNetworksList() {
        return ((AppBaseActivity) getActivity()).getMyNetworksList();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initializeComponent() {
        super.initializeComponent();
        tv_wallet_balance = (TextView) getView().findViewById(R.id.tv_wallet_balance);
        tv_mobile_number = (TextView) getView().findViewById(R.id.tv_mobile_number);
        tv_total_active = (TextView) getView().findViewById(R.id.tv_total_active);
        pb_data = (ProgressBar) getView().findViewById(R.id.pb_data);

        // setIndeterminateTintList needs API 21, which is why the method carries the Lollipop
        // annotation; the spinner is tinted white.
        int color = Color.parseColor("#FFFFFF");
        pb_data.setIndeterminateTintList(ColorStateList.valueOf(color));

        rv_data = (RecyclerView) getView().findViewById(R.id.rv_data);
        rv_data.setLayoutManager(getVerticalLinearLayoutManager());

        // tv_total_active is looked up before the adapter is built, and the adapter is assigned
        // before updateData runs, because updateData fires onDataUpdate, which at once writes the
        // total into that view through this adapter.
        adapter = new NetworkAdapter(getActivity()){
            @Override
            public void onDataUpdate() {
                super.onDataUpdate();
                setupTotalActiveCount();
            }
        };

        adapter.updateData(getMyNetworksList());

        rv_data.setNestedScrollingEnabled(false);
        rv_data.setAdapter(adapter);

        // Only position 0 reacts, matching the adapter, which shows the detail icon on that row
        // alone; that model's level is passed as the "level" extra.
        ItemClickSupport.addTo(rv_data).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("level", getMyNetworksList().get(position).getLevel());
                    goToLevelNetworksActivity(bundle);
                }
            }
        });
    }

    /**
     * Shows the sum of a_total across all levels via the adapter, for example levels with 3, 5 and
     * 0 active members show 8; with no adapter yet it shows 0.
     */
    private void setupTotalActiveCount() {
        if (adapter == null) {
            tv_total_active.setText("0");
            return;
        }

        tv_total_active.setText(String.valueOf(adapter.getTotalActiveCount()));
    }

    public void goToLevelNetworksActivity(Bundle bundle){
        Intent intent = new Intent(getActivity(), LevelNetworksActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Replaces the default activity transition with the alpha fades, and must follow
        // startActivity to apply to that launch.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_network;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.banner_ad_container;
    }

    @Override
    public void onPageSelected() {
        callMyNetworks();
        setupUserDetail();
    }

    /**
     * With no logged-in user nothing is sent and no progress bar is shown, so the list keeps its
     * cached values.
     */
    private void callMyNetworks() {
        UserModel userModel = getUserModel();

        if (userModel != null) {
            UserIdRequestModel requestModel = new UserIdRequestModel();

            requestModel.user_id = userModel.user_id;

            displayProgressBar(false);
            getWebRequestHelper().getMyNetworks(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Only the my-networks response is handled; its handler dismisses the progress bar, which
        // other request ids leave alone.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MY_NETWORKS:
                handleMyNetworksResponse(webRequest);
                break;
        }
    }

    private void handleMyNetworksResponse(WebRequest webRequest) {
        dismissProgressBar();

        // A request failure shows the exception message; a body that doesn't parse into the model
        // returns silently, leaving the list unchanged.
        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
        } else {
            MyNetworksResponseModel responseModel = webRequest.getResponsePojo(MyNetworksResponseModel.class);

            if (responseModel == null) {
                return;
            }

            if (responseModel.status == 1) {
                UserModel userModel = getUserModel();
                if (userModel == null) {
                    return;
                }

                // total_income becomes the user's stored balance, and prefs are written only when
                // the value changed; a non-numeric string skips the balance update, but the level
                // data below is still applied.
                try {
                    double balance = Double.parseDouble(responseModel.getTotal_income());
                    if (userModel.totalBalance != balance) {
                        userModel.totalBalance = balance;
                        ((AppBaseActivity)getActivity()).updateUserInPrefs();
                    }
                } catch (NumberFormatException ignored) {}

                responseModel.siftIncomeData();
                updateMyNetworks(responseModel.getData());
            } else {
                // A status other than 1 shows the server's message, unless the activity is no
                // longer valid to show it.
                if (!isValidActivity()) {
                    return;
                }

                showErrorMsg(responseModel.getMessage());
            }
        }
    }

    private void updateMyNetworks(MyNetworksResponseModel.LevelData data) {
        if (data == null) {
            return;
        }

        List<NetworkModel> list = getMyNetworksList();

        // Fills models by list index: index 0 takes level1, a_level1 and income_level1, up to
        // index 11, which takes level12. Any model past index 11 is set to 0 total, 0 active and 0
        // income, and a list shorter than 12 ignores the higher levels in the response.
        for (int i = 0; i < list.size(); i++) {
            NetworkModel model = list.get(i);

            int a_total = 0, total = 0;
            float income = 0;

            if (i == 0) {
                total = data.level1;
                a_total = data.a_level1;
                income = data.income_level1;
            } else if (i == 1) {
                total = data.level2;
                a_total = data.a_level2;
                income = data.income_level2;
            } else if (i == 2) {
                total = data.level3;
                a_total = data.a_level3;
                income = data.income_level3;
            } else if (i == 3) {
                total = data.level4;
                a_total = data.a_level4;
                income = data.income_level4;
            } else if (i == 4) {
                total = data.level5;
                a_total = data.a_level5;
                income = data.income_level5;
            } else if (i == 5) {
                total = data.level6;
                a_total = data.a_level6;
                income = data.income_level6;
            } else if (i == 6) {
                total = data.level7;
                a_total = data.a_level7;
                income = data.income_level7;
            } else if (i == 7) {
                total = data.level8;
                a_total = data.a_level8;
                income = data.income_level8;
            } else if (i == 8) {
                total = data.level9;
                a_total = data.a_level9;
                income = data.income_level9;
            } else if (i == 9) {
                total = data.level10;
                a_total = data.a_level10;
                income = data.income_level10;
            } else if (i == 10) {
                total = data.level11;
                a_total = data.a_level11;
                income = data.income_level11;
            } else if (i == 11) {
                total = data.level12;
                a_total = data.a_level12;
                income = data.income_level12;
            }

            model.total = total;
            model.a_total = a_total;
            model.income = income;
        }

        // The list is the same instance the adapter holds, so the models are already changed in
        // place. This call stores them to prefs; updateData redraws the rows and the total.
        getUserPrefs().updateMyNetworks(list);
        adapter.updateData(list);
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        super.loggedInUserUpdate(userModel);
        setupUserDetail();
    }

    private void setupUserDetail() {
        UserModel userModel = getUserModel();

        if (userModel!=null){
            tv_wallet_balance.setText(currency_symbol+userModel.getBalanceText());
            tv_mobile_number.setText(userModel.getDisplayMobileNo());
        }
    }
}
