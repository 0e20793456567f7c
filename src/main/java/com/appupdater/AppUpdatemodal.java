package com.appupdater;

import com.app.model.webresponsemodel.AppBaseResponseModel;

/**
 * The server's answer to the update check: status, message and the current version of the app.
 */
public class AppUpdatemodal extends AppBaseResponseModel {

    /**
     * This is null when the server sends no version data; AppUpdateChecker then reports nothing.
     */
    public VersionData data;

    /**
     * The current version as the server knows it.
     */
    public static class VersionData {

        public int version_code;
        public String version_name;
        /**
         * "Y" when the installed version may no longer be used.
         */
        public String force_update;
    }
}
