/*
 * Chooses the first real screen as soon as the base activity has set up, then finishes itself so
 * the user never comes back to it.
 */
package com.app.ui.splash;

import android.content.Intent;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.login.LoginActivity;

/**
 * Launcher screen: opens the dashboard when a user is stored, else the login screen.
 */
public class SplashActivity extends AppBaseActivity {

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Intent intent = new Intent(this, getUserModel() == null ? LoginActivity.class : DashboardActivity.class);
        // The three flags start the target in a fresh task with earlier activities cleared, so
        // Back from it leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_splash;
    }
}
