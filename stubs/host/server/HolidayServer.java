/*
 * Replacement for the vendor's holiday server (member.vendor.example/auth/api/queryHolidayDesc):
 * answers the year asked (parameter year) with the statutory holidays of its own table, the State
 * Council's arrangements of 2021-2026, as {status, code, data: [{id, name, range, exchange, days}]}.
 * A year it does not hold, or none, is answered with code 1 and no data.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

/**
 * Builds each holiday of the asked year from its fixed table row. The rest span starts at the
 * first rest day and lasts the given number of days, and each exchanged work day is written with
 * its weekday; 2024 春节 02-10+8 gives range 2月10日-2月17日 and days 8. Only the years in the table get
 * data.
 */
public final class HolidayServer implements Servers.Handler {
    /** year name day first-rest-day+days exchanged-work-days... */
    private static final String[] TABLE = {
            "2021 元旦 01-01 01-01+3", "2021 春节 02-12 02-11+7 02-07 02-20", "2021 清明节 04-04 04-03+3",
            "2021 劳动节 05-01 05-01+5 04-25 05-08", "2021 端午节 06-14 06-12+3", "2021 中秋节 09-21 09-19+3 09-18",
            "2021 国庆节 10-01 10-01+7 09-26 10-09",
            "2022 元旦 01-01 01-01+3", "2022 春节 02-01 01-31+7 01-29 01-30", "2022 清明节 04-05 04-03+3 04-02",
            "2022 劳动节 05-01 04-30+5 04-24 05-07", "2022 端午节 06-03 06-03+3", "2022 中秋节 09-10 09-10+3",
            "2022 国庆节 10-01 10-01+7 10-08 10-09",
            "2023 元旦 01-01 2022-12-31+3", "2023 春节 01-22 01-21+7 01-28 01-29", "2023 清明节 04-05 04-05+1",
            "2023 劳动节 05-01 04-29+5 04-23 05-06", "2023 端午节 06-22 06-22+3 06-25", "2023 中秋节、国庆节 09-29 09-29+8 10-07 10-08",
            "2024 元旦 01-01 2023-12-30+3", "2024 春节 02-10 02-10+8 02-04 02-18", "2024 清明节 04-04 04-04+3 04-07",
            "2024 劳动节 05-01 05-01+5 04-28 05-11", "2024 端午节 06-10 06-08+3", "2024 中秋节 09-17 09-15+3 09-14",
            "2024 国庆节 10-01 10-01+7 09-29 10-12",
            "2025 元旦 01-01 01-01+1", "2025 春节 01-29 01-28+8 01-26 02-08", "2025 清明节 04-04 04-04+3",
            "2025 劳动节 05-01 05-01+5 04-27", "2025 端午节 05-31 05-31+3", "2025 国庆节、中秋节 10-01 10-01+8 09-28 10-11",
            "2026 元旦 01-01 01-01+3 01-04", "2026 春节 02-17 02-15+9 02-14 02-28", "2026 清明节 04-05 04-04+3",
            "2026 劳动节 05-01 05-01+5 05-09", "2026 端午节 06-19 06-19+3", "2026 中秋节 09-25 09-25+3",
            "2026 国庆节 10-01 10-01+7 09-20 10-10"};
    private static final String WEEK = "日一二三四五六";

    @Override
    public Servers.Reply handle(String method, String path, Map<String, String> params, String body) {
        String year = params.get("year");
        JsonArray data = new JsonArray();
        for (String row : TABLE) {
            String[] f = row.split(" ");
            if (!f[0].equals(year)) {
                continue;
            }
            String[] rest = f[3].split("\\+");
            Calendar first = day(year, rest[0]);
            Calendar last = (Calendar) first.clone();
            last.add(Calendar.DATE, Integer.parseInt(rest[1]) - 1);
            StringBuilder exchange = new StringBuilder();
            for (int i = 4; i < f.length; i++) {
                Calendar work = day(year, f[i]);
                exchange.append(exchange.length() > 0 ? "、" : "").append(text(work))
                        .append("（星期").append(WEEK.charAt(work.get(Calendar.DAY_OF_WEEK) - 1)).append("）");
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", year + "-" + f[2]);
            item.addProperty("name", f[1]);
            item.addProperty("range", text(first) + "-" + text(last));
            item.addProperty("exchange", exchange.length() > 0 ? exchange + "上班" : "无调休安排");
            item.addProperty("days", Integer.parseInt(rest[1]));
            data.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("code", data.size() > 0 ? 0 : 1);
        if (data.size() > 0) {
            reply.add("data", data);
        } else {
            reply.addProperty("msg", "no holidays for year " + year);
        }
        return Servers.Reply.json(reply.toString());
    }

    /** The day "MM-dd" of the year, or a whole "yyyy-MM-dd". */
    private static Calendar day(String year, String date) {
        // A five-character MM-dd takes the asked year, while a full date such as 2022-12-31
        // reaches into the year before.
        String[] p = (date.length() == 5 ? year + "-" + date : date).split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        return c;
    }

    private static String text(Calendar c) {
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }
}
