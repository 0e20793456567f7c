/*
 * Gives the screens that extend it shared behavior. This includes system bar colors chosen by the
 * concrete screen's type, one wait dialog and one reused error dialog, Glide image loading, and
 * clipboard, share and dial helpers. It also picks banner or video ad settings by screen or
 * fragment type. User, spin, notification, network and ad-setting data is not held here: each
 * accessor reads it from the application object and falls back to null or false when that object
 * is not an AppBaseApplication. Between onStart and onStop the screen tracks phone-call state, and
 * 500 ms after start it asks the application to load an interstitial. Listener callbacks and
 * video-ad hooks are empty and are left for subclasses to override.
 */
package com.app.appbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.model.AdSettingModel;
import com.app.model.BannerAdModel;
import com.app.model.NetworkModel;
import com.app.model.NotificationModel;
import com.app.model.SpinDataModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.dashboard.deal.DealsFragment;
import com.app.ui.dashboard.home.HomeFragment;
import com.app.ui.dashboard.network.NetworkFragment;
import com.app.ui.dashboard.tube.TubsFragment;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.forgotpassword.ForgotPasswordVerifyActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.navmenu.NavMenuFragment;
import com.app.ui.navmenu.cashout.BankDetailActivity;
import com.app.ui.navmenu.cashout.CashoutStep1Activity;
import com.app.ui.navmenu.cashout.CashoutStep2Activity;
import com.app.ui.navmenu.cashout.CashoutStep3Activity;
import com.app.ui.navmenu.cashout.PayTmDetailActivity;
import com.app.ui.navmenu.cashout.UpiDetailActivity;
import com.app.ui.navmenu.earnmoney.EarnMoneyActivity;
import com.app.ui.navmenu.help.HelpActivity;
import com.app.ui.navmenu.mynetworks.LevelNetworksActivity;
import com.app.ui.navmenu.mynetworks.MyNetworksActivity;
import com.app.ui.navmenu.mypassbook.MyPassbookActivity;
import com.app.ui.navmenu.profile.ChangePasswordActivity;
import com.app.ui.navmenu.profile.EditProfileActivity;
import com.app.ui.navmenu.profile.MyPasswordActivity;
import com.app.ui.navmenu.profile.ProfileActivity;
import com.app.ui.navmenu.referearn.ReferEarnActivity;
import com.app.ui.navmenu.spin.SpinActivity;
import com.app.ui.navmenu.spin.SpinRedeemActivity;
import com.app.ui.navmenu.spin.SpinRedeemStep;
import com.app.ui.navmenu.spin.SpinResultDialog;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.app.ui.splash.SplashActivity;
import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebRequestErrorDialog;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.rest.WebServices;
import com.smsreceiver.SmsReceiver;

import java.util.List;

/**
 * Web request start and finish events are passed on to the application, while the SMS and
 * user-preference callbacks do nothing here unless a subclass overrides them.
 */
public abstract class AppBaseActivity extends BaseActivity implements WebServiceResponseListener, WebRequestConstants, SmsReceiver.SmsListener, UserPrefs.UserPrefsListener {

    // ==============================================================================================
    // Global Variables
    // ==============================================================================================
    public static final int REQUEST_OTP_VERIFY = 102;
    /**
     * Public request codes for subclasses; onActivityResult in this class reacts only to the
     * private overlay code, so results for these are handled elsewhere or not at all.
     */
    public static final int REQUEST_CASHOUT = 104;
    public static final int REQUEST_UPDATE_PAYTM = 108;
    public static final int REQUEST_UPDATE_UPI = 109;
    public static final int REQUEST_UPDATE_BANK = 110;

    /**
     * Null until initializeComponent runs; getWebRequestHelper returns this same reference.
     */
    WebRequestHelper webRequestHelper;
    private SmsReceiver smsReceiver;
    /**
     * Holds only the most recent wait dialog, because displayProgressBar replaces it on each call
     * after dismissing the old one.
     */
    private Dialog alertDialogProgressBar;
    /**
     * Created lazily by the first showErrorMsg call and reused afterwards, so at most one error
     * dialog exists per screen.
     */
    private WebRequestErrorDialog errorMessageDialog;
    private static final String SMS_RECEIVER_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Replaced in initializeComponent by the currency_symbol resource plus a trailing space, so
     * prices can be appended directly; for example, a resource of "₹" gives "₹ ".
     */
    public String currency_symbol = "₹";

