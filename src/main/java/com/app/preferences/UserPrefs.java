/*
 * Keeps per-user state in the "prefs_user" preference store through BasePrefs' key-value helpers
 * and tells registered listeners about each change. Sound and jackpot flags are stored as
 * booleans, while notifications, networks, spin data, ad settings and the logged-in user are
 * stored as Gson JSON strings. Each update method writes first and then calls its matching trigger
 * method, which loops over the shared listener list on the caller's thread in registration order.
 * The JSON-backed setters fire their callback only when the write returns true. Readers parse the
 * stored string back and return null when nothing usable is stored or the JSON is malformed.
 */
package com.app.preferences;

import android.content.Context;

import com.app.model.AdSettingModel;
import com.app.model.NetworkModel;
import com.app.model.NotificationModel;
import com.app.model.SpinDataModel;
import com.app.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.preferences.BasePrefs;

import java.util.ArrayList;
import java.util.List;

public class UserPrefs extends BasePrefs {
    /**
     * Returned by getPrefsName, so it picks the store that every key below is written into.
     */
    final static String Prefsname = "prefs_user";

    /**
     * The model-valued keys hold Gson JSON strings; KEY_SOUND_SETTING and KEY_JACKPOT hold
     * booleans.
     */
    static String KEY_LOGGEDIN_USER = "logged_in_user";
    static String KEY_SPIN = "spin";
    static String KEY_MY_NETWORKS = "my_networks";
    static String KEY_NOTIFICATION_DATA = "notification_data";

    static String KEY_AD_SETTINGS = "ad_settings";
    static String KEY_JACKPOT = "jackpot";
    static String KEY_SOUND_SETTING = "sound_setting";

    /**
     * Shared by every trigger method. add does not check for duplicates, so a listener added twice
     * is called twice. ArrayList.remove(Object) drops only its first occurrence.
     */
    List<UserPrefsListener> userPrefsListenerList = new ArrayList<>();
    Context context;


    public UserPrefs(Context context) {
        this.context = context;
    }

    public void addListener(UserPrefsListener userPrefsListener) {
        userPrefsListenerList.add(userPrefsListener);
    }

    public void removeListener(UserPrefsListener userPrefsListener) {
        userPrefsListenerList.remove(userPrefsListener);
    }

    public void clearListeners() {
        userPrefsListenerList.clear();
    }


    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Notifies listeners whatever the write returns, unlike the JSON-backed setters, which notify
     * only when setStringKeyValuePrefs returns true.
     */
    public void updateSoundSetting(boolean value) {
        setBooleanKeyValuePrefs(KEY_SOUND_SETTING, value);
        triggerSoundSettingUpdate(value);
    }

    public boolean getSoundSetting() {
        return getBooleanKeyValuePrefs(KEY_SOUND_SETTING);
    }

