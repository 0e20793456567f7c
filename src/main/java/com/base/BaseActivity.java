package com.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

/**
 * Base for every screen. onCreate runs beforeSetContentView, sets the layout of
 * getLayoutResourceId and then runs initializeComponent.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, since window features must be requested before content
        // is added.
        beforeSetContentView();
        setContentView(getLayoutResourceId());
        // This runs after setContentView so views can be found. It runs on every creation,
        // including recreation after a configuration change.
        initializeComponent();
    }

    /**
     * Layout set as the content view.
     */
    public abstract int getLayoutResourceId();

    /**
     * Runs once the content view is set; views can be looked up here.
     */
    public abstract void initializeComponent();

    /**
     * Runs before the content view is set, for window setup.
     */
    public void beforeSetContentView() {

    }

    /**
     * Does nothing; screens that set themselves as click listener override it.
     */
    @Override
    public void onClick(View view) {

    }

    public FragmentManager getFm() {
        // This is the support manager, which support fragments need.
        return getSupportFragmentManager();
    }

    public void showCustomToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void printLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Colour the current theme gives to the attribute; a colour resource reference is resolved.
     */
    public int getColorFromStyle(int attr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, references are followed to the final value.
        getTheme().resolveAttribute(attr, typedValue, true);
        if (typedValue.resourceId != 0) {
            // getColor also covers colour state lists, whose data field does not hold a colour.
            return ContextCompat.getColor(this, typedValue.resourceId);
        }
        // An attribute the theme lacks leaves data at 0, which is returned as a transparent
        // colour.
        return typedValue.data;
    }

    /**
     * Checks the string if it has any non-blank data.
     */
    public boolean isValidString(String str) {
        // Whitespace counts as empty, so "  " gives false.
        return str != null && !str.trim().isEmpty();
    }

    /**
     * Two decimals with a dot, whatever the device locale: 12.5 gives "12.50".
     */
    public String getValidDecimalFormat(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    public void updateViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }
}
