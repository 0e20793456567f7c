/*
 * Main tabbed screen shown to a user. Initialization wires up the navigation drawer fragment and
 * builds a four-page ViewPager with a weighted tab strip. It then starts the application's login
 * refresh, the ad-setting fetch and an app-update check. Each page switch asks the newly shown
 * fragment to refresh and shows an interstitial. Toolbar taps open the drawer, launch the spin
 * screen, or refresh the current page.
 */
package com.app.ui.dashboard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CheckAppUpdateRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.deal.DealsFragment;
import com.app.ui.dashboard.home.HomeFragment;
import com.app.ui.dashboard.network.NetworkFragment;
import com.app.ui.dashboard.tube.TubsFragment;
import com.app.ui.navmenu.NavMenuFragment;
import com.app.ui.navmenu.ToolBarFragment;
import com.app.ui.navmenu.spin.SpinActivity;
import com.appupdater.AppUpdateChecker;
import com.appupdater.AppUpdateUtils;
import com.appupdater.AppUpdatemodal;
import com.appupdater.DialogAppUpdater;
import com.customviews.customtablayout.CustomTabLayout;
import com.customviews.customtablayout.CustomTabStrip;

public class DashboardActivity extends AppBaseActivity implements ToolBarFragment.ToolbarFragmentInterFace {

    NavMenuFragment navMenuFragment;
    CustomTabLayout tabs;
    ViewPager view_pager;
    ViewPagerAdapter adapter;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // navMenuFragment stays null if the drawer fragment is absent, and onToolbarItemClick
        // checks for that before using it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_navigation_drawer);
        if (fragment != null && fragment instanceof AppBaseFragment) {
            navMenuFragment = (NavMenuFragment) fragment;
            navMenuFragment.initializeComponent();
        }

        tabs = (CustomTabLayout) findViewById(R.id.tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        // Must follow the two findViewById calls, because setupViewPager uses both view_pager and
        // tabs.
        setupViewPager();


        // The cast relies on the app's Application class being MyApplication. Both calls return
        // early when no user model is available.
        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.callLoginApi();
        myApplication.getAdSetting();
        checkAppUpdate();
    }

    private void setupViewPager() {
        // setNestedScrollingEnabled exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_pager.setNestedScrollingEnabled(false);
        }

        adapter = new ViewPagerAdapter(getFm());

        // Insertion order fixes the page positions 0 to 3, which setupTabs relies on when it
        // weights tabs by index.
        adapter.addFragment(new HomeFragment(), "Home");
        adapter.addFragment(new NetworkFragment(), "Network");
        adapter.addFragment(new DealsFragment(), "Deals");
        adapter.addFragment(new TubsFragment(), "Tube");

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether by swipe or by tab tap, so an interstitial is
                // requested on each switch.
                adapter.getItem(position).onPageSelected();
                showInterstitial();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        view_pager.setAdapter(adapter);
        tabs.setViewPager(view_pager);
        setupTabs();
    }

    // First and third tabs get a slightly larger share of the width
    private void setupTabs() {

        // Posted so the loop runs after the current pass, once setViewPager has filled the strip
        // with its tab views.
        tabs.post(new Runnable() {
            public void run() {
                CustomTabStrip tabStrip = tabs.getTabStrip();
                int tabsCount = tabStrip.getChildCount();
                for (int i = 0; i < tabsCount; i++) {
                    View view = tabStrip.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // With four tabs the weights sum to 1.5, so tabs 0 and 2 each get 0.4/1.5 ≈
                    // 26.7% of the width and tabs 1 and 3 about 23.3%.
                    if (i == 0 || i == 2) {
                        layoutParams.weight = 0.4F;
                    } else {
                        layoutParams.weight = 0.35F;
                    }
                    // Width 0 lets the weight alone decide each tab's share of the strip's width.
                    layoutParams.width = 0;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard;
    }


    @Override
    public void onToolbarItemClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                if (navMenuFragment != null) {
                    navMenuFragment.handleDrawer();
                }
                break;
            case R.id.iv_spin:
                goToSpinActivity(null);
                break;
            // Re-runs the current page's onPageSelected without the interstitial that a page swipe
            // would trigger.
            case R.id.iv_refresh:
                int position = view_pager.getCurrentItem();
                if (adapter != null) {
                    adapter.getItem(position).onPageSelected();
                }
                break;
        }
    }

    /**
     * Started for result with request code 102. The toolbar passes null, so no extras are added.
     */
    private void goToSpinActivity(Bundle bundle) {
        Intent intent = new Intent(this, SpinActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Skipped when no user is stored. Otherwise the check sends the user id and the installed
     * version code as a string.
     */
    private void checkAppUpdate() {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }
        CheckAppUpdateRequestModel checkAppUpdateRequestModel = new CheckAppUpdateRequestModel();
        checkAppUpdateRequestModel.user_id = userModel.user_id;
        checkAppUpdateRequestModel.version_code = String.valueOf(AppUpdateUtils.getAppInstalledVersionCode(this));
        new AppUpdateChecker(this, new AppUpdateChecker.OnAppUpdateAvaliable() {
            @Override
            public void appUpdateAvaliable(AppUpdatemodal appUpdatemodal) {
                if (appUpdatemodal == null) {
                    return;
                }
                // Avoids showing a dialog on an activity that is closing, which could fail because
                // its window is going away.
                if(isFinishing()){
                    return;
                }

                // Checked again because the callback arrives later and the user may have been
                // cleared in the meantime, for example by an unauthorized response.
                UserModel userModel = getUserModel();
                if (userModel == null) {
                    return;
                }
                DialogAppUpdater dialogAppUpdater = new DialogAppUpdater(DashboardActivity.this, appUpdatemodal);
                dialogAppUpdater.show();
            }
        }).checkAppUpdate(checkAppUpdateRequestModel);
    }

}
