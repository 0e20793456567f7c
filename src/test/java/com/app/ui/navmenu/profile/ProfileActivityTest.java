/*
 * Checks the profile screen. It shows the logged-in user's mobile number, name and e-mail, and
 * loads the profile picture from the fake server through Glide. Its two rows open the edit-profile
 * and password screens. The password screen is then started on its own, and its rows are checked
 * to open change-password and forgot-password.
 */
package com.app.ui.navmenu.profile;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;
import com.app.ui.forgotpassword.ForgotPasswordActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProfileActivityTest extends AppTestCase {

    @Test
    public void showsDetailsAndPictureAndOpensEditAndPasswordScreens() {
        UserModel user = loggedInUser("9876500001", "secret9");
        // Points the picture at the fake server's images, then saves the changed user back to
        // prefs before the screen is started.
        user.img_path = server.baseUrl() + "images";
        user.profile_image = "me.png";
        app().getUserPrefs().saveLoggedInUser(user);

        ProfileActivity profile = start(ProfileActivity.class);
        // The number is shown with the +91- prefix in front of the stored mobile.
        assertEquals("+91-9876500001", text(profile, R.id.tv_mobile_number));
        assertEquals("Test User", text(profile, R.id.tv_name));
        assertEquals("user9876500001@example.com", text(profile, R.id.tv_email));
        ImageView picture = profile.findViewById(R.id.iv_profile_pic);
        // The picture loads asynchronously, so this check is polled.
        waitFor(() -> showsServerPicture(picture));

        click(profile, R.id.ll_edit_profile);
        assertEquals(EditProfileActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        click(profile, R.id.ll_my_passwords);
        assertEquals(MyPasswordActivity.class.getName(), nextStarted(profile).getComponent().getClassName());

        // The click above only records an intent, so the password screen is started here by hand
        // to test its own buttons.
        MyPasswordActivity passwords = start(MyPasswordActivity.class);
        click(passwords, R.id.ll_app_password);
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted(passwords).getComponent().getClassName());
        click(passwords, R.id.ll_forgot_passwords);
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(passwords).getComponent().getClassName());
    }

    /** Glide cross-fades into the loaded picture: the server's two-colour image, blue at 0,0. */
    private static boolean showsServerPicture(ImageView view) {
        if (!(view.getDrawable() instanceof TransitionDrawable)) {
            return false;
        }
        TransitionDrawable drawable = (TransitionDrawable) view.getDrawable();
        // The last layer is the one faded in, which is the loaded picture. Earlier layers hold
        // what was shown before.
        Drawable loaded = drawable.getDrawable(drawable.getNumberOfLayers() - 1);
        // Anything other than a bitmap with this corner pixel, such as a placeholder, counts as
        // not loaded yet, so waitFor keeps polling.
        return loaded instanceof BitmapDrawable
                && ((BitmapDrawable) loaded).getBitmap().getPixel(0, 0) == 0xFF3F51B5;
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
