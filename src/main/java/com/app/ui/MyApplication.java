/*
 * Application-wide handler for session and ad-setting web calls, and the listener for the requests
 * it starts through WebRequestHelper. An unauthorized response clears the stored user and restarts
 * the app at LoginActivity, optionally carrying the response as JSON. callLoginApi and
 * getAdSetting do nothing unless a user model is available. Of their responses, only the
 * ad-setting one is processed, updating the held ad settings and the stored copy.
 */
package com.app.ui;

import android.content.Intent;
import android.os.Bundle;

import com.app.appbase.AppBaseApplication;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.app.model.AdSettingModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.UserIdRequestModel;
import com.app.model.webresponsemodel.AdSettingResponseModel;
import com.app.ui.login.LoginActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceUtil;

public class MyApplication extends AppBaseApplication implements WebServiceResponseListener {

    WebRequestHelper webRequestHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so request methods must not be called before the application has
        // been created.
        webRequestHelper = new WebRequestHelper(this);
    }

    /**
     * The user is cleared before navigating, so LoginActivity starts with no logged-in user;
     * clearLoggedInUser also fires loggedInUserClear to registered listeners.
     */
    public void unAuthorizedResponse(AppBaseResponseModel responseModel) {

        getUserPrefs().clearLoggedInUser();
        moveToLoginActivity(responseModel);
    }

    /**
     * A non-null response is serialized into the "unAuth" extra for the login screen; null opens
     * login with no extras.
     */
    public void moveToLoginActivity(AppBaseResponseModel responseModel) {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        if (responseModel != null) {
            Bundle bndl = new Bundle();
            String responeString = new Gson().toJson(responseModel);
            bndl.putString("unAuth", responeString);
            intent.putExtras(bndl);
        }
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK removes
        // the existing activities, so Back cannot return to screens from the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Re-sends the stored mobile and password with this device's id. Nothing happens when no user
     * model is available.
     */
    public void callLoginApi() {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }
        LoginRequestModel loginRequestModel = new LoginRequestModel();
        loginRequestModel.username = userModel.mobile;
        loginRequestModel.password = userModel.password;
        loginRequestModel.device_id = DeviceUtil.getUniqueDeviceId();
        webRequestHelper.userLogin(loginRequestModel, this);
    }

    public void getAdSetting() {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }
        UserIdRequestModel adSettingRequestModel = new UserIdRequestModel();
        adSettingRequestModel.user_id = userModel.user_id;
        // Passing this routes the response to onWebRequestResponse, keyed by ID_GET_AD_SETTING.
        webRequestHelper.getAdSetting(adSettingRequestModel, this);
    }


    @Override
    public void onWebRequestCall(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Only the ad-setting response is acted on here. Every other response, including the login
        // response, is ignored.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_AD_SETTING:
                handleAdSettingResponse(webRequest);
                break;
        }
    }

    /**
     * A null parsed response changes nothing. For status 1, non-null data replaces the current
     * model only when needUpdate reports a difference, which avoids needless writes.
     */
    private void handleAdSettingResponse(WebRequest webRequest) {
        AdSettingResponseModel responseModel = webRequest.getResponsePojoSimple(AdSettingResponseModel.class);
        if (responseModel != null) {
            if (responseModel.status == 1) {
                AdSettingModel adSettingModel = responseModel.getData();
                if (adSettingModel != null && adSettingModel.needUpdate(getAdSettingModel())) {
                    setAdSettingModel(adSettingModel);
                    updateAdSettingsInPrefs();
                }
            } else {
                // Any status other than 1 clears the ad settings, but only when some are currently
                // held.
                if (getAdSettingModel() != null) {
                    setAdSettingModel(null);
                    updateAdSettingsInPrefs();
                }
            }
        }
    }

}
