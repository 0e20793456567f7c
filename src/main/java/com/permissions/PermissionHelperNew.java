package com.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests for SMS (request code 1229) and phone calls (1224). The listener of
 * the last request gets the result from onSpecificRequestPermissionsResult.
 */
public class PermissionHelperNew {

    public static final int REQUEST_CODE_SMS = 1229;
    public static final int REQUEST_CODE_CALL = 1224;

    private static final String[] SMS_PERMISSIONS = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CALL_PHONE};

    /**
     * Only one listener is held. A newer request replaces it, and it is never cleared after a
     * result.
     */
    private static OnSpecificPermissionGranted permissionGrantedListener;

    /**
     * True from Marshmallow on, where dangerous permissions are granted at run time.
     */
    public static boolean areExplicitPermissionsRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasCallPermission(Activity activity) {
        return hasPermissions(activity, CALL_PERMISSIONS);
    }

    /**
     * Returns true and asks for the call permission when it is missing; false when it is held.
     */
    public static boolean needCallPermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, listener, REQUEST_CODE_CALL);
    }

    /**
     * Returns true and asks for the SMS permissions when they are missing; false when they are
     * held.
     */
    public static boolean needSMSPermission(Activity activity, OnSpecificPermissionGranted listener) {
        return needPermissions(activity, listener, REQUEST_CODE_SMS);
    }

    private static String[] getPermissions(int requestCode) {
        // Any code other than the SMS code maps to the call permissions.
        return requestCode == REQUEST_CODE_SMS ? SMS_PERMISSIONS : CALL_PERMISSIONS;
    }

    private static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Every permission must be granted; the first missing one ends the check.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean needPermissions(Activity activity, OnSpecificPermissionGranted listener, int requestCode) {
        // When already granted, no request is made and the listener is not called. Callers
        // continue on false.
        if (hasPermissions(activity, getPermissions(requestCode))) {
            return false;
        }
        // Stored before the request, because the result arrives later through the activity.
        permissionGrantedListener = listener;
        // The result reaches the activity's onRequestPermissionsResult, which must pass it to
        // onSpecificRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, getPermissions(requestCode), requestCode);
        return true;
    }

    /**
     * Passes the result of an SMS or call request to the listener of that request: granted when
     * every permission was granted, else the first denied permission and whether the user chose
     * never to be asked again.
     */
    public static void onSpecificRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results of the activity's other requests are ignored here.
        if (requestCode != REQUEST_CODE_SMS && requestCode != REQUEST_CODE_CALL) {
            return;
        }
        // An empty result means the request was interrupted, and nothing is reported.
        if (permissionGrantedListener == null || permissions.length == 0) {
            return;
        }
        String deniedPermission = null;
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as a denial.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermission = permissions[i];
                break;
            }
        }
        if (deniedPermission == null) {
            // On success the first requested permission is reported, e.g. RECEIVE_SMS for the SMS
            // request.
            permissionGrantedListener.onPermissionGranted(true, false, permissions[0], requestCode);
        } else {
            // Right after a denial, having no rationale to show means the system will not ask
            // again.
            boolean isNeverAskAgainChecked = !ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission);
            permissionGrantedListener.onPermissionGranted(false, isNeverAskAgainChecked, deniedPermission, requestCode);
        }
    }

    private static String getPermissionName(int requestCode) {
        // Any code other than SMS is named "Phone".
        return requestCode == REQUEST_CODE_SMS ? "SMS" : "Phone";
    }

    private static String getPermissionReason(int requestCode, boolean isRequired) {
        String reason = requestCode == REQUEST_CODE_SMS
                ? "read the verification code from the SMS" : "call the member";
        // Example for SMS when required: "The app needs it to read the verification code from the
        // SMS."
        return isRequired ? "The app needs it to " + reason + "." : "It is used to " + reason + ".";
    }

    /**
     * Alert for a permission the user chose never to be asked for again; it offers the app's
     * settings screen. A required permission's alert cannot be dismissed by tapping outside.
     */
    public static void showNeverAskAlert(final Activity activity, boolean isRequired, int requestCode) {
        // Neither button reports back to the caller; Cancel only closes the alert.
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage(getPermissionName(requestCode) + " permission is turned off. "
                        + getPermissionReason(requestCode, isRequired)
                        + " Please allow it in the app settings.")
                .setCancelable(!isRequired)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in the system settings. Nothing is called when the
                        // user returns, so callers must check again.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Alert for a denied permission; Retry asks for it again with the same request code.
     */
    public static void showSpecificDenyAlert(final Activity activity, String permission, final int requestCode, boolean isRequired) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission denied")
                .setMessage(getPermissionName(requestCode) + " permission was denied. "
                        + getPermissionReason(requestCode, isRequired))
                .setCancelable(!isRequired)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry sets no listener, so the result goes to the one stored by the last
                        // needPermissions call.
                        ActivityCompat.requestPermissions(activity, getPermissions(requestCode), requestCode);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public interface OnSpecificPermissionGranted {
        /**
         * isNeverAskAgainChecked is always false when isGranted is true.
         */
        void onPermissionGranted(boolean isGranted, boolean isNeverAskAgainChecked, String permission, int requestCode);
    }
}
