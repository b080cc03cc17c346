/*
 * Translates weather data between forms. It maps sky-condition names such as CLEAR_DAY to numeric
 * weather codes, maps those codes to Chinese condition text and to icon and background drawables,
 * and maps alert codes to level and type words. Every code that getWeatherCode returns has a text
 * in getWeatherText and a case in both drawable switches. The text lookup searches the
 * comma-bounded code lists in the fields, while the drawable lookups use switches; many other
 * methods only forward to these lookups.
 */
package app.data;

public class WeatherCodes {
    /**
     * Each list holds codes between commas, the outer ones included, so a code is found by
     * searching for ",code," and cannot match inside a longer code. getWeatherText reads these
     * fields on every call, so reassigning one changes later lookups.
     */
    public static String clearCodes = ",0,30,";// 晴
    public static String partlyCloudyCodes = ",1,31,";// 多云
    public static String cloudyCodes = ",2,"; // 阴
    public static String fogCodes = ",18,32,"; // 雾
    public static String hazeCodes = ",45,46,"; // 霾
    public static String sandStormCodes = ",20,36,"; // 沙尘暴
    public static String dustCodes = ",29,"; // 扬沙
    public static String windCodes = ",35,"; // 大风

    public static String hailCodes = ",5,"; // 冰雹
    public static String showerSnowCodes = ",13,34,"; // 阵雪
    public static String sleetCodes = ",6,"; // 雨夹雪
    public static String lightSnowCodes = ",14,"; // 小雪
    public static String moderateSnowCodes = ",15,"; // 中雪
    public static String heavySnowCodes = ",16,"; // 大雪
    public static String stormSnowCodes = ",17,"; // 暴雪
    public static String freezingSnowCodes = ",19,"; // 冻雪
    public static String lightRainCodes = ",7,"; // 小雨
    public static String moderateRainCodes = ",8,"; // 中雨
    public static String heavyRainCodes = ",9,"; // 大雨
    public static String showerRainCodes = ",3,33,"; // 阵雨
    public static String stormRainCodes = ",10,"; // 暴雨
    public static String thunderShowerCodes = ",4,"; // 雷阵雨

    /**
     * Substring tests run in order and the first hit wins: "01" gives 蓝色 (blue), "02" gives 黄色
     * (yellow), "03" gives 橙色 (orange), and anything else, the empty string included, gives 红色
     * (red). A code such as "0203" yields 黄色 because "02" is tested first; a null code throws
     * NullPointerException.
     */
    public static String getLevelColor(String code) {
        if (code.contains("01")) {
            return "蓝色";
        }
        if (code.contains("02")) {
            return "黄色";
        }
        if (code.contains("03")) {
            return "橙色";
        }

        return "红色";
    }

    /**
     * The same ordered substring test runs over "01" to "15"; a code containing none of them, such
     * as "16" or "", falls through to 雷雨大风. Example: "12" misses the first eleven tests and
     * returns 大雾.
     */
    public static String getPhenomenon(String code) {
        if (code.contains("01")) {
            return "台风";
        }
        if (code.contains("02")) {
            return "暴雨";
        }
        if (code.contains("03")) {
            return "暴雪";
        }
        if (code.contains("04")) {
            return "寒潮";
        }

        if (code.contains("05")) {
            return "大风";
        }
        if (code.contains("06")) {
            return "沙尘暴";
        }
        if (code.contains("07")) {
            return "高温";
        }
        if (code.contains("08")) {
            return "干旱";
        }

        if (code.contains("09")) {
            return "雷电";
        }
        if (code.contains("10")) {
            return "冰雹";
        }
        if (code.contains("11")) {
            return "霜冻";
        }
        if (code.contains("12")) {
            return "大雾";
        }

        if (code.contains("13")) {
            return "霾";
        }
        if (code.contains("14")) {
            return "道路结冰";
        }
        if (code.contains("15")) {
            return "森林火灾";
        }
        return "雷雨大风";
    }

