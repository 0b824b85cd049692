// Stand-in server, wallet area: each account's money in (kind 1: red packets, rewards) and out (kind 2:
// withdrawals), the balance that follows from them, the Alipay account bound for withdrawals, and the payment
// orders for a family card, a bill or an account check (no payment service reaches this machine, so an order
// stays unpaid). Details are paged 15 a page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps each account's money records as a JSON array on the account object itself and its payment
 * orders in a list held only in memory, turning seeded "yyyy-MM-dd HH:mm" times into epoch
 * milliseconds at start. The payment fields it hands back carry fixed text and String hashes where
 * real signatures belong.
 */
class Wallet {
    private final Accounts accounts;
    private final JsonObject commodities;
    private final String cardDeposit;
    final List<JsonObject> orders = new ArrayList<>();

    Wallet(Accounts accounts, JsonObject estate) {
        this.accounts = accounts;
        this.commodities = estate.getAsJsonObject("commodities");
        this.cardDeposit = estate.get("familyCardDeposit").getAsString();
        for (JsonObject account : accounts.byMobile.values()) {
            for (JsonElement entry : entries(account)) {
                JsonObject seeded = entry.getAsJsonObject();
                if (seeded.get("time").getAsString().contains("-")) {
                    seeded.addProperty("time", time(seeded.get("time").getAsString()));
                }
            }
        }
    }

