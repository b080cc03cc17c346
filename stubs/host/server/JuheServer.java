/*
 * Replacement for the juhe data servers the app calls: the horoscope of a sign for today,
 * tomorrow, this week, month or year (web.juhe.cn:8080/constellation/getAll), the pairing of two
 * signs (apis.juhe.cn/xzpd/query) and of two Chinese-zodiac animals (apis.juhe.cn/sxpd/query).
 * Every answer is worked out from the request: scores and phrases follow from the sign, the period
 * and the server's date; pairings from the signs' elements and the animals' traditional relations.
 * A missing key or parameter is answered with error_code and reason.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Answers three juhe paths by computing each reply rather than looking it up. A horoscope seeds a
 * Random from the sign, type and period, draws four aspect scores and picks phrases by score band.
 * Pairings come from sign elements and from arithmetic on animal indices. A blank key is refused
 * before any path is matched.
 */
public final class JuheServer implements Servers.Handler {
    static final List<String> SIGNS = Arrays.asList("白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯", "水瓶", "双鱼");
    /** Element of each sign, in SIGNS order: fire, earth, air, water. */
    private static final String ELEMENTS = "火土风水火土风水火土风水";
    private static final String[] STONES = {"钻石", "蓝宝石", "玛瑙", "珍珠", "红宝石", "红条纹玛瑙", "蓝宝石", "猫眼石", "黄宝石", "土耳其玉", "紫水晶", "月长石"};
    private static final String[] COLORS = {"红色", "橙色", "金色", "米白色", "天蓝色", "翠绿色", "紫色", "粉色", "银色", "咖啡色"};
    static final List<String> ANIMALS = Arrays.asList("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪");
    private static final String[] ASPECTS = {"健康", "爱情", "事业", "财运"};
    /** Phrases by aspect (health, love, work, money, overall) and score band (high to low). */
    private static final String[][] PHRASES = {
            {"精力充沛，身体状态良好，适合安排运动。", "身体状况平稳，注意作息规律即可。", "容易疲倦，别熬夜，多喝温水。", "抵抗力偏弱，换季时留意保暖和饮食。"},
            {"感情甜蜜，单身者有机会遇到心动的人。", "感情平稳，多一些陪伴和沟通会更好。", "容易因小事闹别扭，说话前先想一想。", "感情起伏较大，给彼此一些空间和耐心。"},
            {"工作顺利，想法容易得到认可，可以主动争取机会。", "按部就班地推进，细节处多核对一遍。", "进展偏慢，遇到阻力时不妨向同事求助。", "压力较大，先把手头最重要的事做好。"},
            {"财运亨通，正财稳定，偶有意外收获。", "收支平衡，适合做长期的理财规划。", "花销偏多，购物前先想想是否真的需要。", "不宜投资冒险，守住钱袋子最重要。"},
            {"整体运势旺盛，做事顺风顺水，适合主动出击。", "整体运势平稳，保持节奏就能稳步向前。", "整体运势一般，遇事多些耐心会有转机。", "整体运势偏低，宜静不宜动，好好休整。"}};

    @Override
    public Servers.Reply handle(String method, String path, Map<String, String> params, String body) {
        if (empty(params.get("key"))) {
            return error(10001, "错误的请求KEY");
        }
        if (path.startsWith("/constellation/getAll")) {
            return horoscope(params.get("consName"), params.get("type"));
        }
        if (path.startsWith("/xzpd/query")) {
            return signPairing(params.get("men"), params.get("women"));
        }
        if (path.startsWith("/sxpd/query")) {
            return animalPairing(params.get("men"), params.get("women"));
        }
        return null;
    }

