package com.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getLayoutResourceId and runs initializeComponent once its view exists.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResourceId();

    /**
     * Runs once the view exists, so getView() can be used here.
     */
    public abstract void initializeComponent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs each time the view is created. For example, it runs again when a replaced
        // fragment comes back from the back stack.
        initializeComponent();
    }

    /**
     * Called when the page showing this fragment is selected; does nothing here.
     */
    public void onPageSelected() {

    }

    /**
     * Container view of this fragment that holds the given child fragment; 0 means none.
     */
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // The default 0 means this fragment has no child container, so no banner is added.
        return 0;
    }

    /**
     * Puts a child fragment into getFragmentContainerResourceId(fragment), tagged with its class
     * name. Animations 0 mean none; transition is a FragmentTransaction.TRANSIT_ value.
     */
    public void changeFragment(BaseFragment fragment, boolean isAddToBackStack, boolean isReplace,
                               int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim,
                               int transition, boolean allowStateLoss) {
        changeFragment(getChildFragmentManager(), getFragmentContainerResourceId(fragment), fragment,
                isAddToBackStack, isReplace, enterAnim, exitAnim, popEnterAnim, popExitAnim, transition, allowStateLoss);
    }

    /**
     * Adds or replaces the fragment in the container of the given manager, tagged with its class
     * name; shared by fragments and dialog fragments.
     */
    public static void changeFragment(FragmentManager manager, int containerId, BaseFragment fragment,
                                      boolean isAddToBackStack, boolean isReplace,
                                      int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim,
                                      int transition, boolean allowStateLoss) {
        // The class name is the tag for both the fragment and its back stack entry, so
        // popBackStack with the class name returns to it.
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.setTransition(transition);
        if (isReplace) {
            // Replace first removes every fragment in the container; add puts the new one above
            // them.
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (isAddToBackStack) {
            // Without a back stack entry, Back does not undo this change.
            transaction.addToBackStack(tag);
        }
        if (allowStateLoss) {
            // This does not throw after state is saved, but the change can be lost when the state
            // is restored.
            transaction.commitAllowingStateLoss();
        } else {
            // A plain commit throws IllegalStateException after state is saved. Both commits run
            // later, not before this method returns.
            transaction.commit();
        }
    }

    /**
     * True while attached to an activity that is not finishing.
     */
    public boolean isValidActivity() {
        // A finishing activity counts as invalid even while still attached.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Checks the string if it has any non-blank data.
     */
    public boolean isValidString(String str) {
        return str != null && !str.trim().isEmpty();
    }

    public void updateViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }
}
