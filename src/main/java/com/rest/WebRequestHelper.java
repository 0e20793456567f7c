/*
 * Builds and sends each REST call the app makes. Every public call method follows the same three
 * steps: create a WebRequest with a request id from WebRequestConstants, an end-point URL fetched
 * from the native WebServices methods, and an HTTP verb. It then attaches input, either a request
 * model, an extra, or a form parameter, and calls send with the stored Context and the caller's
 * listener. The methods keep no state between calls apart from that Context, so they can run in
 * any order.
 */
package com.rest;

import android.content.Context;

import com.app.model.UserModel;
import com.app.model.webrequestmodel.CashoutRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordVerifyRequestModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.MyPassbookRequestModel;
import com.app.model.webrequestmodel.NetworkChildRequestModel;
import com.app.model.webrequestmodel.RedeemSpinRequestModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webrequestmodel.ResendOtpRequestModel;
import com.app.model.webrequestmodel.SaveSpinRequestModel;
import com.app.model.webrequestmodel.UpdatePasswordRequestModel;
import com.app.model.webrequestmodel.UpdatePaymentAccountRequestModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webrequestmodel.UplineDownlineRequestModel;
import com.app.model.webrequestmodel.UserIdRequestModel;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

public class WebRequestHelper implements WebRequestConstants {
	private static final String TAG = "WebRequestHelper";
	/**
	 * Set once in the constructor and passed to every send call, so its lifetime bounds every
	 * request started here.
	 */
	private Context context;

	public WebRequestHelper(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Checks the string if it has any non-blank data
	 */
	public boolean isValidString(String str) {
		// Trims before testing, so null, "" and "   " all give false, while " a " gives true.
		return (str != null && !str.trim().isEmpty());
	}

	/**
	 * User Login API call.
	 *
	 * @param model    Login data model.
	 * @param listener Listener to Get Responce
	 */
	public void userLogin(LoginRequestModel model, WebServiceResponseListener listener) {
		// The URL comes from a native call each time rather than from a stored string, so the
		// loaded native library supplies every end-point.
		WebRequest theRequest = new WebRequest(ID_LOGIN, WebServices.UserLoginUrl(), "POST");
		theRequest.setRequestModel(model);
		// Besides the model, the password and the username are kept as extras; the username goes
		// under the MOBILENO key, so the login field holds the mobile number.
		theRequest.addExtra(PASSWORD, model.password);
		theRequest.addExtra(MOBILENO, model.username);

		theRequest.send(this.context, listener);
	}

	/**
	 * call Forgot password
	 */
	public void userForgotPassword(ForgotPasswordRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_FORGOT_PASSWORD, WebServices.UserForgotPasswordUrl(), "POST");
		theRequest.setRequestModel(model);
		// Only the mobile number is kept as an extra here; the OTP step that follows has its own
		// request and stores only the password.
		theRequest.addExtra(MOBILENO, model.mobile);

		theRequest.send(this.context, listener);
	}

	/**
	 * call forgot password verify API
	 */
	public void userForgotPasswordVerify(ForgotPasswordVerifyRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_FORGOT_PASSWORD_VERIFY, WebServices.UserForgotPasswordVerifyUrl(), "POST");
		theRequest.setRequestModel(model);
		// Stores the new password from the verify model under the same PASSWORD key that login
		// uses.
		theRequest.addExtra(PASSWORD, model.password);