    // ==============================================================================================
    // Inherited Methods
    // ==============================================================================================

    @Override
    public void beforeSetContentView() {
        // Bar colors are applied here, before the layout is set, after the base class has done its
        // own pre-layout work.
        super.beforeSetContentView();
        setupActionBar();
    }

    @Override
    public void initializeComponent() {
        // Both helpers are built here rather than at field declaration because they need the
        // activity's resources and a fully constructed listener.
        webRequestHelper = new WebRequestHelper(this);
        // This screen is passed as the SmsListener, so OTP text from the configured sender comes
        // back through otpMessageReceived.
        smsReceiver = new SmsReceiver(getResources().getString(R.string.sms_sender), this);

        currency_symbol = getResources().getString(R.string.currency_symbol) + " ";
        // The returned model is not stored; later code asks the application again each time.
        getUserModel();
    }

    // ==============================================================================================
    // Screen Specific Methods
    // ==============================================================================================

    public void setupActionBar() {
        // Screens in this list get the theme's bottom_wave_color on both bars, since
        // setStatusBarColor paints the navigation bar too. Passing false to setLightStatusBar
        // changes no flags, so the window keeps whatever system UI flags it already had.
        if(this instanceof LoginActivity
                || this instanceof RegisterActivity
                || this instanceof RegisterVerifyActivity
                || this instanceof ForgotPasswordActivity
                || this instanceof DashboardActivity
                || this instanceof ProfileActivity
                || this instanceof EditProfileActivity
                || this instanceof MyPasswordActivity
                || this instanceof ChangePasswordActivity
                || this instanceof EarnMoneyActivity
                || this instanceof MyPassbookActivity
                || this instanceof MyNetworksActivity
                || this instanceof CashoutStep1Activity
                || this instanceof CashoutStep2Activity
                || this instanceof CashoutStep3Activity
                || this instanceof PayTmDetailActivity
                || this instanceof UpiDetailActivity
                || this instanceof BankDetailActivity
                || this instanceof HelpActivity
                || this instanceof SpinActivity
                || this instanceof LevelNetworksActivity
                || this instanceof ForgotPasswordVerifyActivity) {
            // The color comes from a theme attribute rather than a fixed resource, so it follows
            // the active theme.
            setStatusBarColor(getColorFromStyle(R.attr.bottom_wave_color));
            setLightStatusBar(false);
        }else{
            // Each branch below sets the status color, which also repaints the navigation bar; the
            // shared call after the branches then gives the navigation bar bottom_wave_color in
            // every one of these cases.
            if(this instanceof ReferEarnActivity){
                setLightStatusBar(true);
                setStatusBarColor(getResources().getColor(android.R.color.transparent));
                // The full-screen layout flag is ORed on top, so the light-bar flags set two lines
                // up survive.
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else if(this instanceof SpinRedeemActivity){
                // Dark status icons are not requested here; the bar uses the fixed primary color
                // instead of a theme attribute.
                setLightStatusBar(false);
                setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }else if(this instanceof SplashActivity){
                setLightStatusBar(false);
                setStatusBarColor(getColorFromStyle(R.attr.app_screen_bg_color));
            }else{
                // Any screen not named above gets dark icons on a bar in the theme's
                // actionBarColor.
                setLightStatusBar(true);
                setStatusBarColor(getColorFromStyle(R.attr.actionBarColor));
            }
            // This must stay after the branch-specific setStatusBarColor calls, or those calls
            // would overwrite the navigation color.
            setNavigationBarColor(getColorFromStyle(R.attr.bottom_wave_color));
        }
    }

    /**
     * Makes the window draw under a transparent status bar with dark icons. The order matters:
     * setWindowUnderStatusBar replaces every system UI flag, so the light-status flag has to be
     * ORed in after it.
     */
    public void setLightStatusBar() {
        // With false this call changes nothing; the real flag work is done by the next two steps.
        setLightStatusBar(false);
        setWindowUnderStatusBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setStatusBarColor(getResources().getColor(R.color.transparent_color));
            // The navigation bar is repainted here because setStatusBarColor on the line above
            // also set it to transparent.
            setNavigationBarColor(getColorFromStyle(R.attr.bottom_wave_color));
        }
    }

