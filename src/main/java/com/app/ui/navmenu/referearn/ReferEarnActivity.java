/*
 * Shows the user's sponsor code as a referral code. Tapping it copies the code, and the refer row
 * starts sharing through shareWithFriends. initializeComponent first sizes the top layout, then
 * binds the views and registers this activity for clicks. onResume reloads the code from
 * getUserModel each time the screen returns.
 */
package com.app.ui.navmenu.referearn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.utilities.DeviceScreenUtil;

public class ReferEarnActivity extends AppBaseActivity {

    TextView  tv_referral_code, tv_tap_to_copy, tv_refer_now;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_refer_earn;
    }

    LinearLayout ll_top_lay, ll_bottom_lay;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // This runs before ll_top_lay is assigned below, so setupTopViewHeight looks the view up
        // by id itself.
        setupTopViewHeight();


        tv_referral_code = (TextView) findViewById(R.id.tv_referral_code);
        tv_tap_to_copy = (TextView) findViewById(R.id.tv_tap_to_copy);
        tv_tap_to_copy.setOnClickListener(this);

        tv_refer_now = (TextView) findViewById(R.id.tv_refer_now);
        tv_refer_now.setOnClickListener(this);

        ll_top_lay = (LinearLayout) findViewById(R.id.ll_top_lay);
        ll_bottom_lay = (LinearLayout) findViewById(R.id.ll_bottom_lay);

    }

    private void setupTopViewHeight() {

        LinearLayout view = (LinearLayout) findViewById(R.id.ll_top_lay);
        // The cast needs ll_top_lay to sit inside a LinearLayout. Under any other parent, the
        // LayoutParams would be another type and the cast would throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        // The new height in pixels comes from DeviceScreenUtil's getHeight with factor 0.48.
        // setLayoutParams is needed to apply the change.
        layoutParams.height = DeviceScreenUtil.getInstance().getHeight(.48f);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tap_to_copy:
                UserModel userModel = getUserModel();
                if (userModel != null) {
                    boolean isCopy = copyToClipboard(userModel.user_sponsor_code);
                    // The toast appears only when copyToClipboard returns true. A null user or a
                    // failed copy gives no feedback.
                    if (isCopy) {
                        showCustomToast("Copy successfully.");
                    }
                }
                break;
            case R.id.tv_refer_now:
                shareWithFriends();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupUserDetail();
    }


    private void setupUserDetail() {
        UserModel userModel = getUserModel();

        // The code is read straight from the user_sponsor_code field. With no user model, the text
        // view keeps its previous value.
        if (userModel != null) {
            tv_referral_code.setText(userModel.user_sponsor_code);
          }

    }

}
