/*
 * Shows a vertical RecyclerView backed by EarnMoneyAdapter in the activity_notification layout. It
 * closes with a fade transition when iv_back is clicked or back is pressed.
 */
package com.app.ui.navmenu.earnmoney;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.navmenu.earnmoney.adapter.EarnMoneyAdapter;

public class EarnMoneyActivity extends AppBaseActivity {

    RecyclerView rv_data;
    EarnMoneyAdapter adapter;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(getVerticalLinearLayoutManager());

        // The adapter is created with this activity as its context and set once. It holds no data
        // list of its own.
        adapter = new EarnMoneyAdapter(this);
        rv_data.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade animation is applied after super, so it replaces the default exit animation.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_notification;
    }

}
