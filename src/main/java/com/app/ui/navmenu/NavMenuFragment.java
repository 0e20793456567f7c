/*
 * Fills and drives the navigation drawer of its host activity. initializeComponent finds the
 * host's DrawerLayout, attaches a listener that plays the menu's layout animation once per
 * opening, binds the menu rows, hides some of them, and shows the logout row only in debug builds.
 * A tap on a row closes the drawer and starts the matching activity. onResume and onPause register
 * and unregister this fragment with the user preferences, so the header's name and photo are
 * refreshed on resume and whenever the logged-in user changes while the fragment is resumed.
 */
package com.app.ui.navmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.ui.navmenu.earnmoney.EarnMoneyActivity;
import com.app.ui.navmenu.help.HelpActivity;
import com.app.ui.navmenu.mynetworks.MyNetworksActivity;
import com.app.ui.navmenu.mypassbook.MyPassbookActivity;
import com.app.ui.navmenu.profile.ChangePasswordActivity;
import com.app.ui.navmenu.profile.ProfileActivity;
import com.app.ui.navmenu.referearn.ReferEarnActivity;

public class NavMenuFragment extends AppBaseFragment {
    /**
     * Stays null if initializeComponent returns early; handleDrawer and closeDrawer dereference it
     * directly, so they depend on that lookup having succeeded.
     */
    DrawerLayout drawerLayout;

    TextView tv_name;
    LinearLayout ll_view_profile;
    ImageView iv_profile_pic;
    ProgressBar pb_image;

    LinearLayout ll_home_lay;
    LinearLayout ll_my_passbook;
    LinearLayout ll_earn_money;
    View view_earn_money;
    LinearLayout ll_refer_earn;
    LinearLayout ll_my_networks;
    LinearLayout ll_change_password;
    LinearLayout ll_help;
    View view_help;

    LinearLayout ll_logout;

    TextView tv_app_version;

