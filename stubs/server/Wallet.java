// Stand-in server, wallet area: each account's money in and out (a received red packet is money in), and the
// balance that follows from them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class Wallet {
    private final Accounts accounts;

    Wallet(Accounts accounts) {
        this.accounts = accounts;
    }

    JsonObject handle(StandInServer.Request request) {
        if ("/aapi/account/myAccount".equals(request.path)) {
            return summary(accounts.user(request.token));
        }
        return null;
    }

    /** Money in (a positive amount) or out (a negative one) of the account. */
    void add(JsonObject account, String amount, String title) {
        JsonObject entry = new JsonObject();
        entry.addProperty("amount", amount);
        entry.addProperty("title", title);
        entry.addProperty("time", System.currentTimeMillis());
        entries(account).add(entry);
    }

    private JsonObject summary(JsonObject account) {
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expenditure = BigDecimal.ZERO;
        for (int i = 0; i < entries(account).size(); i++) {
            BigDecimal amount = new BigDecimal(entries(account).get(i).getAsJsonObject().get("amount").getAsString());
            if (amount.signum() > 0) {
                income = income.add(amount);
            } else {
                expenditure = expenditure.subtract(amount);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("income", income.toPlainString());
        result.addProperty("expenditure", expenditure.toPlainString());
        result.addProperty("balance", income.subtract(expenditure).toPlainString());
        return StandInServer.envelope("200", "成功", result);
    }

    static JsonArray entries(JsonObject account) {
        if (!account.has("wallet")) {
            account.add("wallet", new JsonArray());
        }
        return account.getAsJsonArray("wallet");
    }
}
