/*
 * Dialog that shows one numbered redeem step message with a clickable banner ad below it. The
 * message comes from the "message" argument, and the banner fragment is placed into
 * banner_ad_container through changeFragment. When that ad is closed, the dialog calls its
 * listener's onAdClicked with itself, leaving dismissal and the next step to the listener.
 */
package com.app.ui.navmenu.spin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseBannerAdFragment;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.google.android.gms.ads.AdListener;

public class SpinRedeemStep extends AppBaseDialogFragment {

    TextView tv_message;

    public interface SpinRedeemStepListener {
        void onAdClicked(AppBaseDialogFragment dialogFragment);
    }

    SpinRedeemStepListener spinRedeemStepListener;

    public void setSpinRedeemStepListener(SpinRedeemStepListener spinRedeemStepListener) {
        this.spinRedeemStepListener = spinRedeemStepListener;
    }

    /**
     * The listener is held in a field and not in the arguments. After the fragment is recreated it
     * is null, and onAttach takes the host screen in its place.
     */
    public static SpinRedeemStep getInstance(Bundle bundle, SpinRedeemStepListener spinRedeemStepListener) {
        SpinRedeemStep spinRedeemStep = new SpinRedeemStep();
        spinRedeemStep.setSpinRedeemStepListener(spinRedeemStepListener);
        spinRedeemStep.setArguments(bundle);
        return spinRedeemStep;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set through getInstance is kept. The context is used only when no listener is
        // set and the context implements the interface.
        if (spinRedeemStepListener == null && context instanceof SpinRedeemStepListener) {
            spinRedeemStepListener = (SpinRedeemStepListener) context;
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Centers the dialog window and sets both its width and height to match parent.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_message.setText(getMessage());

        AppBaseBannerAdFragment appBaseBannerAdFragment = new AppBaseBannerAdFragment();
        // The banner is made clickable because the listener is only called from onAdClosed, so the
        // step advances only when the ad closes.
        appBaseBannerAdFragment.setClickEnable(true);
        appBaseBannerAdFragment.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // With no listener, the closed ad does nothing and the dialog stays open.
                if (spinRedeemStepListener != null) {
                    spinRedeemStepListener.onAdClicked(SpinRedeemStep.this);
                }
            }
        });
        changeFragment(appBaseBannerAdFragment, false, true, 0, 0, 0, 0, 0, false);
    }

    private String getMessage() {
        String message = null;
        // Falls back to an empty string when there are no arguments or no message key, so setText
        // never receives null.
        if (getArguments() != null) {
            message = getArguments().getString("message");
        }
        if (message != null) {
            return message;
        }
        return "";
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseLibFragment) {
        // Child fragments, here the banner ad, are placed into banner_ad_container.
        return R.id.banner_ad_container;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_spin_redeem;
    }

}
