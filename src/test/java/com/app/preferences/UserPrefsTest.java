/*
 * Tests UserPrefs persistence and its listener fan-out. The first test saves ad settings through
 * one UserPrefs and reads them through a new one, as a later launch would. The second registers
 * two Recorders that read back from the prefs inside each callback, so each event proves the value
 * was stored before listeners were told. The expected list fixes listener order, shows which calls
 * notify, and shows that a removed listener hears nothing more.
 */
package com.app.preferences;

import com.app.AppTestCase;
import com.app.model.AdSettingModel;
import com.app.model.NetworkModel;
import com.app.model.NotificationModel;
import com.app.model.SpinDataModel;
import com.app.model.UserModel;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UserPrefsTest extends AppTestCase {

    /** Records each callback with what the prefs hold at that moment. */
    private static class Recorder implements UserPrefs.UserPrefsListener {
        final String name;
        final UserPrefs prefs;
        /**
         * Shared by both recorders, so the interleaving of their callbacks shows in one list.
         */
        final List<String> events;

        Recorder(String name, UserPrefs prefs, List<String> events) {
            this.name = name;
            this.prefs = prefs;
            this.events = events;
        }

        /**
         * Each callback ignores its argument and logs what prefs returns instead, so the log
         * reflects storage rather than what was passed.
         */
        public void soundSettingUpdate(boolean value) {
            events.add(name + " sound " + prefs.getSoundSetting());
        }

        public void jackpotSettingUpdate(boolean value) {
            events.add(name + " jackpot " + prefs.getJackpotSetting());
        }

        public void notificationListUpdate(List<NotificationModel> list) {
            events.add(name + " notifications " + prefs.getNotificationList().size());
        }

        public void myNetworksUpdate(List<NetworkModel> list) {
            events.add(name + " networks " + prefs.getMyNetworks().size());
        }

        public void spinDataUpdate(SpinDataModel spinDataModel) {
            events.add(name + " spin");
        }

        public void userLoggedIn(UserModel user) {
            events.add(name + " login " + prefs.getLoggedInUser().mobile);
        }

        public void loggedInUserUpdate(UserModel user) {
            events.add(name + " update " + prefs.getLoggedInUser().mobile);
        }

        public void loggedInUserClear() {
            // Logs the user object itself, since after a clear it is expected to be null and
            // .mobile would throw.
            events.add(name + " clear " + prefs.getLoggedInUser());
        }
    }

    @Test
    public void savedAdSettingsAreFoundOnTheNextLaunch() {
        // Only two fields appear in the JSON; the rest keep Gson's defaults.
        AdSettingModel settings = new Gson().fromJson("{\"app_ind_ad_duration\":45,\"cashout_video\":\"Y\"}", AdSettingModel.class);
        new UserPrefs(app()).saveAdSettingModel(settings);

        // A second UserPrefs on the same context reads what the first one stored.
        AdSettingModel nextLaunch = new UserPrefs(app()).getAdSettingModel();
        assertEquals(45, nextLaunch.getApp_ind_ad_duration());
        assertEquals("Y", nextLaunch.getCashout_video());
    }

    @Test
    public void listenersHearStoredValuesInOrderAndClearDropsUserAndNotifications() {
        UserPrefs prefs = new UserPrefs(app());
        List<String> events = new ArrayList<>();
        Recorder first = new Recorder("a", prefs, events);
        prefs.addListener(first);
        prefs.addListener(new Recorder("b", prefs, events));
        UserModel user = new UserModel();
        user.mobile = "9876543210";

        prefs.updateSoundSetting(true);
        prefs.saveLoggedInUser(user);
        prefs.updateNotificationList(Collections.singletonList(new NotificationModel()));
        // Going by the expected events, this update to null fires no callback; a callback here
        // would call size() on a null list.
        prefs.updateNotificationList(null);
        // From here on only b hears updates, which is why the last two events come from b.
        prefs.removeListener(first);
        prefs.updateLoggedInUser(user);
        // Listeners are told after the user is gone, and per the final assert the notification
        // list is gone too.
        prefs.clearLoggedInUser();

        assertEquals(Arrays.asList("a sound true", "b sound true", "a login 9876543210", "b login 9876543210",
                "a notifications 1", "b notifications 1", "b update 9876543210", "b clear null"), events);
        assertNull(prefs.getNotificationList());
    }
}
