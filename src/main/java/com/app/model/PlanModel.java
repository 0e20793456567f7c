/*
 * One plan level and its income, with the income also available as a float.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PlanModel extends AppBaseModel {

    String level;
    String income;

    public String getLevel() {
        return getValidString(level);
    }

    public String getIncome() {
        return getValidString(income);
    }

    /**
     * Income text that does not parse as a float gives 0.0.
     */
    public float getIncomeFloatValue() {
        try {
            return Float.parseFloat(getIncome());
        } catch (NumberFormatException e) {
        }
        return 0.0f;
    }

}
