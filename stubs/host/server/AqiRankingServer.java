/*
 * Stand-in for the national air-quality ranking: GET http://tqapi.mobile.360.cn/airranking
 * (registered in Servers.ROUTES). It ranks the prefecture-level cities of weather_cities.tsv
 * (districts and scenic spots roll up into their city) by today's AQI, as the weather stand-in
 * WeatherServers computes it, cleanest first: {"rankings":[{"prov","name","aqi","code"}, ...]}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AqiRankingServer implements Servers.Handler {

    /** Province of a city id 101PPCCDD, by PP (01..34). */
    private static final String[] PROVINCES = ("北京 上海 天津 重庆 黑龙江 吉林 辽宁 内蒙古 河北 山西 陕西 山东 新疆 西藏 青海 甘肃"
            + " 宁夏 河南 江苏 湖北 浙江 安徽 福建 江西 湖南 贵州 四川 广东 云南 广西 海南 香港 澳门 台湾").split(" ");

    @Override
    public Servers.Reply handle(String method, String path, Map<String, String> params, String body) throws Exception {
        LocalDate today = WeatherServers.now().toLocalDate();
        List<JsonObject> cities = new ArrayList<>();
        for (WeatherServers.Climate c : WeatherServers.cities().values()) {
            if (!isCity(c.id)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("prov", PROVINCES[Integer.parseInt(c.id.substring(3, 5)) - 1]);
            o.addProperty("name", c.name);
            o.addProperty("aqi", WeatherServers.day(c, today).aqi);
            o.addProperty("code", c.id);
            cities.add(o);
        }
        cities.sort((a, b) -> a.get("aqi").getAsInt() - b.get("aqi").getAsInt());
        JsonArray rankings = new JsonArray();
        cities.forEach(rankings::add);
        JsonObject answer = new JsonObject();
        answer.add("rankings", rankings);
        return Servers.Reply.json(answer.toString());
    }

    /** A municipality is its 0100 station; any other city is its 01 station. */
    static boolean isCity(String id) {
        return id.matches("101\\d{6}") && (Integer.parseInt(id.substring(3, 5)) <= 4 ? id.endsWith("0100") : id.endsWith("01"));
    }
}