    /**
     * True while the drawer is closed. The first slide past the threshold clears it, so the layout
     * animation runs once per opening rather than on every slide event.
     */
    boolean needAnim = true;

    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            // slideOffset goes from 0 when closed to 1 when fully open; for example 0.05 does
            // nothing, while 0.12 starts the animation and clears the flag.
            if (needAnim && slideOffset > 0.1) {
                needAnim = false;
                ViewGroup ll_data_lay = (ViewGroup) getView().findViewById(R.id.ll_data_lay);
                ll_data_lay.startLayoutAnimation();
            }
        }

        @Override
        public void onDrawerClosed(@NonNull View view) {
            // Re-arms the animation for the next opening.
            needAnim = true;
        }

        @Override
        public void onDrawerStateChanged(int i) {

        }

        @Override
        public void onDrawerOpened(@NonNull View view) {

        }

    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_nav_menu;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Without an activity or a root view the lookups below cannot run, so the fragment is left
        // unbound.
        if (getActivity() == null || getView() == null) {
            return;
        }

        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        if (drawerLayout == null) {
            return;
        }

        // Removing before adding keeps a single registration even if initializeComponent runs
        // again for the same drawer.
        drawerLayout.removeDrawerListener(drawerListener);
        drawerLayout.addDrawerListener(drawerListener);

        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        ll_view_profile = (LinearLayout) getView().findViewById(R.id.ll_view_profile);
        ll_view_profile.setOnClickListener(this);
        pb_image = (ProgressBar) getView().findViewById(R.id.pb_image);
        iv_profile_pic = (ImageView) getView().findViewById(R.id.iv_profile_pic);

        ll_home_lay = (LinearLayout) getView().findViewById(R.id.ll_home_lay);
        ll_home_lay.setOnClickListener(this);

        ll_my_passbook = (LinearLayout) getView().findViewById(R.id.ll_my_passbook);
        ll_my_passbook.setOnClickListener(this);

        ll_earn_money = (LinearLayout) getView().findViewById(R.id.ll_earn_money);
        view_earn_money = getView().findViewById(R.id.view_earn_money);
        ll_earn_money.setOnClickListener(this);

        ll_refer_earn = (LinearLayout) getView().findViewById(R.id.ll_refer_earn);
        ll_refer_earn.setOnClickListener(this);

        ll_my_networks = (LinearLayout) getView().findViewById(R.id.ll_my_networks);
        ll_my_networks.setOnClickListener(this);

        ll_change_password = (LinearLayout) getView().findViewById(R.id.ll_change_password);
        ll_change_password.setOnClickListener(this);

        ll_help = (LinearLayout) getView().findViewById(R.id.ll_help);
        view_help = getView().findViewById(R.id.view_help);
        ll_help.setOnClickListener(this);

        ll_logout = (LinearLayout) getView().findViewById(R.id.ll_logout);
        ll_logout.setOnClickListener(this);

        /*App version*/
        tv_app_version = (TextView) getView().findViewById(R.id.tv_app_version);

        //Hide these menus
        updateViewVisibility(ll_earn_money, View.GONE);
        updateViewVisibility(view_earn_money, View.GONE);
        updateViewVisibility(ll_help, View.GONE);
        updateViewVisibility(view_help, View.GONE);

        // Builds the fixed label "version 1.1.3"; it does not read the version from the package.
        tv_app_version.setText(new StringBuilder()
                .append("version ")
                .append("1.1.3").toString());

        /*Logout button is shown only in debug builds*/
        if (((AppBaseApplication) getActivity().getApplication()).isDebugBuild()) {
            updateViewVisibility(ll_logout, View.VISIBLE);
        } else {
            updateViewVisibility(ll_logout, View.GONE);
        }

    }

    /**
     * Toggles the drawer: if closeDrawer reports that it closed an open drawer, nothing more
     * happens; otherwise the view with id fragment_navigation_drawer is opened.
     */
    public void handleDrawer() {
        if (closeDrawer()) {
            return;
        }

        //if closed, open it.
        if (getActivity() == null) {
            return;
        }

        drawerLayout.openDrawer(getActivity().findViewById(R.id.fragment_navigation_drawer));
    }

    /**
     * Returns true only when the drawer was open and has now been closed. It returns false when
     * there is no activity or the drawer is already closed, which lets callers tell a close from a
     * no-op.
     */
    public boolean closeDrawer() {
        if (getActivity() == null) {
            return false;
        }

        if (drawerLayout.isDrawerOpen(getActivity().findViewById(R.id.fragment_navigation_drawer))) {
            //opened. so need to close
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the name or the profile row opens the profile screen, through the
            // fall-through.
            case R.id.tv_name:
            case R.id.ll_view_profile:
                //goto profile
                goToProfileActivity(null);
                break;
            case R.id.ll_home_lay:
                // The home row only closes the drawer, leaving the current screen in place.
                closeDrawer();
                break;
            case R.id.ll_my_passbook:
                goToMyPassbookActivity(null);
                break;
            case R.id.ll_earn_money:
                goToEarnMoneyActivity(null);
                break;
            case R.id.ll_refer_earn:
                goToReferEarnActivity(null);
                break;
            case R.id.ll_my_networks:
                goToMyNetworksActivity(null);
                break;
            case R.id.ll_change_password:
                goToChangePasswordActivity(null);
                break;
            case R.id.ll_help:
                goToHelpActivity(null);
                break;
            case R.id.ll_logout:
                ((AppBaseActivity) getActivity()).callLogout();
                break;
        }
    }

    /**
     * Every goTo method follows the same order: close the drawer, start the screen, then check
     * getActivity again before overridePendingTransition, because that call runs on the activity
     * and a null result skips it.
     */
    public void goToHelpActivity(Bundle extras) {
        closeDrawer();

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), HelpActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);

        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToProfileActivity(Bundle extras) {
        closeDrawer();

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);

        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Only closes the drawer; no screen is started.
     */
    public void goToNotificationActivity(Bundle extras) {
        closeDrawer();
    }

    public void goToChangePasswordActivity(Bundle extras) {
        closeDrawer();

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);

        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToMyNetworksActivity(Bundle extras) {
        closeDrawer();

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), MyNetworksActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);

        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToMyPassbookActivity(Bundle extras) {
        closeDrawer();

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), MyPassbookActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);

        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToEarnMoneyActivity(Bundle extras) {
        closeDrawer();

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), EarnMoneyActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);

        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToReferEarnActivity(Bundle extras) {
        closeDrawer();

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), ReferEarnActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);

        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Only closes the drawer; no screen is started.
     */
    public void goToSpinActivity(Bundle extras) {
        closeDrawer();
    }

    /**
     * Only closes the drawer; no screen is started.
     */
    public void goToCashoutStep1(Bundle extras) {
        closeDrawer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*show the message returned by the finished activity*/
        if (requestCode == AppBaseActivity.REQUEST_CASHOUT
                && resultCode == Activity.RESULT_OK
                && data != null) {

            String message = data.getStringExtra("message");
            // A blank message such as "  " is ignored, and no toast is shown.
            if (message != null && !message.trim().isEmpty()) {
                showCustomToast(message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Remove-then-add avoids a duplicate listener; together with the removal in onPause, user
        // updates arrive only while the fragment is resumed.
        getUserPrefs().removeListener(this);
        getUserPrefs().addListener(this);

        // A null drawerLayout means initializeComponent stopped early and tv_name was never bound,
        // so the header is not filled.
        if (drawerLayout == null) {
            return;
        }

        setupUserDetail();
    }

    @Override
    public void onPause() {
        super.onPause();

        getUserPrefs().removeListener(this);
    }

    /**
     * Called through the preference listener registered in onResume, so the header follows changes
     * to the saved user.
     */
    @Override
    public void loggedInUserUpdate(UserModel model) {
        super.loggedInUserUpdate(model);
        setupUserDetail();
    }

    /**
     * With no saved user the header is left as it is. A usable image URL is loaded by the host
     * activity's loadImage, with pic_3x passed for all three drawable arguments; otherwise pic_3x
     * is shown directly and the image progress bar is hidden.
     */
    private void setupUserDetail() {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }

        /*Name*/
        tv_name.setText(userModel.getDisplayName());

        /*Photo*/
        String userImage = userModel.getUserImageUrl();
        if (isValidString(userImage)) {
            if (getActivity() != null) {
                ((AppBaseActivity) getActivity()).loadImage(this, iv_profile_pic, pb_image, userImage, R.drawable.pic_3x, R.drawable.pic_3x, R.drawable.pic_3x);
            }
        } else {
            iv_profile_pic.setImageResource(R.drawable.pic_3x);
            updateViewVisibility(pb_image, View.INVISIBLE);
        }
    }
}
