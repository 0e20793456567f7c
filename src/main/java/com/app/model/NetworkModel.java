package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One level of the user's network: member counts and the income per active member.
 */
public class NetworkModel extends AppBaseModel {

    /**
     * This is set only through the constructor.
     */
    private int level;
    /**
     * Members on this level.
     */
    public int total;
    /**
     * Active members on this level.
     */
    public int a_total;
    /**
     * Income per active member.
     */
    public float income;

    /**
     * income is not set here and stays 0 until assigned.
     */
    public NetworkModel(int level, int total, int a_total) {
        this.level = level;
        this.total = total;
        this.a_total = a_total;
    }

    public int getLevel() {
        return level;
    }

    public float getIncome() {
        return income;
    }
}
