/*
 * Holds ad timing settings and decides whether an interstitial may be shown yet. It compares
 * elapsed milliseconds with durations given in seconds. needUpdate compares two instances field by
 * field, so a caller can tell when stored settings differ from new ones.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.Calendar;

public class AdSettingModel extends AppBaseModel {

    long lock_no_of_ad;
    long app_ind_ad_duration;
    long spin_ind_ad_duration;
    long spin_redeem_ad_step;
    String cashout_video;//= Y / N

    public long getLock_no_of_ad() {
        return lock_no_of_ad;
    }

    public long getApp_ind_ad_duration() {
        return app_ind_ad_duration;
    }

    public long getSpin_ind_ad_duration() {
        return spin_ind_ad_duration;
    }

    public long getSpin_redeem_ad_step() {
        return spin_redeem_ad_step;
    }

    public String getCashout_video() {
        return getValidString(cashout_video);
    }

    /**
     * Only an exact, case-sensitive Y enables it.
     */
    public boolean isCashOutVideoEnable(){
        return getCashout_video().equals("Y");
    }

    /**
     * A duration of 0 turns the limit off. Example: with a duration of 30, an ad shown 10,000 ms
     * ago gives 10,000 < 30,000, so the result is false; once 30,000 ms have passed it is true.
     */
    public boolean canWeShowAppIndAd(long lastAdShownTime) {
        if (getApp_ind_ad_duration() == 0) {
            return true;
        }
        long currentTime = Calendar.getInstance().getTimeInMillis();

        if ((currentTime - lastAdShownTime) < (getApp_ind_ad_duration() * 1000)) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as canWeShowAppIndAd, using the spin duration instead.
     */
    public boolean canWeShowSpinIndAd(long lastAdShownTime) {
        if (getSpin_ind_ad_duration() == 0) {
            return true;
        }
        long currentTime = Calendar.getInstance().getTimeInMillis();

        if ((currentTime - lastAdShownTime) < (getSpin_ind_ad_duration() * 1000)) {
            return false;
        }
        return true;
    }

    /**
     * Null counts as changed; otherwise a difference in any of the five fields returns true.
     */
    public boolean needUpdate(AdSettingModel model) {
        if (model == null) {
            return true;
        }

        if (getLock_no_of_ad() != model.getLock_no_of_ad()) {
            return true;
        }

        if (getApp_ind_ad_duration() != model.getApp_ind_ad_duration()) {
            return true;
        }

        if (getSpin_ind_ad_duration() != model.getSpin_ind_ad_duration()) {
            return true;
        }

        if (getSpin_redeem_ad_step() != model.getSpin_redeem_ad_step()) {
            return true;
        }

        if (!getCashout_video().equals(model.getCashout_video())) {
            return true;
        }
        return false;
    }
}