    // Drawable resource id of the icon for a weather code
    public static int getIconResId(int icon) {
        // Codes 0, 11, 12, 21 to 28 and 37 to 44 all share the id of code 0. The pairs 18 and 32,
        // 20 and 36, and 45 and 46 each share an id. Any code outside 0 to 46 gets the id of code
        // 3.
        switch (icon) {
            case 0:
                return 2131166252;
            case 1:
                return 2131166253;
            case 2:
                return 2131166262;
            case 3:
                return 2131166265;
            case 4:
                return 2131166271;
            case 5:
                return 2131166273;
            case 6:
                return 2131166274;
            case 7:
                return 2131166275;
            case 8:
                return 2131166276;
            case 9:
                return 2131166277;
            case 10:
                return 2131166254;
            case 11:
                return 2131166252;
            case 12:
                return 2131166252;
            case 13:
                return 2131166255;
            case 14:
                return 2131166256;
            case 15:
                return 2131166257;
            case 16:
                return 2131166258;
            case 17:
                return 2131166259;
            case 18:
                return 2131166260;
            case 19:
                return 2131166261;
            case 20:
                return 2131166263;
            case 21:
                return 2131166252;
            case 22:
                return 2131166252;
            case 23:
                return 2131166252;
            case 24:
                return 2131166252;
            case 25:
                return 2131166252;
            case 26:
                return 2131166252;
            case 27:
                return 2131166252;
            case 28:
                return 2131166252;
            case 29:
                return 2131166264;
            case 30:
                return 2131166266;
            case 31:
                return 2131166267;
            case 32:
                return 2131166260;
            case 33:
                return 2131166268;
            case 34:
                return 2131166269;
            case 35:
                return 2131166270;
            case 36:
                return 2131166263;
            case 37:
                return 2131166252;
            case 38:
                return 2131166252;
            case 39:
                return 2131166252;
            case 40:
                return 2131166252;
            case 41:
                return 2131166252;
            case 42:
                return 2131166252;
            case 43:
                return 2131166252;
            case 44:
                return 2131166252;
            case 45:
                return 2131166272;
            case 46:
                return 2131166272;
            default:
                return 2131166265;
        }
    }

    /** Alert level word (蓝色/黄色/...) of the two-digit level code. */
    public static String getAlertLevel(String code) {
        return getLevelColor(code);
    }

    /** Alert type word (台风/暴雨/...) of the two-digit type code. */
    public static String getAlertType(String code) {
        return getPhenomenon(code);
    }

    /**
     * Forwards to getIconResId; getIconResource below does the same.
     */
    public static int getIconRes(int icon) {
        return getIconResId(icon);
    }

    public static int getIconResource(int icon) {
        return getIconResId(icon);
    }

    /**
     * Both this name and getBackgroundResource return the background id from getThemeResId, not
     * the icon id.
     */
    public static int getAnimatedIconRes(int icon) {
        return getThemeResId(icon);
    }

    public static int getBackgroundResource(int icon) {
        return getThemeResId(icon);
    }

    /**
     * Takes the code as a string; for example "7" gives 小雨.
     */
    public static String getConditionText(String value) {
        return getWeatherText(value);
    }

    // Maps a sky condition name to the weather code
    public static int getWeatherCode(String skycon) {
        // The comparisons are exact and case-sensitive. The three haze strengths all become 45. A
        // null name throws NullPointerException at the first equals.
        if (skycon.equals("CLEAR_DAY")) {
            return 0;
        }
        if (skycon.equals("CLEAR_NIGHT")) {
            return 30;
        }
        if (skycon.equals("PARTLY_CLOUDY_DAY")) {
            return 1;
        }
        if (skycon.equals("PARTLY_CLOUDY_NIGHT")) {
            return 31;
        }
        if (skycon.equals("CLOUDY")) {
            return 2;
        }
        if (skycon.equals("LIGHT_HAZE") || skycon.equals("MODERATE_HAZE") || skycon.equals("HEAVY_HAZE")) {
            return 45;
        }

        if (skycon.equals("LIGHT_RAIN")) {
            return 7;
        }
        if (skycon.equals("MODERATE_RAIN")) {
            return 8;
        }
        if (skycon.equals("HEAVY_RAIN")) {
            return 9;
        }
        if (skycon.equals("STORM_RAIN")) {
            return 10;
        }
        if (skycon.equals("FOG")) {
            return 18;
        }
        if (skycon.equals("LIGHT_SNOW")) {
            return 14;
        }
        if (skycon.equals("MODERATE_SNOW")) {
            return 15;
        }
        if (skycon.equals("HEAVY_SNOW")) {
            return 16;
        }
        if (skycon.equals("STORM_SNOW")) {
            return 17;
        }
        if (skycon.equals("DUST")) {
            return 29;
        }
        if (skycon.equals("SAND")) {
            return 20;
        }
        if (skycon.equals("WIND")) {
            return 35;
        }
        if (skycon.equals("THUNDER_SHOWER")) {
            return 4;
        }
        if (skycon.equals("HAIL")) {
            return 5;
        }
        if (skycon.equals("SLEET")) {
            return 6;
        }
        // Any name not listed, lower-case forms included, returns the code of CLEAR_DAY, so it
        // shows as clear-sky text and drawables.
        return 0;
    }

