/*
 * Configures a shared toolbar for whichever activity hosts this fragment, deciding which of its
 * icons, the balance text and the title to show by checking the host's class. initializeComponent
 * binds the views, hooks the four tappable icons to this fragment, then applies the per-activity
 * layout and fills in the user's balance. Back taps are handled here by pressing back on the host;
 * taps on the other icons are forwarded to the host through ToolbarFragmentInterFace. A host may
 * later replace the title with setHeader_name, which depends on initializeComponent having bound
 * the views first.
 */
package com.app.ui.navmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.forgotpassword.ForgotPasswordVerifyActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.navmenu.cashout.BankDetailActivity;
import com.app.ui.navmenu.cashout.CashoutStep1Activity;
import com.app.ui.navmenu.cashout.CashoutStep2Activity;
import com.app.ui.navmenu.cashout.CashoutStep3Activity;
import com.app.ui.navmenu.cashout.PayTmDetailActivity;
import com.app.ui.navmenu.cashout.UpiDetailActivity;
import com.app.ui.navmenu.earnmoney.EarnMoneyActivity;
import com.app.ui.navmenu.help.HelpActivity;
import com.app.ui.navmenu.mynetworks.LevelNetworksActivity;
import com.app.ui.navmenu.mynetworks.MyNetworksActivity;
import com.app.ui.navmenu.mypassbook.MyPassbookActivity;
import com.app.ui.navmenu.profile.ChangePasswordActivity;
import com.app.ui.navmenu.profile.EditProfileActivity;
import com.app.ui.navmenu.profile.MyPasswordActivity;
import com.app.ui.navmenu.profile.ProfileActivity;
import com.app.ui.navmenu.referearn.ReferEarnActivity;
import com.app.ui.navmenu.spin.SpinActivity;
import com.app.ui.navmenu.spin.SpinRedeemActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;

/**
 * Holds no state beyond the bound views; the balance and login state come from the inherited
 * getUserModel and currency_symbol each time they are read.
 */
public class ToolBarFragment extends AppBaseFragment {
    /**
     * Both stay null until initializeComponent binds them, and stay null for good if it returns
     * early.
     */
    private TextView tv_header_name, tv_balance;
    /**
     * Only iv_menu, iv_back, iv_spin and iv_refresh get click listeners; iv_logo and iv_wallet are
     * display-only, so taps on them never reach onClick.
     */
    private ImageView iv_logo, iv_menu, iv_back, iv_wallet, iv_spin, iv_refresh;

    /**
     * The returned layout must contain every id looked up in initializeComponent, because
     * findViewById returns null for a missing id and the setOnClickListener calls that follow
     * would then throw NullPointerException.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.include_toolbar;
    }

    /**
     * Binds the views, registers the clicks, then lays out the toolbar; the steps run in that
     * order because the later ones use the views bound earlier.
     */
    @Override
    public void initializeComponent() {
        // Runs the base class setup before any of this fragment's own view work.
        super.initializeComponent();

        // Without a host or a root view there is nothing to search, so the method stops with every
        // view field still null and no listeners set.
        if (getActivity() == null || getView() == null) {
            return;
        }

        // All lookups go through the fragment's root view, so the ids must belong to the toolbar
        // layout returned by getLayoutResourceId.
        tv_header_name = getView().findViewById(R.id.tv_header_name);
        iv_logo = getView().findViewById(R.id.iv_logo);
        iv_menu = getView().findViewById(R.id.iv_menu);
        iv_back = getView().findViewById(R.id.iv_back);
        iv_wallet = getView().findViewById(R.id.iv_wallet);
        tv_balance = getView().findViewById(R.id.tv_balance);
        iv_spin = getView().findViewById(R.id.iv_spin);
        iv_refresh = getView().findViewById(R.id.iv_refresh);

        // Passing this compiles only because the fragment is itself a View.OnClickListener, so all
        // four icons share the single onClick method below.
        iv_menu.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_spin.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);

