/*
 * Checks the change-password screen. A correct current password, with the new one typed twice,
 * updates both the app's user and the one saved in user prefs, and the screen closes. A mismatched
 * confirmation and a wrong current password each raise a message dialog and keep the old password.
 */
package com.app.ui.navmenu.profile;

import com.R;
import com.app.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChangePasswordActivityTest extends AppTestCase {

    @Test
    public void newPasswordTypedTwiceIsStored() {
        loggedInUser("9876500004", "secret9");
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        type(activity, R.id.et_current_password, "secret9");
        type(activity, R.id.et_new_password, "newpass7");
        type(activity, R.id.et_c_new_password, "newpass7");
        click(activity, R.id.iv_update);

        // The screen finishing is the sign that the update succeeded.
        waitFor(activity::isFinishing);
        // Both the app's current user and the saved login are checked, because either one could
        // still hold the old password.
        assertEquals("newpass7", app().getUserModel().password);
        assertEquals("newpass7", app().getUserPrefs().getLoggedInUser().password);
    }

    @Test
    public void mismatchAndWrongCurrentPasswordAreRefused() {
        loggedInUser("9876500005", "secret9");
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        type(activity, R.id.et_current_password, "wrong99");
        type(activity, R.id.et_new_password, "newpass7");
        type(activity, R.id.et_c_new_password, "newpass8");
        click(activity, R.id.iv_update);
        // The mismatch is reported first. The wrong current password is only flagged on the next
        // attempt, once the confirmation matches.
        waitForDialogText(R.id.tv_message, "Password is not match");

        type(activity, R.id.et_c_new_password, "newpass7");
        click(activity, R.id.iv_update);
        waitForDialogText(R.id.tv_message, "Current password is wrong.");
        assertFalse(activity.isFinishing());
        // Neither refusal changed the stored password.
        assertEquals("secret9", app().getUserModel().password);
    }
}