    /**
     * The cast assumes the application is a MyApplication; any other application class would throw
     * ClassCastException here.
     */
    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        ((MyApplication) getApplication()).onWebRequestCall(webRequest);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        ((MyApplication) getApplication()).onWebRequestResponse(webRequest);
    }

    /**
     * Sets the navigation bar to the same color as the status bar, so callers that want a
     * different navigation color call setNavigationBarColor afterwards. On versions before
     * Lollipop it does nothing.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(color);
        }
    }

    public void setNavigationBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * With true, the whole system UI flag set is replaced, not ORed, so any fullscreen or layout
     * flag set earlier is lost. On Oreo and later the navigation icons turn dark too. With false,
     * nothing is changed, so this cannot undo an earlier light setting.
     */
    public void setLightStatusBar(boolean islightStatusBar) {
        if(islightStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Replaces all system UI flags with the layout-fullscreen flag alone, so light-bar flags set
     * before this call are cleared.
     */
    public void setWindowUnderStatusBar(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Turns shared-element (view, name) pairs into an options bundle to pass to startActivity for
     * a scene transition.
     */
    public Bundle generateBundleForTransitions(Pair... pairViews) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairViews).toBundle();
    }

    /**
     * An empty message makes the overload hide the text view, so only the spinner shows.
     */
    public void displayProgressBar(boolean isCancelAble) {
        displayProgressBar(isCancelAble, "");
    }

    public void displayProgressBar(boolean isCancelAble, String message) {
        // The old dialog is dismissed before the finishing check, so even a finishing screen never
        // leaves a stale wait dialog on screen.
        dismissProgressBar();
        if (isFinishing()) {
            return;
        }
        alertDialogProgressBar = new Dialog(this, R.style.DialogWait);
        // A non-cancellable dialog stays until dismissProgressBar is called, so each display on
        // that path needs a matching dismiss.
        alertDialogProgressBar.setCancelable(isCancelAble);
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.dialog_wait);

        TextView tv_loader_message = (TextView) alertDialogProgressBar.findViewById(R.id.tv_loader_msg);
        // Null, empty and whitespace-only messages all hide the label; for example, "  " trims to
        // "" and takes the GONE branch.
        if (message != null && !message.trim().isEmpty()) {
            tv_loader_message.setText(message);
        } else {
            tv_loader_message.setVisibility(View.GONE);
        }

        // A failed show is swallowed, but the field still points at the new dialog, so a later
        // dismissProgressBar still targets it.
        try {
            alertDialogProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogProgressBar.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Any exception is ignored. Calling this with no dialog shown is harmless.
     */
    public void dismissProgressBar() {
        try {
            if (alertDialogProgressBar != null) {
                alertDialogProgressBar.dismiss();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Nothing is shown once the screen is finishing. Otherwise the single dialog is shown with the
     * latest message, replacing any message already on screen.
     */
    public void showErrorMsg(String errormsg) {
        if (!isFinishing()) {
            if (errorMessageDialog == null) {
                // The anonymous subclass supplies this app's error layout and the ids of its
                // message and OK views to the library dialog.
                errorMessageDialog = new WebRequestErrorDialog(AppBaseActivity.this, errormsg) {
                    @Override
                    public int getLayoutResourceId() {
                        return R.layout.dialog_error;
                    }

                    @Override
                    public int getDismissBtnTextViewId() {
                        return R.id.tv_ok;
                    }

                    @Override
                    public int getMessageTextViewId() {
                        return R.id.tv_message;
                    }
                };
            } else if (errorMessageDialog.isShowing()) {
                // A dialog already on screen is closed first, so the show below reopens it with
                // the new text rather than stacking a second copy.
                errorMessageDialog.dismiss();
            }
            // The message is set on every call, including the first, so creation and reuse follow
            // the same path.
            errorMessageDialog.setMsg(errormsg);
            errorMessageDialog.show();
        }
    }

    public WebRequestHelper getWebRequestHelper() {
        return webRequestHelper;
    }

    public SmsReceiver getSmsReceiver() {
        return smsReceiver;
    }

    // ========== OVERLAY VIEW WINDOW ============== //
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;   //Overlay permission related Code.

    /**
     * Returns true when the helper reports that no explicit grant is needed or when drawing over
     * other apps is already allowed. Otherwise it opens this app's overlay settings page and
     * returns false, so the caller must wait for onActivityResult before trying again.
     */
    public boolean checkOverlayOn() {
        if (PermissionHelperNew.areExplicitPermissionsRequired()) {
            if (!Settings.canDrawOverlays(this)) {
                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // The user's choice is checked again when the settings screen returns, under
                // OVERLAY_PERMISSION_REQ_CODE.
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay code is acted on; other request codes just reach the superclass. A
        // grant produces no message, and a refusal shows the error dialog.
        if(requestCode == OVERLAY_PERMISSION_REQ_CODE){
            if (PermissionHelperNew.areExplicitPermissionsRequired()) {
                if (!Settings.canDrawOverlays(this)) {
                    showErrorMsg("Please allow required permission.");
                }
            }
        }
    }

    // ============================== //
    public boolean isDebugBuild(){
        // Returns false whenever the application is not an AppBaseApplication, so non-debug
        // behavior is the default.
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.isDebugBuild();
        }
        return false;
    }

    // =========== DATA =========== //
    public void updateUserInPrefs(){
        // Does nothing when the application is not an AppBaseApplication.
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            appBaseApplication.updateUserInPrefs();
        }
    }

    /**
     * May return null, so callers must check before registering or reading.
     */
    public UserPrefs getUserPrefs(){
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.getUserPrefs();
        }
        return null;
    }

    // ============================== //
    public AdSettingModel getAdSettingModel(){
        // Null means no ad settings are available through the application, and
        // isCashOutVideoEnable then reports false.
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.getAdSettingModel();
        }
        return null;
    }

    public boolean isCashOutVideoEnable(){
        AdSettingModel adSettingModel = getAdSettingModel();
        if(adSettingModel != null){
            return adSettingModel.isCashOutVideoEnable();
        }
        return false;
    }

    // ============================== //
    public UserModel getUserModel(){
        // The application object is asked on each call, so a model it has replaced is seen at once
        // by every screen.
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.getUserModel();
        }
        return null;
    }

    public SpinDataModel getSpinDataModel(){
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.getSpinDataModel();
        }
        return null;
    }

    /**
     * Returns the application's list itself; null when the application is not an
     * AppBaseApplication.
     */
    public List<NotificationModel> getNotificationList(){
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.getNotificationModelList();
        }
        return null;
    }

    public List<NetworkModel> getMyNetworksList(){
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.getMyNetworksList();
        }
        return null;
    }

    public boolean isSoundEnabled() {
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.isSoundEnabled();
        }
        return false;
    }

    public boolean isJackpot() {
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.isJackpot();
        }
        return false;
    }

    public boolean isPlayServiceUpdated() {
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            return appBaseApplication.isPlayServiceUpdated();
        }
        return false;
    }

    public boolean isPlayServiceErrorUserResolvable() {
        if(getApplication() != null && getApplication() instanceof AppBaseApplication){
            AppBaseApplication appBaseApplication = ((AppBaseApplication)getApplication());
            // This activity is passed along, so the application can base its check on it as the
            // current screen.
            return appBaseApplication.isPlayServiceErrorUserResolvable(this);
        }
        return false;
    }

    /**
     * Passes null to the application's unauthorized-response handler.
     */
    public void callLogout(){
        ((MyApplication)getApplication()).unAuthorizedResponse(null);
    }

    /**
     * Empty default; screens that must react to login or user changes override the callbacks they
     * need.
     */
    @Override
    public void userLoggedIn(UserModel userModel) {

    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {

    }

    @Override
    public void loggedInUserClear() {

    }

    @Override
    public void spinDataUpdate(SpinDataModel spinDataModel) {

    }

    @Override
    public void notificationListUpdate(List<NotificationModel> notificationModelList) {

    }

    @Override
    public void myNetworksUpdate(List<NetworkModel> networkModelList) {

    }

    @Override
    public void soundSettingUpdate(boolean isSoundEnabled) {

    }

    @Override
    public void jackpotSettingUpdate(boolean isJackpot) {

    }

    //For sms
    public void registerSmsReceiver() {
        // Must be paired with unregisterSmsReceiver; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(smsReceiver, new IntentFilter(SMS_RECEIVER_ACTION));
    }

    public void unregisterSmsReceiver() {
        unregisterReceiver(smsReceiver);
    }

    /**
     * Called by the SmsReceiver created in initializeComponent; the base class ignores the OTP.
     */
    @Override
    public void otpMessageReceived(String otp) {

    }

    /**
     * Loads imageURL into imgView at 300×300, with a progress bar shown until the load succeeds or
     * fails. obj sets the Glide lifecycle: an Activity, a support Fragment or any other Context.
     * Any other type fails the cast and throws, and a null obj loads nothing. offlineHolderId is
     * not used.
     */
    public void loadImage(Object obj, final ImageView imgView, final ProgressBar pbLoadImage, String imageURL,
                          int placeHolderId, int errorHolderId, int offlineHolderId) {

        if(obj == null){
            return;
        }
        RequestManager glideRequestManager = null;
        // Activity is tested before Context because every Activity is also a Context; this order
        // ties the request to the activity's lifecycle rather than a plain context.
        if(obj instanceof Activity){
            Activity activity = (Activity)obj;
            glideRequestManager = Glide.with(activity);
        }else if(obj instanceof Fragment){
            Fragment fragment = (Fragment)obj;
            glideRequestManager = Glide.with(fragment);
        }else{
            Context context = (Context)obj;
            glideRequestManager = Glide.with(context);
        }

        if(glideRequestManager == null){
            return;
        }

        // placeholder shows while loading, fallback shows when imageURL is null, and error shows
        // when the load fails. Both of the last two use errorHolderId.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeHolderId)
                .fallback(errorHolderId)
                .override(300)
                .error(errorHolderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // The listener below sets the bar to INVISIBLE rather than GONE, so the layout keeps its
        // space after loading ends.
        if(pbLoadImage != null){
            pbLoadImage.setVisibility(View.VISIBLE);
        }

        glideRequestManager.load(imageURL)
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        if(pbLoadImage != null){
                            pbLoadImage.setVisibility(View.INVISIBLE);
                        }
                        // Returning false lets Glide go on to put the error drawable into the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        if(pbLoadImage != null){
                            pbLoadImage.setVisibility(View.INVISIBLE);
                        }
                        // Returning false lets Glide apply the cross-fade and set the loaded
                        // drawable itself.
                        return false;
                    }
                })
                .into(imgView);

    }

    /**
     * Returns false on any failure, such as a missing clipboard service, instead of throwing.
     */
    public boolean copyToClipboard(String msg) {

        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the app name; the copied text is msg unchanged.
            ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name), msg);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the system share chooser with a referral text built from the signed-in user's sponsor
     * code. It does nothing when no user is loaded, and any failure is swallowed.
     */
    public void shareWithFriends() {

        try {

            // Checked first because the format call below reads user_sponsor_code from this model.
            if(getUserModel() == null){
                return;
            }

            String app_name = getResources().getString(R.string.app_name);

            // The format arguments are positional: sponsor code, JOINING_BONUS, package name, app
            // name, MAX_INCOME. The refer_message string must use them in this order.
            String shareMessage = String.format(getResources().getString(R.string.refer_message), getUserModel().user_sponsor_code,
                            JOINING_BONUS, getPackageName(), app_name, MAX_INCOME);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            // The chooser lets the user pick the target app each time; if no app can send
            // text/plain, the exception is caught above.
            startActivity(Intent.createChooser(shareIntent, "Share Via :"));
        } catch (Exception e) {

        }
    }

    /**
     * The callback reacts only to the call permission request code. It dials on grant, and on denial shows the
     * never-ask alert or the deny alert.
     */
    public void makeCall(final String phone){
        PermissionHelperNew.OnSpecificPermissionGranted specificPermissionGranted = new PermissionHelperNew.OnSpecificPermissionGranted() {
            @Override
            public void onPermissionGranted(boolean isGranted, boolean isNeverAskAgainChecked, String permission, int requestCode) {
                if(requestCode == PermissionHelperNew.REQUEST_CODE_CALL){
                    if(isGranted){
                        makeDirectCall(phone);
                    }else{
                        if (isNeverAskAgainChecked) {
                            PermissionHelperNew.showNeverAskAlert(AppBaseActivity.this, false, requestCode);
                        }else{
                            // Display Alert
                            PermissionHelperNew.showSpecificDenyAlert(AppBaseActivity.this, permission, requestCode, false);
                        }
                    }
                }
            }
        };

        // Asks for the call permission with the callback above; the dial happens through the
        // callback after a grant, or right away below when permission is already held.
        PermissionHelperNew.needCallPermission(AppBaseActivity.this, specificPermissionGranted);
        if(PermissionHelperNew.hasCallPermission(AppBaseActivity.this)) {
            makeDirectCall(phone);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call
     * itself.
     */
    @SuppressLint("MissingPermission")
    public void makeDirectCall(String phone){
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phone));
            startActivity(callIntent);
        }catch (ActivityNotFoundException ex){
            // The toast replaces the crash that would occur when no app handles tel: links.
            showCustomToast("No app found for call.");
        }
    }

    // ========= AD RELATED ========= //
    public BannerAdModel getBannerAdDetail(Fragment fragment){
        // Returns null for a finishing screen or for a fragment type not listed. In each branch,
        // SMART_BANNER pairs with GetBannerFB and MEDIUM_RECTANGLE with GetBannerRectangleFB. The
        // first matching instanceof wins, so a subclass of a listed fragment gets that fragment's
        // settings.
        if(isFinishing()) {
            return null;
        }

        BannerAdModel bannerAdModel = null;

        if(fragment instanceof SpinResultDialog){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }else if(fragment instanceof SpinRedeemStep){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }
        else if(fragment instanceof HomeFragment){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(fragment instanceof NetworkFragment){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }else if(fragment instanceof DealsFragment){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(fragment instanceof TubsFragment){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(fragment instanceof NavMenuFragment){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }

        return bannerAdModel;
    }

    /**
     * Same rules as the fragment overload, but keyed on this screen's own type. Screens not
     * listed, such as SplashActivity, get null and no banner.
     */
    public  BannerAdModel getBannerAdDetail(){

        if(isFinishing()) {
            return null;
        }

        BannerAdModel bannerAdModel = null;
        if(AppBaseActivity.this instanceof LoginActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }else if(AppBaseActivity.this instanceof RegisterActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }else if(AppBaseActivity.this instanceof RegisterVerifyActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof ForgotPasswordActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }
        else if(AppBaseActivity.this instanceof ForgotPasswordVerifyActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof DashboardActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof CashoutStep1Activity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof CashoutStep2Activity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof CashoutStep3Activity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof BankDetailActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof PayTmDetailActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof UpiDetailActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof HelpActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof MyNetworksActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }else if(AppBaseActivity.this instanceof LevelNetworksActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }else if(AppBaseActivity.this instanceof MyPassbookActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.SMART_BANNER);
            bannerAdModel.setAdUnitId(WebServices.GetBannerFB());
        }else if(AppBaseActivity.this instanceof ChangePasswordActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof EditProfileActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof MyPasswordActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof ProfileActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof ReferEarnActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof SpinActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }else if(AppBaseActivity.this instanceof SpinRedeemActivity){
            bannerAdModel = new BannerAdModel();
            bannerAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAdModel.setAdUnitId(WebServices.GetBannerRectangleFB());
        }
        return bannerAdModel;
    }

    /**
     * Only CashoutStep3Activity gets a model, carrying the cash-out video unit id; every other
     * screen, or one that is finishing, gets null.
     */
    public BannerAdModel getVideoAdDetail() {
        if(isFinishing()) {
            return null;
        }

        BannerAdModel mAdModel = null;
        if(AppBaseActivity.this instanceof CashoutStep3Activity){
            mAdModel = new BannerAdModel();
            mAdModel.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdModel.setAdUnitId(WebServices.GetCashOutVideoAd());
        }
        return mAdModel;
    }

    /**
     * Default true; a subclass overrides this with false to make showInterstitial always pass
     * false to the application.
     */
    public boolean showAddOnThisScreen(){
        return true;
    }

    public static final int OTP_COUNTER = 60000;
    /**
     * Created with the activity, so it posts onto the thread that built the activity.
     */
    Handler handler = new Handler();
    /**
     * Posted from onStart and removed in onPause and onStop, so it only runs if the screen stays
     * in front for the 500 ms delay.
     */
    Runnable interstiatialRunnable = new Runnable() {
        @Override
        public void run() {
            showInterstitial();
        }
    };

    /**
     * loadInterstitialAd is called on every path, and only its argument differs. It is true only
     * when this screen allows ads, is not stopped or finishing, and the phone is idle; for
     * example, a ringing phone with the screen visible still passes false.
     */
    public void showInterstitial() {
        // Show the ad only while the screen is visible and no call is active.
        if(showAddOnThisScreen()) {
            if(!isScreenStop && callState == TelephonyManager.CALL_STATE_IDLE && !isFinishing()) {
                ((AppBaseApplication) getApplication()).loadInterstitialAd(true);
            }else{
                ((AppBaseApplication) getApplication()).loadInterstitialAd(false);
            }
        }else{
            ((AppBaseApplication) getApplication()).loadInterstitialAd(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag that onPause set. The runnable removed in onPause is not posted again
        // here; only onStart posts it.
        if(isScreenStop) {
            isScreenStop = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marked stopped already on pause, so a delayed showInterstitial would pass false.
        isScreenStop = true;
        handler.removeCallbacks(interstiatialRunnable);
    }

    /**
     * Written by the lifecycle methods and read by showInterstitial; all run on the main thread.
     */
    boolean isScreenStop = false;
    /**
     * Starts idle and is updated only while the phone-state receiver is registered, between
     * onStart and onStop.
     */
    int callState = TelephonyManager.CALL_STATE_IDLE;
    @Override
    protected void onStart() {
        super.onStart();
        isScreenStop = false;
        // The 500 ms delay lets a screen that is quickly paused or stopped cancel the request
        // before it runs.
        handler.postDelayed(interstiatialRunnable, 500);
        // Registered here and unregistered in onStop, so each start/stop pair registers exactly
        // once.
        registerPhoneStateReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isScreenStop = true;
        handler.removeCallbacks(interstiatialRunnable);
        // Must stay paired with the registration in onStart; unregistering an unregistered
        // receiver throws IllegalArgumentException.
        unRegisterPhoneStateReceiver();
    }

    /**
     * The broadcast's EXTRA_STATE string is what the receiver maps into callState.
     */
    private void registerPhoneStateReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, intentFilter);
    }

    private void unRegisterPhoneStateReceiver(){
        if(phoneStateReceiver!=null) {
            unregisterReceiver(phoneStateReceiver ); // unregister receiver in onStop() method
        }
    }

    /**
     * Turns the broadcast's state string into the matching TelephonyManager call-state constant.
     * Any unrecognized state, and a null intent, counts as idle.
     */
    private class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    callState = TelephonyManager.CALL_STATE_IDLE;
                }else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                }else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                }else{
                    callState = TelephonyManager.CALL_STATE_IDLE;
                }
            }else{
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
        }
    }

    // == //
    PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();

    /**
     * Public so it can be passed to the rewarded-video ad object. It forwards load and reward
     * events to the protected hooks below and ignores the other events.
     */
    public RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            printLog("rewardedVideoAdListener", "onRewardedVideoAdLoaded");
            onVideoAdLoaded();
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            printLog("rewardedVideoAdListener", "onRewarded");
            //Manage video completion case from here
            onVideoAdRewarded();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int error) {
            // A load failure goes to the same hook as a reward, so an onVideoAdRewarded override
            // cannot tell a watched video from one that never loaded.
            printLog("rewardedVideoAdListener", "onRewardedVideoAdFailedToLoad error="+error);
            //Manage video completion case from here
            onVideoAdRewarded();
        }

        @Override
        public void onRewardedVideoCompleted() {
            //Handle in onVideoAdRewarded()
        }
    };

    /**
     * Empty hook; overrides run when the rewarded video has loaded.
     */
    protected void onVideoAdLoaded(){

    }

    /**
     * Empty hook, reached both on reward and on load failure.
     */
    protected void onVideoAdRewarded(){

    }

    /**
     * Empty hook for subclasses that request a video ad; nothing in this class calls it.
     */
    protected void callVideoAdRequest(){

    }
}
