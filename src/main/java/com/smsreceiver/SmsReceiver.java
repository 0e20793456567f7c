/*
 * Checks each message of an SMS broadcast in order and stops at the first one from a matching
 * sender whose body has a digit run. The listener therefore gets at most one OTP per broadcast. A
 * matching message with no digits lets the scan go on to the next message.
 */
package com.smsreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives incoming SMS (android.provider.Telephony.SMS_RECEIVED). A message whose sender address
 * contains the configured sender gives its first run of four or more digits to the listener as
 * the OTP.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * find takes the whole first run of digits: in "Code 123456 expires" the group is "123456".
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\d{4,}");

    private String sender;
    private SmsListener smsListener;

    public SmsReceiver(String sender, SmsListener smsListener) {
        this.sender = sender;
        this.smsListener = smsListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            String address = message.getOriginatingAddress();
            String body = message.getMessageBody();
            // The sender check ignores case and matches by substring, so "BANK" matches an address
            // such as "VM-bank01".
            if (address == null || body == null
                    || !address.toUpperCase().contains(sender.toUpperCase())) {
                continue;
            }
            Matcher matcher = OTP_PATTERN.matcher(body);
            if (matcher.find()) {
                smsListener.otpMessageReceived(matcher.group());
                return;
            }
        }
    }

    public interface SmsListener {
        void otpMessageReceived(String otp);
    }
}
