/*
 * Checks that the refer-and-earn screen shows the logged-in user's sponsor code and copies it to
 * the system clipboard on tap. It also checks that the code is shared through a chooser that wraps
 * an ACTION_SEND intent whose text contains the code.
 */
package com.app.ui.navmenu.referearn;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReferEarnActivityTest extends AppTestCase {

    @Test
    public void codeIsShownCopiedAndShared() {
        UserModel user = loggedInUser("9876500006", "secret9");
        // The expected code is read from the user that loggedInUser created, so the test does not
        // fix its value.
        String code = user.user_sponsor_code;
        ReferEarnActivity activity = start(ReferEarnActivity.class);
        assertEquals(code, ((TextView) activity.findViewById(R.id.tv_referral_code)).getText().toString());

        click(activity, R.id.tv_tap_to_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the copied text.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, R.id.tv_refer_now);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("my referral code " + code + "."));
    }
}
