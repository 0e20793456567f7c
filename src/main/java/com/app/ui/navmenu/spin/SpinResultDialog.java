/*
 * Full-screen dialog that shows the outcome of one wheel spin from a LuckyItem: a win or loss
 * title, the item's text and its icon. The caller sets the item and the sound player before
 * showing it. When the dialog appears it starts the item's sound and, for a jackpot, a coin
 * particle burst from the result image. On dismiss, and again on detach, it asks the activity to
 * show an interstitial and stops that sound. The OK button closes it.
 */
package com.app.ui.navmenu.spin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.peldanex.particle.ParticleSystem;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.navmenu.spin.library.model.LuckyItem;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class SpinResultDialog extends AppBaseDialogFragment {

    ImageView iv_ok;
    TextView tv_message;
    TextView tv_title;
    ImageView iv_spin_result;

    FrameLayout fl_anim_container;

    /**
     * May stay null, and every use checks for that. The dialog then shows the loss title, empty
     * text and image resource 0.
     */
    LuckyItem luckyItem;
    SpinActivity.SoundHandler backgroundSoundPlayer;


    public void setLuckyItem(LuckyItem luckyItem) {
        this.luckyItem = luckyItem;
    }

    public void setBackgroundSoundPlayer(SpinActivity.SoundHandler backgroundSoundPlayer) {
        this.backgroundSoundPlayer = backgroundSoundPlayer;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Effects start once the dialog is shown. Particles need a jackpot item, while the sound
        // needs only an item and a player.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (luckyItem != null && luckyItem.isJackpot()) {
                    startParticles();
                }
                if (luckyItem != null && backgroundSoundPlayer != null) {
                    backgroundSoundPlayer.startSound(luckyItem.getSoundType());
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // The host activity is cast to AppBaseActivity to show an interstitial ad after
                // the result closes.
                if (getActivity() != null) {
                    ((AppBaseActivity) getActivity()).showInterstitial();
                }

                if (luckyItem != null && backgroundSoundPlayer != null) {
                    backgroundSoundPlayer.stopSound(luckyItem.getSoundType());
                }
            }
        });

    }


    @Override
    public void onDetach() {
        // Repeats the dismiss listener's interstitial call and sound stop when the fragment leaves
        // its activity, before the base detach runs.
        if (getActivity() != null) {
            ((AppBaseActivity) getActivity()).showInterstitial();
        }
        if (luckyItem != null && backgroundSoundPlayer != null) {
            backgroundSoundPlayer.stopSound(luckyItem.getSoundType());
        }

        super.onDetach();
    }


    private String getTitle() {
        String message = luckyItem != null ? luckyItem.text : null;

        // Any item text that passes isValidString counts as a win. Null or invalid text, including
        // the case of no item at all, gives the loss title.
        if (isValidString(message)) {
            return "YOU WIN!";
        } else {
            return "YOU LOSS!";
        }
    }

    private String getMessage() {
        String message = null;
        if (luckyItem != null) {
            message = luckyItem.text;
        }
        if (message != null) {
            return message;
        }
        return "";
    }

    private int getImageResource() {
        if (luckyItem != null) {
            return luckyItem.icon;
        }
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        fl_anim_container = (FrameLayout) getView().findViewById(R.id.fl_anim_container);

        setupBgView();

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_title.setText(getTitle());

        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_message.setText(getMessage());

        iv_spin_result = (ImageView) getView().findViewById(R.id.iv_spin_result);
        iv_spin_result.setImageResource(getImageResource());

        iv_ok = (ImageView) getView().findViewById(R.id.iv_ok);
        iv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only iv_ok is given this listener, so a tap on OK closes the dialog, which runs the
        // dismiss listener.
        dismiss();
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseLibFragment) {
        return R.id.banner_ad_container;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_spin_result;
    }

    private void setupBgView() {
        RelativeLayout rl_main_lay = (RelativeLayout) getView().findViewById(R.id.rl_main_lay);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_main_lay.getLayoutParams();
        // The main box height comes from DeviceScreenUtil getWidth with the factor 0.85, which
        // ties it to the screen width rather than a fixed size.
        layoutParams.height = DeviceScreenUtil.getInstance().getWidth(0.85f);
        rl_main_lay.setLayoutParams(layoutParams);
    }

    /**
     * Builds a coin particle system inside fl_anim_container. Each particle gets a random speed,
     * scale and rotation within the set ranges, a small constant acceleration, and a 200 fade-out
     * with an accelerating curve.
     */
    private void startParticles() {

        //--Add coin anim

        ParticleSystem ps = new ParticleSystem(fl_anim_container, 50,
                getContext().getResources().getDrawable(R.drawable.spin_coin_3x), 1500);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setScaleRange(0.7f, 0.2f);
        ps.setSpeedRange(0.1f, 0.25f);

        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(0, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());

        // Emits one burst from the result image; the particle system above caps it at 50.
        ps.oneShot(iv_spin_result, 100);
    }
}