		theRequest.send(this.context, listener);
	}

	/**
	 * call registration API
	 */
	public void userRegister(RegisterRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_REGISTER, WebServices.UserRegisterUrl(), "POST");
		theRequest.setRequestModel(model);
		// Registration keeps both the mobile number and the password as extras under the same keys
		// as login.
		theRequest.addExtra(MOBILENO, model.mobile);
		theRequest.addExtra(PASSWORD, model.password);
		theRequest.send(this.context, listener);
	}

	/**
	 * call resend OTP API
	 */
	public void userResendOtp(ResendOtpRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_RESEND_OTP, WebServices.UserResendOtpUrl(), "POST");
		// Sends the model alone with no extras attached.
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call change password API
	 * User Itself
	 */
	public void userUpdatePassword(UpdatePasswordRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_UPDATE_PASSWORD, WebServices.UserChangePasswordUrl(), "POST");
		theRequest.setRequestModel(model);
		// Stores new_password under PASSWORD, so the extra holds the value that becomes the
		// current password if the call succeeds.
		theRequest.addExtra(PASSWORD, model.new_password);

		theRequest.send(this.context, listener);
	}

	/**
	 * call Update profile API
	 */
	public void userUpdateProfile(UpdateProfileRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_UPDATE_PROFILE, WebServices.UserProfileUpdateUrl(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call update Upline-downline setting API
	 */
	public void updateUplineDownlineSetting(UplineDownlineRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_UPDATE_UPLINEDOWNLINE, WebServices.UserUplineDownlineUrl(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call get ad settings API
	 */
	public void getAdSetting(UserIdRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_GET_AD_SETTING, WebServices.UserAdSetting(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call get income / dashboard API
	 */
	public void getDashboard(UserIdRequestModel model, WebServiceResponseListener listener) {
		// Uses the same end-point as getDailyInCome but with the ID_DASHBOARD id and a request
		// model instead of a user_id parameter.
		WebRequest theRequest = new WebRequest(ID_DASHBOARD, WebServices.IncomeGetDailyIncomeUrl(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call get Daily Wise Income / My Passbook API
	 */
	public void getMyPassbook(MyPassbookRequestModel model, WebServiceResponseListener listener) {
		// The passbook call goes to the daily-wise income end-point, which differs from the
		// dashboard's daily income end-point.
		WebRequest theRequest = new WebRequest(ID_MYPASSBOOK, WebServices.IncomeGetDailyWiseIncomeUrl(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * Cashout request API Call
	 */
	public void callCashoutRequest(CashoutRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_CASHOUT, WebServices.IncomeWithdrawAmountUrl(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call UpdateAccount API
	 */
	public void callUpdateAccountRequest(UpdatePaymentAccountRequestModel model, WebServiceResponseListener listener) {
		// Updating payment account details goes through the withdraw-account verification
		// end-point.
		WebRequest theRequest = new WebRequest(ID_UPDATE_ACCOUNT, WebServices.IncomeVerifyWithdrawAccount(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call MyNetwork API
	 */
	public void getMyNetworks(UserIdRequestModel model, WebServiceResponseListener listener) {
		// The "my networks" screen fetches the child count, while getNetworksChilds fetches the
		// child records using a NetworkChildRequestModel.
		WebRequest theRequest = new WebRequest(ID_MY_NETWORKS, WebServices.NetWorkUserChildCountUrl(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call get Network childs API
	 */
	public void getNetworksChilds(NetworkChildRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_NETWORKS_CHILDS, WebServices.NetWorkGetChildUrl(), "POST");
		theRequest.setRequestModel(model);

		theRequest.send(this.context, listener);
	}

	/**
	 * call check spin API
	 */
	public void checkSpinAvaliable(UserIdRequestModel model, WebServiceResponseListener listener) {
		// Same end-point as checkSpinAvailable further down; this one sends a UserIdRequestModel
		// under ID_CHECK_SPIN, the other sends a user_id parameter under
		// ID_CHECK_SPIN_AVAILABILITY.
		WebRequest theRequest = new WebRequest(ID_CHECK_SPIN, WebServices.SpinCheckSpinUrl(), "POST");
		theRequest.setRequestModel(model);
		theRequest.send(this.context, listener);
	}

	/**
	 * call Save Spin Data API
	 */
	public void saveSpinData(SaveSpinRequestModel model, WebServiceResponseListener listener) {
		// The save and redeem spin calls follow the same pattern, each posting its own request
		// model to its own spin end-point.
		WebRequest theRequest = new WebRequest(ID_SAVE_SPIN, WebServices.SpinSaveSpinDataUrl(), "POST");
		theRequest.setRequestModel(model);
		theRequest.send(this.context, listener);
	}

	/**
	 * call Redeem Spin Data API
	 */
	public void redeemSpinPoints(RedeemSpinRequestModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_REDEEM_SPIN, WebServices.SpinRedeemSpinPointsUrl(), "POST");
		theRequest.setRequestModel(model);
		theRequest.send(this.context, listener);
	}

	/**
	 * Get Deal List Request API Call
	 */
	public void getDealList(WebServiceResponseListener listener) {
		// This GET call attaches no model, extra or parameter, so the URL alone defines the
		// request.
		WebRequest theRequest = new WebRequest(ID_DEAL_LIST, WebServices.UserDealListUrl(), "GET");
		theRequest.send(this.context, listener);
	}

	/**
	 * Get Video List Request API Call
	 */
	public void getTubeList(WebServiceResponseListener listener) {
		// The video list is likewise a plain GET with no input.
		WebRequest theRequest = new WebRequest(ID_TUBE_LIST, WebServices.UserVideoListUrl(), "GET");
		theRequest.send(this.context, listener);
	}

	/**
	 * call get Daily InCome API
	 */
	public void getDailyInCome(UserModel model, WebServiceResponseListener listener) {
		// Unlike the model-based methods, this one sends only the user id, taken from a UserModel
		// and added as a form parameter named user_id.
		WebRequest theRequest = new WebRequest(ID_GET_DAILY_INCOME, WebServices.IncomeGetDailyIncomeUrl(), "POST");
		theRequest.addParam("user_id", model.id);
		theRequest.send(this.context, listener);
	}

	/**
	 * call Check Spin Availability API
	 */
	public void checkSpinAvailable(UserModel model, WebServiceResponseListener listener) {
		WebRequest theRequest = new WebRequest(ID_CHECK_SPIN_AVAILABILITY, WebServices.SpinCheckSpinUrl(), "POST");
		// Sends only model.id as user_id; a null model fails here with a NullPointerException
		// before anything is sent.
		theRequest.addParam("user_id", model.id);

		theRequest.send(this.context, listener);
	}


}
