// Stand-in for the app's server (not part of the app): a local HTTP server that decrypts the app's
// AES-encrypted JSON requests and answers login, profile, referral and redeem calls from in-memory state.
package server;

import com.jalvivik.to.earn.online.money.services.MyEncrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnServer {

    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final List<String> PATHS = List.of("/android_login", "/user_data", "/update_profile",
            "/redeem_plans", "/redeem_request", "/add_parent_refer_code");
    private static final String[] AD_KEYS = {"banner_one", "banner_two", "appnext_one", "fb_native_one"};

    private final HttpServer http;
    private final JSONObject config;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> redeems = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private EarnServer(HttpServer http, JSONObject config) {
        this.http = http;
        this.config = config;
    }

    public static EarnServer start(int port) throws IOException {
        JSONObject config;
        try (InputStream in = EarnServer.class.getResourceAsStream("plans.json")) {
            if (in == null) {
                throw new IOException("server/plans.json is not on the class path");
            }
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("server/plans.json is not valid JSON", e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        EarnServer server = new EarnServer(http, config);
        http.createContext("/", server::exchange);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public synchronized JSONObject user(String loginId) {
        return users.get(loginId);
    }

    public synchronized List<JSONObject> redeemRequests() {
        return new ArrayList<>(redeems);
    }

    public static void main(String[] args) throws IOException {
        EarnServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println(server.getUrl());
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String text;
        try {
            JSONObject reply = handle(ex.getRequestURI().getPath(), decrypt(ex.getRequestBody().readAllBytes()));
            if (reply == null) {
                status = 404;
                reply = result(false, "Not found");
            }
            text = reply.toString();
        } catch (JSONException e) {
            status = 500;
            text = "{\"flag\":false,\"message\":\"Server error\"}";
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Returns the decrypted request object, or null when the body cannot be parsed or decrypted. */
    private static JSONObject decrypt(byte[] body) {
        try {
            String data = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("data", "");
            Cipher cipher = Cipher.getInstance(MyEncrypt.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(MyEncrypt.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(MyEncrypt.IV.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data));
            return new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Answers a decrypted request (null if it could not be decrypted); returns null for an unknown path. */
    private synchronized JSONObject handle(String path, JSONObject req) throws JSONException {
        if (!PATHS.contains(path)) {
            return null;
        }
        if (req == null) {
            return result(false, "Invalid request");
        }
        switch (path) {
            case "/android_login": return login(req);
            case "/user_data": return userData(req);
            case "/update_profile": return updateProfile(req);
            case "/redeem_plans": return redeemPlans(req);
            case "/redeem_request": return redeemRequest(req);
            case "/add_parent_refer_code": return addParentReferCode(req);
            default: return null;
        }
    }

    private JSONObject login(JSONObject req) throws JSONException {
        String loginId = str(req, "login_id");
        if (loginId.isEmpty()) {
            return result(false, "Invalid login");
        }
        JSONObject user = users.get(loginId);
        if (user == null) {
            user = new JSONObject().put("login_id", loginId).put("reg_type", str(req, "reg_type"))
                    .put("unique_id", "U" + (users.size() + 1)).put("refrell_code", newReferralCode())
                    .put("mobile_no", JSONObject.NULL).put("country", JSONObject.NULL).put("coins", 0)
                    .put("parent_code", JSONObject.NULL).put("spinner_click_count", 0).put("spinner_download_count", 0);
            users.put(loginId, user);
        }
        user.put("user_name", str(req, "user_name"));
        user.put("email_id", str(req, "email_id"));
        user.put("fcm_id", str(req, "fcm_id"));
        JSONObject data = new JSONObject();
        copy(user, data, "unique_id", "refrell_code", "mobile_no");
        return result(true, "Login successful").put("data", data);
    }

    private JSONObject userData(JSONObject req) throws JSONException {
        JSONObject user = find("unique_id", str(req, "unique_id"));
        if (user == null) {
            return result(false, "User not found");
        }
        JSONObject data = new JSONObject();
        copy(user, data, "unique_id", "refrell_code", "mobile_no", "country", "coins",
                "spinner_click_count", "spinner_download_count");
        copy(config.getJSONObject("ads"), data, AD_KEYS);
        JSONArray types = config.getJSONArray("offer_types");
        data.put("spinner_type", types.getString(LocalDate.now().getDayOfYear() % types.length()));
        return result(true, "User data").put("data", data);
    }

    private JSONObject updateProfile(JSONObject req) throws JSONException {
        JSONObject user = find("unique_id", str(req, "unique_id"));
        if (user == null) {
            return result(false, "User not found");
        }
        String mobile = str(req, "mobile_no");
        if (mobile.isEmpty()) {
            return result(false, "Please enter your mobile number");
        }
        user.put("mobile_no", mobile);
        String country = str(req, "country");
        if (!country.isEmpty()) {
            user.put("country", country);
        }
        return result(true, "Profile updated successfully");
    }

    private JSONObject redeemPlans(JSONObject req) throws JSONException {
        if (find("unique_id", str(req, "unique_id")) == null) {
            return result(false, "User not found");
        }
        return result(true, "Redeem plans").put("data", config.getJSONArray("plans"));
    }

    private JSONObject redeemRequest(JSONObject req) throws JSONException {
        if (find("unique_id", str(req, "user_unique_id")) == null) {
            return result(false, "User not found");
        }
        JSONObject plan = findPlan(str(req, "plan_id"));
        if (plan == null) {
            return result(false, "Plan not found");
        }
        if (str(req, "email_id").isEmpty() && str(req, "mobile_no").isEmpty()) {
            return result(false, "Please enter your mobile number or email address");
        }
        redeems.add(req.put("plan", new JSONObject(plan.toString())));
        return result(true, "Redeem request received");
    }

    private JSONObject addParentReferCode(JSONObject req) throws JSONException {
        JSONObject user = find("unique_id", str(req, "unique_id"));
        if (user == null) {
            return result(false, "User not found");
        }
        if (!user.isNull("parent_code")) {
            return result(false, "You have already verified your team");
        }
        String code = str(req, "refrell_code");
        if (code.isEmpty() || code.equals(user.optString("refrell_code")) || find("refrell_code", code) == null) {
            return result(false, "Invalid referral code");
        }
        int referCoins = config.optInt("refer_coins");
        user.put("parent_code", code);
        user.put("coins", user.optInt("coins") + referCoins);
        return result(true, "Referral code verified").put("amount", String.valueOf(referCoins));
    }

    private JSONObject find(String key, String value) {
        for (JSONObject user : users.values()) {
            if (!value.isEmpty() && value.equals(str(user, key))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject findPlan(String planId) throws JSONException {
        JSONArray plans = config.getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).optString("plan_id").equals(planId)) {
                return plans.getJSONObject(i);
            }
        }
        return null;
    }

    private String newReferralCode() {
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            if (find("refrell_code", code.toString()) == null) {
                return code.toString();
            }
        }
    }

    /** The string value of a key, or "" when it is missing or JSON null. */
    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key, "");
    }

    private static void copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String key : keys) {
            to.put(key, from.isNull(key) ? JSONObject.NULL : from.get(key));
        }
    }

    private static JSONObject result(boolean flag, String message) throws JSONException {
        return new JSONObject().put("flag", flag).put("message", message);
    }
}
