/*
 * Covers the OTP verify screen reached by logging in with an account still waiting for its OTP.
 * The tests check a correct code submitted with the terms ticked, and the refusals for a short
 * code, unticked terms and a wrong code. They check the sixty-second resend lock, driven by the
 * main looper's clock. They also check that an incoming SMS fills the OTP view only when its
 * sender matches the app's configured sender. deliverPdu and pack build a GSM SMS-DELIVER PDU so
 * receiveSms can send a realistic SMS-received broadcast.
 */
package com.app.ui.register;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.login.LoginActivity;
import com.customviews.OtpView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class RegisterVerifyActivityTest extends AppTestCase {

    private static final String MOBILE = "9876543210";

    /** A signed-up user waiting for his OTP logs in and lands on the verify screen. */
    private RegisterVerifyActivity verifyScreen() {
        // The account is created as still waiting for its OTP, so logging in with it leads to the
        // verify screen instead of the dashboard.
        server.createUser(MOBILE, "secret9", "Ravi", "Kumar", "START1", false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile_number, MOBILE);
        type(login, R.id.et_password, "secret9");
        click(login, R.id.iv_login);
        return start(RegisterVerifyActivity.class, nextStarted(login));
    }

    @Test
    public void otpFromServerLogsInAndOpensDashboard() {
        RegisterVerifyActivity activity = verifyScreen();
        // Uses the OTP the server issued for this number, so the code is the right one.
        type(activity, R.id.otp_view, server.lastOtp(MOBILE));
        click(activity, R.id.cb_t_p);
        click(activity, R.id.iv_submit);

        // Success logs the user in with the password from the login and opens the dashboard.
        assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(MOBILE, app().getUserModel().mobile);
        assertEquals("secret9", app().getUserModel().password);
    }

    @Test
    public void shortOtpUncheckedTermsAndWrongOtpAreRefused() {
        RegisterVerifyActivity activity = verifyScreen();
        String otp = server.lastOtp(MOBILE);

        type(activity, R.id.otp_view, "123");
        click(activity, R.id.iv_submit);
        waitForDialogText(R.id.tv_message, "Please enter valid otp.");

        type(activity, R.id.otp_view, otp);
        click(activity, R.id.iv_submit);
        waitForDialogText(R.id.tv_message, "Please accept Terms & Conditions and Privacy Policy.");

        click(activity, R.id.cb_t_p);
        // Picks a four-digit code that differs from the real one, whichever the real one is.
        type(activity, R.id.otp_view, otp.equals("0000") ? "1111" : "0000");
        click(activity, R.id.iv_submit);
        waitForDialogText(R.id.tv_message, "Invalid OTP.");
        // A refused OTP leaves nobody logged in.
        assertNull(app().getUserModel());
    }

    @Test
    public void resendIsLockedUntilTheSixtySecondCountdownEnds() {
        RegisterVerifyActivity activity = verifyScreen();
        TextView resend = activity.findViewById(R.id.tv_resend);
        // The countdown is already showing, and a click on the locked view is not handled.
        assertEquals("00:59", resend.getText().toString());
        assertFalse(resend.performClick());

        // Sixty-one seconds of main-looper time lets the sixty-second countdown finish.
        shadowMainLooper().idleFor(Duration.ofSeconds(61));
        assertEquals("Resend code", resend.getText().toString());
        click(activity, R.id.tv_resend);
        waitFor(() -> "OTP sent again to your mobile number.".equals(ShadowToast.getTextOfLatestToast()));
        // A resend restarts the countdown and locks the view again.
        assertEquals("00:59", resend.getText().toString());
        assertFalse(resend.performClick());
    }

    @Test
    public void smsFromConfiguredSenderFillsOtpOthersAreIgnored() {
        RegisterVerifyActivity activity = verifyScreen();
        OtpView otpView = activity.findViewById(R.id.otp_view);

        // This sender is not the configured one, so its OTP does not reach the view.
        receiveSms("AD-BANKSMS", "Your OTP is 1234.");
        assertEquals("", otpView.getOTP());

        // The configured sms_sender behind an operator prefix is accepted, and the four digits
        // from the text fill the OTP view.
        receiveSms("AD-" + activity.getString(R.string.sms_sender), "Your OTP is 4821. Do not share it.");
        assertEquals("4821", otpView.getOTP());
    }

    private void receiveSms(String sender, String body) {
        // Sends the system's SMS-received broadcast carrying one PDU in 3GPP format.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu(sender, body)});
        intent.putExtra("format", "3gpp");
        app().sendBroadcast(intent);
        // Idles the main looper so the registered receiver runs before the test checks the view.
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, text in the 7-bit default alphabet. */
    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER, no more messages
        // The address length is seven bits per character counted in four-bit units and rounded up,
        // so a ten-character sender gives (70 + 3) / 4 = 18.
        out.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        out.write(0xD0); // alphanumeric address
        out.writeBytes(pack(sender));
        out.write(0x00); // protocol id
        out.write(0x00); // 7-bit default alphabet
        out.writeBytes(new byte[]{0x42, 0x10, 0x51, 0x21, 0x43, 0x65, 0x00}); // time stamp
        // With the 7-bit alphabet, the user-data length counts characters, not packed bytes.
        out.write(body.length());
        out.writeBytes(pack(body));
        return out.toByteArray();
    }

    /** Packs letters, digits and plain punctuation (the same codes in GSM 7-bit) into septets. */
    private static byte[] pack(String text) {
        // The array holds seven bits per character rounded up to whole bytes, so four characters
        // need (28 + 7) / 8 = 4 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit i*7 of the stream, so at is its byte and bit is its offset
            // inside that byte.
            int bit = i * 7 % 8, at = i * 7 / 8, c = text.charAt(i) & 0x7F;
            // The compound assignment narrows to a byte, so any bits shifted past the top are
            // dropped here and written into the next byte below.
            packed[at] |= c << bit;
            // With an offset of 0 or 1, all seven bits fit in the current byte. From 2 up, only 8
            // - bit of them fit and the rest spill over. For i = 1, bit is 7, so one bit goes into
            // byte 0 and six into byte 1.
            if (bit > 1) {
                packed[at + 1] |= c >> (8 - bit);
            }
        }
        return packed;
    }
}
