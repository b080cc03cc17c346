/*
 * Replacement for the exchange-rate server of the currency converter (api.ApiFactory.BASE_URL):
 * /currency/convert?key=&from=&to= answers how much of "to" one unit of "from" buys, worked out
 * from its own table of rates against the US dollar. A missing key or an unknown currency gets a
 * status other than "0".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;

public final class RateServer implements Servers.Handler {
    /** Units of each currency per US dollar. */
    private static final Map<String, Double> PER_USD = new HashMap<>();

    static {
        String[] table = {"USD", "1", "CNY", "6.42", "EUR", "0.861", "HKD", "7.77", "MOP", "8.0", "TWD", "27.9",
                "JPY", "110.2", "KRW", "1150", "GBP", "0.73", "AUD", "1.35", "CAD", "1.25", "CHF", "0.92",
                "SGD", "1.35", "THB", "32.5", "RUB", "73.0", "NZD", "1.43"};
        for (int i = 0; i < table.length; i += 2) {
            PER_USD.put(table[i], Double.valueOf(table[i + 1]));
        }
    }

    @Override
    public Servers.Reply handle(String method, String path, Map<String, String> params, String body) {
        JsonObject o = new JsonObject();
        String key = params.get("key");
        Double from = PER_USD.get(params.get("from"));
        Double to = PER_USD.get(params.get("to"));
        if (key == null || key.isEmpty()) {
            o.addProperty("status", "101");
            o.addProperty("msg", "key error");
        } else if (from == null || to == null) {
            o.addProperty("status", "102");
            o.addProperty("msg", "unknown currency");
        } else {
            JsonObject item = new JsonObject();
            item.addProperty("source", "1");
            item.addProperty("unit", "1");
            item.addProperty("value", new BigDecimal(to / from).round(new MathContext(6)).toPlainString());
            JsonArray items = new JsonArray();
            items.add(item);
            o.addProperty("status", "0");
            o.add("items", items);
        }
        return Servers.Reply.json(o.toString());
    }
}