    /**
     * Listeners must not add or remove listeners from inside a callback: the for-each iterator
     * over the ArrayList would throw ConcurrentModificationException.
     */
    private void triggerSoundSettingUpdate(boolean value) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.soundSettingUpdate(value);
        }
    }

    public void updateJackpotSetting(boolean value) {
        setBooleanKeyValuePrefs(KEY_JACKPOT, value);
        triggerJackpotSettingUpdate(value);
    }

    public boolean getJackpotSetting() {
        return getBooleanKeyValuePrefs(KEY_JACKPOT);
    }

    private void triggerJackpotSettingUpdate(boolean value) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.jackpotSettingUpdate(value);
        }
    }


    /**
     * A null list is ignored, with no write and no callback. An empty list is stored as "[]" and
     * still notifies.
     */
    public void updateNotificationList(List<NotificationModel> notificationList) {
        if (notificationList == null) {
            return;
        }
        Gson gson = new Gson();
        String dataString = gson.toJson(notificationList);
        // Listeners hear about the new list only if the store reports the write succeeded, so they
        // never see data that was not saved.
        boolean check = setStringKeyValuePrefs(KEY_NOTIFICATION_DATA, dataString);
        if (check) {
            triggerNotificationListUpdate(notificationList);
        }
    }

    /**
     * Returns null when no valid string is stored or the JSON is malformed. The
     * JsonSyntaxException is swallowed, so callers must handle null rather than an exception.
     */
    public List<NotificationModel> getNotificationList() {
        List<NotificationModel> notificationList = null;
        try {
            Gson gson = new Gson();
            String dataString = getStringKeyValuePrefs(KEY_NOTIFICATION_DATA);
            if (isValidString(dataString)) {
                // The anonymous TypeToken subclass keeps the generic type List<NotificationModel>,
                // so Gson builds NotificationModel elements instead of generic maps.
                notificationList = gson.fromJson(dataString, new TypeToken<List<NotificationModel>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
        }
        return notificationList;
    }

    private void triggerNotificationListUpdate(List<NotificationModel> notificationList) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.notificationListUpdate(notificationList);
        }
    }


    /**
     * Same write-then-notify flow as updateNotificationList, under KEY_MY_NETWORKS; a null list is
     * a no-op.
     */
    public void updateMyNetworks(List<NetworkModel> myNetworkArrayList) {
        if (myNetworkArrayList == null) {
            return;
        }
        Gson gson = new Gson();
        String dataString = gson.toJson(myNetworkArrayList);
        boolean check = setStringKeyValuePrefs(KEY_MY_NETWORKS, dataString);
        if (check) {
            triggerMyNetworksUpdate(myNetworkArrayList);
        }
    }

    public List<NetworkModel> getMyNetworks() {
        List<NetworkModel> myNetworkArrayList = null;
        try {
            Gson gson = new Gson();
            String dataString = getStringKeyValuePrefs(KEY_MY_NETWORKS);
            if (isValidString(dataString)) {
                myNetworkArrayList = gson.fromJson(dataString, new TypeToken<List<NetworkModel>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
        }
        return myNetworkArrayList;
    }

    private void triggerMyNetworksUpdate(List<NetworkModel> myNetworksList) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.myNetworksUpdate(myNetworksList);
        }
    }

    /**
     * A null model is ignored, leaving any earlier spin data in place.
     */
    public void updateSpinData(SpinDataModel spinDataModel) {
        if (spinDataModel == null) {
            return;
        }
        Gson gson = new Gson();
        String spinDataModalString = gson.toJson(spinDataModel);
        boolean check = setStringKeyValuePrefs(KEY_SPIN, spinDataModalString);
        if (check) {
            triggerSpinDataUpdate(spinDataModel);
        }
    }

    /**
     * A single object needs only the class token, so no TypeToken is used here.
     */
    public SpinDataModel getSpinData() {
        SpinDataModel spinDataModel = null;
        try {
            Gson gson = new Gson();
            String spinDataModalString = getStringKeyValuePrefs(KEY_SPIN);
            if (isValidString(spinDataModalString)) {
                spinDataModel = gson.fromJson(spinDataModalString, SpinDataModel.class);
            }
        } catch (JsonSyntaxException e) {
        }
        return spinDataModel;
    }

    private void triggerSpinDataUpdate(SpinDataModel spinDataModel) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.spinDataUpdate(spinDataModel);
        }
    }


    /**
     * Null when no user has been saved, when the value has been blanked by clearLoggedInUser, or
     * when the stored JSON cannot be parsed.
     */
    public UserModel getLoggedInUser() {
        UserModel userModel = null;
        try {
            Gson gson = new Gson();
            String userString = getStringKeyValuePrefs(KEY_LOGGEDIN_USER);
            if (isValidString(userString)) {
                userModel = gson.fromJson(userString, UserModel.class);

            }
        } catch (JsonSyntaxException e) {
        }
        return userModel;
    }

    /**
     * Writes the same key as updateLoggedInUser but fires userLoggedIn instead of
     * loggedInUserUpdate, so listeners can tell a fresh login from a refresh of the current user.
     */
    public void saveLoggedInUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        Gson gson = new Gson();
        String userString = gson.toJson(userModel);
        boolean check = setStringKeyValuePrefs(KEY_LOGGEDIN_USER, userString);
        if (check) {
            triggerUserLoggedIn(userModel);
        }
    }

    /**
     * Mirrors getLoggedInUser for KEY_AD_SETTINGS; malformed or absent data yields null.
     */
    public AdSettingModel getAdSettingModel() {
        AdSettingModel adSettingModel = null;
        try {
            Gson gson = new Gson();
            String adSettingModelString = getStringKeyValuePrefs(KEY_AD_SETTINGS);
            if (isValidString(adSettingModelString)) {
                adSettingModel = gson.fromJson(adSettingModelString, AdSettingModel.class);

            }
        } catch (JsonSyntaxException e) {
        }
        return adSettingModel;
    }

    // Serializes the model and stores it under KEY_AD_SETTINGS; a null model stores a blank value, read back as none
    public void saveAdSettingModel(AdSettingModel adSettingModel) {
        Gson gson = new Gson();
        setStringKeyValuePrefs(KEY_AD_SETTINGS, adSettingModel == null ? "" : gson.toJson(adSettingModel));
    }


    private void triggerUserLoggedIn(UserModel userModel) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.userLoggedIn(userModel);
        }
    }


    /**
     * Use after the stored user's details change; listeners receive loggedInUserUpdate rather than
     * userLoggedIn.
     */
    public void updateLoggedInUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        Gson gson = new Gson();
        String userString = gson.toJson(userModel);
        boolean check = setStringKeyValuePrefs(KEY_LOGGEDIN_USER, userString);
        if (check) {
            triggerLoggedInUserUpdate(userModel);
        }
    }

    private void triggerLoggedInUserUpdate(UserModel userModel) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.loggedInUserUpdate(userModel);
        }
    }

    /**
     * Blanks the user and fires loggedInUserClear only if that write succeeds. It then blanks the
     * notification data whatever the first write returned, without calling notificationListUpdate
     * listeners.
     */
    public void clearLoggedInUser() {
        boolean check = setStringKeyValuePrefs(KEY_LOGGEDIN_USER, "");
        if (check) {
            triggerLoggedInUserClear();
        }
        setStringKeyValuePrefs(KEY_NOTIFICATION_DATA, "");
    }

    private void triggerLoggedInUserClear() {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.loggedInUserClear();
        }
    }


    @Override
    public String getPrefsName() {
        return Prefsname;
    }


    /**
     * Each callback matches one trigger method above, so implementers must provide all eight even
     * if they only care about one change.
     */
    public interface UserPrefsListener {
        void soundSettingUpdate(boolean value);

        void jackpotSettingUpdate(boolean value);

        void notificationListUpdate(List<NotificationModel> notificationList);

        void myNetworksUpdate(List<NetworkModel> myNetworksList);

        void spinDataUpdate(SpinDataModel spinDataModel);

        void userLoggedIn(UserModel loggedInUser);

        void loggedInUserUpdate(UserModel loggedInUser);

        void loggedInUserClear();
    }

}
