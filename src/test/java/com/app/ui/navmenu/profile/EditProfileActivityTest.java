/*
 * Exercises the edit-profile screen. The first test flips the upline switch, which reaches the
 * server on its own, then fills the form and sets the birth date through the date-picker dialog.
 * It picks a gallery image through the picture dialog and a faked activity result, saves, and
 * checks the stored user and the uploaded picture. The other tests check that the screen's own
 * checks stop a save before any request, and that a server refusal is shown in the message dialog.
 */
package com.app.ui.navmenu.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileActivityTest extends AppTestCase {

    @Test
    public void savedProfileWithUploadedPictureUpdatesStoredUserAndSwitchesReachServer() throws IOException {
        UserModel user = loggedInUser("9876500002", "secret9");
        EditProfileActivity activity = start(EditProfileActivity.class);

        // The upline switch is sent to the server at once, before any save, and the app's user
        // model then follows it.
        click(activity, R.id.sw_upline);
        waitFor(() -> server.userJson(user.user_id).contains("\"upline\":\"Y\""));
        waitFor(() -> "Y".equals(app().getUserModel().upline));

        type(activity, R.id.et_first_name, "Asha");
        type(activity, R.id.et_last_name, "Verma");
        click(activity, R.id.rb_female);
        click(activity, R.id.et_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, stored below as 15-05-1990.
        picker.updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(activity, R.id.et_state, "Goa");
        type(activity, R.id.et_district, "Panaji");
        type(activity, R.id.et_pin_code, "403001");

        click(activity, R.id.iv_edit_pic);
        DialogFragment pictureDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProfilePicDialog");
        ListView options = findList(pictureDialog.getDialog().getWindow().getDecorView());
        options.performItemClick(null, 1, 1); // "Choose from gallery"
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the gallery request with a result whose data is the PNG written by smallPng, as
        // a picker app would.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallPng())));

        click(activity, R.id.iv_update);
        // The screen finishing is the sign that the save succeeded.
        waitFor(activity::isFinishing);

        UserModel stored = app().getUserModel();
        assertEquals("Asha Verma", stored.getDisplayName());
        assertEquals("Female", stored.gender);
        assertEquals("15-05-1990", stored.dob);
        assertEquals("Goa", stored.state);
        assertEquals("Panaji", stored.city);
        assertEquals("403001", stored.pincode);
        // the picture went up as a file part: the server serves back a JPEG under the stored name
        try (InputStream in = new URL(stored.getUserImageUrl()).openStream()) {
            // 0xFF followed by 0xD8 is the start-of-image marker that opens a JPEG, so the picked
            // PNG reached the server and is served back as JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void emptyFirstNameAndMissingGenderAreRefused() {
        UserModel user = loggedInUser("9876500003", "secret9");
        EditProfileActivity activity = start(EditProfileActivity.class);
        // Clearing the first name the user was created with makes the first check fail.
        type(activity, R.id.et_first_name, "");
        click(activity, R.id.iv_update);
        waitForDialogText(R.id.tv_message, "Please enter first name.");

        type(activity, R.id.et_first_name, "Asha");
        click(activity, R.id.iv_update);
        // Gender is checked after the name, so once a name is filled the refusal moves on to the
        // unselected gender.
        waitForDialogText(R.id.tv_message, "Please select gender.");
        // The server still holds the first name Test, so neither refused tap sent an update.
        assertTrue(server.userJson(user.user_id).contains("\"f_name\":\"Test\""));
    }

    @Test
    public void refusedProfileShowsServerMessage() {
        // This user is unknown to the server, and every field the screen checks is filled. The
        // save gets past the screen's own checks, and the server's refusal is what gets shown.
        UserModel unknown = new UserModel();
        unknown.user_id = "999";
        unknown.mobile = "9876500004";
        unknown.f_name = "Asha";
        unknown.l_name = "Verma";
        unknown.gender = "Female";
        unknown.state = "Goa";
        unknown.city = "Panaji";
        unknown.pincode = "403001";
        // The user is saved straight into prefs instead of through loggedInUser, since no server
        // account stands behind id 999.
        app().getUserPrefs().saveLoggedInUser(unknown);
        EditProfileActivity activity = start(EditProfileActivity.class);

        click(activity, R.id.iv_update);
        waitForDialogText(R.id.tv_message, "User not found.");
    }

    /**
     * Searches the view tree depth-first and returns the first ListView found, or null when there
     * is none. It is used to reach the option list inside the dialog's window.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** A small red picture as a gallery file. */
    private static File smallPng() throws IOException {
        // The file sits in the app's cache directory under a fixed name, so each call overwrites
        // the previous one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
