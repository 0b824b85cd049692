package server;

import android.os.Looper;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in server, started once for the whole run, and waiting for the app's
 * answers to arrive on the main thread.
 */
public final class TestServer {
    private static StandInServer server;
    /** This sandbox's server port (each Robolectric sandbox has its own server and its own ApiRequest). */
    private static int port;

    private TestServer() {
    }

    /**
     * Starts the server once and points the app at it (before ApiRequest is loaded); later calls seed its
     * state anew from the sample estate.
     */
    public static synchronized StandInServer start() {
        if (server != null) {
            server.reset();
            if (!server.isRunning()) {
                try {
                    server.start(port);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        } else {
            try {
                server = new StandInServer();
                String address = server.start();
                port = Integer.parseInt(address.replaceAll(".*:", ""));
                System.setProperty("opendoor.server", address);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The feedback that residents have sent. */
    public static java.util.List<com.google.gson.JsonObject> feedback() {
        return server.messages.feedback;
    }

    /** The SMS code that the server last sent to this mobile. */
    public static String smsCode(String mobile) {
        return server.accounts.smsCodes.get(mobile);
    }

    /** The server's account of this mobile, or null. */
    public static com.google.gson.JsonObject account(String mobile) {
        return server.accounts.byMobile.get(mobile);
    }

    /** The houses of this mobile's account on the server. */
    public static java.util.List<com.google.gson.JsonObject> houses(String mobile) {
        java.util.List<com.google.gson.JsonObject> own = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject membership : server.houses.memberships) {
            if (membership.get("mobile").getAsString().equals(mobile)) {
                own.add(membership);
            }
        }
        return own;
    }

    /** How many papers the server keeps under this upload uuid. */
    public static int uploads(String uuid) {
        com.google.gson.JsonArray papers = server.houses.uploads.get(uuid);
        return papers == null ? 0 : papers.size();
    }

    /** The forum's feeds, comments (replies too) and messages on the server, oldest first. */
    public static java.util.List<com.google.gson.JsonObject> forum(String what) {
        return "feeds".equals(what) ? server.forum.feeds : "comments".equals(what) ? server.forum.comments : server.forum.messages;
    }

    /** A resident's request (with their latest log-in, else a new one), answered as the server answers the app. */
    public static com.google.gson.JsonObject as(String mobile, String path, String... pairs) {
        String token = account(mobile).has("tokenId") ? account(mobile).get("tokenId").getAsString()
                : server.accounts.logIn(account(mobile)).getAsJsonObject("result").get("tokenId").getAsString();
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return server.route(new StandInServer.Request(path, params, token));
    }

    /** The property area's bills, orders, cars, repairs or feedback on the server. */
    public static java.util.List<com.google.gson.JsonObject> property(String what) {
        switch (what) {
            case "bills":
                return server.property.bills;
            case "orders":
                return server.property.orders;
            case "cars":
                return server.property.cars;
            case "repairs":
                return server.property.repairs;
            default:
                return server.property.feedback;
        }
    }

    /** The wallet area's payment orders, or the smart locks, on the server. */
    public static java.util.List<com.google.gson.JsonObject> wallet(String what) {
        return "locks".equals(what) ? server.locks.locks : server.wallet.orders;
    }

    /** The location devices on the server. */
    public static java.util.List<com.google.gson.JsonObject> location() {
        return server.location.devices;
    }

    /** The voice code that the server last read out to this mobile. */
    public static String voiceCode(String mobile) {
        return server.location.voiceCodes.get(mobile);
    }

    /** Takes the server off the network, as when the phone can't reach it; the next start brings it back. */
    public static void down() {
        server.stop();
    }

    /** Puts a release of this version on the server: newer than the app's when above its version code. */
    public static void release(String version, boolean forced) {
        com.google.gson.JsonObject release = new com.google.gson.JsonObject();
        release.addProperty("version", version);
        release.addProperty("name", "2.0." + version);
        release.addProperty("size", "1KB");
        release.addProperty("isForce", forced ? "1" : "0");
        release.addProperty("content", "修复了已知问题");
        release.addProperty("file", "opendoor-" + version + ".apk");
        server.estate.add("release", release);
    }

    /** Publishes a newer privacy policy. */
    public static void privacy(String version, String detail) {
        server.estate.getAsJsonObject("privacy").addProperty("version", version);
        server.estate.getAsJsonObject("privacy").addProperty("detail", detail);
    }

    /** The server's log of opens, oldest first. */
    public static java.util.List<com.google.gson.JsonObject> opens() {
        return server.doors.opens;
    }

    /** The password that the server last gave out for this door. */
    public static String doorPassword(String doorId) {
        return server.doors.passwords.get(doorId);
    }

    /** Whether this gate stands open, as the server last set it (null: never moved). */
    public static Boolean gateOpen(String doorId) {
        return server.doors.doorOpen.get(doorId);
    }

    /** How often the app asked for the privacy policy's version. */
    public static int privacyAsked() {
        return asked("/userClient/clientV2/getAppPrivacyVersion");
    }

    /** The query string in the address of the app's latest request for this path. */
    public static String query(String path) {
        return server.queries.get(path);
    }

    /** How often the app asked the server for this path. */
    public static int asked(String path) {
        return server.asked.getOrDefault(path, 0);
    }

    /** How often a banner was clicked ("id:1") or its image saved ("id:2"), or null. */
    public static Integer bannerClicks(String key) {
        return server.doors.bannerClicks.get(key);
    }

    /** The property puts a new door, opened from afar, in a village. */
    public static void addDoor(String villageId, String doorId, String name) {
        com.google.gson.JsonObject door = new com.google.gson.JsonObject();
        door.addProperty("villageId", villageId);
        door.addProperty("doorId", doorId);
        door.addProperty("name", name);
        door.addProperty("code", "D-" + doorId);
        door.addProperty("openType", "1");
        door.addProperty("isOpen", "1");
        door.addProperty("type", "pt");
        server.estate.getAsJsonArray("doors").add(door);
    }

    /** The code of this visitor pass. */
    public static String visitorCode(String passId) {
        for (com.google.gson.JsonObject pass : server.visitors.passes) {
            if (pass.get("id").getAsString().equals(passId)) {
                return pass.get("code").getAsString();
            }
        }
        return null;
    }

    /** The pass added last. */
    public static com.google.gson.JsonObject latestPass() {
        return server.visitors.passes.get(server.visitors.passes.size() - 1);
    }

    /** How many visitor passes the server keeps. */
    public static int passes() {
        return server.visitors.passes.size();
    }

    /** Switches the ads of the sample estate (the splash and the one after an open) on or off. */
    public static void setSplashAd(boolean on) {
        server.estate.getAsJsonObject("splash").addProperty("isCsj", on ? "1" : "0");
    }

    /** Runs the main thread's messages until the condition holds, for at most fifteen seconds (the machine may be busy). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
            // the clock moves on as the test waits: a frame runs, and with it the messages that a pending layout holds back
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
