package com.app.appbase;

import android.support.v4.app.Fragment;
import android.view.View;

import com.R;
import com.app.model.BannerAdModel;
import com.app.model.NetworkModel;
import com.app.model.NotificationModel;
import com.app.model.SpinDataModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import java.util.List;

/**
 * Base for the app's fragments. Data, web requests, dialogs and toasts go through the host
 * AppBaseActivity; web request events are passed on to it.
 */
public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener, WebServiceResponseListener, UserPrefs.UserPrefsListener {

    /**
     * Currency symbol, followed by a space once initializeComponent has run, so amounts can be
     * appended right after it.
     */
    public String currency_symbol = "₹";

    @Override
    public void initializeComponent() {
        // This is read here, not in the field initializer, because getResources needs the fragment
        // to be attached. Until this runs, the field keeps its default with no trailing space.
        currency_symbol = getResources().getString(R.string.currency_symbol) + " ";
        // A screen that names a banner container gets the banner ad there.
        AppBaseBannerAdFragment bannerAdFragment = new AppBaseBannerAdFragment();
        if (getFragmentContainerResourceId(bannerAdFragment) != 0) {
            // This uses replace with no back stack and no animation. A plain commit throws
            // IllegalStateException once state has been saved.
            changeFragment(bannerAdFragment, false, true, 0, 0, 0, 0, 0, false);
        }
    }

    /**
     * The host must be an AppBaseActivity or the cast throws. Every caller first checks
     * getActivity() for null.
     */
    private AppBaseActivity getAppBaseActivity() {
        return (AppBaseActivity) getActivity();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        // A response can arrive after the fragment has left its activity. Such events are dropped.
        if (getActivity() != null) {
            getAppBaseActivity().onWebRequestCall(webRequest);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() != null) {
            getAppBaseActivity().onWebRequestResponse(webRequest);
        }
    }

    //region UserPrefs Methods
    @Override
    public void soundSettingUpdate(boolean value) {

    }

    @Override
    public void jackpotSettingUpdate(boolean value) {

    }

    @Override
    public void notificationListUpdate(List<NotificationModel> notificationList) {

    }

    @Override
    public void myNetworksUpdate(List<NetworkModel> myNetworksList) {

    }

    @Override
    public void spinDataUpdate(SpinDataModel spinDataModel) {

    }

    @Override
    public void userLoggedIn(UserModel loggedInUser) {

    }

    @Override
    public void loggedInUserUpdate(UserModel loggedInUser) {

    }

    @Override
    public void loggedInUserClear() {

    }
    //endregion UserPrefs Methods

    /**
     * Null while detached or without a logged-in user.
     */
    public UserModel getUserModel() {
        // Every lookup below returns null, false or nothing while detached, so callers must allow
        // for that.
        if (getActivity() == null) {
            return null;
        }
        return getAppBaseActivity().getUserModel();
    }

    public UserPrefs getUserPrefs() {
        if (getActivity() == null) {
            return null;
        }
        return getAppBaseActivity().getUserPrefs();
    }

    public WebRequestHelper getWebRequestHelper() {
        if (getActivity() == null) {
            return null;
        }
        return getAppBaseActivity().getWebRequestHelper();
    }

    public void displayProgressBar(boolean isCancelAble) {
        // The progress bar is shown with an empty message.
        displayProgressBar(isCancelAble, "");
    }

    public void displayProgressBar(boolean isCancelAble, String message) {
        if (getActivity() != null) {
            getAppBaseActivity().displayProgressBar(isCancelAble, message);
        }
    }

    public void dismissProgressBar() {
        if (getActivity() != null) {
            getAppBaseActivity().dismissProgressBar();
        }
    }

    public void showErrorMsg(String message) {
        if (getActivity() != null) {
            getAppBaseActivity().showErrorMsg(message);
        }
    }

    public void showCustomToast(String message) {
        if (getActivity() != null) {
            getAppBaseActivity().showCustomToast(message);
        }
    }

    public boolean isDebugBuild() {
        return getActivity() != null && getAppBaseActivity().isDebugBuild();
    }

    /**
     * Banner of the fragment hosting this one, or of the activity when this fragment sits in the
     * activity itself. Null when there is none.
     */
    public BannerAdModel getBannerAdDetail() {
        if (getActivity() == null) {
            return null;
        }
        // This is null when the fragment sits directly in the activity.
        Fragment hostFragment = getParentFragment();
        if (hostFragment != null) {
            return getAppBaseActivity().getBannerAdDetail(hostFragment);
        }
        return getAppBaseActivity().getBannerAdDetail();
    }
}
