/*
 * The native "rest" library that com.rest.WebServices loads: every getter returns the base URL
 * plus the path of an end-point, or a placeholder ad id naming its slot.
 * The base URL is one setting, the environment variable REST_BASE_URL
 * (unset: http://localhost:8080/).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring url(JNIEnv *env, const char *path) {
    char buffer[1024];
    const char *base = getenv("REST_BASE_URL");
    if (base == NULL || *base == '\0') {
        base = "http://localhost:8080/";
    }
    snprintf(buffer, sizeof(buffer), "%s%s", base, path);
    return (*env)->NewStringUTF(env, buffer);
}

#define END_POINT(name, path) \
    JNIEXPORT jstring JNICALL Java_com_rest_WebServices_##name(JNIEnv *env, jclass cls) { \
        return url(env, path); \
    }

#define AD_ID(name, id) \
    JNIEXPORT jstring JNICALL Java_com_rest_WebServices_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, id); \
    }

END_POINT(UserLoginUrl, "user/login")
END_POINT(UserForgotPasswordUrl, "user/forgot_password")
END_POINT(UserForgotPasswordVerifyUrl, "user/forgot_password_verify")
END_POINT(UserRegisterUrl, "user/register")
END_POINT(UserParentDetailUrl, "user/parent_detail")
END_POINT(UserResendOtpUrl, "user/resend_otp")
END_POINT(UserResendForgotPasswordOtpUrl, "user/resend_forgot_password_otp")
END_POINT(UserChangePasswordUrl, "user/change_password")
END_POINT(UserProfileUpdateUrl, "user/update_profile")
END_POINT(UserUplineDownlineUrl, "user/upline_downline")
END_POINT(UserCheckAppUpdate, "user/check_app_update")
END_POINT(UserAdSetting, "user/ad_setting")
END_POINT(IncomeGetDailyIncomeUrl, "income/daily_income")
END_POINT(IncomeGetDailyWiseIncomeUrl, "income/passbook")
END_POINT(IncomeWithdrawAmountUrl, "income/withdraw")
END_POINT(IncomeVerifyWithdrawAccount, "income/verify_account")
END_POINT(NetWorkUserChildCountUrl, "network/child_count")
END_POINT(NetWorkGetChildUrl, "network/childs")
END_POINT(SpinCheckSpinUrl, "spin/check")
END_POINT(SpinSaveSpinDataUrl, "spin/save")
END_POINT(SpinRedeemSpinPointsUrl, "spin/redeem")
END_POINT(UserDealListUrl, "user/deals")
END_POINT(UserVideoListUrl, "user/videos")

AD_ID(GetAdmobAppId, "APP_ID_PLACEHOLDER")
AD_ID(GetBannerDashboard, "BANNER_DASHBOARD_PLACEHOLDER")
AD_ID(GetBannerCashout, "BANNER_CASHOUT_PLACEHOLDER")
AD_ID(GetBannerProfile, "BANNER_PROFILE_PLACEHOLDER")
AD_ID(GetBannerSpin, "BANNER_SPIN_PLACEHOLDER")
AD_ID(GetBannerHelp, "BANNER_HELP_PLACEHOLDER")
AD_ID(GetCashOutVideoAd, "VIDEO_CASHOUT_PLACEHOLDER")
AD_ID(GetBannerRectangleFB, "FB_BANNER_RECTANGLE_PLACEHOLDER")
AD_ID(GetBannerFB, "FB_BANNER_PLACEHOLDER")
AD_ID(GetInterstitial1FB, "FB_INTERSTITIAL_1_PLACEHOLDER")
AD_ID(GetInterstitial1, "INTERSTITIAL_1_PLACEHOLDER")
AD_ID(GetInterstitial2FB, "FB_INTERSTITIAL_2_PLACEHOLDER")
AD_ID(GetInterstitial2, "INTERSTITIAL_2_PLACEHOLDER")
AD_ID(GetInterstitial3FB, "FB_INTERSTITIAL_3_PLACEHOLDER")
AD_ID(GetInterstitial3, "INTERSTITIAL_3_PLACEHOLDER")
AD_ID(GetInterstitial4FB, "FB_INTERSTITIAL_4_PLACEHOLDER")
AD_ID(GetInterstitial4, "INTERSTITIAL_4_PLACEHOLDER")
AD_ID(GetInterstitial5FB, "FB_INTERSTITIAL_5_PLACEHOLDER")
AD_ID(GetInterstitial5, "INTERSTITIAL_5_PLACEHOLDER")
AD_ID(GetBannerBeforeLogin, "BANNER_BEFORE_LOGIN_PLACEHOLDER")
