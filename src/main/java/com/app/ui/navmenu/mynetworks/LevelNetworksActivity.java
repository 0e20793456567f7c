/*
 * Hosts two LevelFragment tabs for the level passed in the "level" intent extra: status 1 labelled
 * ACTIVE and status 0 labelled INACTIVE. Whenever a tab becomes selected, its fragment's
 * onPageSelected runs, and that is what starts or continues loading that tab's list.
 */
package com.app.ui.navmenu.mynetworks;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;

public class LevelNetworksActivity extends AppBaseActivity {

    TabLayout tabs;
    ViewPager viewpager;
    ViewPagerAdapter viewPagerAdapter;


    /**
     * Reads the "level" int from the launching intent's extras. getInt gives 0 when the key is
     * absent.
     */
    private int getLevel(){
        Bundle b = getIntent().getExtras();
        return b.getInt("level");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_level_networks;
    }

    @Override
    public void initializeComponent(){
        super.initializeComponent();

        tabs = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        setupViewPager(viewpager);
        tabs.setupWithViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                handlePageSelected(position);
            }
        });

        // ViewPager does not report the first page as selected when it is first shown, so the
        // first tab is loaded after the first layout pass. The listener removes itself first so
        // later layouts do not load again.
        viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                viewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                handlePageSelected(0);
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Both fragments get the same level and differ only in status, which LevelFragment sends
        // with each request.
        LevelFragment active = new LevelFragment();
        active.setLevel(getLevel());
        active.setStatus(1);
        viewPagerAdapter.addFragment(active, "ACTIVE");

        LevelFragment inActive = new LevelFragment();
        inActive.setLevel(getLevel());
        inActive.setStatus(0);
        viewPagerAdapter.addFragment(inActive, "INACTIVE");

        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing screen fades instead of using the default
        // transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void handlePageSelected(int position){

        // Positions other than 0 and 1 fall through the switch and do nothing.
        AppBaseFragment fragment = viewPagerAdapter.getItem(position);
        if(fragment == null){
            return;
        }

        switch (position){
            case 0:
                fragment.onPageSelected();
                break;

            case 1:
                fragment.onPageSelected();
                break;
        }
    }
}
