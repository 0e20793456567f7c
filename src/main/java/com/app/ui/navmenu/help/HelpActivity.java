/*
 * Binds six LinearLayout rows from activity_helps and makes this activity the click listener for
 * each one. Every tap then arrives at onClick, keyed by the row's view id.
 */
package com.app.ui.navmenu.help;

import android.view.View;
import android.widget.LinearLayout;

import com.R;
import com.app.appbase.AppBaseActivity;

public class HelpActivity extends AppBaseActivity {

    LinearLayout ll_faqs, ll_help_videos, ll_about, ll_terms, ll_inquiry, ll_contact_us;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // All six ids must exist in the inflated layout. Otherwise findViewById returns null and
        // the setOnClickListener calls below throw.
        ll_faqs = findViewById(R.id.ll_faqs);
        ll_help_videos = findViewById(R.id.ll_help_videos);

        ll_about = findViewById(R.id.ll_about);
        ll_terms = findViewById(R.id.ll_terms);

        ll_inquiry = findViewById(R.id.ll_inquiry);
        ll_contact_us = findViewById(R.id.ll_contact_us);

        // Because each row shares one listener, onClick must tell the rows apart by view id.
        ll_faqs.setOnClickListener(this);
        ll_help_videos.setOnClickListener(this);

        ll_about.setOnClickListener(this);
        ll_terms.setOnClickListener(this);

        ll_inquiry.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_faqs:
                break;
            case R.id.ll_help_videos:
                break;
            case R.id.ll_about:
                break;
            case R.id.ll_terms:
                break;
            case R.id.ll_inquiry:
                break;
            case R.id.ll_contact_us:
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_helps;
    }
}
