/*
 * Stand-in for the app's backend API server. A small HTTP server (com.sun.net.httpserver) on the
 * host and port of REST_BASE_URL (unset: http://localhost:8080/) that answers every end-point the
 * app calls, at the paths src/main/jni/rest.c returns, with state held in memory: users with
 * sponsor codes and a sponsor tree, OTPs (the "SMS" is written to stdout), profiles with an
 * uploaded picture it serves, payment accounts, passbook, withdrawals, spins, ad settings and the
 * current app version. Deals, videos, notifications and the first users come from data.json beside
 * this file. Requests arrive as form fields (urlencoded, or multipart when a file is sent); every
 * answer is JSON with "status" (1 = success) and "message".
 * Start it alone: mvn -q compile exec:java -Dexec.mainClass=server.BackendServer
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** Levels of the sponsor tree counted from a user down. */
    static final int LEVELS = 12;
    /** Rows per page of passbook and network member lists. */
    static final int PAGE_SIZE = 10;
    /** Spins given back after each reset, and the wait before the reset, in seconds. */
    static final long SPIN_RESET_NO = 5, SPIN_RESET_DURATION = 1900, SPIN_FIXED_POINTS = 200;
    /** A verified member who logged in within this time counts as active (as UserModel.isActive). */
    static final long ACTIVE_MILLIS = 2L * 24 * 60 * 60 * 1000;

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static BackendServer instance;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    /** Base URL with a trailing slash, and its path (the context prefix). */
    private final String baseUrl, prefix;

    private JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private JsonObject adSetting;
    private int versionCode;
    private String versionName;
    private int nextUserId;
    private byte[] placeholderImage;
    /** End-point whose next call fails, as failNext asks. */
    private String failing;

    /** One account of the app, with everything the server keeps for it. */
    private static final class User {
        String id, mobile, email, password, f_name, l_name, dob, gender, city, state, pincode,
                profile_image, sponsorCode, sponsorId, upline = "N", downline = "N",
                bank_account_name, bank_account_no, bank_ifsc, paytm, phonepe, otp, created;
        boolean verified;
        long lastLogin;
        long remainingSpin = SPIN_RESET_NO, totalSpinPoints, spinPointsBalance, redeemedPoints, spinResetAt;
        final List<JsonObject> passbook = new ArrayList<>();
    }

    /** The fields (and files) of one request. */
    private static final class Form {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        boolean has(String key) {
            return fields.containsKey(key);
        }

        String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value.trim();
        }
    }

    private interface Endpoint {
        JsonObject call(Form form);
    }

    private BackendServer(String base) throws IOException {
        baseUrl = base.endsWith("/") ? base : base + "/";
        URI uri = URI.create(baseUrl);
        prefix = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        reset();
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));

        endpoint("user/login", this::login);
        endpoint("user/register", this::register);
        endpoint("user/resend_otp", this::resendOtp);
        endpoint("user/forgot_password", this::forgotPassword);
        endpoint("user/forgot_password_verify", this::forgotPasswordVerify);
        endpoint("user/change_password", this::changePassword);
        endpoint("user/update_profile", this::updateProfile);
        endpoint("user/upline_downline", this::uplineDownline);
        endpoint("user/ad_setting", this::adSetting);
        endpoint("user/check_app_update", this::checkAppUpdate);
        endpoint("user/deals", f -> list("data", "deals", "img_path", imagesUrl()));
        endpoint("user/videos", this::videos);
        endpoint("income/daily_income", this::dailyIncome);
        endpoint("income/passbook", this::passbook);
        endpoint("income/withdraw", this::withdraw);
        endpoint("income/verify_account", this::verifyAccount);
        endpoint("network/child_count", this::childCount);
        endpoint("network/childs", this::childs);
        endpoint("spin/check", this::spinCheck);
        endpoint("spin/save", this::spinSave);
        endpoint("spin/redeem", this::spinRedeem);
        http.createContext(prefix + "images/", ex -> send(ex, 200, placeholderImage(), "image/png"));
        http.createContext(prefix + "uploads/", this::serveUpload);
        http.start();
    }

    /**
     * Starts the server on REST_BASE_URL's host and port; later calls in the same JVM return the
     * running one.
     */
    public static synchronized BackendServer start() {
        if (instance == null) {
            String base = System.getenv("REST_BASE_URL");
            try {
                instance = new BackendServer(base == null || base.isEmpty() ? "http://localhost:8080/" : base);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on " + base, e);
            }
            log("listening on " + instance.baseUrl);
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /*==================== seeding and inspection, for tests ====================*/

    /** Drops all state and loads data.json again (users, ad settings, app version). */
    public synchronized void reset() {
        data = loadData();
        users.clear();
        lastOtps.clear();
        uploads.clear();
        failing = null;
        nextUserId = 1;
        adSetting = data.getAsJsonObject("ad_setting").deepCopy();
        JsonObject version = data.getAsJsonObject("app_version");
        versionCode = version.get("version_code").getAsInt();
        versionName = version.get("version_name").getAsString();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(u.get("mobile").getAsString(), u.get("password").getAsString(),
                    u.get("f_name").getAsString(), u.get("l_name").getAsString(), u.get("email").getAsString(), null);
            user.sponsorCode = u.get("sponsor_code").getAsString();
            activate(user);
        }
    }

    /**
     * Adds a user under the sponsor with the given code (null: none); an active one is verified and
     * logged in now, otherwise he is still waiting for his OTP. Returns his user id.
     */
    public synchronized String createUser(String mobile, String password, String firstName, String lastName,
                                          String sponsorCode, boolean active) {
        User sponsor = sponsorCode == null ? null : bySponsorCode(sponsorCode);
        if (sponsorCode != null && sponsor == null) {
            throw new IllegalArgumentException("unknown sponsor code " + sponsorCode);
        }
        User user = newUser(mobile, password, firstName, lastName, "user" + mobile + "@example.com", sponsor);
        if (active) {
            activate(user);
        }
        return user.id;
    }

    /** The user's own referral code. */
    public synchronized String sponsorCode(String userId) {
        return users.get(userId).sponsorCode;
    }

    public synchronized String userIdOf(String mobile) {
        User user = byMobile(mobile);
        return user == null ? null : user.id;
    }

    /** The user as the login response's user_details carries him (img_path included). */
    public synchronized String userJson(String userId) {
        return gson.toJson(userDetails(users.get(userId)));
    }

    /** The last OTP "sent" to this mobile number, or null. */
    public synchronized String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    /** Sets whether the user shares his number with his upline and downline ("Y"/"N"). */
    public synchronized void setSharing(String userId, String upline, String downline) {
        users.get(userId).upline = upline;
        users.get(userId).downline = downline;
    }

    /** Adds a done deposit or withdrawal; a heading with "daily" shows as daily income. */
    public synchronized void addPassbookEntry(String userId, String heading, boolean deposit, double amount) {
        User user = users.get(userId);
        JsonObject entry = entry(user, heading, deposit ? "deposit" : "withdraw", amount);
        entry.addProperty("status", "2");
        user.passbook.add(entry);
    }

    /** Deposits minus withdrawals. */
    public synchronized double balance(String userId) {
        return balance(users.get(userId));
    }

    /** Sets the spins left and the chips balance; no spins left starts the wait for the reset. */
    public synchronized void setSpins(String userId, long remainingSpin, long pointsBalance) {
        User user = users.get(userId);
        user.remainingSpin = remainingSpin;
        user.spinPointsBalance = pointsBalance;
        user.spinResetAt = remainingSpin > 0 ? 0 : System.currentTimeMillis() + SPIN_RESET_DURATION * 1000;
    }

    /** Sets the ad settings (durations in seconds, cashoutVideo "Y"/"N"). */
    public synchronized void setAdSettings(long lockNoOfAd, long appIndAdDuration, long spinIndAdDuration,
                                           long spinRedeemAdStep, String cashoutVideo) {
        adSetting = new JsonObject();
        adSetting.addProperty("lock_no_of_ad", lockNoOfAd);
        adSetting.addProperty("app_ind_ad_duration", appIndAdDuration);
        adSetting.addProperty("spin_ind_ad_duration", spinIndAdDuration);
        adSetting.addProperty("spin_redeem_ad_step", spinRedeemAdStep);
        adSetting.addProperty("cashout_video", cashoutVideo);
    }

    /** From now on the ad settings call answers with a status other than 1. */
    public synchronized void clearAdSettings() {
        adSetting = null;
    }

    /** The current version of the app that the update check reports. */
    public synchronized void setAppVersion(int code, String name) {
        versionCode = code;
        versionName = name;
    }

    /** Empties the notification list the home screen shows. */
    public synchronized void clearNotifications() {
        data.add("notifications", new JsonArray());
    }

    /** Adds a notification without a picture to the list the home screen shows. */
    public synchronized void addNotification(String title, String description, String updatedAt) {
        JsonObject notification = new JsonObject();
        notification.addProperty("title", title);
        notification.addProperty("discription", description);
        notification.addProperty("updated_at", updatedAt);
        data.getAsJsonArray("notifications").add(notification);
    }

    /** The next call of this end-point (such as "network/childs") fails with status 500. */
    public synchronized void failNext(String path) {
        failing = path;
    }

    /*==================== user end-points ====================*/

    /** username (mobile), password, otp (when verifying) -> user_details, img_path, sponsor_code. */
    private JsonObject login(Form f) {
        User user = byMobile(f.get("username"));
        if (user == null || !user.password.equals(f.get("password"))) {
            return reply(0, "Invalid mobile number or password.");
        }
        if (!user.verified) {
            if (f.get("otp").isEmpty()) {
                if (user.otp == null) {
                    sendOtp(user);
                }
                return withUser(reply(2, "Your account is not verified. Please enter the OTP sent to your mobile."), user);
            }
            if (!f.get("otp").equals(user.otp)) {
                return reply(0, "Invalid OTP.");
            }
            user.otp = null;
            user.verified = true;
        }
        user.lastLogin = System.currentTimeMillis();
        return withUser(reply(1, "Login successful."), user);
    }

    /** mobile, f_name, l_name, email, password, by_sponsor_code -> pending user_details, OTP sent. */
    private JsonObject register(Form f) {
        if (byMobile(f.get("mobile")) != null) {
            return reply(0, "This mobile number is already registered.");
        }
        User sponsor = bySponsorCode(f.get("by_sponsor_code"));
        if (sponsor == null) {
            return reply(0, "Invalid referral code.");
        }
        User user = newUser(f.get("mobile"), f.get("password"), f.get("f_name"), f.get("l_name"), f.get("email"), sponsor);
        sendOtp(user);
        return withUser(reply(1, "OTP sent to your mobile number."), user);
    }

    /** mobile or user_id -> a new OTP. */
    private JsonObject resendOtp(Form f) {
        User user = f.get("mobile").isEmpty() ? users.get(f.get("user_id")) : byMobile(f.get("mobile"));
        if (user == null) {
            return reply(0, "This mobile number is not registered.");
        }
        sendOtp(user);
        return reply(1, "OTP sent again to your mobile number.");
    }

    /** mobile -> OTP sent for the password reset. */
    private JsonObject forgotPassword(Form f) {
        User user = byMobile(f.get("mobile"));
        if (user == null) {
            return reply(0, "This mobile number is not registered.");
        }
        sendOtp(user);
        return reply(1, "OTP sent to your mobile number.");
    }

    /** mobile, otp, password -> password changed. */
    private JsonObject forgotPasswordVerify(Form f) {
        User user = byMobile(f.get("mobile"));
        if (user == null) {
            return reply(0, "This mobile number is not registered.");
        }
        if (user.otp == null || !user.otp.equals(f.get("otp"))) {
            return reply(0, "Invalid OTP.");
        }
        user.otp = null;
        user.password = f.get("password");
        return reply(1, "Your password has been changed.");
    }

    /** user_id, old_password, new_password. */
    private JsonObject changePassword(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        if (!user.password.equals(f.get("old_password"))) {
            return reply(0, "Current password is wrong.");
        }
        user.password = f.get("new_password");
        return reply(1, "Password updated successfully.");
    }

    /** user_id, f_name, l_name, dob, gender, city, state, pincode, profile_image (file) -> user_details. */
    private JsonObject updateProfile(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        user.f_name = f.has("f_name") ? f.get("f_name") : user.f_name;
        user.l_name = f.has("l_name") ? f.get("l_name") : user.l_name;
        user.dob = f.has("dob") ? f.get("dob") : user.dob;
        user.gender = f.has("gender") ? f.get("gender") : user.gender;
        user.city = f.has("city") ? f.get("city") : user.city;
        user.state = f.has("state") ? f.get("state") : user.state;
        user.pincode = f.has("pincode") ? f.get("pincode") : user.pincode;
        byte[] picture = f.files.get("profile_image");
        if (picture != null && picture.length > 0) {
            String original = f.fileNames.get("profile_image");
            String ext = original != null && original.lastIndexOf('.') >= 0
                    ? original.substring(original.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
            user.profile_image = user.id + "_profile_" + System.currentTimeMillis() + ext;
            uploads.put(user.profile_image, picture);
        }
        return withUser(reply(1, "Profile updated successfully."), user);
    }

    /** user_id, type (upline/downline), value (Y/N) -> data {type, status}. */
    private JsonObject uplineDownline(Form f) {
        User user = users.get(f.get("user_id"));
        String type = f.get("type");
        if (user == null || !(type.equals("upline") || type.equals("downline"))) {
            return reply(0, "Unable to update the setting.");
        }
        if (type.equals("upline")) {
            user.upline = f.get("value");
        } else {
            user.downline = f.get("value");
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("type", type);
        setting.addProperty("status", f.get("value"));
        JsonObject out = reply(1, "Setting updated.");
        out.add("data", setting);
        return out;
    }

    /** user_id -> data {lock_no_of_ad, app_ind_ad_duration, spin_ind_ad_duration, spin_redeem_ad_step, cashout_video}. */
    private JsonObject adSetting(Form f) {
        if (adSetting == null) {
            return reply(0, "No ad settings.");
        }
        JsonObject out = reply(1, "Ad settings.");
        out.add("data", adSetting.deepCopy());
        return out;
    }

    /**
     * version_code, user_id, device_type -> the current version, whatever was sent; the client
     * compares it with the installed one. JSON: {"status":1,"message":"...","data":
     * {"version_code":2,"version_name":"1.1","force_update":"N"}} (version_code a number).
     */
    private JsonObject checkAppUpdate(Form f) {
        int installed;
        try {
            installed = Integer.parseInt(f.get("version_code"));
        } catch (NumberFormatException e) {
            installed = 0;
        }
        JsonObject version = new JsonObject();
        version.addProperty("version_code", versionCode);
        version.addProperty("version_name", versionName);
        version.addProperty("force_update", "N");
        JsonObject out = reply(1, versionCode > installed
                ? "A new version " + versionName + " is available." : "The app is up to date.");
        out.add("data", version);
        return out;
    }

    /** (GET) -> image_path (ends with "/"), video_path, data [videos]. */
    private JsonObject videos(Form f) {
        JsonObject out = list("data", "videos", "image_path", imagesUrl() + "/");
        out.addProperty("video_path", baseUrl + "videos/");
        return out;
    }

    /*==================== income end-points ====================*/

    /**
     * user_id -> today_income, total_income (balance), expected_monthly_income, active_user_count,
     * total_withdraw_amount, img_path, notification_list.
     */
    private JsonObject dailyIncome(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        int[] active = activeCounts(user);
        double today = 0;
        int activeTotal = 0;
        for (int i = 0; i < LEVELS; i++) {
            today += active[i] * levelIncome(i);
            activeTotal += active[i];
        }
        double withdrawn = 0;
        for (JsonObject entry : user.passbook) {
            if (entry.get("transaction_type").getAsString().equals("withdraw")) {
                withdrawn += entry.get("amount").getAsDouble();
            }
        }
        JsonObject out = reply(1, "Income.");
        out.addProperty("today_income", today);
        out.addProperty("total_income", balance(user));
        out.addProperty("expected_monthly_income", today * 30);
        out.addProperty("active_user_count", activeTotal);
        out.addProperty("total_withdraw_amount", withdrawn);
        out.addProperty("img_path", imagesUrl());
        out.add("notification_list", data.getAsJsonArray("notifications").deepCopy());
        return out;
    }

    /** user_id, pageno (from 1) -> data [entries, newest first], total_income (balance, text). */
    private JsonObject passbook(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        List<JsonObject> entries = new ArrayList<>(user.passbook);
        Collections.reverse(entries);
        JsonObject out = reply(1, "Passbook.");
        out.add("data", page(entries, f.get("pageno")));
        out.addProperty("total_income", money(balance(user)));
        return out;
    }

    /**
     * user_id, password, payment_type (paytm/phonepe/bank), amount, account_number, mobile,
     * ifsc_code, bank_holder_name -> withdrawal recorded (pending).
     */
    private JsonObject withdraw(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        if (!user.password.equals(f.get("password"))) {
            return reply(0, "Wrong password.");
        }
        double amount;
        try {
            amount = Double.parseDouble(f.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return reply(0, "Please enter valid amount.");
        }
        if (amount > balance(user)) {
            return reply(0, "Insufficient balance. Your wallet balance is " + money(balance(user)) + ".");
        }
        String type = f.get("payment_type");
        String to = type.equals("paytm") ? "Paytm" : type.equals("phonepe") ? "UPI" : "bank account";
        JsonObject entry = entry(user, "Withdrawal to " + to, "withdraw", amount);
        entry.addProperty("payment_type", type.isEmpty() ? "bank" : type);
        entry.addProperty("account_number", f.get("account_number"));
        entry.addProperty("ifsc_code", f.get("ifsc_code"));
        entry.addProperty("bank_holder_name", f.get("bank_holder_name"));
        entry.addProperty("mobile", f.get("mobile"));
        entry.addProperty("status", "1");
        user.passbook.add(entry);
        return reply(1, "Your withdrawal request of " + money(amount) + " has been received.");
    }

    /**
     * user_id and bank_account_name, bank_account_no, bank_ifsc, or paytm, or phonepe -> data with
     * every account the user has saved.
     */
    private JsonObject verifyAccount(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        if (!f.get("paytm").isEmpty()) {
            user.paytm = f.get("paytm");
        }
        if (!f.get("phonepe").isEmpty()) {
            user.phonepe = f.get("phonepe");
        }
        if (!f.get("bank_account_no").isEmpty()) {
            user.bank_account_name = f.get("bank_account_name");
            user.bank_account_no = f.get("bank_account_no");
            user.bank_ifsc = f.get("bank_ifsc");
        }
        JsonObject account = new JsonObject();
        account.addProperty("paytm", user.paytm);
        account.addProperty("phonepe", user.phonepe);
        account.addProperty("bank_account_name", user.bank_account_name);
        account.addProperty("bank_account_no", user.bank_account_no);
        account.addProperty("bank_ifsc", user.bank_ifsc);
        JsonObject out = reply(1, "Payment account saved.");
        out.add("data", account);
        return out;
    }

    /*==================== network end-points ====================*/

    /**
     * user_id -> data {level1..level12 (members), a_level1..a_level12 (active)}, plan_data [{level
     * "L1".., income per active member}], total_income (balance, text).
     */
    private JsonObject childCount(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        List<List<User>> levels = levels(user);
        int[] active = activeCounts(user);
        JsonObject counts = new JsonObject();
        JsonArray plan = new JsonArray();
        for (int i = 0; i < LEVELS; i++) {
            counts.addProperty("level" + (i + 1), levels.get(i).size());
            counts.addProperty("a_level" + (i + 1), active[i]);
            JsonObject level = new JsonObject();
            level.addProperty("level", "L" + (i + 1));
            level.addProperty("income", data.getAsJsonArray("level_income").get(i).getAsString());
            plan.add(level);
        }
        JsonObject out = reply(1, "Network.");
        out.add("data", counts);
        out.add("plan_data", plan);
        out.addProperty("total_income", money(balance(user)));
        return out;
    }

    /**
     * user_id, level (1-12), status (1 active, 0 inactive), pageno -> img_path, data [{id, name,
     * mobile (only when he shares it with his upline), image, upline, downline}].
     */
    private JsonObject childs(Form f) {
        User user = users.get(f.get("user_id"));
        int level;
        try {
            level = Integer.parseInt(f.get("level"));
        } catch (NumberFormatException e) {
            level = 0;
        }
        if (user == null || level < 1 || level > LEVELS) {
            return reply(0, "No members found.");
        }
        boolean wantActive = f.get("status").equals("1");
        List<JsonObject> members = new ArrayList<>();
        for (User member : levels(user).get(level - 1)) {
            if (isActive(member) == wantActive) {
                JsonObject m = new JsonObject();
                m.addProperty("id", member.id);
                m.addProperty("name", member.f_name + " " + member.l_name);
                m.addProperty("mobile", "Y".equals(member.upline) ? member.mobile : "");
                m.addProperty("image", member.profile_image);
                m.addProperty("upline", member.upline);
                m.addProperty("downline", member.downline);
                members.add(m);
            }
        }
        JsonObject out = reply(1, "Members.");
        out.addProperty("img_path", uploadsUrl());
        out.add("data", page(members, f.get("pageno")));
        return out;
    }

    /*==================== spin end-points ====================*/

    /** user_id -> data [spin state]. */
    private JsonObject spinCheck(Form f) {
        User user = users.get(f.get("user_id"));
        return user == null ? reply(0, "User not found.") : withSpin(reply(1, "Spin data."), user);
    }

    /** user_id, amount (chips won) -> one spin used, chips added; data [spin state]. */
    private JsonObject spinSave(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        refreshSpins(user);
        if (user.remainingSpin <= 0) {
            return withSpin(reply(0, "No spins left. Please wait for the next spin."), user);
        }
        long amount;
        try {
            amount = Math.max(0, Long.parseLong(f.get("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        user.remainingSpin--;
        user.totalSpinPoints += amount;
        user.spinPointsBalance += amount;
        if (user.remainingSpin == 0) {
            user.spinResetAt = System.currentTimeMillis() + SPIN_RESET_DURATION * 1000;
        }
        return withSpin(reply(1, "Spin saved."), user);
    }

    /** user_id, amount (chips) -> chips moved into the wallet, one chip per currency unit. */
    private JsonObject spinRedeem(Form f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return reply(0, "User not found.");
        }
        long amount;
        try {
            amount = Long.parseLong(f.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || amount > user.spinPointsBalance) {
            return withSpin(reply(0, "You do not have enough chips to redeem."), user);
        }
        user.spinPointsBalance -= amount;
        user.redeemedPoints += amount;
        JsonObject entry = entry(user, "Spin points redeemed", "deposit", amount);
        entry.addProperty("status", "2");
        user.passbook.add(entry);
        return withSpin(reply(1, amount + " chips redeemed into your wallet."), user);
    }

    /*==================== helpers ====================*/

    private User newUser(String mobile, String password, String fName, String lName, String email, User sponsor) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.mobile = mobile;
        user.password = password;
        user.f_name = fName;
        user.l_name = lName;
        user.email = email;
        user.sponsorId = sponsor == null ? null : sponsor.id;
        user.sponsorCode = "R" + (10000 + Integer.parseInt(user.id));
        user.created = LocalDateTime.now().format(DATE_TIME);
        users.put(user.id, user);
        return user;
    }

    private static void activate(User user) {
        user.verified = true;
        user.lastLogin = System.currentTimeMillis();
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User bySponsorCode(String code) {
        for (User user : users.values()) {
            if (user.sponsorCode.equalsIgnoreCase(code.trim())) {
                return user;
            }
        }
        return null;
    }

    /** Generates a 4-digit OTP and "sends" it: the SMS goes to stdout. */
    private void sendOtp(User user) {
        user.otp = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        lastOtps.put(user.mobile, user.otp);
        log("SMS to " + user.mobile + ": Your OTP is " + user.otp);
    }

    private static boolean isActive(User user) {
        return user.verified && System.currentTimeMillis() - user.lastLogin < ACTIVE_MILLIS;
    }

    /** Members of each level below the user: index 0 = his direct referrals. */
    private List<List<User>> levels(User user) {
        List<List<User>> levels = new ArrayList<>();
        List<User> current = Collections.singletonList(user);
        for (int i = 0; i < LEVELS; i++) {
            List<User> next = new ArrayList<>();
            for (User parent : current) {
                for (User candidate : users.values()) {
                    if (parent.id.equals(candidate.sponsorId)) {
                        next.add(candidate);
                    }
                }
            }
            levels.add(next);
            current = next;
        }
        return levels;
    }

    private int[] activeCounts(User user) {
        int[] active = new int[LEVELS];
        List<List<User>> levels = levels(user);
        for (int i = 0; i < LEVELS; i++) {
            for (User member : levels.get(i)) {
                active[i] += isActive(member) ? 1 : 0;
            }
        }
        return active;
    }

    private double levelIncome(int index) {
        return Double.parseDouble(data.getAsJsonArray("level_income").get(index).getAsString());
    }

    private static double balance(User user) {
        double balance = 0;
        for (JsonObject entry : user.passbook) {
            double amount = entry.get("amount").getAsDouble();
            balance += entry.get("transaction_type").getAsString().equals("deposit") ? amount : -amount;
        }
        return balance;
    }

    private static JsonObject entry(User user, String heading, String type, double amount) {
        String now = LocalDateTime.now().format(DATE_TIME);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(user.passbook.size() + 1));
        entry.addProperty("user_id", user.id);
        entry.addProperty("heading", heading);
        entry.addProperty("transaction_type", type);
        entry.addProperty("amount", money(amount));
        entry.addProperty("created_at", now);
        entry.addProperty("updated_at", now);
        return entry;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static JsonArray page(List<JsonObject> rows, String pageNo) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageNo));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Gives the spins back once the wait after the last one is over. */
    private static void refreshSpins(User user) {
        if (user.remainingSpin <= 0 && user.spinResetAt <= System.currentTimeMillis()) {
            user.remainingSpin = SPIN_RESET_NO;
            user.spinResetAt = 0;
        }
    }

    private JsonObject withSpin(JsonObject out, User user) {
        refreshSpins(user);
        JsonObject spin = new JsonObject();
        spin.addProperty("remaining_spin", user.remainingSpin);
        spin.addProperty("total_spin_points", user.totalSpinPoints);
        spin.addProperty("spin_points_balance", user.spinPointsBalance);
        spin.addProperty("redeemed_points", user.redeemedPoints);
        spin.addProperty("remaining_time", user.remainingSpin > 0 ? 0
                : Math.max(0, (user.spinResetAt - System.currentTimeMillis()) / 1000));
        spin.addProperty("spin_reset_no", SPIN_RESET_NO);
        spin.addProperty("spin_reset_duration", SPIN_RESET_DURATION);
        spin.addProperty("spin_fixed_points", SPIN_FIXED_POINTS);
        JsonArray list = new JsonArray();
        list.add(spin);
        out.add("data", list);
        return out;
    }

    private JsonObject userDetails(User user) {
        JsonObject u = new JsonObject();
        u.addProperty("id", user.id);
        u.addProperty("user_id", user.id);
        u.addProperty("name", user.f_name + " " + user.l_name);
        u.addProperty("f_name", user.f_name);
        u.addProperty("l_name", user.l_name);
        u.addProperty("email", user.email);
        u.addProperty("mobile", user.mobile);
        u.addProperty("dob", user.dob);
        u.addProperty("gender", user.gender);
        u.addProperty("city", user.city);
        u.addProperty("state", user.state);
        u.addProperty("pincode", user.pincode);
        u.addProperty("img_path", uploadsUrl());
        u.addProperty("profile_image", user.profile_image);
        u.addProperty("upline", user.upline);
        u.addProperty("downline", user.downline);
        u.addProperty("last_login", user.lastLogin == 0 ? null : String.valueOf(user.lastLogin / 1000));
        u.addProperty("created", user.created);
        u.addProperty("user_sponsor_code", user.sponsorCode);
        u.addProperty("bank_account_name", user.bank_account_name);
        u.addProperty("bank_account_no", user.bank_account_no);
        u.addProperty("bank_ifsc", user.bank_ifsc);
        u.addProperty("paytm", user.paytm);
        u.addProperty("phonepe", user.phonepe);
        return u;
    }

    private JsonObject withUser(JsonObject out, User user) {
        out.add("user_details", userDetails(user));
        out.addProperty("img_path", uploadsUrl());
        out.addProperty("sponsor_code", user.sponsorCode);
        return out;
    }

    /** status 1 with a copy of one list of data.json under `key`, and its image base URL. */
    private JsonObject list(String key, String dataKey, String pathKey, String path) {
        JsonObject out = reply(1, "List.");
        out.addProperty(pathKey, path);
        out.add(key, data.getAsJsonArray(dataKey).deepCopy());
        return out;
    }

    private static JsonObject reply(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private String imagesUrl() {
        return baseUrl + "images";
    }

    private String uploadsUrl() {
        return baseUrl + "uploads";
    }

    private static void log(String message) {
        System.out.println("[backend] " + message);
    }

    /*==================== HTTP ====================*/

    private void endpoint(String path, Endpoint endpoint) {
        http.createContext(prefix + path, ex -> {
            try {
                Form form = readForm(ex);
                JsonObject out;
                synchronized (this) {
                    if (path.equals(failing)) {
                        failing = null;
                        throw new IllegalStateException("failure asked for by a test");
                    }
                    out = endpoint.call(form);
                }
                log(ex.getRequestMethod() + " " + path + " -> status " + out.get("status"));
                send(ex, 200, gson.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } catch (RuntimeException | IOException e) {
                log(path + " failed: " + e);
                send(ex, 500, ("{\"status\":0,\"message\":\"" + e.getClass().getSimpleName() + "\"}")
                        .getBytes(StandardCharsets.UTF_8), "application/json");
            }
        });
    }

    private void serveUpload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring((prefix + "uploads/").length());
        byte[] picture;
        synchronized (this) {
            picture = uploads.get(name);
        }
        if (picture == null) {
            send(ex, 404, new byte[0], "text/plain");
        } else {
            send(ex, 200, picture, name.endsWith(".png") ? "image/png" : "image/jpeg");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string plus body fields: urlencoded, or multipart/form-data with files. */
    private static Form readForm(HttpExchange ex) throws IOException {
        Form form = new Form();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1), form);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parseUrlEncoded(String text, Form form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Form form) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF (or "--")
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerParam(headers, "name"), fileName = headerParam(headers, "filename");
            if (name != null && fileName != null) {
                form.files.put(name, content);
                form.fileNames.put(name, fileName);
            } else if (name != null) {
                form.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 two-colour PNG served for every name under images/. */
    private synchronized byte[] placeholderImage() throws IOException {
        if (placeholderImage == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? new Color(0x3F51B5).getRGB() : new Color(0xFFC107).getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholderImage = out.toByteArray();
        }
        return placeholderImage;
    }

    /**
     * Reads stubs/server/data.json from the working directory, or beside the compiled class (going
     * up from its location), or from the class path.
     */
    private static JsonObject loadData() {
        List<File> candidates = new ArrayList<>();
        candidates.add(new File("stubs/server/data.json"));
        try {
            File dir = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                candidates.add(new File(dir, "stubs/server/data.json"));
            }
        } catch (Exception ignored) {
            // no code source: only the working directory and the class path are tried
        }
        try {
            for (File file : candidates) {
                if (file.isFile()) {
                    return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                            .getAsJsonObject();
                }
            }
            InputStream in = BackendServer.class.getResourceAsStream("data.json");
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
        throw new IllegalStateException("data.json not found (looked for stubs/server/data.json)");
    }
}