    public static String getWeatherText(String value) {
        // Wrapping in commas turns "3" into a search for ",3,", which is found in ",3,33," but not
        // in ",0,30,"; without the commas, "3" would match inside "30" and return 晴. An empty
        // value becomes ",," and matches no list.
        value = "," + value + ",";
        if (clearCodes.contains(value)) {
            return "晴";
        }
        if (partlyCloudyCodes.contains(value)) {
            return "多云";
        }
        if (cloudyCodes.contains(value)) {
            return "阴";
        }
        if (fogCodes.contains(value)) {
            return "雾";
        }
        if (hazeCodes.contains(value)) {
            return "霾";
        }
        if (sandStormCodes.contains(value)) {
            return "沙尘暴";
        }
        if (dustCodes.contains(value)) {
            return "扬沙";
        }
        if (windCodes.contains(value)) {
            return "大风";
        }

        if (hailCodes.contains(value)) {
            return "冰雹";
        }
        if (showerSnowCodes.contains(value)) {
            return "阵雪";
        }
        if (sleetCodes.contains(value)) {
            return "雨夹雪";
        }
        if (lightSnowCodes.contains(value)) {
            return "小雪";
        }
        if (moderateSnowCodes.contains(value)) {
            return "中雪";
        }
        if (heavySnowCodes.contains(value)) {
            return "大雪";
        }
        if (stormSnowCodes.contains(value)) {
            return "暴雪";
        }
        if (freezingSnowCodes.contains(value)) {
            return "冻雪";
        }

        if (lightRainCodes.contains(value)) {
            return "小雨";
        }
        if (moderateRainCodes.contains(value)) {
            return "中雨";
        }
        if (heavyRainCodes.contains(value)) {
            return "大雨";
        }
        if (showerRainCodes.contains(value)) {
            return "阵雨";
        }
        if (stormRainCodes.contains(value)) {
            return "暴雨";
        }
        if (thunderShowerCodes.contains(value)) {
            return "雷阵雨";
        }

        // Reached for codes that are in no list, such as 11, 12 or 21, and for text that is not a
        // code.
        return "未知";
    }

    // Drawable resource id of the background theme for a weather code
    public static int getThemeResId(int id) {
        int result;
        // Codes 3, 5, 7 to 10, 13, 19, 33 and 34 share one id; 6 and 14 to 17 share another; 18
        // and 32 share another; 20, 29, 35, 36, 45 and 46 share another. Codes with no case, such
        // as 11, 12, 21 to 28 and 37 to 44, take the default, which is the id of code 0.
        switch (id) {
            case 0:
                result = 2131166311;
                break;
            case 1:
                result = 2131166283;
                break;
            case 2:
                result = 2131166280;
                break;
            case 3:
                result = 2131166303;
                break;
            case 4:
                result = 2131166314;
                break;
            case 5:
                result = 2131166303;
                break;
            case 6:
                result = 2131166310;
                break;
            case 7:
                result = 2131166303;
                break;
            case 8:
                result = 2131166303;
                break;
            case 9:
                result = 2131166303;
                break;
            case 10:
                result = 2131166303;
                break;
            case 13:
                result = 2131166303;
                break;
            case 14:
                result = 2131166310;
                break;
            case 15:
                result = 2131166310;
                break;
            case 16:
                result = 2131166310;
                break;
            case 17:
                result = 2131166310;
                break;
            case 18:
                result = 2131166292;
                break;
            case 19:
                result = 2131166303;
                break;
            case 20:
                result = 2131166295;
                break;
            case 29:
                result = 2131166295;
                break;
            case 30:
                result = 2131166312;
                break;
            case 31:
                result = 2131166286;
                break;
            case 32:
                result = 2131166292;
                break;
            case 33:
                result = 2131166303;
                break;
            case 34:
                result = 2131166303;
                break;
            case 35:
                result = 2131166295;
                break;
            case 36:
                result = 2131166295;
                break;
            case 45:
                result = 2131166295;
                break;
            case 46:
                result = 2131166295;
                break;
            default:
                result = 2131166311;
                break;
        }
        return result;
    }
}
