/*
 * Builds the option list from the fragment arguments and reacts to a tap. The camera option checks
 * the permission, requests it if needed, then starts image capture; the gallery option starts a
 * content picker. Both results come back to this fragment's onActivityResult, are wrapped in a
 * FileInformation and passed to the listener. The listener is kept only in a field, not in the
 * arguments, so a fragment recreated by the system has none until it is set again.
 */
package com.imagePicker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user take a profile picture with the camera or pick one from the gallery, and
 * optionally remove the current one. The dialog stays open while the picture is picked; the
 * listener gets the picture and dismisses it.
 */
public class ProfilePicDialog extends DialogFragment {

    /**
     * Argument read in onCreateDialog to decide whether the remove option is listed.
     */
    private static final String KEY_SHOW_REMOVE = "show_remove";

    /**
     * The activity and permission requests are started from this fragment, so these codes come
     * back to its own result methods and tell the cases apart.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_GALLERY = 302;
    private static final int REQUEST_CAMERA_PERMISSION = 303;

    /**
     * These strings are both the text shown and the switch labels in onOptionSelected, so changing
     * one changes both.
     */
    private static final String OPTION_CAMERA = "Take photo";
    private static final String OPTION_GALLERY = "Choose from gallery";
    private static final String OPTION_REMOVE = "Remove photo";

    private ProfilePicDialogListner profilePicDialogListner;

    /**
     * @param showRemoveOption whether "Remove photo" is offered
     */
    public static ProfilePicDialog getNewInstance(boolean showRemoveOption) {
        ProfilePicDialog dialog = new ProfilePicDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_REMOVE, showRemoveOption);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setProfilePicDialogListner(ProfilePicDialogListner profilePicDialogListner) {
        this.profilePicDialogListner = profilePicDialogListner;
    }

    public void showDialog(Context context, FragmentManager fragmentManager) {
        // The tag is the class's simple name.
        show(fragmentManager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> options = new ArrayList<>();
        options.add(OPTION_CAMERA);
        options.add(OPTION_GALLERY);
        // With no arguments, for example when built by the plain constructor, the remove option is
        // not offered.
        if (getArguments() != null && getArguments().getBoolean(KEY_SHOW_REMOVE)) {
            options.add(OPTION_REMOVE);
        }

        // A list view of our own rather than setItems, which would close the dialog (and so
        // this fragment, which gets the picked picture) on the first tap.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter shows, in the same order.
                onOptionSelected(options.get(position));
            }
        });

        // No buttons are added, so apart from Remove the dialog closes only by being cancelled or
        // by the listener.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Profile picture")
                .setView(listView)
                .create();
    }

    private void onOptionSelected(String option) {
        switch (option) {
            case OPTION_CAMERA:
                // Checked on every tap, since the permission can be withdrawn while the app runs.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // The app declares the camera permission, so the camera app may only be
                    // started once it is granted.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
                break;
            case OPTION_GALLERY:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            case OPTION_REMOVE:
                // The dialog is closed before the listener is told, so the listener need not
                // dismiss it for this option.
                dismiss();
                if (profilePicDialogListner != null) {
                    profilePicDialogListner.onProfilePicRemoved();
                }
                break;
        }
    }

    private void openCamera() {
        startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, or a denial leaves the dialog
        // open with nothing started.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the dialog open and the listener is not called, so the user can
        // choose again.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        FileInformation fileInformation = null;
        // The gallery picker returns the picture as a content uri in the intent's data.
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            fileInformation = new FileInformation(data.getData());
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // Without an output file the camera app returns its picture as "data".
            fileInformation = new FileInformation((Bitmap) data.getExtras().get("data"));
        }
        // A result of any other shape, such as a camera result without a bitmap, is dropped
        // silently.
        if (fileInformation != null && profilePicDialogListner != null) {
            profilePicDialogListner.onProfilePicSelected(fileInformation);
        }
    }

    /**
     * onProfilePicSelected is called once for each successful pick.
     */
    public interface ProfilePicDialogListner {

        void onProfilePicSelected(FileInformation fileInfo);

        void onProfilePicRemoved();
    }
}
