/*
 * Holds the registration flag for a user lookup. isUserExist reads the flag through the inherited
 * validity helper and compares it with "YES" ignoring case, so "yes" also counts.
 */
package com.app.model.webresponsemodel;

public class CheckUserResponseModel extends AppBaseResponseModel {

    public String is_reg;

    public String getIs_reg() {
        return getValidString(is_reg);
    }

    public void setIs_reg(String is_reg) {
        this.is_reg = is_reg;
    }

    public boolean isUserExist() {
        return getIs_reg().equalsIgnoreCase("YES");
    }


}
