// Stand-in server, accounts area: SMS codes, residents' accounts and their log-in tokens. An SMS code is
// generated per mobile, printed to the server log and used up once checked; an account keeps the MD5 hash
// of its password that the app sends; every log-in makes a new token, and the account's older tokens then
// answer 402 (logged in elsewhere), unknown ones 301.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Accounts {
    /** Wrong passwords in a row after which only the SMS code logs in. */
    static final int MAX_PASSWORD_FAILURES = 5;
    private static final String[] OPEN_PATHS = {"/registerV2", "/loginByPwdV2", "/loginByMsgCodeV2",
            "/getLoginWayV2", "/loginByFaceV2", "/forgetPwdV2"};

    private final Addresses addresses;
    Houses houses;
    private final SecureRandom random = new SecureRandom();
    /** The accounts by mobile. */
    final Map<String, JsonObject> byMobile = new ConcurrentHashMap<>();
    /** The last SMS code sent to each mobile. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Mobiles whose SMS code was checked for a registration. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** Every token handed out, with the mobile it belongs to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    Accounts(JsonArray residents, Addresses addresses) {
        this.addresses = addresses;
        for (JsonElement resident : residents) {
            JsonObject account = resident.getAsJsonObject().deepCopy();
            account.remove("houses");
            byMobile.put(account.get("mobile").getAsString(), account);
        }
    }

    /** The paths that only a logged-in resident may call. */
    static boolean needsLogin(String path) {
        if (path.startsWith("/aapi/")) {
            return !path.equals("/aapi/client/getDeviceSet") && !path.equals("/aapi/setting/vUpdate")
                    && !path.equals("/aapi/client/getVoidCode");
        }
        if (path.startsWith("/userClient/cuserV2/")) {
            for (String open : OPEN_PATHS) {
                if (path.endsWith(open)) {
                    return false;
                }
            }
            return true;
        }
        return path.startsWith("/userClient/chomeV2/") || path.startsWith("/userClient/visitorV2/")
                || path.startsWith("/userClient/doorV2/");
    }

    /** The account that the token belongs to: 301 for an unknown token, 402 for one a later log-in replaced. */
    JsonObject user(String token) {
        String mobile = token == null ? null : tokens.get(token);
        JsonObject account = mobile == null ? null : byMobile.get(mobile);
        if (account == null) {
            throw new StandInServer.Refusal("301", "请重新登录");
        }
        if (!token.equals(account.get("tokenId").getAsString())) {
            throw new StandInServer.Refusal("402", "账号在另一个设备登入");
        }
        return account;
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        String token = request.token;
        switch (request.path) {
            case "/userClient/clientV2/getMsgCodeV2":
                return sendCode(mobile(params), params.get("type"));
            case "/userClient/clientV2/checkMsgCodeV2":
                useCode(mobile(params), params.get("code"));
                verified.add(mobile(params));
                return StandInServer.envelope("200", "验证成功", new JsonObject());
            case "/userClient/cuserV2/registerV2":
                return register(params);
            case "/userClient/cuserV2/loginByPwdV2":
                return loginByPassword(registered(mobile(params)), params.get("password"));
            case "/userClient/cuserV2/loginByMsgCodeV2":
                return logIn(withCode(mobile(params), params.get("code")));
            case "/userClient/cuserV2/getLoginWayV2":
                return loginWay(registered(mobile(params)));
            case "/userClient/cuserV2/loginByFaceV2":
                return loginByFace(registered(mobile(params)), params.get("image"));
            case "/userClient/cuserV2/forgetPwdV2":
                setPassword(withCode(mobile(params), params.get("code")), params.get("password"));
                return StandInServer.envelope("200", "重置密码成功", new JsonObject());
            case "/aapi/cuser/updatePwd":
                return changePassword(user(token), params.get("oldPwd"), params.get("password"));
            case "/userClient/cuserV2/destroyAccount":
                return destroy(user(token), params.get("code"));
            default:
                return null;
        }
    }

    private JsonObject sendCode(String mobile, String type) {
        if (!mobile.matches("1\\d{10}")) {
            throw new StandInServer.Refusal("4001", "手机号格式不正确");
        }
        if ("1".equals(type) && byMobile.containsKey(mobile)) {
            throw new StandInServer.Refusal("4003", "该手机号已注册，请直接登录");
        }
        if (!"1".equals(type)) {
            registered(mobile);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[server] SMS code for " + mobile + ": " + code);
        return StandInServer.envelope("200", "验证码已发送", new JsonObject());
    }

    /** Checks the code sent to mobile; a right code is used up. */
    void useCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new StandInServer.Refusal("4005", "验证码错误或已失效");
        }
        smsCodes.remove(mobile);
    }

    /** The account of a registered mobile whose SMS code is right. */
    private JsonObject withCode(String mobile, String code) {
        JsonObject account = registered(mobile);
        useCode(mobile, code);
        return account;
    }

    private JsonObject register(Map<String, String> params) {
        String mobile = mobile(params);
        if (byMobile.containsKey(mobile)) {
            throw new StandInServer.Refusal("4003", "该手机号已注册，请直接登录");
        }
        if (!verified.remove(mobile)) {
            throw new StandInServer.Refusal("4006", "请先验证手机号");
        }
        String name = params.get("name");
        String type = params.get("type");
        if (name == null || name.trim().isEmpty() || type == null || !type.matches("0|1|2|21|22")) {
            throw new StandInServer.Refusal("400", "注册信息不完整");
        }
        JsonObject room = addresses.room(params.get("houseId"));
        if (room == null) {
            throw new StandInServer.Refusal("4007", "房屋不存在");
        }
        JsonObject account = create(mobile, params.get("password"), name, params.get("pushToken"));
        houses.join(account, room.get("id").getAsString(), type);
        return logIn(account);
    }

    /** A new account with no house yet. */
    JsonObject create(String mobile, String password, String name, String pushToken) {
        JsonObject account = new JsonObject();
        account.addProperty("id", "u" + UUID.randomUUID().toString().substring(0, 8));
        account.addProperty("mobile", mobile);
        account.addProperty("password", password);
        account.addProperty("name", name.trim());
        account.addProperty("faceLogin", "0");
        account.addProperty("headImage", "");
        account.addProperty("pushToken", pushToken);
        byMobile.put(mobile, account);
        return account;
    }

    private JsonObject loginByPassword(JsonObject account, String password) {
        int failures = account.has("failures") ? account.get("failures").getAsInt() : 0;
        if (failures >= MAX_PASSWORD_FAILURES) {
            throw new StandInServer.Refusal("4021", "密码错误次数过多，请使用短信验证码登录");
        }
        if (!account.get("password").getAsString().equals(password)) {
            account.addProperty("failures", ++failures);
            if (failures >= MAX_PASSWORD_FAILURES) {
                throw new StandInServer.Refusal("4021", "密码错误次数过多，请使用短信验证码登录");
            }
            throw new StandInServer.Refusal("4002", "密码错误，还可以尝试" + (MAX_PASSWORD_FAILURES - failures) + "次");
        }
        return logIn(account);
    }

    private JsonObject loginWay(JsonObject account) {
        JsonObject way = new JsonObject();
        way.add("hasFaceLogin", account.get("faceLogin"));
        way.add("headImage", account.get("headImage"));
        return StandInServer.envelope("200", "成功", way);
    }

    /** Face log-in: switched on for the account, and the image is the face that the account enrolled. */
    private JsonObject loginByFace(JsonObject account, String image) {
        if (!"1".equals(account.get("faceLogin").getAsString())) {
            throw new StandInServer.Refusal("512", "未开启刷脸登录");
        }
        byte[] face = imageBytes(image);
        JsonElement enrolled = account.get("faceImage");
        if (face == null || enrolled == null || enrolled.isJsonNull()
                || !Arrays.equals(face, imageBytes(enrolled.getAsString()))) {
            throw new StandInServer.Refusal("510", "人脸识别失败");
        }
        return logIn(account);
    }

    private JsonObject changePassword(JsonObject account, String oldPassword, String password) {
        if (!account.get("password").getAsString().equals(oldPassword)) {
            throw new StandInServer.Refusal("4002", "原密码错误");
        }
        setPassword(account, password);
        return StandInServer.envelope("200", "密码修改成功", new JsonObject());
    }

    private JsonObject destroy(JsonObject account, String code) {
        String mobile = account.get("mobile").getAsString();
        useCode(mobile, code);
        byMobile.remove(mobile);
        tokens.values().removeIf(mobile::equals);
        return StandInServer.envelope("200", "该账号已注销", new JsonObject());
    }

    void setPassword(JsonObject account, String password) {
        if (password == null || !password.matches("[0-9a-f]{32}")) {
            throw new StandInServer.Refusal("400", "密码格式不正确");
        }
        account.addProperty("password", password);
        account.addProperty("failures", 0);
    }

    /** A new token for the account; its earlier ones now answer 402. */
    JsonObject logIn(JsonObject account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.get("mobile").getAsString());
        account.addProperty("tokenId", token);
        account.addProperty("failures", 0);
        JsonObject result = new JsonObject();
        result.addProperty("tokenId", token);
        result.add("userId", account.get("id"));
        result.add("name", account.get("name"));
        return StandInServer.envelope("200", "登录成功", result);
    }

    private JsonObject registered(String mobile) {
        JsonObject account = byMobile.get(mobile);
        if (account == null) {
            throw new StandInServer.Refusal("4004", "该手机号未注册");
        }
        return account;
    }

    /** The mobile that the app sends Base64-encoded. */
    static String mobile(Map<String, String> params) {
        String encoded = params.get("mobile");
        if (encoded == null || encoded.trim().isEmpty()) {
            throw new StandInServer.Refusal("400", "请输入手机号");
        }
        try {
            return new String(Base64.getMimeDecoder().decode(encoded.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new StandInServer.Refusal("400", "手机号格式不正确");
        }
    }

    /** The bytes of a data URI's Base64 image, or null when there are none. */
    static byte[] imageBytes(String dataUri) {
        if (dataUri == null || !dataUri.contains("base64,")) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf("base64,") + 7));
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
