// Stand-in server, houses area: each account's houses in the estate (its type there, which one is the default,
// the property's check), the family that shares a house and the reminders set on them, the profile with its
// avatar, uploaded papers kept by their uuid (and served back at /files/<id>), and the real-name, face and
// certificate steps that a village asks for. A house's user status follows from what its village asks, what the
// user has handed in and what the property decided, in the codes that the app's screens route by.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Houses {
    private final Accounts accounts;
    private final Addresses addresses;
    /** Every house of every account: id, mobile, houseId, type, flag ("0" the default), approved, reason. */
    final List<JsonObject> memberships = new ArrayList<>();
    /** Uploaded papers by their upload uuid: each file's id, type and house. */
    final Map<String, JsonArray> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    Houses(JsonArray residents, Accounts accounts, Addresses addresses) {
        this.accounts = accounts;
        this.addresses = addresses;
        for (JsonElement resident : residents) {
            for (JsonElement house : resident.getAsJsonObject().getAsJsonArray("houses")) {
                JsonObject membership = house.getAsJsonObject().deepCopy();
                membership.add("mobile", resident.getAsJsonObject().get("mobile"));
                memberships.add(membership);
            }
        }
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/userClient/cuserV2/getUserInfoV2":
                return ok(userInfo(accounts.user(request.token)));
            case "/userClient/cuserV2/getUserVillageV2":
                return ok(houseList(accounts.user(request.token)));
            case "/userClient/cuserV2/getUserVillageDetailV2":
                return ok(house(own(request, params.get("clientUserVillageId"))));
            case "/userClient/cuserV2/setUserVillageV2":
                return setDefault(accounts.user(request.token), params.get("villageId"));
            case "/userClient/cuserV2/deleteUserVillageV2":
                return delete(request, own(request, params.get("cuvId")));
            case "/userClient/cuserV2/addVillageV2":
                return add(accounts.user(request.token), params.get("houseId"), params.get("type"), params.get("name"));
            case "/userClient/cuserV2/changeUserHouseV2":
                return changeHouse(own(request, params.get("cuvId")), params.get("houseId"));
            case "/userClient/cuserV2/changeUserTypeV2":
                return changeType(own(request, params.get("cuvId")), params.get("type"));
            case "/userClient/cuserV2/reCheckV2":
                return recheck(own(request, params.get("clientUserVillageId")), params.get("imageUuid"));
            case "/userClient/cuserV2/uploadFileV2":
                return upload(request, own(request, params.get("clientUserVillageId")));
            case "/aapi/client/upload":
                return upload(request, null);
            case "/userClient/cuserV2/authIdentityV2":
                return identity(request, own(request, params.get("clientUserVillageId")));
            case "/userClient/cuserV2/authFaceV2":
                return enrolFace(accounts.user(request.token), params.get("faceImage"));
            case "/userClient/cuserV2/changeHeadImageV2":
                return avatar(request, accounts.user(request.token));
            case "/aapi/cuser/updateUser":
                return updateUser(accounts.user(request.token), params.get("faceLogin"));
            case "/aapi/cuser/registerOne":
                return addFamily(request, accounts.user(request.token));
            case "/userClient/chomeV2/getHomeUserV2":
                return ok(family(own(request, params.get("clientUserVillageId"))));
            case "/userClient/chomeV2/setRemindV2":
                return remind(own(request, params.get("clientUserVillageId")), params.get("userId"), params.get("isRemind"));
            default:
                return null;
        }
    }

    /** A new house of the account, waiting for the property's check; the first one is the default. */
    JsonObject join(JsonObject account, String houseId, String type) {
        JsonObject membership = new JsonObject();
        membership.addProperty("id", "cuv" + UUID.randomUUID().toString().substring(0, 8));
        membership.add("mobile", account.get("mobile"));
        membership.addProperty("houseId", houseId);
        membership.addProperty("type", type);
        membership.addProperty("flag", housesOf(account).isEmpty() ? "0" : "1");
        membership.addProperty("approved", false);
        memberships.add(membership);
        return membership;
    }

    /** The bytes of an uploaded file, or null. */
    byte[] file(String id) {
        return files.get(id);
    }

    private List<JsonObject> housesOf(JsonObject account) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject membership : memberships) {
            if (membership.get("mobile").getAsString().equals(account.get("mobile").getAsString())) {
                own.add(membership);
            }
        }
        return own;
    }

    /** The caller's own house with this id: another's, or none, is refused. */
    private JsonObject own(StandInServer.Request request, String cuvId) {
        return ownHouse(accounts.user(request.token), cuvId);
    }

    /** The account's own house with this id: another's, or none, is refused. */
    JsonObject ownHouse(JsonObject account, String cuvId) {
        for (JsonObject membership : housesOf(account)) {
            if (membership.get("id").getAsString().equals(cuvId)) {
                return membership;
            }
        }
        throw new StandInServer.Refusal("4010", "房屋不存在");
    }

    /** The account's default house, or null. */
    JsonObject defaultHouseOf(JsonObject account) {
        return defaultHouse(account);
    }

    /** Only a house that the property checked may open its village's doors. */
    boolean mayOpen(JsonObject membership) {
        return "9".equals(userStatus(membership));
    }

    String villageIdOf(JsonObject membership) {
        return villageOf(membership).get("id").getAsString();
    }

    private JsonObject defaultHouse(JsonObject account) {
        List<JsonObject> own = housesOf(account);
        for (JsonObject membership : own) {
            if ("0".equals(membership.get("flag").getAsString())) {
                return membership;
            }
        }
        return own.isEmpty() ? null : own.get(0);
    }

    /**
     * The user status of a house, in the app's codes: 9 checked, 14 abnormal (with a reason), 6/7/2 real name
     * missing (face or certificate also missing, or only the name), 8 face missing, 20 certificate missing, 5
     * all handed in and waiting for the property.
     */
    private String userStatus(JsonObject membership) {
        JsonObject village = villageOf(membership);
        boolean needName = flag(village, "needIdentity") && !flag(membership, "identityDone");
        boolean needFace = flag(village, "needFace") && !hasFace(account(membership));
        boolean needPaper = membership.get("type").getAsString().matches("2|21|22") && !flag(membership, "certDone");
        if (has(membership, "reason")) {
            return "14";
        } else if (flag(membership, "approved")) {
            return "9";
        } else if (needName) {
            return needFace ? "6" : needPaper ? "7" : "2";
        } else if (needFace) {
            return "8";
        } else if (needPaper) {
            return "20";
        }
        return "5";
    }

    private JsonObject userInfo(JsonObject account) {
        JsonObject user = new JsonObject();
        user.add("userId", account.get("id"));
        user.add("name", account.get("name"));
        user.addProperty("mobile", Base64.getEncoder().encodeToString(
                account.get("mobile").getAsString().getBytes(StandardCharsets.UTF_8)));
        user.add("headImage", account.get("headImage"));
        user.add("faceLogin", account.get("faceLogin"));
        user.addProperty("isRegistFace", hasFace(account) ? "1" : "0");
        int unread = 0;
        if (account.has("messages")) {
            for (JsonElement message : account.getAsJsonArray("messages")) {
                unread += message.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
        }
        user.addProperty("readNum", String.valueOf(unread));
        JsonObject membership = defaultHouse(account);
        if (membership == null) {
            user.addProperty("userStatus", "9");
            return user;
        }
        JsonObject house = house(membership);
        JsonObject village = villageOf(membership);
        String status = userStatus(membership);
        user.add("clientUserVillageId", house.get("id"));
        user.add("houseId", house.get("houseId"));
        user.add("villageName", house.get("villageName"));
        user.add("building", house.get("building"));
        user.add("userType", house.get("type"));
        user.add("isAuthenticate", house.get("isAuthenticate"));
        user.addProperty("userStatus", status);
        user.addProperty("status", "14".equals(status) ? "14" : "0");
        user.addProperty("reason", has(membership, "reason") ? membership.get("reason").getAsString() : "");
        user.addProperty("isIdentityAuth", flag(village, "needIdentity") && !flag(membership, "identityDone") ? "0" : "1");
        user.addProperty("authIsNeedImg", flag(village, "needImg") ? "1" : "0");
        user.addProperty("villageIsNeedIdentity", flag(village, "needIdentity") ? "1" : "0");
        user.addProperty("villageIsNeedFace", flag(village, "needFace") ? "1" : "0");
        return user;
    }

    private JsonArray houseList(JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonObject membership : housesOf(account)) {
            list.add(house(membership));
        }
        return list;
    }

    /** A house as the app's house records read it. */
    private JsonObject house(JsonObject membership) {
        JsonObject room = addresses.room(membership.get("houseId").getAsString());
        JsonObject village = villageOf(membership);
        String status = userStatus(membership);
        JsonObject house = new JsonObject();
        house.add("id", membership.get("id"));
        house.add("houseId", membership.get("houseId"));
        house.add("villageId", room.get("villageId"));
        house.add("villageName", room.get("villageName"));
        house.addProperty("building", room.get("buildingName").getAsString() + room.get("unitName").getAsString()
                + room.get("name").getAsString());
        house.add("type", membership.get("type"));
        house.add("flag", membership.get("flag"));
        house.addProperty("isAuthenticate", "9".equals(status) || "14".equals(status) ? "1" : "0");
        house.addProperty("status", "14".equals(status) ? "1" : "0");
        house.add("mobile", village.get("propertyMobile"));
        return house;
    }

    private JsonObject setDefault(JsonObject account, String villageId) {
        JsonObject chosen = null;
        for (JsonObject membership : housesOf(account)) {
            if (chosen == null && villageOf(membership).get("id").getAsString().equals(villageId)) {
                chosen = membership;
            }
        }
        if (chosen == null) {
            throw new StandInServer.Refusal("4010", "房屋不存在");
        }
        for (JsonObject membership : housesOf(account)) {
            membership.addProperty("flag", membership == chosen ? "0" : "1");
        }
        return StandInServer.envelope("200", "切换成功", new JsonObject());
    }

    private JsonObject delete(StandInServer.Request request, JsonObject membership) {
        JsonObject account = accounts.user(request.token);
        if (housesOf(account).size() == 1) {
            throw new StandInServer.Refusal("4011", "至少保留一个房屋");
        }
        memberships.remove(membership);
        if ("0".equals(membership.get("flag").getAsString())) {
            housesOf(account).get(0).addProperty("flag", "0");
        }
        return StandInServer.envelope("200", "删除成功", JsonNull.INSTANCE);
    }

    private JsonObject add(JsonObject account, String houseId, String type, String name) {
        if (addresses.room(houseId) == null) {
            throw new StandInServer.Refusal("4007", "房屋不存在");
        }
        if (type == null || !type.matches("0|1|2|21|22")) {
            throw new StandInServer.Refusal("400", "请选择用户类型");
        }
        for (JsonObject membership : housesOf(account)) {
            if (membership.get("houseId").getAsString().equals(houseId)) {
                throw new StandInServer.Refusal("4012", "该房屋已添加");
            }
        }
        if (name != null && !name.trim().isEmpty() && account.get("name").getAsString().isEmpty()) {
            account.addProperty("name", name.trim());
        }
        join(account, houseId, type);
        return StandInServer.envelope("200", "房屋添加成功", new JsonObject());
    }

    /** Another room or type is checked by the property again. */
    private JsonObject changeHouse(JsonObject membership, String houseId) {
        if (addresses.room(houseId) == null) {
            throw new StandInServer.Refusal("4007", "房屋不存在");
        }
        membership.addProperty("houseId", houseId);
        membership.addProperty("approved", false);
        return StandInServer.envelope("200", "修改房屋成功", JsonNull.INSTANCE);
    }

    private JsonObject changeType(JsonObject membership, String type) {
        if (type == null || !type.matches("0|1|2|21|22")) {
            throw new StandInServer.Refusal("400", "请选择要修改的类型");
        }
        membership.addProperty("type", type);
        membership.addProperty("approved", false);
        return StandInServer.envelope("200", "修改成功", JsonNull.INSTANCE);
    }

    /** An abnormal house handed in again (with the certificate uploaded under imageUuid, if any). */
    private JsonObject recheck(JsonObject membership, String imageUuid) {
        if (imageUuid != null && !imageUuid.isEmpty()) {
            papers(imageUuid, membership);
        }
        membership.remove("reason");
        membership.addProperty("approved", false);
        return StandInServer.envelope("200", "提交成功", JsonNull.INSTANCE);
    }

    /**
     * Keeps one uploaded file under its upload uuid: a house's paper (a certificate, type 8, hands the house's
     * certificate in), or with no house an image that a post, a comment or a request names by that uuid.
     */
    private JsonObject upload(StandInServer.Request request, JsonObject membership) {
        byte[] image = request.files.get("image");
        String uuid = request.params.get("imageUuid");
        if (image == null || image.length == 0 || uuid == null || uuid.isEmpty()) {
            throw new StandInServer.Refusal("400", "请选择要上传的图片");
        }
        String id = store(image);
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.add("type", new JsonPrimitive(String.valueOf(request.params.get("type"))));
        file.add("cuvId", membership == null ? null : membership.get("id"));
        uploads.computeIfAbsent(uuid, key -> new JsonArray()).add(file);
        if (membership != null && "8".equals(request.params.get("type"))) {
            membership.addProperty("certDone", true);
        }
        return StandInServer.envelope("200", "上传成功", new JsonPrimitive(request.base + "/files/" + id));
    }

    /** The papers uploaded under uuid for this house; none is refused. */
    private JsonArray papers(String uuid, JsonObject membership) {
        JsonArray papers = uploads.get(uuid);
        if (papers == null || papers.size() == 0
                || !papers.get(0).getAsJsonObject().get("cuvId").equals(membership.get("id"))) {
            throw new StandInServer.Refusal("4013", "请先上传证件照片");
        }
        return papers;
    }

    /** The real name: an ID card number (types 3, 9 and 10) or another paper's (type 6), with its photos. */
    private JsonObject identity(StandInServer.Request request, JsonObject membership) {
        Map<String, String> params = request.params;
        String name = params.get("name");
        String realType = params.get("realType");
        String number;
        try {
            number = new String(Base64.getMimeDecoder().decode(String.valueOf(params.get("identity")).trim()),
                    StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            number = "";
        }
        if (name == null || name.trim().isEmpty() || number.isEmpty()) {
            throw new StandInServer.Refusal("400", "请输入姓名和证件号码");
        }
        if (!"6".equals(realType) && !idCard(number)) {
            throw new StandInServer.Refusal("4014", "身份证号码不正确");
        }
        if (!"10".equals(realType)) {
            int needed = "3".equals(realType) ? 2 : 1;
            if (papers(String.valueOf(params.get("imageUuid")), membership).size() < needed) {
                throw new StandInServer.Refusal("4013", "请先上传证件照片");
            }
        }
        JsonObject account = accounts.user(request.token);
        account.addProperty("realName", name.trim());
        account.addProperty("identity", number);
        membership.addProperty("identityDone", true);
        return StandInServer.envelope("200", "提交成功", new JsonObject());
    }

    /** Enrols the account's face; a face that another account enrolled is refused (511). */
    private JsonObject enrolFace(JsonObject account, String image) {
        byte[] face = Accounts.imageBytes(image);
        if (face == null) {
            throw new StandInServer.Refusal("400", "请上传人脸照片");
        }
        for (JsonObject other : accounts.byMobile.values()) {
            if (other != account && hasFace(other)
                    && java.util.Arrays.equals(face, Accounts.imageBytes(other.get("faceImage").getAsString()))) {
                throw new StandInServer.Refusal("511", "该人脸已注册");
            }
        }
        account.addProperty("faceImage", image);
        return StandInServer.envelope("200", "人脸录入成功", JsonNull.INSTANCE);
    }

    private JsonObject avatar(StandInServer.Request request, JsonObject account) {
        byte[] image = request.files.get("image");
        if (image == null || image.length == 0) {
            throw new StandInServer.Refusal("400", "请选择头像");
        }
        account.addProperty("headImage", request.base + "/files/" + store(image));
        return StandInServer.envelope("200", "头像修改成功", account.get("headImage"));
    }

    private JsonObject updateUser(JsonObject account, String faceLogin) {
        if (faceLogin != null) {
            if (!faceLogin.matches("0|1")) {
                throw new StandInServer.Refusal("400", "参数错误");
            }
            if ("1".equals(faceLogin) && !hasFace(account)) {
                throw new StandInServer.Refusal("4015", "请先录入人脸");
            }
            account.addProperty("faceLogin", faceLogin);
        }
        return StandInServer.envelope("200", "修改成功", new JsonObject());
    }

    /** A family member's own account in the caller's house, checked by the property like any new house. */
    private JsonObject addFamily(StandInServer.Request request, JsonObject account) {
        Map<String, String> params = request.params;
        String houseId = params.get("houseId");
        boolean lives = false;
        for (JsonObject membership : housesOf(account)) {
            lives |= membership.get("houseId").getAsString().equals(houseId);
        }
        if (!lives) {
            throw new StandInServer.Refusal("4010", "房屋不存在");
        }
        String mobile = Accounts.mobile(params);
        if (accounts.byMobile.containsKey(mobile)) {
            throw new StandInServer.Refusal("4003", "该手机号已注册");
        }
        String name = params.get("name");
        if (name == null || name.trim().isEmpty()) {
            throw new StandInServer.Refusal("400", "请输入姓名");
        }
        accounts.useCode(mobile, params.get("msgCode"));
        JsonObject member = accounts.create(mobile, params.get("password"), name, params.get("pushToken"));
        accounts.setPassword(member, params.get("password"));
        join(member, houseId, "1");
        return StandInServer.envelope("200", "新增家人已经提交审核", new JsonObject());
    }

    /** The others who live in this house, with the reminders that this house's user set on them. */
    private JsonArray family(JsonObject own) {
        JsonArray list = new JsonArray();
        for (JsonObject membership : memberships) {
            if (membership != own && membership.get("houseId").equals(own.get("houseId"))) {
                JsonObject member = account(membership);
                JsonObject row = new JsonObject();
                row.add("id", member.get("id"));
                row.add("name", member.get("name"));
                row.add("mobile", member.get("mobile"));
                row.add("headImage", member.get("headImage"));
                row.add("type", membership.get("type"));
                row.add("userType", membership.get("type"));
                row.addProperty("isRemind", reminders(own).contains(member.get("id")) ? "1" : "0");
                list.add(row);
            }
        }
        return list;
    }

    private JsonObject remind(JsonObject own, String userId, String isRemind) {
        boolean member = false;
        for (JsonElement row : family(own)) {
            member |= row.getAsJsonObject().get("id").getAsString().equals(userId);
        }
        if (!member || isRemind == null || !isRemind.matches("0|1")) {
            throw new StandInServer.Refusal("400", "设置提醒失败");
        }
        JsonArray reminders = reminders(own);
        reminders.remove(new JsonPrimitive(userId));
        if ("1".equals(isRemind)) {
            reminders.add(userId);
        }
        return StandInServer.envelope("200", "1".equals(isRemind) ? "设置提醒成功" : "取消提醒成功", JsonNull.INSTANCE);
    }

    private static JsonArray reminders(JsonObject membership) {
        if (!membership.has("reminders")) {
            membership.add("reminders", new JsonArray());
        }
        return membership.getAsJsonArray("reminders");
    }

    /** The ids of the files uploaded under uuid, in their order (none for no uuid). */
    List<String> uploaded(String uuid) {
        List<String> ids = new ArrayList<>();
        if (uuid != null && uploads.containsKey(uuid)) {
            for (JsonElement file : uploads.get(uuid)) {
                ids.add(file.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    /** Keeps an uploaded file; it is served back at /files/ and its id. */
    String store(byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, bytes);
        return id;
    }

    private JsonObject account(JsonObject membership) {
        return accounts.byMobile.get(membership.get("mobile").getAsString());
    }

    private JsonObject villageOf(JsonObject membership) {
        return addresses.village(addresses.room(membership.get("houseId").getAsString()).get("villageId").getAsString());
    }

    private static boolean hasFace(JsonObject account) {
        return account != null && has(account, "faceImage");
    }

    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && !object.get(key).getAsString().isEmpty();
    }

    private static boolean flag(JsonObject object, String key) {
        if (!object.has(key) || object.get(key).isJsonNull()) {
            return false;
        }
        JsonPrimitive value = object.getAsJsonPrimitive(key);
        return value.isBoolean() ? value.getAsBoolean() : "1".equals(value.getAsString());
    }

    /** An 18-character resident ID whose last character is its check digit. */
    private static boolean idCard(String number) {
        if (!number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
