// Stand-in server, messages and settings: each account's messages with their read flags (the unread count that
// the user info reports is counted from them), newest first and paged 15 a page; a web message's page; the
// feedback that residents send. The feedback types are the settings' "fbType" tag list, served with the others.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Messages {
    private final Accounts accounts;
    final List<JsonObject> feedback = new ArrayList<>();

    Messages(Accounts accounts) {
        this.accounts = accounts;
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/aapi/cuser/getMyMessage":
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject message : messagesOf(accounts.user(request.token))) {
                    rows.add(shown(message, request.base));
                }
                rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
                JsonObject page = new JsonObject();
                page.add("list", Forum.page(rows, params.get("pageNo")));
                return StandInServer.envelope("200", "成功", page);
            case "/aapi/cuser/readMessage":
                for (JsonObject message : messagesOf(accounts.user(request.token))) {
                    if (message.get("messageId").getAsString().equals(params.get("messageId"))
                            && message.get("id").getAsString().equals(params.get("type"))) {
                        message.addProperty("read", true);
                        return StandInServer.envelope("200", "成功", null);
                    }
                }
                throw new StandInServer.Refusal("404", "消息不存在");
            case "/userClient/clientV2/feedbackV2":
                String content = params.get("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new StandInServer.Refusal("400", "请填写反馈内容");
                }
                JsonObject entry = new JsonObject();
                entry.add("mobile", accounts.user(request.token).get("mobile"));
                entry.addProperty("fbType", params.get("fbType"));
                entry.addProperty("content", content);
                feedback.add(entry);
                return StandInServer.envelope("200", "提交成功", null);
            default:
                return null;
        }
    }

    /** The page of a web message ("/pages/" and its message id), or null. */
    String page(String name) {
        for (JsonObject account : accounts.byMobile.values()) {
            for (JsonObject message : messagesOf(account)) {
                if (message.get("messageId").getAsString().equals(name) && message.has("text")) {
                    return Community.html(message.get("title").getAsString(), message.get("text").getAsString());
                }
            }
        }
        return null;
    }

    private static List<JsonObject> messagesOf(JsonObject account) {
        List<JsonObject> messages = new ArrayList<>();
        if (account.has("messages")) {
            for (JsonElement message : account.getAsJsonArray("messages")) {
                messages.add(message.getAsJsonObject());
            }
        }
        return messages;
    }

    /** A message as both message screens read it: a web message's content is the address of its page here. */
    private static JsonObject shown(JsonObject message, String base) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "messageId", "type", "title", "time"}) {
            row.add(key, message.get(key));
        }
        String content = message.get("content").getAsString();
        if (content.startsWith("/pages/")) {
            content = base + content;
        }
        row.add("receiverId", message.get("id"));
        row.add("jumpType", message.get("type"));
        row.addProperty("content", content);
        row.addProperty("linkValue", content);
        row.addProperty("readStatus", message.get("read").getAsBoolean() ? "1" : "0");
        return row;
    }
}
