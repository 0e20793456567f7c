/*
 * Sets up the app process at launch: it starts the Audience Network and Mobile Ads SDKs, creates
 * the notification channel, and copies saved user state from UserPrefs into fields. It then
 * registers itself as a UserPrefs listener, so later changes saved in prefs reach those fields and
 * the getters. It also keeps a pool of preloaded interstitial ads in two maps keyed by ad unit id:
 * one for loads still in flight and one for ads that have finished loading. loadInterstitialAd can
 * show one loaded ad, and every call then starts loads for units found in neither map.
 */
package com.app.appbase;

import android.app.Dialog;

import com.R;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.AdSettingModel;
import com.app.model.NetworkModel;
import com.app.model.NotificationModel;
import com.app.model.SpinDataModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.base.BaseApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.rest.WebServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class AppBaseApplication extending BaseApplication. This class contains functionality related to application.
 */

public abstract class AppBaseApplication extends BaseApplication implements UserPrefs.UserPrefsListener {

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1100;
    /**
     * Time of the last interstitial shown, in epoch milliseconds; 0 means none since the process
     * started. checkAdSettingModel hands it to the ad settings to decide whether another ad may
     * show.
     */
    public static long last_ind_ad_show_time = 0;

    public String currency_symbol = "";

    /**
     * Ads whose load has started but whose SDK callback has not yet fired, so the refill loop does
     * not request the same unit twice.
     */
    private LinkedHashMap<String, Object> interstitialAdHashMapRunning = new LinkedHashMap<>();
    /**
     * Loaded ads waiting to be shown; insertion order means the oldest loaded ad is tried first.
     */
    private LinkedHashMap<String, Object> interstitialAdHashMap = new LinkedHashMap<>();
    /**
     * Unit ids in a fixed order; an id starting with "FB_" is loaded through Audience Network and
     * any other id through Mobile Ads.
     */
    private List<String> interstitialAdUnits = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);

        AppNotificationMessagingService.createNotificationChannel(this);
        MobileAds.initialize(this, WebServices.GetAdmobAppId());

        // Must run before loadInterstitialAd below, or the unit list is empty and nothing is
        // preloaded.
        generateInterstitialAdUnits();

        currency_symbol = getResources().getString(R.string.currency_symbol) + " ";

        // userPrefs must exist before the reads that follow, and the listener lets later prefs
        // updates overwrite these cached fields.
        userPrefs = new UserPrefs(this);
        userPrefs.addListener(this);
        userModel = userPrefs.getLoggedInUser();
        adSettingModel = userPrefs.getAdSettingModel();
        soundEnabled = userPrefs.getSoundSetting();
        jackpot = userPrefs.getJackpotSetting();
        spinDataModel = userPrefs.getSpinData();
        notificationModelList = userPrefs.getNotificationList();
        myNetworksList = userPrefs.getMyNetworks();

        // Null means no networks were saved yet, so a default list is built and persisted.
        if (myNetworksList == null) {
            generateNetworkList();
        }

        // Passing false only starts preloading; no ad is shown at launch.
        loadInterstitialAd(false);
    }

    private void generateInterstitialAdUnits() {
        interstitialAdUnits.add(WebServices.GetInterstitial1FB());
        interstitialAdUnits.add(WebServices.GetInterstitial2FB());
        interstitialAdUnits.add(WebServices.GetInterstitial3FB());
        interstitialAdUnits.add(WebServices.GetInterstitial4FB());
        interstitialAdUnits.add(WebServices.GetInterstitial5FB());
    }

    /**
     * Builds twelve NetworkModel entries whose first argument runs from 1 to 12 and whose other
     * two arguments are zero, then saves the list through userPrefs.
     */
    private void generateNetworkList() {
        myNetworksList = new ArrayList<>();
        myNetworksList.add(new NetworkModel(1, 0, 0));
        myNetworksList.add(new NetworkModel(2, 0, 0));
        myNetworksList.add(new NetworkModel(3, 0, 0));
        myNetworksList.add(new NetworkModel(4, 0, 0));
        myNetworksList.add(new NetworkModel(5, 0, 0));
        myNetworksList.add(new NetworkModel(6, 0, 0));

        myNetworksList.add(new NetworkModel(7, 0, 0));
        myNetworksList.add(new NetworkModel(8, 0, 0));
        myNetworksList.add(new NetworkModel(9, 0, 0));
        myNetworksList.add(new NetworkModel(10, 0, 0));
        myNetworksList.add(new NetworkModel(11, 0, 0));
        myNetworksList.add(new NetworkModel(12, 0, 0));


        userPrefs.updateMyNetworks(myNetworksList);
    }

    //region UserPrefs Methods
    @Override
    public void userLoggedIn(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void loggedInUserUpdate(UserModel loggedInUserUpdate) {
        this.userModel = loggedInUserUpdate;
    }

    @Override
    public void loggedInUserClear() {
        this.userModel = null;
    }

    @Override
    public void soundSettingUpdate(boolean enabled) {
        this.soundEnabled = enabled;
    }

    @Override
    public void jackpotSettingUpdate(boolean enabled) {
        this.jackpot = enabled;
    }

    @Override
    public void notificationListUpdate(List<NotificationModel> updatedList) {
        // Refills the existing list instead of replacing it, so callers already holding the list
        // from getNotificationModelList see the new entries.
        if (notificationModelList != null) {
            notificationModelList.clear();
            notificationModelList.addAll(updatedList);
        } else {
            notificationModelList = updatedList;
        }
    }

    @Override
    public void myNetworksUpdate(List<NetworkModel> networksList) {
        this.myNetworksList = networksList;
    }

    @Override
    public void spinDataUpdate(SpinDataModel spinDataModel) {
        this.spinDataModel = spinDataModel;
    }
    //endregion UserPrefs Methods

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    private UserPrefs userPrefs;
    private UserModel userModel;
    private AdSettingModel adSettingModel;
    private boolean soundEnabled;
    private boolean jackpot;
    private List<NotificationModel> notificationModelList;
    private List<NetworkModel> myNetworksList;
    private SpinDataModel spinDataModel;

    public UserModel getUserModel() {
        return userModel;
    }

    public AdSettingModel getAdSettingModel() {
        return adSettingModel;
    }

    public void setAdSettingModel(AdSettingModel adSettingModel) {
        this.adSettingModel = adSettingModel;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isJackpot() {
        return jackpot;
    }

    public List<NotificationModel> getNotificationModelList() {
        return notificationModelList;
    }

    public List<NetworkModel> getMyNetworksList() {
        return myNetworksList;
    }

    public SpinDataModel getSpinDataModel() {
        return spinDataModel;
    }

    /**
     * Writes only when a user is logged in; with a null user nothing is saved.
     */
    public void updateUserInPrefs() {
        if (userModel != null) {
            userPrefs.updateLoggedInUser(userModel);
        }
    }

    public void updateAdSettingsInPrefs() {
        userPrefs.saveAdSettingModel(adSettingModel);
    }

    /////// :::::::: Google Play Service Methods ::::::: //////
    //region Google Play Services Methods
    /**
     * Method getGooglePlayServicesAvailableStatus, get the status of google play service.
     *
     * @return int, status.
     */
    public int getGooglePlayServicesAvailableStatus() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        return api.isGooglePlayServicesAvailable(this);
    }

    /**
     * Method isPlayServiceUpdated, verify when google play service have no problem then return true.
     *
     * @return boolean, when service is update then return true.
     */
    public boolean isPlayServiceUpdated() {
        // True only for SUCCESS; any other status, including one the user could resolve, gives
        // false.
        int playServiceResult = getGooglePlayServicesAvailableStatus();
        return playServiceResult == ConnectionResult.SUCCESS;
    }

    /**
     * Method isPlayServiceErrorUserResolvable, determine there is an issue with the device's
     * version of Google Play services and those issues resolvable by the user.
     *
     * @param activity , activity from which this method is calling.
     * @return boolean, dialog display or not.
     */
    public boolean isPlayServiceErrorUserResolvable(final AppBaseActivity activity) {
        int playServiceResult = getGooglePlayServicesAvailableStatus();

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // For a resolvable status, Google's own dialog is shown. The user's choice comes back to
        // the activity under request code PLAY_SERVICES_RESOLUTION_REQUEST (1100).
        if (api.isUserResolvableError(playServiceResult)) {
            Dialog dialog = api.getErrorDialog(activity, playServiceResult, PLAY_SERVICES_RESOLUTION_REQUEST);
            dialog.show();
            return true;
        }
        return false;
    }
    //endregion Google Play Services Methods

    private boolean checkAdSettingModel() {
        // Missing settings mean no interstitial may be shown.
        AdSettingModel adSettingModel = getAdSettingModel();

        if (adSettingModel != null) {
            return adSettingModel.canWeShowAppIndAd(last_ind_ad_show_time);
        }

        return false;
    }

    public void loadInterstitialAd(final boolean isDelay) {
        // An ad is shown only when the caller asks for it, at least one ad is loaded, and the
        // settings allow another ad after last_ind_ad_show_time.
        if (isDelay && interstitialAdHashMap.size() > 0 && checkAdSettingModel()) {
            try {
                Iterator<Map.Entry<String, Object>> iterator = interstitialAdHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    final Object object = entry.getValue();
                    // Each entry is removed before it is checked, so a stale ad leaves the pool
                    // and a shown ad cannot be shown again. For example, with A not loaded, B
                    // loaded and C loaded, A is dropped, B is shown and C stays.
                    iterator.remove();

                    if (object instanceof InterstitialAd) {
                        if (((InterstitialAd) object).isLoaded()) {
                            // The time is stored before show so the next settings check counts
                            // from this display.
                            last_ind_ad_show_time = Calendar.getInstance().getTimeInMillis();
                            ((InterstitialAd) object).show();
                            break;
                        }
                    } else if (object instanceof com.facebook.ads.InterstitialAd) {
                        if (!((com.facebook.ads.InterstitialAd) object).isAdInvalidated()) {
                            last_ind_ad_show_time = Calendar.getInstance().getTimeInMillis();
                            ((com.facebook.ads.InterstitialAd) object).show();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors while showing are only logged, so the refill below still runs.
                e.printStackTrace();
            }
        }

        // The size check only gates the refill. Once it passes, a load starts for every unit found
        // in neither map. With two loaded, none running and five units, three loads start, and the
        // pool can grow to five.
        if (interstitialAdHashMap.size() < 3) {
            for (String adUnitId : interstitialAdUnits) {
                if (!interstitialAdHashMap.containsKey(adUnitId) && !interstitialAdHashMapRunning.containsKey(adUnitId)) {
                    if (adUnitId.startsWith("FB_")) {
                        // The SDK gets the id without its prefix, but map keys put "FB_" back so
                        // they match the unit list entry and the containsKey checks above.
                        adUnitId = adUnitId.replace("FB_", "");

                        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), adUnitId);
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On failure the unit only leaves the running map, so the next
                                // loadInterstitialAd call requests it again.
                                interstitialAdHashMapRunning.remove("FB_" + interstitialAd.getPlacementId());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                interstitialAdHashMapRunning.remove("FB_" + interstitialAd.getPlacementId());
                                // Moves the ad from in-flight to ready under the same prefixed
                                // key.
                                interstitialAdHashMap.put("FB_" + interstitialAd.getPlacementId(), interstitialAd);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                        // Marked as running before loadAd, so a call made before the callback
                        // fires does not start a second request for this unit.
                        interstitialAdHashMapRunning.put("FB_" + interstitialAd.getPlacementId(), interstitialAd);
                        interstitialAd.loadAd();
                    } else {
                        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
                        interstitialAd.setAdUnitId(adUnitId);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Mobile Ads keys use the plain unit id, which matches the unit
                                // list entry as it stands.
                                interstitialAdHashMapRunning.remove(interstitialAd.getAdUnitId());
                                interstitialAdHashMap.put(interstitialAd.getAdUnitId(), interstitialAd);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                interstitialAdHashMapRunning.remove(interstitialAd.getAdUnitId());
                            }
                        });
                        interstitialAdHashMapRunning.put(interstitialAd.getAdUnitId(), interstitialAd);

                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                        // The test device id is added only in debug builds, so release requests
                        // carry no test device.
                        if (isDebugBuild()) {
                            adRequestBuilder.addTestDevice(getString(R.string.AdDeviceIdTest));
                        }

                        interstitialAd.loadAd(adRequestBuilder.build());
                    }
                }
            }
        }
    }
}
