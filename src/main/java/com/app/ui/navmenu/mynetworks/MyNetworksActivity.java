/*
 * Shows the signed-in user's monthly expected amount, wallet balance, upline and downline
 * switches, and a list of network levels with total and active counts. On every resume it
 * registers for user-preference updates, redraws the user details and asks the server for the
 * network totals; onPause unregisters. The network response updates the stored balance and the
 * per-level totals. A switch change sends the new setting, then either saves the server's value to
 * the user or puts the switches back from the saved user. Tapping the first row opens
 * LevelNetworksActivity for that row's level, and the cashout link opens the cashout flow for a
 * result.
 */
package com.app.ui.navmenu.mynetworks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.NetworkModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UplineDownlineRequestModel;
import com.app.model.webrequestmodel.UserIdRequestModel;
import com.app.model.webresponsemodel.MyNetworksResponseModel;
import com.app.model.webresponsemodel.UplineDownlineResponseModel;
import com.app.ui.navmenu.cashout.CashoutStep1Activity;
import com.app.ui.navmenu.mynetworks.adapters.MyNetworksAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyNetworksActivity extends AppBaseActivity implements CompoundButton.OnCheckedChangeListener {

    LinearLayout ll_balance_lay;
    TextView tv_monthly_excepted;
    TextView tv_wallet_balance;
    TextView tv_cashout;
    CardView cv_total_active;
    TextView tv_total_active;
    SwitchButton sw_upline;
    SwitchButton sw_downline;

    ProgressBar pb_data;
    RecyclerView rv_data;
    MyNetworksAdapter adapter;
    /**
     * Becomes true after the first successful network response. Until then each request shows
     * pb_data; after that, resumes refresh without it.
     */
    boolean isNetworkFromServer = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_networks;
    }

    @Override
    public void initializeComponent(){
        super.initializeComponent();

        ll_balance_lay = (LinearLayout) findViewById(R.id.ll_balance_lay);
        tv_monthly_excepted = (TextView) findViewById(R.id.tv_monthly_excepted);
        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        tv_cashout = (TextView) findViewById(R.id.tv_cashout);
        tv_cashout.setOnClickListener(this);

        cv_total_active = (CardView) findViewById(R.id.cv_total_active);
        tv_total_active = (TextView) findViewById(R.id.tv_total_active);
        sw_upline = (SwitchButton) findViewById(R.id.sw_upline);
        sw_downline = (SwitchButton) findViewById(R.id.sw_downline);
        sw_upline.setOnCheckedChangeListener(this);
        sw_downline.setOnCheckedChangeListener(this);

        pb_data = (ProgressBar) findViewById(R.id.pb_data);
        rv_data = (RecyclerView) findViewById(R.id.rv_data);
        rv_data.setLayoutManager(getVerticalLinearLayoutManager());

        // Subclassed so that each adapter data change also refreshes the total active count.
        adapter = new MyNetworksAdapter(this) {

            @Override
            public void onDataUpdate(){
                super.onDataUpdate();
                setupTotalActiveCount();
            }
        };

        // Starts from the locally held network list, so rows can show before the server replies.
        adapter.updateData(getMyNetworksList());
        rv_data.setAdapter(adapter);

        ItemClickSupport.addTo(rv_data).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                // Only the first row opens the level screen. Taps on other rows are ignored.
                if(position != 0){
                    return;
                }

                Bundle pBundle = new Bundle();
                // The row's level goes in the "level" extra that LevelNetworksActivity reads.
                pBundle.putInt("level", getMyNetworksList().get(position).getLevel());
                goToLevelNetworksActivity(pBundle);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch change is sent to the server at once, and the label text passed decides
        // whether it is the upline or the downline setting.
        switch (buttonView.getId()){
            case R.id.sw_downline:
                callUpdateUplineDownline(buttonView, getResources().getString(R.string.Downline));
                break;
            case R.id.sw_upline:
                callUpdateUplineDownline(buttonView, getResources().getString(R.string.Upline));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cashout:
                goToCashoutStep1(null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-blank "message" from the cashout screen is shown as a toast.
        if (requestCode == REQUEST_CASHOUT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String resultMsg = data.getStringExtra("message");
                    if (resultMsg != null && !resultMsg.trim().isEmpty()) {
                        showCustomToast(resultMsg);
                    }
                }
            }
        }
    }

    /**
     * Started for a result so that onActivityResult can show the cashout screen's message.
     */
    public void goToCashoutStep1(Bundle pBundle) {
        Intent intent = new Intent(this, CashoutStep1Activity.class);
        if(pBundle != null){
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, REQUEST_CASHOUT);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToLevelNetworksActivity(Bundle pBundle) {

        Intent intent = new Intent(this, LevelNetworksActivity.class);
        if(pBundle != null){
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered only while resumed, so preference changes redraw this screen only while it is
        // in front. Each resume also fetches the network totals again.
        getUserPrefs().addListener(this);
        setupUserDetail();
        callMyNetworks();
    }

    @Override
    protected void onPause() {
        super.onPause();

        getUserPrefs().removeListener(this);
    }

    /**
     * Called from the adapter's onDataUpdate. Shows 0 when no adapter exists.
     */
    private void setupTotalActiveCount(){

        if(adapter != null) {
            tv_total_active.setText(String.valueOf(adapter.getTotalActiveCount()));
        }else{
            tv_total_active.setText("0");
        }
    }

    private void setupUserDetail(){

        UserModel user = getUserModel();
        if(user != null){
            tv_monthly_excepted.setText(currency_symbol + user.getMonthlyExceptedText());
            tv_wallet_balance.setText(currency_symbol + user.getBalanceText());
            // setCheckedImmediatelyNoEvent sets the switch without calling onCheckedChanged.
            // Because of that, this method can restore saved settings after a failed update
            // without sending another request.
            sw_upline.setCheckedImmediatelyNoEvent(user.getUplineSetting());
            sw_downline.setCheckedImmediatelyNoEvent(user.getDownlineSetting());
        }
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel){
        super.loggedInUserUpdate(userModel);
        setupUserDetail();
    }

    @Override
    public void myNetworksUpdate(List<NetworkModel> networkList){
        super.myNetworksUpdate(networkList);
        if(adapter != null) {
            adapter.updateData(getMyNetworksList());
        }
    }

    /**
     * Maps the switch label to the server type "upline" or "downline", and the checked state to
     * "Y" or "N". Example: checking the upline switch sends type upline with value Y. A label that
     * matches neither string sends nothing.
     */
    public void callUpdateUplineDownline(View switchView, String pUplineDownlineText){

        String type = "";

        if (pUplineDownlineText.equalsIgnoreCase(getResources().getString(R.string.Upline))) {
            type = "upline";
            String val = "N";
            if(((SwitchButton)switchView).isChecked()){
                val = "Y";
            }
            callUplineDownLine(type, val);

        }else if(pUplineDownlineText.equalsIgnoreCase(getResources().getString(R.string.Downline))){
            type = "downline";
            String val = "N";
            if(((SwitchButton)switchView).isChecked()){
                val = "Y";
            }
            callUplineDownLine(type, val);

        }
    }

    private void callUplineDownLine(String type, String val) {

        UserModel user = getUserModel();
        if (user == null) {
            return;
        }

        String userId = user.user_id;
        if (!isValidString(userId)) {
            return;
        }

        UplineDownlineRequestModel requestModel = new UplineDownlineRequestModel();
        requestModel.user_id = userId;
        requestModel.type = type;
        requestModel.value = val;

        // The progress indicator shown here is dismissed by handleUplineDownlineResponse.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updateUplineDownlineSetting(requestModel, this);
    }

    private void callMyNetworks() {

        UserModel user = getUserModel();
        if(user == null){
            return;
        }

        UserIdRequestModel reqModel = new UserIdRequestModel();
        reqModel.user_id = user.user_id;

        // The inline spinner appears only before the first successful load.
        if(!isNetworkFromServer) {
            updateViewVisibility(pb_data, View.VISIBLE);
        }

        getWebRequestHelper().getMyNetworks(reqModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);

        // Responses with any other id are left to the base class call above.
        switch (request.getWebRequestId()){
            case ID_UPDATE_UPLINEDOWNLINE:
                handleUplineDownlineResponse(request);
                return;

            case ID_MY_NETWORKS:
                handleMyNetworksResponse(request);
                return;
        }
    }

    private void handleUplineDownlineResponse(WebRequest request){

        dismissProgressBar();

        if(request.getWebRequestException() != null){
            // The switches go back to the saved settings.
            setupUserDetail();
            showErrorMsg(request.getWebRequestException().getMessage());
            return;
        }

        UplineDownlineResponseModel rspModel = request.getResponsePojo(UplineDownlineResponseModel.class);
        if(rspModel == null){
            return;
        }

        // On success the stored setting is taken from the server's reply, not from the switch,
        // with isUpline choosing the field. The user is then saved and the server message shown as
        // a toast.
        if(rspModel.status == 1){

            if(rspModel.getData() == null){
                return;
            }

            UserModel user = getUserModel();
            if(rspModel.getData().isUpline()){
                user.upline = rspModel.getData().status;
            }else {
                user.downline = rspModel.getData().status;
            }

            updateUserInPrefs();
            showCustomToast(rspModel.getMessage());

        }else{
            // Any status other than 1 puts the switches back to the saved user settings.
            setupUserDetail();

            // No error is shown once the activity is finishing.
            if(isFinishing()){
                return;
            }

            showErrorMsg(rspModel.getMessage());
        }
    }

    private void handleMyNetworksResponse(WebRequest request){

        dismissProgressBar();
        // The inline spinner is hidden on every outcome, success or failure.
        updateViewVisibility(pb_data, View.GONE);

        if(request.getWebRequestException() != null){
            showErrorMsg(request.getWebRequestException().getMessage());
            return;
        }

        MyNetworksResponseModel rspModel = request.getResponsePojo(MyNetworksResponseModel.class);
        if(rspModel == null){
            return;
        }

        if(rspModel.status == 1){

            // Set before the user check, so later resumes stop showing the spinner even if the
            // rest of this branch is skipped.
            isNetworkFromServer = true;

            UserModel user = getUserModel();
            if(user == null){
                return;
            }

            try {
                // The server total arrives as a string. It is stored as totalBalance and saved
                // only when it differs from the current value, and an unparsable number leaves the
                // balance unchanged.
                double tot = Double.parseDouble(rspModel.getTotal_income());
                if(user.totalBalance != tot) {
                    user.totalBalance = tot;
                    updateUserInPrefs();
                }
            }catch (NumberFormatException ignored){}

            // Level totals are applied whether or not the balance changed.
            updateMyNetworks(rspModel.getData());

        }else{

            if(isFinishing()){
                return;
            }

            showErrorMsg(rspModel.getMessage());
        }
    }

    /**
     * Copies the server's per-level totals onto the stored network list by position: index 0 gets
     * level1/a_level1 through index 11 with level12/a_level12, and any row past 12 gets 0.
     */
    private void updateMyNetworks(MyNetworksResponseModel.LevelData data){

        if(data == null){
            return;
        }

        // Example: with 14 stored rows, row 2 takes level3 and a_level3, while rows 12 and 13 get
        // 0 for both.
        int levelTotal = 0;
        int activeTotal = 0;

        List<NetworkModel> myNetworks = getMyNetworksList();
        for (int i=0; i<myNetworks.size(); i++) {

            NetworkModel item = myNetworks.get(i);
            if(i == 0){
                levelTotal = data.level1;
                activeTotal = data.a_level1;
            }else if(i == 1){
                levelTotal = data.level2;
                activeTotal = data.a_level2;
            }else if(i == 2){
                levelTotal = data.level3;
                activeTotal = data.a_level3;
            }else if(i == 3){
                levelTotal = data.level4;
                activeTotal = data.a_level4;
            }else if(i == 4){
                levelTotal = data.level5;
                activeTotal = data.a_level5;
            }else if(i == 5){
                levelTotal = data.level6;
                activeTotal = data.a_level6;
            }else if(i == 6){
                levelTotal = data.level7;
                activeTotal = data.a_level7;
            }else if(i == 7){
                levelTotal = data.level8;
                activeTotal = data.a_level8;
            }else if(i == 8){
                levelTotal = data.level9;
                activeTotal = data.a_level9;
            }else if(i == 9){
                levelTotal = data.level10;
                activeTotal = data.a_level10;
            }else if(i == 10){
                levelTotal = data.level11;
                activeTotal = data.a_level11;
            }else if(i == 11){
                levelTotal = data.level12;
                activeTotal = data.a_level12;
            }else{
                levelTotal = 0;
                activeTotal = 0;
            }

            item.total = levelTotal ;
            item.a_total = activeTotal;
        }

        // Saves the list with its new totals to user preferences. An empty list is saved as well.
        getUserPrefs().updateMyNetworks(myNetworks);
    }
}
