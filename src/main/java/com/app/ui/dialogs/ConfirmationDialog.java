/*
 * Shows a centered confirmation whose message and button labels come from the arguments Bundle.
 * Its outcome goes to an optional DialogInterface.OnClickListener. getInstance supplies both,
 * initializeComponent fills the views once the layout exists, and onClick turns the tapped view
 * into a positive or negative button code.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class ConfirmationDialog extends AppBaseDialogFragment {

    TextView tv_message;
    TextView tv_cancel;
    TextView tv_ok;
    DialogInterface.OnClickListener onClickListener;

    public ConfirmationDialog() {
    }

    /**
     * The listener is kept in a field, not in the arguments. Only the Bundle keys message, pos_btn
     * and neg_btn are read back.
     */
    public static ConfirmationDialog getInstance(Bundle bundle, DialogInterface.OnClickListener onClickListener) {
        ConfirmationDialog fragment = new ConfirmationDialog();
        fragment.setArguments(bundle);
        fragment.setOnClickListener(onClickListener);
        return fragment;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centers the window and sizes it to fit its content in both directions.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation;
    }

    private String getMessage() {
        String str = null;
        if (getArguments() != null) {
            str = getArguments().getString("message");
        }
        // Missing arguments or a missing key give an empty message. The button texts below fall
        // back to YES and Cancel in the same way.
        return str == null ? "" : str;
    }

    private String getPositiveBtnText() {
        String str = null;
        if (getArguments() != null) {
            str = getArguments().getString("pos_btn");
        }
        return str == null ? "YES" : str;
    }

    private String getNegativeBtnText() {
        String str = null;
        if (getArguments() != null) {
            str = getArguments().getString("neg_btn");
        }
        return str == null ? "Cancel" : str;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_message.setText(getMessage());

        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(getNegativeBtnText());
        // Both buttons route to this fragment's onClick.
        tv_cancel.setOnClickListener(this);

        tv_ok = (TextView) getView().findViewById(R.id.tv_ok);
        tv_ok.setText(getPositiveBtnText());
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (onClickListener != null) {
            // With a listener, tv_ok maps to BUTTON_POSITIVE and any other view maps to
            // BUTTON_NEGATIVE, and closing the dialog is left to the listener. Without a listener,
            // either button just dismisses.
            onClickListener.onClick(getDialog(), view.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }
}
