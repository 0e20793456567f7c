package com.rest;

/**
 * This class provides access to all the web services end-points from native code
 */
public final class WebServices {
    static {
        // Loads the native "rest" library when the class is first used. Every end-point below is a
        // native method, so if the library is missing or fails to load, class setup throws and no
        // URL can be read.
        System.loadLibrary("rest");
    }

    /**
     * User Login API call.
     *
     * @return The native method will return the services end-point URL.
     */
    public static native String UserLoginUrl();

    /**
     * Forgot password 1st API call.
     *
     * @return The native method will return the services end-point URL.
     */
    public static native String UserForgotPasswordUrl();

    /**
     * User Forgot password 2nd API call.
     *
     * @return The native method will return the services end-point URL.
     */
    public static native String UserForgotPasswordVerifyUrl();

    /**
     * User Registration API call.
     *
     * @return The native method will return the services end-point URL.
     */
    public static native String UserRegisterUrl();

    /**
     * Parent Detail Call
     */
    public static native String UserParentDetailUrl();

    /***
     * Resend OTP Call
     *
     * @return The native method will return the services end-point URL.
     */
    public static native String UserResendOtpUrl();

    /**
     * Resend Forgot Password OTP Call
     */
    public static native String UserResendForgotPasswordOtpUrl();

    /**
     * User Self Change Password Call
     */
    public static native String UserChangePasswordUrl();

    /**
     * User Profile Update
     */
    public static native String UserProfileUpdateUrl();

    /**
     * User Self Update Upline / Downline setting Call
     */
    public static native String UserUplineDownlineUrl();

    /**
     * Get App Current Version data
     */
    public static native String UserCheckAppUpdate();

    /**
     * Get All Ad Settings
     */
    public static native String UserAdSetting();

    /**
     * Get My Income Data
     */
    public static native String IncomeGetDailyIncomeUrl();

    /**
     * Get Passbook Income
     */
    public static native String IncomeGetDailyWiseIncomeUrl();

    /**
     * Withdraw Amount
     */
    public static native String IncomeWithdrawAmountUrl();

    /**
     * Verify Account for withdraw
     */
    public static native String IncomeVerifyWithdrawAccount();

    /**
     * Get My Count Of Network Childs
     */
    public static native String NetWorkUserChildCountUrl();

    /**
     * Get My Network Childs Data
     */
    public static native String NetWorkGetChildUrl();

    /**
     * Spin Service Check Spin
     */
    public static native String SpinCheckSpinUrl();

    /**
     * Save Spin Data
     */
    public static native String SpinSaveSpinDataUrl();

    /**
     * Redeem Spin Points
     */
    public static native String SpinRedeemSpinPointsUrl();

    /**
     * Get All Deal List Data
     */
    public static native String UserDealListUrl();

    /**
     * Video List
     */
    public static native String UserVideoListUrl();

    /**
     * Get Admob App ID
     *
     * @return App ID from admob
     */
    public static native String GetAdmobAppId();

    /**
     * Ad unit ids also come from the native library, through the same load as the end-points; each
     * getter returns one id string.
     */
    public static native String GetBannerDashboard();

    public static native String GetBannerCashout();

    public static native String GetBannerProfile();

    public static native String GetBannerSpin();

    public static native String GetBannerHelp();

    public static native String GetCashOutVideoAd();

    /**
     * Each GetInterstitialNFB sits beside GetInterstitialN, so each interstitial slot has two ids;
     * keep each pair matched when adding slots.
     */
    public static native String GetBannerRectangleFB();

    public static native String GetBannerFB();

    public static native String GetInterstitial1FB();

    public static native String GetInterstitial1();

    public static native String GetInterstitial2FB();

    public static native String GetInterstitial2();

    public static native String GetInterstitial3FB();

    public static native String GetInterstitial3();

    public static native String GetInterstitial4FB();

    public static native String GetInterstitial4();

    public static native String GetInterstitial5FB();

    public static native String GetInterstitial5();

    /**
     * Banner id for screens shown before login, unlike the other banner getters, which are named
     * for screens after login.
     */
    public static native String GetBannerBeforeLogin();
}
