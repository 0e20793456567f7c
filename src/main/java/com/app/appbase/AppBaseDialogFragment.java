package com.app.appbase;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.R;
import com.base.BaseFragment;

/**
 * Base for the app's dialogs: shows the layout of getLayoutResourceId and runs
 * initializeComponent once the view exists. Child fragments go into
 * getFragmentContainerResourceId.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener {

    public abstract int getLayoutResourceId();

    /**
     * Container view that holds the given child fragment; 0 means none.
     */
    public abstract int getFragmentContainerResourceId(BaseFragment fragment);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before the dialog is built, and the dialog is built after
        // onCreate.
        super.onCreate(savedInstanceState);
        // A floating window is reset to wrap content when its content is set, after setupDialog.
        setStyle(STYLE_NO_TITLE, R.style.AppDialog);
    }

    /**
     * The view is inflated without being attached to container; the dialog puts it in its own
     * window.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super, so subclasses find the view ready.
        initializeComponent();
    }

    /**
     * Runs once the view exists, so getView() can be used here.
     */
    public void initializeComponent() {
        // A dialog that names a banner container gets the banner ad there.
        AppBaseBannerAdFragment bannerAdFragment = new AppBaseBannerAdFragment();
        // The fragment is built first because the container lookup takes it as its argument. When
        // the lookup gives 0, the fragment is never added.
        if (getFragmentContainerResourceId(bannerAdFragment) != 0) {
            // This uses replace with no back stack and no animation. A plain commit throws
            // IllegalStateException once state has been saved.
            changeFragment(bannerAdFragment, false, true, 0, 0, 0, 0, 0, false);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Puts a child fragment into getFragmentContainerResourceId(fragment), tagged with its class
     * name. Animations 0 mean none; transition is a FragmentTransaction.TRANSIT_ value.
     */
    public void changeFragment(BaseFragment fragment, boolean isAddToBackStack, boolean isReplace,
                               int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim,
                               int transition, boolean allowStateLoss) {
        // The child manager ties the fragment to this dialog's lifecycle.
        BaseFragment.changeFragment(getChildFragmentManager(), getFragmentContainerResourceId(fragment), fragment,
                isAddToBackStack, isReplace, enterAnim, exitAnim, popEnterAnim, popExitAnim, transition, allowStateLoss);
    }

    /**
     * Checks the string if it has any non-blank data.
     */
    public boolean isValidString(String str) {
        // Whitespace counts as empty, so "  " gives false.
        return str != null && !str.trim().isEmpty();
    }
}
