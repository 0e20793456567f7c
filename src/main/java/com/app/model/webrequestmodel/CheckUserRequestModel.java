/*
 * Carries mobile, mobile code and email for a user lookup; @Keep preserves it through code
 * shrinking.
 */
package com.app.model.webrequestmodel;

import android.support.annotation.Keep;

@Keep
public class CheckUserRequestModel extends AppBaseRequestModel {

    public String mobile, mobile_code, email;

}
