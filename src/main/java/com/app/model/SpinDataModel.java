/*
 * Tracks spin state: spins left, point totals and the cooldown before spins reset. Unless set
 * otherwise, the reset settings default to 5, 1900 and 200. saveSpinData applies one spin to these
 * counters locally.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SpinDataModel extends AppBaseModel {

    public long remaining_spin;
    public long total_spin_points;
    public long spin_points_balance;
    public long redeemed_points;
    /**
     * getRemainingCountDownTime multiplies this by 1000, so 1900 becomes 1,900,000.
     */
    public long remaining_time;
    public long spin_reset_no = 5;
    public long spin_reset_duration = 1900;
    public long spin_fixed_points = 200;

    public long getRemaining_spin() {
        return remaining_spin;
    }

    public void setRemaining_spin(long remaining_spin) {
        this.remaining_spin = remaining_spin;
    }

    public long getTotal_spin_points() {
        return total_spin_points;
    }

    public void setTotal_spin_points(long total_spin_points) {
        this.total_spin_points = total_spin_points;
    }

    public long getSpin_points_balance() {
        return spin_points_balance;
    }

    public void setSpin_points_balance(long spin_points_balance) {
        this.spin_points_balance = spin_points_balance;
    }

    public long getRedeemed_points() {
        return redeemed_points;
    }

    public void setRedeemed_points(long redeemed_points) {
        this.redeemed_points = redeemed_points;
    }

    public long getRemaining_time() {
        return remaining_time;
    }

    public long getRemainingCountDownTime() {
        return getRemaining_time() * 1000;
    }

    public void setRemaining_time(long remaining_time) {
        this.remaining_time = remaining_time;
    }

    public long getSpin_reset_no() {
        return spin_reset_no;
    }

    public void setSpin_reset_no(long spin_reset_no) {
        this.spin_reset_no = spin_reset_no;
    }

    public long getSpin_reset_duration() {
        return spin_reset_duration;
    }

    public void setSpin_reset_duration(long spin_reset_duration) {
        this.spin_reset_duration = spin_reset_duration;
    }

    public long getSpin_fixed_points() {
        return spin_fixed_points;
    }

    public void setSpin_fixed_points(long spin_fixed_points) {
        this.spin_fixed_points = spin_fixed_points;
    }

    /**
     * Uses up one spin without going below zero and adds spinPoint to both the total and the
     * balance. Example: 1 spin left and spinPoint 50 leaves 0 spins, raises both point counts by
     * 50 and sets remaining_time to spin_reset_duration, 1900 by default. At 0 spins it still adds
     * the points and sets the cooldown again.
     */
    public void saveSpinData(long spinPoint) {

        remaining_spin--;
        if (remaining_spin < 0) {
            remaining_spin = 0;
        }
        total_spin_points += spinPoint;
        spin_points_balance += spinPoint;
        if (remaining_spin == 0) {
            remaining_time = getSpin_reset_duration();
        }

    }

    /**
     * Builds a model with fixed sample values: 4 spins, balance 0, and total and redeemed both 10;
     * the reset settings keep their defaults.
     */
    public static SpinDataModel generateDummyData() {
        SpinDataModel dataModel = new SpinDataModel();
        dataModel.setRemaining_spin(4);
        dataModel.setSpin_points_balance(0);
        dataModel.setTotal_spin_points(10);
        dataModel.setRedeemed_points(10);
        return dataModel;
    }
}