    private static Servers.Reply horoscope(String consName, String type) {
        int sign = signIndex(consName);
        if (sign < 0) {
            return error(205801, "星座名称错误");
        }
        Calendar day = Calendar.getInstance();
        String key;
        if ("today".equals(type) || "tomorrow".equals(type)) {
            day.add(Calendar.DATE, "today".equals(type) ? 0 : 1);
            key = format("yyyyMMdd", day);
        } else if ("week".equals(type)) {
            day.setFirstDayOfWeek(Calendar.MONDAY);
            day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            key = format("yyyy年MM月dd日", day);
            day.add(Calendar.DATE, 6);
            key += "-" + format("yyyy年MM月dd日", day);
        } else if ("month".equals(type)) {
            key = format("yyyy年MM月", day);
        } else if ("year".equals(type)) {
            key = format("yyyy年", day);
        } else {
            return error(205802, "类型错误");
        }
        // The seed repeats for one sign, type and period, so answers stay the same until the
        // period key changes. Draw order matters: the scores come before color, number and friend.
        Random random = new Random((SIGNS.get(sign) + type + key).hashCode());
        int[] scores = new int[4];
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            // Each score lies in 20..100, and band maps it to phrase rows 0..3 at the thresholds
            // 80, 60 and 40.
            scores[i] = 20 + random.nextInt(81);
            sum += scores[i];
        }
        int all = sum / 4;
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("resultcode", "200");
        o.addProperty("name", SIGNS.get(sign) + "座");
        if (type.equals("today") || type.equals("tomorrow")) {
            o.addProperty("datetime", format("yyyy年MM月dd日", day));
            o.addProperty("date", Integer.parseInt(key));
            o.addProperty("all", String.valueOf(all));
            o.addProperty("health", String.valueOf(scores[0]));
            o.addProperty("love", String.valueOf(scores[1]));
            o.addProperty("work", String.valueOf(scores[2]));
            o.addProperty("money", String.valueOf(scores[3]));
            o.addProperty("color", COLORS[random.nextInt(COLORS.length)]);
            o.addProperty("number", 1 + random.nextInt(9));
            o.addProperty("QFriend", friend(sign, random) + "座");
            int best = 0;
            int worst = 0;
            for (int i = 1; i < 4; i++) {
                best = scores[i] > scores[best] ? i : best;
                worst = scores[i] < scores[worst] ? i : worst;
            }
            o.addProperty("summary", PHRASES[4][band(all)] + ASPECTS[best] + "方面表现最为亮眼，" + ASPECTS[worst] + "方面需要多加留意。");
        } else if (type.equals("year")) {
            o.addProperty("date", key);
            o.addProperty("year", day.get(Calendar.YEAR));
            JsonObject mima = new JsonObject();
            mima.addProperty("info", new String[]{"厚积薄发", "稳中求进", "破茧成蝶", "顺势而为"}[band(all)]);
            mima.add("text", array(PHRASES[4][band(all)] + "这一年" + ASPECTS[random.nextInt(4)] + "是你的关键词。"));
            o.add("mima", mima);
            o.add("health", array(PHRASES[0][band(scores[0])]));
            o.add("love", array(PHRASES[1][band(scores[1])]));
            o.add("career", array(PHRASES[2][band(scores[2])]));
            o.add("finance", array(PHRASES[3][band(scores[3])]));
            o.addProperty("luckeyStone", STONES[sign]);
        } else {
            o.addProperty("date", key);
            o.addProperty("health", PHRASES[0][band(scores[0])]);
            o.addProperty("love", PHRASES[1][band(scores[1])]);
            o.addProperty("work", PHRASES[2][band(scores[2])]);
            o.addProperty("job", "学习效率" + new String[]{"很高", "不错", "一般", "偏低"}[band(scores[2])] + "，" + PHRASES[2][band(scores[2])]);
            o.addProperty("money", PHRASES[3][band(scores[3])]);
            o.addProperty("all", PHRASES[4][band(all)]);
        }
        return Servers.Reply.json(o.toString());
    }

    private static Servers.Reply signPairing(String men, String women) {
        int a = signIndex(men);
        int b = signIndex(women);
        if (a < 0 || b < 0) {
            return error(207301, "请输入正确的星座名称");
        }
        char ea = ELEMENTS.charAt(a);
        char eb = ELEMENTS.charAt(b);
        // elements in harmony: same, fire with air, earth with water; clashing: fire with water, earth with air
        String pair = "" + ea + eb;
        // harmony is 2 for the same element, fire-air or earth-water, 0 for fire-water or
        // earth-air, and 1 otherwise, so 白羊 with 狮子 gives 2.
        int harmony = ea == eb || isPair("火风风火土水水土", pair) ? 2 : isPair("火水水火土风风土", pair) ? 0 : 1;
        int distance = Math.abs(a - b);
        int xiangyue = Math.min(100, 40 + harmony * 20 + (distance % 4) * 5);
        int tcdj = Math.min(100, 35 + harmony * 20 + (6 - Math.abs(6 - distance)) * 4);
        int share = 50 + (a - b) * 2;
        JsonObject result = new JsonObject();
        result.addProperty("men", SIGNS.get(a));
        result.addProperty("women", SIGNS.get(b));
        result.addProperty("zhishu", (xiangyue + tcdj) / 2 + "分");
        result.addProperty("bizhong", share + ":" + (100 - share));
        result.addProperty("xiangyue", xiangyue);
        result.addProperty("tcdj", tcdj);
        result.addProperty("jieguo", SIGNS.get(a) + "座属" + ea + "象，" + SIGNS.get(b) + "座属" + eb + "象，"
                + new String[]{"性情相冲，需要更多包容才能走得长远。", "性格互补，相处中能取长补短。", "气质相投，彼此很容易心领神会。"}[harmony]);
        result.addProperty("lianai", new String[]{"多站在对方的角度想一想，争执时先冷静下来。", "保持新鲜感，一起尝试新的事物会让感情升温。", "默契十足，记得把心里的话说出来。"}[harmony]);
        result.addProperty("zhuyi", new String[]{"避免在情绪激动时做决定。", "别让工作挤占了相处的时间。", "太过相似也容易固执己见，学会让步。"}[harmony]);
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("reason", "success");
        o.add("result", result);
        return Servers.Reply.json(o.toString());
    }

    private static boolean isPair(String pairs, String pair) {
        for (int i = 0; i + 1 < pairs.length(); i += 2) {
            if (pairs.substring(i, i + 2).equals(pair)) {
                return true;
            }
        }
        return false;
    }

    private static Servers.Reply animalPairing(String men, String women) {
        int a = men == null ? -1 : ANIMALS.indexOf(men.replace("属", ""));
        int b = women == null ? -1 : ANIMALS.indexOf(women.replace("属", ""));
        if (a < 0 || b < 0) {
            return error(207401, "请输入正确的生肖");
        }
        String text;
        // Indices run from 0 for 鼠 to 11 for 猪: 鼠 with 牛 sums to 1 for 六合, 鼠 with 龙 differs by 4
        // for 三合, and 鼠 with 马 differs by 6 for 六冲.
        if ((a + b) % 12 == 1) {
            text = "六合：属" + ANIMALS.get(a) + "与属" + ANIMALS.get(b) + "天生相合，性格互补，相处融洽，是难得的良配。";
        } else if (a != b && (a - b) % 4 == 0) {
            text = "三合：属" + ANIMALS.get(a) + "与属" + ANIMALS.get(b) + "志趣相投，齐心协力，感情和事业都能相互扶持。";
        } else if (Math.abs(a - b) == 6) {
            text = "六冲：属" + ANIMALS.get(a) + "与属" + ANIMALS.get(b) + "个性相冲，容易争执，需要多些理解和退让。";
        } else if ((a + b) % 12 == 7) {
            text = "相害：属" + ANIMALS.get(a) + "与属" + ANIMALS.get(b) + "容易产生误会，遇事多沟通，少猜疑。";
        } else {
            text = "属" + ANIMALS.get(a) + "与属" + ANIMALS.get(b) + "关系平和，无明显冲合，用心经营便能细水长流。";
        }
        JsonObject result = new JsonObject();
        result.addProperty("men", ANIMALS.get(a));
        result.addProperty("women", ANIMALS.get(b));
        result.addProperty("data", text);
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("reason", "success");
        o.add("result", result);
        return Servers.Reply.json(o.toString());
    }

    private static int signIndex(String name) {
        return name == null ? -1 : SIGNS.indexOf(name.replace("座", ""));
    }

    private static String friend(int sign, Random random) {
        // another sign of the same element
        return SIGNS.get((sign + 4 * (1 + random.nextInt(2))) % 12);
    }

    private static int band(int score) {
        return score >= 80 ? 0 : score >= 60 ? 1 : score >= 40 ? 2 : 3;
    }

    private static JsonArray array(String text) {
        JsonArray a = new JsonArray();
        a.add(text);
        return a;
    }

    private static String format(String pattern, Calendar day) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Servers.Reply error(int code, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("reason", reason);
        o.addProperty("resultcode", "101");
        return Servers.Reply.json(o.toString());
    }
}
