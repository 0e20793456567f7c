package com.app.ui.dashboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.ViewPagerAdapter;
import com.customviews.customtablayout.CustomTabLayout;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers for the dashboard's pages: a tab clicked the way a user does, texts of a view.
 */
public final class DashboardPages {

    private DashboardPages() {
    }

    /** Clicks the tab at this position and returns its page's view. */
    public static View selectTab(DashboardActivity activity, int position) {
        CustomTabLayout tabs = activity.findViewById(R.id.tabs);
        // Clicks the tab view itself, so the tab layout's own click handling runs rather than the
        // pager being moved directly.
        tabs.getTabStrip().getChildAt(position).performClick();
        // Runs the posted page change and listeners before the page is read.
        ShadowLooper.idleMainLooper();
        return page(activity, position);
    }

    public static View page(DashboardActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // getItem returns the fragment; its view is null until the fragment has created it.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** True once the view shows the stand-in server's picture (its top-left pixel is 0x3F51B5). */
    public static boolean showsServerImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // A fade-in keeps the new image as layer 1.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        if (!(drawable instanceof BitmapDrawable)) {
            // Anything else, such as no image yet, gives false so that waitFor keeps polling.
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // getPixel returns ARGB, so the opaque alpha FF comes before the colour.
        return bitmap.getPixel(0, 0) == 0xFF3F51B5;
    }
}
