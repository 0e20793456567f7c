package com.customviews;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Entry field for a 4-digit one-time password: digits only, at most four, centred and spaced.
 */
public class OtpView extends AppCompatEditText {

    private static final int OTP_LENGTH = 4;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // TextView applies input filters to setText too, so setOTP also keeps only the first four
        // characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        setGravity(Gravity.CENTER);
        // Wide enough for the spaced digits even when laid out with wrap_content.
        setMinEms(OTP_LENGTH * 2);
        // setLetterSpacing exists from API 21. Older versions show the digits unspaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(0.8f);
        }
    }

    /**
     * The digits entered so far.
     */
    public String getOTP() {
        return getText().toString();
    }

    /**
     * Fills the field, for example with the code read from an SMS.
     */
    public void setOTP(String otp) {
        setText(otp);
        // Uses the filtered length, so a longer code cut to four still gives a valid cursor at the
        // end.
        setSelection(getText().length());
    }
}
