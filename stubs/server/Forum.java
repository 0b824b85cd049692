// Stand-in server, forum area: topics and who follows them, feeds with their images (uploads kept by their
// upload uuid), comments and the replies under them, collections, and the forum messages that a comment or a
// reply sends to the one it answers, each read or unread. Lists are paged 15 a page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Forum {
    static final int PAGE_SIZE = 15;
    private final Accounts accounts;
    private final Houses houses;
    final List<JsonObject> topics = new ArrayList<>();
    /** Feeds, oldest first: topic, author (a mobile), title, text, time, images, collectors. */
    final List<JsonObject> feeds = new ArrayList<>();
    /** Comments and replies, oldest first; a reply names its comment (parent) and the one it answers (to). */
    final List<JsonObject> comments = new ArrayList<>();
    /** Forum messages: the comment or reply that answered the receiver (to), read or not. */
    final List<JsonObject> messages = new ArrayList<>();

    Forum(JsonObject seed, Accounts accounts, Houses houses) {
        this.accounts = accounts;
        this.houses = houses;
        for (JsonElement topic : seed.getAsJsonArray("topics")) {
            topics.add(topic.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : seed.getAsJsonArray("feeds")) {
            JsonObject feed = element.getAsJsonObject().deepCopy();
            feed.addProperty("time", time(feed.get("time").getAsString()));
            feed.add("images", placeholders(feed.get("images")));
            feeds.add(feed);
        }
        for (JsonElement element : seed.getAsJsonArray("comments")) {
            JsonObject seeded = element.getAsJsonObject();
            int sent = messages.size();
            comment(seeded.get("id").getAsString(), seeded.get("author").getAsString(), seeded.has("replyTo")
                    ? byId(comments, seeded.get("replyTo").getAsString()) : byId(feeds, seeded.get("feed").getAsString()),
                    seeded.get("content").getAsString(), placeholders(seeded.get("images")), time(seeded.get("time").getAsString()));
            if (messages.size() > sent && !(seeded.has("unread") && seeded.get("unread").getAsBoolean())) {
                messages.get(sent).addProperty("read", true);
            }
        }
    }

    JsonObject handle(StandInServer.Request request) {
        if (!request.path.startsWith("/aapi/community/")) {
            return null;
        }
        Map<String, String> params = request.params;
        JsonObject user = accounts.user(request.token);
        String me = user.get("mobile").getAsString();
        String base = request.base;
        switch (request.path.substring("/aapi/community/".length())) {
            case "getConfig":
                JsonObject config = new JsonObject();
                config.addProperty("isMessage", unread(me) ? "2" : "1");
                return ok(config);
            case "getTopic":
                List<JsonObject> topicRows = new ArrayList<>();
                for (JsonObject topic : topics) {
                    topicRows.add(topicRow(topic, me, base));
                }
                return ok(page(topicRows, params.get("pageNo")));
            case "topicDetail":
                return ok(topicRow(byId(topics, params.get("topicId")), me, base));
            case "followTopic":
                JsonArray followers = byId(topics, params.get("topicId")).getAsJsonArray("followers");
                if (!followers.remove(new JsonPrimitive(me))) {
                    followers.add(me);
                }
                return ok(topicRow(byId(topics, params.get("topicId")), me, base));
            case "getFeedByRecommend":
                List<JsonObject> ranked = new ArrayList<>(feeds);
                ranked.sort((a, b) -> rank(b) != rank(a) ? rank(b) - rank(a)
                        : Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
                return ok(feedPage(ranked, me, base, params.get("pageNo")));
            case "getFeedByFollow":
                List<JsonObject> followed = new ArrayList<>();
                for (JsonObject feed : newestFirst(feeds)) {
                    if (byId(topics, feed.get("topic").getAsString()).getAsJsonArray("followers").contains(new JsonPrimitive(me))) {
                        followed.add(feed);
                    }
                }
                return ok(feedPage(followed, me, base, params.get("pageNo")));
            case "getFeedByTopic":
                List<JsonObject> inTopic = new ArrayList<>();
                for (JsonObject feed : newestFirst(feeds)) {
                    if (feed.get("topic").getAsString().equals(params.get("topicId"))) {
                        inTopic.add(feed);
                    }
                }
                return ok(feedPage(inTopic, me, base, params.get("pageNo")));
            case "getMyFeed":
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject feed : newestFirst(feeds)) {
                    if (feed.get("author").getAsString().equals(me)) {
                        mine.add(feed);
                    }
                }
                return ok(feedPage(mine, me, base, params.get("pageNo")));
            case "getMyCollectFeed":
                List<JsonObject> collected = new ArrayList<>();
                for (JsonObject feed : newestFirst(feeds)) {
                    if (feed.getAsJsonArray("collectors").contains(new JsonPrimitive(me))) {
                        collected.add(feed);
                    }
                }
                return ok(feedPage(collected, me, base, params.get("pageNo")));
            case "feedDetail":
                return ok(feedRow(byId(feeds, params.get("feedId")), me, base));
            case "discussList":
                List<JsonObject> floors = new ArrayList<>();
                for (JsonObject comment : topLevel(byId(feeds, params.get("feedId")))) {
                    floors.add(commentRow(comment, base));
                }
                return ok(page(floors, params.get("pageNo")));
            case "discussDetail":
                JsonArray replies = new JsonArray();
                for (JsonObject reply : replies(byId(comments, params.get("discussId")))) {
                    replies.add(replyRow(reply, base));
                }
                JsonObject detail = new JsonObject();
                detail.add("dissList", replies);
                return ok(detail);
            case "collect":
                JsonArray collectors = byId(feeds, params.get("feedId")).getAsJsonArray("collectors");
                if (!collectors.contains(new JsonPrimitive(me))) {
                    collectors.add(me);
                }
                return StandInServer.envelope("200", "收藏成功", null);
            case "delMyCollect":
                for (String id : ids(params.get("feedIds"))) {
                    byId(feeds, id).getAsJsonArray("collectors").remove(new JsonPrimitive(me));
                }
                return StandInServer.envelope("200", "取消收藏成功", null);
            case "delMyFeed":
                return delete(me, ids(params.get("feedIds")));
            case "submitFeed":
                return submit(me, params);
            case "discuss":
                return discuss(me, params);
            case "getMyMessage":
                return ok(messagesOf(me, base, params.get("pageNo")));
            default:
                return null;
        }
    }

    private JsonObject submit(String me, Map<String, String> params) {
        JsonObject topic = byId(topics, params.get("topicId"));
        String name = params.get("name") == null ? "" : params.get("name").trim();
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (name.isEmpty() || name.length() > 15) {
            throw new StandInServer.Refusal("400", "标题为1至15个字");
        }
        if (content.isEmpty() || content.length() > 500) {
            throw new StandInServer.Refusal("400", "帖子内容为1至500个字");
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("id", "f" + UUID.randomUUID().toString().substring(0, 8));
        feed.add("topic", topic.get("id"));
        feed.addProperty("author", me);
        feed.addProperty("name", name);
        feed.addProperty("content", content);
        feed.addProperty("time", System.currentTimeMillis());
        feed.add("images", uploads(params.get("imageUuid")));
        feed.add("collectors", new JsonArray());
        feeds.add(feed);
        return StandInServer.envelope("200", "发帖成功", null);
    }

    /** A comment on a feed (type 1, dId the feed) or a reply to a comment or a reply (type 2, dId that one). */
    private JsonObject discuss(String me, Map<String, String> params) {
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty() || content.length() > 250) {
            throw new StandInServer.Refusal("400", "评论内容为1至250个字");
        }
        JsonObject answered = "2".equals(params.get("type")) ? byId(comments, params.get("dId")) : byId(feeds, params.get("dId"));
        comment("c" + UUID.randomUUID().toString().substring(0, 8), me, answered, content, uploads(params.get("imageUuid")),
                System.currentTimeMillis());
        return StandInServer.envelope("200", "发布成功", null);
    }

    /** Adds a comment (answering a feed) or a reply (answering a comment), and the message to the one answered. */
    private void comment(String id, String author, JsonObject answered, String content, JsonArray images, long time) {
        boolean reply = answered.has("feed");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.add("feed", reply ? answered.get("feed") : answered.get("id"));
        if (reply) {
            comment.add("parent", answered.has("parent") ? answered.get("parent") : answered.get("id"));
            comment.add("to", answered.get("author"));
        }
        comment.addProperty("author", author);
        comment.addProperty("content", content);
        comment.addProperty("time", time);
        comment.add("images", images);
        comments.add(comment);
        if (!answered.get("author").getAsString().equals(author)) {
            JsonObject message = new JsonObject();
            message.add("to", answered.get("author"));
            message.add("comment", comment.get("id"));
            message.addProperty("read", false);
            messages.add(message);
        }
    }

    private JsonObject delete(String me, List<String> ids) {
        for (String id : ids) {
            if (!byId(feeds, id).get("author").getAsString().equals(me)) {
                throw new StandInServer.Refusal("403", "只能删除自己的帖子");
            }
        }
        for (String id : ids) {
            feeds.remove(byId(feeds, id));
        }
        return StandInServer.envelope("200", "删除成功", null);
    }

    /** The messages to me, newest first (of feeds still there); the page read is marked read. */
    private JsonArray messagesOf(String me, String base, String pageNo) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : messages) {
            JsonObject comment = byId(comments, message.get("comment").getAsString());
            if (message.get("to").getAsString().equals(me) && find(feeds, comment.get("feed").getAsString()) != null) {
                mine.add(0, message);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : page(new ArrayList<>(mine), pageNo)) {
            JsonObject message = element.getAsJsonObject();
            JsonObject comment = byId(comments, message.get("comment").getAsString());
            JsonObject feed = byId(feeds, comment.get("feed").getAsString());
            JsonObject sender = author(comment);
            JsonObject row = new JsonObject();
            row.add("id", feed.get("id"));
            row.add("name", feed.get("name"));
            row.add("content", feed.get("content"));
            row.add("imageItems", images(feed, base));
            row.addProperty("messgaeTime", comment.get("time").getAsString());
            row.addProperty("messageTime", comment.get("time").getAsString());
            row.addProperty("isRead", message.get("read").getAsBoolean() ? "2" : "1");
            row.add("userId", accounts.byMobile.get(me).get("id"));
            row.add("messageMsg", comment.get("content"));
            row.addProperty("messageStyle", comment.has("parent") ? "2" : "1");
            row.add("sendUserId", sender.get("id"));
            row.add("sendUserNick", sender.get("name"));
            row.add("sendUserHead", head(sender, base));
            row.add("discussId", comment.get("id"));
            rows.add(row);
            message.addProperty("read", true);
        }
        return rows;
    }

    private boolean unread(String me) {
        for (JsonObject message : messages) {
            if (message.get("to").getAsString().equals(me) && !message.get("read").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject topicRow(JsonObject topic, String me, String base) {
        int feedNum = 0;
        for (JsonObject feed : feeds) {
            feedNum += feed.get("topic").equals(topic.get("id")) ? 1 : 0;
        }
        JsonObject row = new JsonObject();
        row.add("id", topic.get("id"));
        row.add("name", topic.get("name"));
        row.add("content", topic.get("content"));
        // Every topic's icon is the same placeholder file in this stub.
        row.addProperty("icon", base + "/files/placeholder.png");
        row.addProperty("feedNum", String.valueOf(feedNum));
        row.addProperty("followNum", String.valueOf(topic.getAsJsonArray("followers").size()));
        row.addProperty("isFollow", topic.getAsJsonArray("followers").contains(new JsonPrimitive(me)) ? "2" : "1");
        return row;
    }

    private JsonArray feedPage(List<JsonObject> list, String me, String base, String pageNo) {
        JsonArray rows = new JsonArray();
        for (JsonElement feed : page(list, pageNo)) {
            rows.add(feedRow(feed.getAsJsonObject(), me, base));
        }
        return rows;
    }

    private JsonObject feedRow(JsonObject feed, String me, String base) {
        JsonObject author = author(feed);
        int discussNum = 0;
        boolean discussed = false;
        for (JsonObject comment : comments) {
            if (comment.get("feed").equals(feed.get("id"))) {
                discussNum++;
                discussed |= comment.get("author").getAsString().equals(me);
            }
        }
        JsonObject row = new JsonObject();
        row.add("id", feed.get("id"));
        row.add("name", feed.get("name"));
        row.add("content", feed.get("content"));
        row.addProperty("addTime", feed.get("time").getAsString());
        row.add("nickName", author.get("name"));
        row.add("userId", author.get("id"));
        row.addProperty("discussNum", String.valueOf(discussNum));
        row.add("topicName", byId(topics, feed.get("topic").getAsString()).get("name"));
        row.add("imageItems", images(feed, base));
        row.add("headImage", head(author, base));
        row.addProperty("isCollect", feed.getAsJsonArray("collectors").contains(new JsonPrimitive(me)) ? "2" : "1");
        row.addProperty("isDiscuss", discussed ? "2" : "1");
        // The stub keeps no praises, so every feed reports "not praised" (1), and every comment
        // row reports a praise count of "0".
        row.addProperty("isPraise", "1");
        return row;
    }

    /** A floor: the comment, how many replies it has and the first two of them. */
    private JsonObject commentRow(JsonObject comment, String base) {
        JsonObject author = author(comment);
        List<JsonObject> replies = replies(comment);
        JsonArray first = new JsonArray();
        for (JsonObject reply : replies.subList(0, Math.min(2, replies.size()))) {
            first.add(replyRow(reply, base));
        }
        JsonObject row = new JsonObject();
        row.add("id", comment.get("id"));
        row.add("content", comment.get("content"));
        row.addProperty("addTime", comment.get("time").getAsString());
        row.add("nickName", author.get("name"));
        row.add("userId", author.get("id"));
        row.addProperty("praiseNum", "0");
        row.addProperty("floor", String.valueOf(topLevel(byId(feeds, comment.get("feed").getAsString())).indexOf(comment) + 1));
        row.add("headImage", head(author, base));
        row.add("imageItems", images(comment, base));
        row.addProperty("dissCount", String.valueOf(replies.size()));
        row.add("dissList", first);
        return row;
    }

    private JsonObject replyRow(JsonObject reply, String base) {
        JsonObject author = author(reply);
        JsonObject to = accounts.byMobile.get(reply.get("to").getAsString());
        JsonObject row = new JsonObject();
        row.add("id", reply.get("id"));
        row.add("content", reply.get("content"));
        row.addProperty("addTime", reply.get("time").getAsString());
        row.add("nickName", author.get("name"));
        row.add("userId", author.get("id"));
        row.add("toNickName", to == null ? null : to.get("name"));
        row.add("toUserId", to == null ? null : to.get("id"));
        return row;
    }

    private List<JsonObject> topLevel(JsonObject feed) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (comment.get("feed").equals(feed.get("id")) && !comment.has("parent")) {
                list.add(comment);
            }
        }
        return list;
    }

    private List<JsonObject> replies(JsonObject comment) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reply : comments) {
            if (reply.has("parent") && reply.get("parent").equals(comment.get("id"))) {
                list.add(reply);
            }
        }
        return list;
    }

    /** How high the recommended list ranks a feed: its comments count twice, its collections once. */
    private int rank(JsonObject feed) {
        int rank = feed.getAsJsonArray("collectors").size();
        for (JsonObject comment : comments) {
            rank += comment.get("feed").equals(feed.get("id")) ? 2 : 0;
        }
        return rank;
    }

    private JsonObject author(JsonObject written) {
        JsonObject account = accounts.byMobile.get(written.get("author").getAsString());
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", "");
            account.addProperty("name", "已注销用户");
        }
        return account;
    }

    private static JsonObject head(JsonObject account, String base) {
        String url = account.has("headImage") ? account.get("headImage").getAsString() : "";
        return image(url.isEmpty() ? base + "/files/placeholder.png" : url);
    }

    private static JsonArray images(JsonObject written, String base) {
        JsonArray items = new JsonArray();
        for (JsonElement file : written.getAsJsonArray("images")) {
            items.add(image(base + "/files/" + file.getAsString()));
        }
        return items;
    }

    private static JsonObject image(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("originalImage", url);
        image.addProperty("compressImage", url);
        return image;
    }

    private JsonArray uploads(String uuid) {
        JsonArray images = new JsonArray();
        for (String id : houses.uploaded(uuid)) {
            images.add(id);
        }
        return images;
    }

    /** A seeded count of images: that many placeholders. */
    private static JsonArray placeholders(JsonElement count) {
        JsonArray images = new JsonArray();
        for (int i = 0; count != null && i < count.getAsInt(); i++) {
            images.add("placeholder.png");
        }
        return images;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return sorted;
    }

    static JsonArray page(List<JsonObject> rows, String pageNo) {
        return page(rows, pageNo, PAGE_SIZE);
    }

    /** One page of this size of the rows (the first page when pageNo is no number). */
    static JsonArray page(List<JsonObject> rows, String pageNo, int size) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageNo));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    private static List<String> ids(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<String>() : Arrays.asList(joined.split(","));
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject item : list) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        JsonObject item = find(list, id);
        if (item == null) {
            throw new StandInServer.Refusal("404", "内容不存在或已删除");
        }
        return item;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private static JsonObject ok(JsonElement result) {
        return StandInServer.envelope("200", "成功", result);
    }
}
