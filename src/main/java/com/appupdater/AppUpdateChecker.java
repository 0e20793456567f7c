package com.appupdater;

import android.content.Context;

import com.app.model.webrequestmodel.CheckAppUpdateRequestModel;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebServices;

/**
 * Asks the server for the current version of the app and tells the listener when it is newer
 * than the installed one.
 */
public class AppUpdateChecker {

    /**
     * The context is used both to send the request and to read the installed version.
     */
    private Context context;
    private OnAppUpdateAvaliable onAppUpdateAvaliable;

    public AppUpdateChecker(Context context, OnAppUpdateAvaliable onAppUpdateAvaliable) {
        this.context = context;
        this.onAppUpdateAvaliable = onAppUpdateAvaliable;
    }

    public void checkAppUpdate(CheckAppUpdateRequestModel model) {
        WebRequest theRequest = new WebRequest(WebRequestConstants.ID_CHECK_APP_UPDATE,
                WebServices.UserCheckAppUpdate(), "POST");
        theRequest.setRequestModel(model);
        theRequest.send(context, new WebServiceResponseListener() {
            @Override
            public void onWebRequestCall(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                handleResponse(webRequest);
            }
        });
    }

    /**
     * A failed request, a status other than 1 or an answer without a newer version tells the
     * listener nothing.
     */
    private void handleResponse(WebRequest webRequest) {
        // A failed request ends here before any parsing, and the listener is not told.
        if (webRequest.getWebRequestException() != null) {
            return;
        }
        AppUpdatemodal appUpdatemodal = webRequest.getResponsePojo(AppUpdatemodal.class);
        // An equal version code counts as no update. An installed code of 0 means the lookup
        // failed, and then any positive server code counts as newer.
        if (appUpdatemodal == null || appUpdatemodal.status != 1 || appUpdatemodal.data == null
                || appUpdatemodal.data.version_code <= AppUpdateUtils.getAppInstalledVersionCode(context)) {
            return;
        }
        // The listener must not be null, since it is called without a check.
        onAppUpdateAvaliable.appUpdateAvaliable(appUpdatemodal);
    }

    public interface OnAppUpdateAvaliable {

        void appUpdateAvaliable(AppUpdatemodal appUpdatemodal);
    }
}
