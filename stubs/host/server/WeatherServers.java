/*
 * Stand-in for the two weather servers the app calls (registered in Servers.ROUTES):
 * - Batch: POST https://api.weather.example/maya_https/weather/getMoJiWeather with a JSON array of
 *   city ids (or of {"cityid","location"} strings), answering per city id its current conditions,
 *   24 hours, 15 days from yesterday (the 15 the app keeps), air, indexes, traffic limits and alerts;
 * - Realtime: GET https://api.caiyunapp.com/v2.5/<token>/<lon>,<lat>/weather, answering the nearest
 *   known city's realtime conditions, minute precipitation and alerts.
 * Everything is computed from the per-city base values in weather_cities.tsv beside this file
 * (mean temperature, seasonal swing, humidity, AQI) and the date and hour of the request, so two
 * cities and two days differ. An unknown city id gets a batch answer whose msg is not "OK".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class WeatherServers {

    /** The base values of one city or scenic spot. */
    static final class Climate {
        String id;
        String name;
        double lat;
        double lon;
        double mean;
        double swing;
        int humidity;
        int aqi;
    }

    /** One computed day of one city. */
    static final class Day {
        LocalDate date;
        int high;
        int low;
        int code;
        int nightCode;
        int aqi;
        int windLevel;
        String windDir;
        boolean wet;
    }

    private static final String[] WIND_DIRS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static Map<String, Climate> cities;

    private WeatherServers() {
    }

    static synchronized Map<String, Climate> cities() throws Exception {
        if (cities == null) {
            File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
            File data = new File(hosts.getAbsoluteFile().getParentFile(), "host/server/weather_cities.tsv");
            cities = new LinkedHashMap<>();
            for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (line.startsWith("#") || f.length < 8) {
                    continue;
                }
                Climate c = new Climate();
                c.id = f[0];
                c.name = f[1];
                c.lat = Double.parseDouble(f[2]);
                c.lon = Double.parseDouble(f[3]);
                c.mean = Double.parseDouble(f[4]);
                c.swing = Double.parseDouble(f[5]);
                c.humidity = Integer.parseInt(f[6]);
                c.aqi = Integer.parseInt(f[7]);
                cities.put(c.id, c);
            }
        }
        return cities;
    }

    static Climate nearest(double lon, double lat) throws Exception {
        Climate best = null;
        for (Climate c : cities().values()) {
            if (best == null || Math.hypot(c.lon - lon, c.lat - lat) < Math.hypot(best.lon - lon, best.lat - lat)) {
                best = c;
            }
        }
        return best;
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZoneId.systemDefault());
    }

    /** The weather of one day follows the season and a draw seeded by city and date. */
    static Day day(Climate c, LocalDate date) {
        // Scrambled: seeds that differ a little (the next date) would give almost the same first draws.
        Random r = new Random((c.id + date).hashCode() * 0x9E3779B97F4A7C15L);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.25);
        double mid = c.mean - c.swing * season + (r.nextDouble() * 2 - 1) * 3;
        double range = 6 + (80 - c.humidity) / 5.0;
        double wetChance = (c.humidity - 30) / 100.0 * (1.2 - 0.6 * season);
        double roll = r.nextDouble();
        Day d = new Day();
        d.date = date;
        d.wet = roll < wetChance * 0.6;
        d.high = (int) Math.round(mid + range / 2 - (d.wet ? 2 : 0));
        d.low = (int) Math.round(mid - range / 2);
        d.aqi = (int) (c.aqi * (0.5 + r.nextDouble()) * (d.wet ? 0.6 : 1));
        if (d.wet) {
            d.code = mid < 1 ? (roll < wetChance * 0.2 ? 15 : 14) : mid > 22 && roll < wetChance * 0.2 ? 4 : roll < wetChance * 0.25 ? 8 : 7;
        } else {
            d.code = d.aqi > 150 ? 45 : roll < wetChance ? 2 : roll < wetChance + 0.25 ? 1 : 0;
        }
        d.nightCode = d.code == 0 ? 30 : d.code == 1 ? 31 : d.code == 4 ? 33 : d.code;
        d.windLevel = 1 + r.nextInt(3) + (d.wet ? 1 : 0);
        d.windDir = WIND_DIRS[r.nextInt(WIND_DIRS.length)];
        return d;
    }

    static String text(int code) {
        switch (code) {
            case 0: case 30: return "晴";
            case 1: case 31: return "多云";
            case 2: return "阴";
            case 4: return "雷阵雨";
            case 33: return "阵雨";
            case 7: return "小雨";
            case 8: return "中雨";
            case 14: return "小雪";
            case 15: return "中雪";
            default: return "霾";
        }
    }

    /** Temperature at an hour: lowest before dawn, highest at half past two. */
    static int tempAt(Day d, int hour) {
        return (int) Math.round((d.high + d.low) / 2.0 + (d.high - d.low) / 2.0 * Math.cos(2 * Math.PI * (hour - 14.5) / 24));
    }

    static boolean daytime(int hour) {
        return hour >= 6 && hour < 18;
    }

    static int humidityAt(Climate c, Day d, int hour) {
        return Math.max(15, Math.min(98, c.humidity + (d.wet ? 15 : 0) - (daytime(hour) ? 8 : -4)));
    }

    /** Sunrise and sunset ("yyyy-MM-dd HH:mm:ss", China time) from latitude, longitude and date. */
    static String[] sun(Climate c, LocalDate date) {
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365);
        double half = Math.toDegrees(Math.acos(-Math.tan(Math.toRadians(c.lat)) * Math.tan(decl))) / 15;
        double noon = 12 + (120 - c.lon) / 15;
        return new String[]{date.atStartOfDay().plusMinutes((long) ((noon - half) * 60)).format(SECOND),
                date.atStartOfDay().plusMinutes((long) ((noon + half) * 60)).format(SECOND)};
    }

    static String aqiRank(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : "重度污染";
    }

    /**
     * Minute precipitation for the next two hours: on wet days the rain stops, or starts, at a drawn
     * minute, and the summary tells when from the minutes themselves; dry otherwise.
     */
    static JsonObject minutely(Climate c, Day d) {
        JsonArray hour = new JsonArray();
        JsonArray twoHours = new JsonArray();
        Random r = new Random((c.id + d.date + "m").hashCode());
        int edge = 10 + r.nextInt(100);
        boolean rainingNow = r.nextBoolean();
        for (int i = 0; i < 120; i++) {
            double v = d.wet && (i < edge) == rainingNow ? Math.round((0.05 + 0.4 * r.nextDouble()) * 100) / 100.0 : 0;
            twoHours.add(v);
            if (i < 60) {
                hour.add(v);
            }
        }
        int change = 1;
        while (change < 120 && (twoHours.get(change).getAsDouble() > 0) == (twoHours.get(0).getAsDouble() > 0)) {
            change++;
        }
        JsonObject m = new JsonObject();
        m.addProperty("datasource", "radar");
        m.addProperty("description", !d.wet ? "未来两小时不会下雨，放心出门吧" : twoHours.get(0).getAsDouble() > 0
                ? text(d.code) + "将在" + change + "分钟后停止，出门记得带伞" : change + "分钟后开始下" + text(d.code) + "，出门记得带伞");
        m.add("precipitation", hour);
        m.add("precipitation_2h", twoHours);
        return m;
    }

    /** An alert for today's severe weather, or null: {type code, level code, type word, level word}. */
    static String[] alert(Day d) {
        if (d.code == 4) {
            return new String[]{"09", "02", "雷电", "黄色"};
        } else if (d.code == 8 || d.code == 15) {
            return d.code == 8 ? new String[]{"02", "01", "暴雨", "蓝色"} : new String[]{"03", "01", "暴雪", "蓝色"};
        } else if (d.high >= 35) {
            return new String[]{"07", "02", "高温", "黄色"};
        } else if (d.low <= -15) {
            return new String[]{"04", "01", "寒潮", "蓝色"};
        } else if (d.code == 45) {
            return new String[]{"13", "02", "霾", "黄色"};
        }
        return null;
    }

    static JsonObject index(String desc, int index) {
        JsonObject o = new JsonObject();
        o.addProperty("des", desc);
        o.addProperty("index", String.valueOf(index));
        return o;
    }

    static JsonObject lifeIndex(LocalDate date, String name, String status, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("day", date.format(DAY));
        o.addProperty("name", name);
        o.addProperty("status", status);
        o.addProperty("desc", desc);
        return o;
    }

    /** The batch answer for one city. */
    static JsonObject city(Climate c, LocalDateTime now) {
        Day today = day(c, now.toLocalDate());
        int hour = now.getHour();
        int temp = tempAt(today, hour);
        int code = daytime(hour) ? today.code : today.nightCode;
        int humidity = humidityAt(c, today, hour);
        int uvi = today.wet || !daytime(hour) ? 1 : (int) Math.round(5 - 3 * Math.cos(2 * Math.PI * (now.getDayOfYear() - 15) / 365.25));

        JsonObject air = new JsonObject();
        air.addProperty("cityName", c.name);
        air.addProperty("pubtime", now.truncatedTo(ChronoUnit.HOURS).format(SECOND));
        air.addProperty("pm25", today.aqi * 7 / 10 + "μg/m³");
        air.addProperty("pm10", today.aqi * 11 / 10 + "μg/m³");
        air.addProperty("so2", 3 + today.aqi / 15 + "μg/m³");
        air.addProperty("no2", 10 + today.aqi / 4 + "μg/m³");
        air.addProperty("co", Math.round(3 + today.aqi / 20.0) / 10.0 + "mg/m³");
        air.addProperty("o3", 40 + (daytime(hour) ? 40 : 0) + "μg/m³");
        air.addProperty("value", String.valueOf(today.aqi));
        air.addProperty("rank", aqiRank(today.aqi));

        JsonArray indexes = new JsonArray();
        String dress = temp >= 28 ? "炎热" : temp >= 20 ? "舒适" : temp >= 10 ? "较冷" : "寒冷";
        indexes.add(lifeIndex(today.date, "穿衣指数", dress, temp >= 20 ? "建议穿短袖、薄外套等清凉夏装。" : "建议穿大衣、毛衣等保暖衣物。"));
        indexes.add(lifeIndex(today.date, "运动指数", today.wet ? "较不宜" : "适宜", today.wet ? "有降水，建议在室内运动。" : "天气不错，适宜户外运动。"));
        indexes.add(lifeIndex(today.date, "交通指数", today.wet ? "一般" : "良好", today.wet ? "路面湿滑，注意行车安全。" : "天气较好，路面干燥。"));
        indexes.add(lifeIndex(today.date, "旅游指数", today.wet ? "一般" : "适宜", today.wet ? "有降水，出游请带好雨具。" : "天气较好，适宜出游。"));
        indexes.add(lifeIndex(today.date, "空气污染扩散条件指数", today.aqi > 100 ? "较差" : "良", "空气质量" + aqiRank(today.aqi) + "。"));
        indexes.add(lifeIndex(today.date, "化妆指数", humidity > 70 ? "控油" : "保湿", humidity > 70 ? "空气湿润，注意控油。" : "空气较干燥，注意保湿。"));
        indexes.add(lifeIndex(today.date, "钓鱼指数", today.wet || today.windLevel > 3 ? "不宜" : "适宜", "风力" + today.windLevel + "级。"));

        JsonObject comfort = new JsonObject();
        comfort.addProperty("index", String.valueOf(Math.max(0, Math.min(9, (30 - temp) / 4))));
        comfort.addProperty("desc", dress);

        JsonObject current = new JsonObject();
        current.addProperty("weather", text(code));
        current.addProperty("temp", String.valueOf(temp));
        current.addProperty("icon", String.valueOf(code));
        current.addProperty("humidity", String.valueOf(humidity));
        current.addProperty("pressure", String.valueOf(1000 + (int) (c.mean < 10 ? 20 : 12) - (today.wet ? 6 : 0)));
        current.addProperty("windspeed", speed(today.windLevel));
        current.addProperty("winddirect", today.windDir);
        current.addProperty("windpower", String.valueOf(today.windLevel));
        current.addProperty("conditionId", String.valueOf(code));
        current.addProperty("realFeel", String.valueOf(temp + (humidity > 70 && temp > 25 ? 2 : 0) - today.windLevel / 2));
        current.addProperty("tips", today.wet ? "有" + text(today.code) + "，出门记得带伞" : "今天" + text(today.code) + "，" + dress);
        current.addProperty("uvi", String.valueOf(uvi));
        current.addProperty("update_time", String.valueOf(now.atZone(ZoneId.systemDefault()).toEpochSecond()));
        current.addProperty("visibility", String.valueOf(today.wet ? 6 : today.aqi > 150 ? 3 : 15));
        current.add("air", air);
        current.add("indexs", indexes);
        current.add("cycomfort", comfort);
        current.add("minutely", minutely(c, today));

        JsonArray days = new JsonArray();
        for (int i = -1; i < 14; i++) {
            Day d = day(c, today.date.plusDays(i));
            String[] sun = sun(c, d.date);
            long moonAge = Math.floorMod(ChronoUnit.DAYS.between(LocalDate.of(2000, 1, 6), d.date) * 100, 2953) / 100;
            JsonObject f = new JsonObject();
            f.addProperty("date", d.date.format(DAY));
            f.addProperty("updatetime", now.format(SECOND));
            f.addProperty("sunrise", sun[0]);
            f.addProperty("sunset", sun[1]);
            f.addProperty("conditionDay", text(d.code));
            f.addProperty("imgDay", String.valueOf(d.code));
            f.addProperty("tempDay", String.valueOf(d.high));
            f.addProperty("winddirectDay", d.windDir);
            f.addProperty("windpowerDay", d.windLevel + "级");
            f.addProperty("windspeedDay", speed(d.windLevel));
            f.addProperty("conditionNight", text(d.nightCode));
            f.addProperty("imgNight", String.valueOf(d.nightCode));
            f.addProperty("moonphase", new String[]{"新月", "峨眉月", "上弦月", "盈凸月", "满月", "亏凸月", "下弦月", "残月"}[(int) (moonAge * 8 / 30)]);
            f.addProperty("moonrise", d.date.atTime(6, 0).plusMinutes(moonAge * 50).format(SECOND));
            f.addProperty("moonset", d.date.atTime(18, 0).plusMinutes(moonAge * 50).format(SECOND));
            f.addProperty("tempNight", String.valueOf(d.low));
            f.addProperty("winddirectNight", d.windDir);
            f.addProperty("windpowerNight", Math.max(1, d.windLevel - 1) + "级");
            f.addProperty("windspeedNight", speed(Math.max(1, d.windLevel - 1)));
            f.addProperty("pm25", d.aqi * 7 / 10 + "μg/m³");
            f.addProperty("visibility", String.valueOf(d.wet ? 6 : d.aqi > 150 ? 3 : 15));
            f.addProperty("precipitation", d.wet ? "0.6" : "0");
            f.addProperty("dswrf", String.valueOf(d.wet ? 120 : 480));
            f.addProperty("cloudrate", d.code == 0 ? "0.1" : d.code == 1 ? "0.5" : "0.9");
            JsonObject aqiForecast = new JsonObject();
            aqiForecast.addProperty("value", String.valueOf(d.aqi));
            f.add("aqiForecast", aqiForecast);
            f.add("cycomfort", index(d.high >= 30 ? "热" : d.high >= 18 ? "舒适" : d.high >= 8 ? "凉" : "冷", Math.max(0, Math.min(9, (30 - d.high) / 4))));
            f.add("cycarWashing", index(d.wet || day(c, d.date.plusDays(1)).wet ? "不宜" : "适宜", d.wet ? 3 : 1));
            f.add("cyuvi", index(d.wet ? "最弱" : d.code == 0 ? "强" : "中等", d.wet ? 1 : d.code == 0 ? 4 : 3));
            f.add("cycoldRisk", index(d.high - d.low > 10 || d.low < 0 ? "较易发" : "少发", d.high - d.low > 10 || d.low < 0 ? 3 : 1));
            days.add(f);
        }

        JsonArray hourly = new JsonArray();
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = now.truncatedTo(ChronoUnit.HOURS).plusHours(i);
            Day d = t.toLocalDate().equals(today.date) ? today : day(c, t.toLocalDate());
            int h = t.getHour();
            int hCode = daytime(h) ? d.code : d.nightCode;
            JsonObject o = new JsonObject();
            o.addProperty("condition", text(hCode));
            o.addProperty("hour", String.valueOf(h));
            o.addProperty("humidity", String.valueOf(humidityAt(c, d, h)));
            o.addProperty("iconDay", String.valueOf(d.code));
            o.addProperty("iconNight", String.valueOf(d.nightCode));
            o.addProperty("pressure", String.valueOf(1000 + (int) (c.mean < 10 ? 20 : 12) - (d.wet ? 6 : 0)));
            o.addProperty("realFeel", String.valueOf(tempAt(d, h) - d.windLevel / 2));
            o.addProperty("temp", String.valueOf(tempAt(d, h)));
            o.addProperty("uvi", String.valueOf(daytime(h) && !d.wet ? 3 : 0));
            o.addProperty("windDir", d.windDir);
            o.addProperty("windSpeed", speed(d.windLevel));
            o.addProperty("description", text(hCode) + "，气温" + tempAt(d, h) + "℃");
            o.addProperty("aqi", String.valueOf(d.aqi));
            o.addProperty("pm25", String.valueOf(d.aqi * 7 / 10));
            o.addProperty("visibility", String.valueOf(d.wet ? 6 : 15));
            o.addProperty("fullTime", t.format(MINUTE));
            o.addProperty("precipitation", d.wet ? "0.4" : "0");
            o.addProperty("dswrf", String.valueOf(daytime(h) ? (d.wet ? 100 : 450) : 0));
            o.addProperty("cloudrate", d.code == 0 ? "0.1" : "0.7");
            hourly.add(o);
        }

        // Tail-number driving restrictions on weekdays in Beijing, whole days off at weekends.
        JsonArray limits = new JsonArray();
        if (c.id.startsWith("1010101") || c.id.startsWith("1010102") || c.id.startsWith("1010103")) {
            for (int i = 0; i < 7; i++) {
                LocalDate date = today.date.plusDays(i);
                int dow = date.getDayOfWeek().getValue();
                JsonObject o = new JsonObject();
                o.addProperty("date", date.format(DAY));
                o.addProperty("prompt", dow > 5 ? "W" : dow + "" + (dow + 5) % 10);
                limits.add(o);
            }
        }

        JsonArray alerts = new JsonArray();
        String[] a = alert(today);
        if (a != null) {
            JsonObject o = new JsonObject();
            o.addProperty("title", a[2] + a[3]);
            o.addProperty("content", c.name + "气象台" + today.date.format(DAY) + "发布" + a[2] + a[3] + "预警，请注意防范。");
            o.addProperty("infoid", c.id + today.date.format(DateTimeFormatter.BASIC_ISO_DATE) + a[0] + a[1]);
            o.addProperty("pub_time", today.date.atTime(6, 0).format(MINUTE));
            o.addProperty("level", a[3]);
            o.addProperty("name", a[2]);
            o.addProperty("type", a[2] + a[3]);
            alerts.add(o);
        }

        JsonObject info = new JsonObject();
        info.addProperty("cityId", c.id);
        info.addProperty("city_name", c.name);
        JsonObject city = new JsonObject();
        city.add("current_conditions", current);
        city.add("forecast_information", info);
        city.addProperty("datasource", "local");
        city.add("forecast_conditions", days);
        city.add("hourly", hourly);
        city.add("limit", limits);
        city.add("alert", alerts);
        return city;
    }

    /** POST /maya_https/weather/getMoJiWeather */
    public static final class Batch implements Servers.Handler {
        @Override
        public Servers.Reply handle(String method, String path, Map<String, String> params, String body) throws Exception {
            JsonObject answer = new JsonObject();
            LocalDateTime now = now();
            for (com.google.gson.JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                String id = e.getAsString();
                Climate c;
                if (id.startsWith("{")) {
                    JsonObject located = JsonParser.parseString(id).getAsJsonObject();
                    id = located.get("cityid").getAsString();
                    String[] lonLat = located.get("location").getAsString().split(",");
                    c = cities().containsKey(id) ? cities().get(id)
                            : nearest(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
                } else {
                    c = cities().get(id);
                }
                if (c == null) {
                    JsonObject failure = new JsonObject();
                    failure.addProperty("msg", "city not found: " + id);
                    return Servers.Reply.json(failure.toString());
                }
                answer.add(id, city(c, now));
            }
            answer.addProperty("msg", "OK");
            return Servers.Reply.json(answer.toString());
        }
    }

    /** GET /v2.5/<token>/<lon>,<lat>/weather */
    public static final class Realtime implements Servers.Handler {
        @Override
        public Servers.Reply handle(String method, String path, Map<String, String> params, String body) throws Exception {
            // The token segment, parts[2], is never read, so any token gets an answer; the Caiyun
            // service rejects an invalid token.
            String[] parts = path.split("/");
            if (parts.length < 5 || !parts[4].equals("weather")) {
                return null;
            }
            String[] lonLat = parts[3].split(",");
            Climate c = nearest(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
            LocalDateTime now = now();
            Day today = day(c, now.toLocalDate());
            int hour = now.getHour();
            String[] skycons = {"CLEAR_DAY", "PARTLY_CLOUDY_DAY", "CLOUDY", "", "THUNDER_SHOWER", "", "", "LIGHT_RAIN", "MODERATE_RAIN"};
            int code = today.code;
            String skycon = code == 14 ? "LIGHT_SNOW" : code == 15 ? "MODERATE_SNOW" : code == 45 ? "MODERATE_HAZE"
                    : code <= 1 && !daytime(hour) ? (code == 0 ? "CLEAR_NIGHT" : "PARTLY_CLOUDY_NIGHT") : skycons[code];

            JsonObject realtime = new JsonObject();
            realtime.addProperty("temperature", tempAt(today, hour));
            realtime.addProperty("humidity", humidityAt(c, today, hour) / 100.0);
            realtime.addProperty("visibility", today.wet ? 6 : today.aqi > 150 ? 3 : 15);
            realtime.addProperty("skycon", skycon);

            JsonArray content = new JsonArray();
            String[] a = alert(today);
            if (a != null) {
                JsonObject o = new JsonObject();
                o.addProperty("title", a[2] + a[3]);
                o.addProperty("description", c.name + "气象台发布" + a[2] + a[3] + "预警，请注意防范。");
                o.addProperty("alertId", c.id + today.date.format(DateTimeFormatter.BASIC_ISO_DATE) + a[0] + a[1]);
                o.addProperty("pubtimestamp", today.date.atTime(6, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
                o.addProperty("code", a[0] + a[1]);
                content.add(o);
            }
            JsonObject alert = new JsonObject();
            alert.addProperty("status", "ok");
            alert.add("content", content);

            // Only realtime, minutely and alert are returned, and realtime holds just four fields;
            // the Caiyun weather endpoint also returns hourly and daily forecasts and a much
            // fuller realtime block.
            JsonObject result = new JsonObject();
            result.add("realtime", realtime);
            result.add("minutely", minutely(c, today));
            result.add("alert", alert);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "ok");
            answer.addProperty("server_time", now.atZone(ZoneId.systemDefault()).toEpochSecond());
            answer.add("result", result);
            return Servers.Reply.json(answer.toString());
        }
    }

    /** A wind speed in m/s inside the band of the given wind level (Beaufort). */
    static String speed(int level) {
        double[] mid = {0.1, 1.0, 2.5, 4.4, 6.7, 9.3, 12.3, 15.5};
        return String.valueOf(mid[Math.min(level, mid.length - 1)]);
    }
}