    JsonObject handle(StandInServer.Request request) {
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/aapi/account/myAccount":
                return summary(accounts.user(request.token));
            case "/userClient/walletV2/myDetail":
                return ok(details(accounts.user(request.token), params.get("type"), params.get("pageNo")));
            case "/userClient/walletV2/getBindingInfo":
                JsonObject alipay = alipay(accounts.user(request.token));
                JsonObject binding = new JsonObject();
                binding.addProperty("bindStatus", alipay == null ? "0" : "1");
                if (alipay != null) {
                    binding.add("name", alipay.get("name"));
                }
                return ok(binding);
            case "/userClient/walletV2/getAliPayAuthStr":
                accounts.user(request.token);
                JsonObject auth = new JsonObject();
                auth.addProperty("signStr", "apiname=com.alipay.account.auth&target_id=" + UUID.randomUUID());
                return ok(auth);
            case "/userClient/walletV2/bindingAliPayUser":
                accounts.user(request.token);
                throw new StandInServer.Refusal("4050", "支付宝授权无效");
            case "/userClient/walletV2/unBindingAliPay":
                accounts.user(request.token).remove("alipay");
                return StandInServer.envelope("200", "解绑成功", null);
            case "/userClient/walletV2/withdraw":
                return withdraw(accounts.user(request.token), params.get("price"));
            case "/aapi/account/bindingAli":
                return accountCheck(accounts.user(request.token), params.get("name"), params.get("accountNumber"));
            case "/aapi/chome/applyCard":
                return payOrder(accounts.user(request.token), params.get("payType"), cardDeposit, "家庭卡押金",
                        params.get("userId"));
            case "/aapi/order/getPayParameter":
                JsonObject commodity = commodities.getAsJsonObject(String.valueOf(params.get("commodityId")));
                if (commodity == null) {
                    throw new StandInServer.Refusal("4051", "商品不存在");
                }
                return payOrder(accounts.user(request.token), params.get("payType"), commodity.get("price").getAsString(),
                        commodity.get("subject").getAsString(), params.get("commodityId"));
            default:
                return null;
        }
    }

    /** Money in (a positive amount) or out (a negative one) of the account. */
    void add(JsonObject account, String amount, String title) {
        BigDecimal value = new BigDecimal(amount);
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", value.signum() > 0 ? "1" : "2");
        entry.addProperty("price", value.abs().toPlainString());
        entry.addProperty("detail", title);
        entry.addProperty("status", "1");
        entry.addProperty("time", System.currentTimeMillis());
        entries(account).add(entry);
    }

    /** Income and spending (a withdrawal counts from its application until it is turned down), and the balance. */
    private JsonObject summary(JsonObject account) {
        BigDecimal income = total(account, "1");
        BigDecimal expenditure = total(account, "2");
        JsonObject result = new JsonObject();
        result.addProperty("income", income.toPlainString());
        result.addProperty("expenditure", expenditure.toPlainString());
        result.addProperty("balance", income.subtract(expenditure).toPlainString());
        return StandInServer.envelope("200", "成功", result);
    }

    private static BigDecimal total(JsonObject account, String kind) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement element : entries(account)) {
            JsonObject entry = element.getAsJsonObject();
            if (kind.equals(entry.get("kind").getAsString()) && !"3".equals(entry.get("status").getAsString())) {
                sum = sum.add(new BigDecimal(entry.get("price").getAsString()));
            }
        }
        return sum;
    }

    /** The entries of a kind, newest first, as the detail list reads them. */
    private static JsonObject details(JsonObject account, String kind, String pageNo) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : entries(account)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("kind").getAsString().equals(kind)) {
                JsonObject row = new JsonObject();
                row.add("price", entry.get("price"));
                row.add("status", entry.get("status"));
                row.add("detail", entry.get("detail"));
                row.addProperty("addTime", entry.get("time").getAsString());
                rows.add(0, row);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(b.get("addTime").getAsString()), Long.parseLong(a.get("addTime").getAsString())));
        JsonObject result = new JsonObject();
        result.add("list", Forum.page(rows, pageNo));
        return result;
    }

    /** A withdrawal to the bound Alipay account, waiting for review (status 2); the balance drops at once. */
    private JsonObject withdraw(JsonObject account, String price) {
        if (alipay(account) == null) {
            throw new StandInServer.Refusal("4052", "请先绑定支付宝");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(price));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("400", "请输入提现金额");
        }
        BigDecimal balance = total(account, "1").subtract(total(account, "2"));
        if (amount.compareTo(new BigDecimal("0.3")) < 0 || amount.compareTo(balance) > 0 || amount.scale() > 2) {
            throw new StandInServer.Refusal("4053", "提现金额须在0.3元与余额之间");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", "2");
        entry.addProperty("price", amount.toPlainString());
        entry.addProperty("detail", "提现到支付宝");
        entry.addProperty("status", "2");
        entry.addProperty("time", System.currentTimeMillis());
        entries(account).add(entry);
        return StandInServer.envelope("200", "申请成功", null);
    }

    /** An Alipay payment of 0.01 that checks a name and an account: an order in Alipay's older form. */
    private JsonObject accountCheck(JsonObject account, String name, String number) {
        if (name == null || name.trim().isEmpty() || number == null
                || !(number.matches("1\\d{10}") || number.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            throw new StandInServer.Refusal("400", "请输入正确的姓名和支付宝账号");
        }
        JsonObject order = order(account, "2", "0.01", "充值验证", number);
        order.addProperty("name", name.trim());
        JsonObject result = new JsonObject();
        result.addProperty("service", "mobile.securitypay.pay");
        result.addProperty("partner", "stand-in");
        result.addProperty("_input_charset", "utf-8");
        result.addProperty("notify_url", "");
        result.add("out_trade_no", order.get("orderNo"));
        result.add("subject", order.get("subject"));
        result.addProperty("payment_type", "1");
        result.addProperty("seller_id", "stand-in");
        result.add("total_fee", order.get("total"));
        result.add("body", order.get("subject"));
        result.addProperty("it_b_pay", "30m");
        result.addProperty("return_url", "");
        // The hex of the order text's String hash fills "sign", though sign_type says RSA. An
        // Alipay RSA signature is a Base64 value made with the merchant's private key, so Alipay
        // would reject this order string.
        result.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
        result.addProperty("sign_type", "RSA");
        result.add("orderNo", order.get("orderNo"));
        return ok(result);
    }

    /**
     * A payment order in the form the chosen service takes (1 WeChat's prepay fields, 2 Alipay's order string);
     * the app reads both from the same fields, the Alipay one from "sign" for a family card and from the older
     * order fields for a bill.
     */
    private JsonObject payOrder(JsonObject account, String payType, String total, String subject, String target) {
        JsonObject order = order(account, payType, total, subject, target);
        JsonObject result = new JsonObject();
        String orderString = "out_trade_no=" + order.get("orderNo").getAsString() + "&total_amount=" + total + "&subject=" + subject;
        result.addProperty("appid", "wx-stand-in");
        result.addProperty("partnerid", "stand-in");
        result.add("prepayid", order.get("orderNo"));
        result.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        result.addProperty("package", "Sign=WXPay");
        result.addProperty("packageStr", "Sign=WXPay");
        // For WeChat, "sign" is the hex of a String hash of the order text. WeChat Pay's sign is
        // computed over the prepay fields with the merchant key. The prepayid here is this
        // server's own order number, not one issued by WeChat.
        result.addProperty("sign", "1".equals(payType) ? Integer.toHexString(orderString.hashCode()) : orderString);
        for (String key : new String[]{"service", "partner", "_input_charset", "notify_url", "payment_type", "seller_id",
                "it_b_pay", "return_url", "sign_type"}) {
            result.addProperty(key, "");
        }
        result.add("out_trade_no", order.get("orderNo"));
        result.addProperty("subject", subject);
        result.addProperty("body", subject);
        result.addProperty("total_fee", total);
        result.add("orderNo", order.get("orderNo"));
        return ok(result);
    }

    private JsonObject order(JsonObject account, String payType, String total, String subject, String target) {
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw new StandInServer.Refusal("400", "请选择支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "WO" + System.currentTimeMillis() + orders.size());
        order.add("mobile", account.get("mobile"));
        order.addProperty("payType", payType);
        order.addProperty("total", total);
        order.addProperty("subject", subject);
        order.addProperty("target", target);
        order.addProperty("paid", false);
        orders.add(order);
        return order;
    }

    private static JsonObject alipay(JsonObject account) {
        return account.has("alipay") ? account.getAsJsonObject("alipay") : null;
    }

    static JsonArray entries(JsonObject account) {
        if (!account.has("wallet")) {
            account.add("wallet", new JsonArray());
        }
        return account.getAsJsonArray("wallet");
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