        // Visibility and title are set before the balance is filled in. The balance text is
        // written even when this step has hidden tv_balance.
        setupToolbarItems();
        // A host can still override the title afterwards with setHeader_name.
        setupUserDetail();
    }

    /**
     * Reads the current user on each call instead of caching it, so the text reflects whatever
     * getUserModel returns at the moment initializeComponent runs.
     */
    private void setupUserDetail() {
        UserModel model = getUserModel();
        // When no user is available, for example on the login screen, tv_balance keeps whatever
        // text the layout gave it.
        if (model != null) {
            // Prefixes the inherited currency symbol with no separator. For example, a symbol of
            // "₹" and a balance text of "120.50" show "₹120.50".
            tv_balance.setText(currency_symbol + model.getBalanceText());
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon is the only one handled inside the fragment. Every other registered icon
        // (menu, spin, refresh) goes to the else branch.
        if (view.getId() == R.id.iv_back) {
            // The host can be gone if a click arrives after the fragment is detached, so each
            // branch checks before using it.
            if (getActivity() == null) {
                return;
            }
            // Acts as if the system back key were pressed, so the host's own back handling runs.
            getActivity().onBackPressed();
        } else {
            // Every host that shows menu, spin or refresh must implement ToolbarFragmentInterFace;
            // otherwise the cast on the next line throws ClassCastException at the first tap.
            if (getActivity() == null) {
                return;
            }
            ((ToolbarFragmentInterFace) getActivity()).onToolbarItemClick(view);
        }
    }

    /**
     * Precondition: initializeComponent must have bound tv_header_name first. Calling this
     * earlier, or after the early return there, throws NullPointerException. The text replaces the
     * title set in setupToolbarItems.
     */
    public void setHeader_name(String heade_text) {
        // Overwrites the title chosen by setupToolbarItems, so the last call wins.
        this.tv_header_name.setText(heade_text);
    }

    // Shows the toolbar items and title that fit the hosting activity.
    private void setupToolbarItems() {
        // Returns quietly so that no view is touched when there is no host.
        if (getActivity() == null) {
            return;
        }
        // Only the first matching instanceof branch runs. A host whose class extends two listed
        // classes gets the earlier branch. A host matching none keeps the layout's default
        // visibility and title, while its balance is still filled in afterwards.
        if (getActivity() instanceof LoginActivity) {
            updateViewVisibility(iv_logo, View.VISIBLE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Login");
        } else if (getActivity() instanceof ForgotPasswordActivity) {
            // Chooses between the back arrow and the logo according to whether a user model
            // exists. With no user, for example arriving from login, the logo shows and back is
            // hidden; with a user present, back shows and the logo is hidden.
            if (getUserModel() == null) {
                updateViewVisibility(iv_back, View.GONE);
                updateViewVisibility(iv_logo, View.VISIBLE);
            } else {
                updateViewVisibility(iv_back, View.VISIBLE);
                updateViewVisibility(iv_logo, View.GONE);
            }
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Forgot password");
        } else if (getActivity() instanceof ForgotPasswordVerifyActivity) {
            // Uses the same user-dependent back/logo choice and the same title as the
            // ForgotPasswordActivity branch, so the two screens look alike.
            if (getUserModel() == null) {
                updateViewVisibility(iv_back, View.GONE);
                updateViewVisibility(iv_logo, View.VISIBLE);
            } else {
                updateViewVisibility(iv_back, View.VISIBLE);
                updateViewVisibility(iv_logo, View.GONE);
            }
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Forgot password");
        } else if (getActivity() instanceof RegisterActivity) {
            updateViewVisibility(iv_logo, View.VISIBLE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Register");
        } else if (getActivity() instanceof RegisterVerifyActivity) {
            updateViewVisibility(iv_logo, View.VISIBLE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Verify Otp");
        } else if (getActivity() instanceof DashboardActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.VISIBLE);
            updateViewVisibility(iv_back, View.GONE);
            updateViewVisibility(iv_spin, View.VISIBLE);
            updateViewVisibility(iv_refresh, View.VISIBLE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("PaisaApp");
        } else if (getActivity() instanceof ChangePasswordActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Change Password");
        } else if (getActivity() instanceof HelpActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("24 x 7 Help");
        } else if (getActivity() instanceof MyPasswordActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Profile");
        } else if (getActivity() instanceof ProfileActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Profile");
        } else if (getActivity() instanceof EditProfileActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Edit Profile");
        } else if (getActivity() instanceof MyPassbookActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.VISIBLE);
            updateViewVisibility(iv_wallet, View.VISIBLE);
            tv_header_name.setText("My Passbook");
        } else if (getActivity() instanceof ReferEarnActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.VISIBLE);
            updateViewVisibility(iv_wallet, View.VISIBLE);
            tv_header_name.setText("Refer & Earn");
        } else if (getActivity() instanceof CashoutStep1Activity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Cashout");
        } else if (getActivity() instanceof CashoutStep2Activity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Cashout");
        } else if (getActivity() instanceof CashoutStep3Activity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Cashout");
        } else if (getActivity() instanceof PayTmDetailActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("PayTm Detail");
        } else if (getActivity() instanceof UpiDetailActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("UPI Detail");
        } else if (getActivity() instanceof BankDetailActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Bank Detail");
        } else if (getActivity() instanceof MyNetworksActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("My Network");
        } else if (getActivity() instanceof LevelNetworksActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Level");
        } else if (getActivity() instanceof EarnMoneyActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("Earn Money");
        } else if (getActivity() instanceof SpinActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("My Spin");
        } else if (getActivity() instanceof SpinRedeemActivity) {
            updateViewVisibility(iv_logo, View.GONE);
            updateViewVisibility(iv_menu, View.GONE);
            updateViewVisibility(iv_back, View.VISIBLE);
            updateViewVisibility(iv_spin, View.GONE);
            updateViewVisibility(iv_refresh, View.GONE);
            updateViewVisibility(tv_balance, View.GONE);
            updateViewVisibility(iv_wallet, View.GONE);
            tv_header_name.setText("My Chips");
        }
    }

    /**
     * Contract for host activities whose toolbar shows menu, spin or refresh. The clicked View
     * itself is passed, so the implementer can tell those icons apart by id.
     */
    public interface ToolbarFragmentInterFace {
        void onToolbarItemClick(View view);
    }

}
