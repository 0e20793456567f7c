package com.medy.retrofitwrapper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog that shows a web request's error message. Subclasses name the layout and the ids of the
 * message text and of the view that dismisses it.
 */
public abstract class WebRequestErrorDialog extends Dialog {

    private String msg;
    private TextView tv_message;

    public WebRequestErrorDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    public abstract int getLayoutResourceId();

    public abstract int getDismissBtnTextViewId();

    public abstract int getMessageTextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResourceId());
        // tv_message is set only here. Until then setMsg just stores the text, and the next line
        // shows it.
        tv_message = findViewById(getMessageTextViewId());
        tv_message.setText(msg);
        // The layout must contain both ids, since either lookup returning null fails here.
        findViewById(getDismissBtnTextViewId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the message; shown at once when the dialog's view exists, else on the next show.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        if (tv_message != null) {
            tv_message.setText(msg);
        }
    }
}
