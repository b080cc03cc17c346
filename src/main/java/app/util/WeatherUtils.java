/*
 * Maps weather data to display resources and text: alert levels to drawables, AQI values to
 * labels, icons, backgrounds and colours, weather codes to icons and colours, wind speed to a 0–12
 * level, and temperatures to colour resources. The three code lookups share one pattern: the code
 * is wrapped in commas and tested against WeatherCodes groups in a fixed order, and the first
 * group that matches decides. isDaytime picks today's sunrise and sunset from the forecast list.
 * buildBroadcastText combines that answer with today's forecast, today's limit entry and the
 * current conditions into a spoken summary. The methods at the end forward to these mappings under
 * other names.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import com.u.weather.R;
import app.constant.WeatherCodes;
import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.WeatherResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 天气工具类
 */
public class WeatherUtils {

    /**
     * 根据预警等级返回对应的背景图
     */
    public static int getPlateIconId(String level) {
        // When the level is non-empty, the first colour word found decides, tested in the order
        // yellow, blue, red, orange. A level containing both yellow and red therefore gets the
        // yellow background.
        if (!StringUtils.isEmpty(level)) {
            if (level.contains("黄")) {
                return R.drawable.weather_bg;
            } else if (level.contains("蓝")) {
                return R.drawable.weather_bg_blue;
            } else if (level.contains("红")) {
                return R.drawable.weather_bg_red;
            } else if (level.contains("橙")) {
                return R.drawable.weather_bg_orange;
            }
        }
        // Empty levels, and levels with none of the four colour words, share the yellow
        // background.
        return R.drawable.weather_bg;
    }

    /**
     * 返回预警等级角标
     */
    public static int getPlateBadgeId(WeatherResponse.WeatherAlert alert) {
        // Reads alert.getLevel() up to three times with no null check, so both the alert and its
        // level must be non-null. Any level that is not yellow, blue or red, orange included,
        // falls to ic_bg_level_02.
        if (alert.getLevel().contains("黄")) {
            return R.drawable.ic_bg_level;
        } else if (alert.getLevel().contains("蓝")) {
            return R.drawable.ic_bg_level_01;
        } else if (alert.getLevel().contains("红")) {
            return R.drawable.ic_bg_level_03;
        } else {
            return R.drawable.ic_bg_level_02;
        }
    }

    /**
     * 根据AQI数值，返回空气描述，例如：优，良，差
     */
    public static String getAqiLabel(Context context, int aqi) {
        String label = null;
        // Each band is closed at its top, so 50 is the first level and 51 the second. Values at or
        // below 50, negatives included, take the first label; 150 gives aqi_level03 and 501 gives
        // aqi_level07.
        if (aqi <= 50) {
            label = context.getResources().getString(R.string.aqi_level01);
        } else if (50 < aqi && aqi <= 100) {
            label = context.getResources().getString(R.string.aqi_level02);
        } else if (100 < aqi && aqi <= 150) {
            label = context.getResources().getString(R.string.aqi_level03);
        } else if (150 < aqi && aqi <= 200) {
            label = context.getResources().getString(R.string.aqi_level04);
        } else if (200 < aqi && aqi <= 300) {
            label = context.getResources().getString(R.string.aqi_level05);
        } else if (300 < aqi && aqi <= 500) {
            label = context.getResources().getString(R.string.aqi_level06);
        } else if (aqi > 500) {
            label = context.getResources().getString(R.string.aqi_level07);
        } else {
            label = context.getResources().getString(R.string.aqi_unknown);
        }
        return label;
    }

    /**
     * 返回当日限行尾号
     */
    public static String getRestrictionText(Context context, String limitNumber) {
        // Null or empty input is returned unchanged, and so is any single-character code not
        // listed below.
        String text = limitNumber;
        if (!StringUtils.isEmpty(limitNumber)) {
            // Matching is exact, so "D", "DT" and "DTA" each select a different text. W, H, F and
            // U all produce the same all-day text.
            if (limitNumber.equals("W")) {
                text = "今日车辆" + context.getResources().getString(R.string.restriction_all_day);
            } else if (limitNumber.equals("H")) {
                text = "今日车辆" + context.getResources().getString(R.string.restriction_all_day);
            } else if (limitNumber.equals("F")) {
                text = "今日车辆" + context.getResources().getString(R.string.restriction_all_day);
            } else if (limitNumber.equals("S")) {
                text = "今日车辆限行" + context.getResources().getString(R.string.restriction_legal_holiday);
            } else if (limitNumber.equals("D")) {
                text = "今日车辆限行" + context.getResources().getString(R.string.restriction_limit_directive);
            } else if (limitNumber.equals("U")) {
                text = "今日车辆" + context.getResources().getString(R.string.restriction_all_day);
            } else if (limitNumber.equals("DT")) {
                text = "今日车辆限行" + context.getResources().getString(R.string.restriction_am);
            } else if (limitNumber.equals("DTA")) {
                text = "今日车辆限行" + context.getResources().getString(R.string.restriction_pm);
            } else {
                // Other codes of two or more characters are read as two tail digits: "49" gives
                // 今日车辆限行尾号，4，和9. Characters after the second are dropped.
                if (limitNumber.length() > 1) {
                    text = "今日车辆限行尾号，"+ limitNumber.charAt(0)+"，和" + limitNumber.charAt(1);
                }
            }
        }
        return text;
    }

    /**
     * 创建天气播报文本信息
     */
    public static String buildBroadcastText(Context context, WeatherResponse weatherData) {
        // A daytime result before 12:00 gives 上午好 and one from 12:00 on gives 下午好. Outside the
        // sunrise–sunset window the greeting is 晚上好 whatever the hour.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean isDay = isDaytime(weatherData);
        String greeting = isDay ? hour >= 12 ? "下午好" : "上午好" : "晚上好";

        String weather = "";
        String temperature = "";
        String windDirection = "";
        String limit = "";
        String low = "";
        String high = "";
        // Starts as a daytime or night lead-in; today's day/night weather text is appended to it
        // below.
        String daytime = isDay ? "今天白天到夜间" : "今天夜间到白天";

        // 提取今天的天气信息概况
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Today's forecast is searched only when the list has at least two entries. The first
        // entry whose yyyy-MM-dd date is today fills low, high and the weather phrase. Dates that
        // fail to parse are printed and skipped.
        if (weatherData != null &&
                weatherData.getForecastConditions() != null &&
                weatherData.getForecastConditions().size() > 1) {
            ArrayList<DailyForecast> list = weatherData.getForecastConditions();
            for (int i = 0; i < list.size(); i++) {
                DailyForecast item = list.get(i);
                if (item != null && !StringUtils.isEmpty(item.getDate())) {
                    Date date = null;
                    try {
                        date = formatter.parse(item.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null && DateUtils.isToday(date)) {
                        String day = item.getTextDay();
                        String night = item.getTextNight();
                        low = item.getLowTemp();
                        high = item.getHighTemp();
                        // Equal day and night texts are said once; otherwise they are joined with
                        // 转, so 晴 and 多云 become 晴转多云.
                        daytime = daytime + (day.equals(night) ? day : day + "转" + night);
                        break;
                    }
                }
            }
        }

        // 限行信息
        if (weatherData != null && weatherData.getLimit() != null && weatherData.getLimit().size() > 0) {
            // The first limit entry dated today supplies the restriction text through
            // getRestrictionText. When no entry matches, limit stays empty.
            List<WeatherResponse.LimitInfo> limits = weatherData.getLimit();
            for (int i = 0; i < limits.size(); i++) {
                if (limits.get(i) != null && !StringUtils.isEmpty(limits.get(i).getDate())) {
                    Date date = null;
                    try {
                        date = formatter.parse(limits.get(i).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null && DateUtils.isToday(date)) {
                        limit = getRestrictionText(context, limits.get(i).getPrompt());
                        break;
                    }
                }
            }
        }

        if (weatherData != null && weatherData.getCurrentConditions() != null) {
            CurrentWeather currentInfo = weatherData.getCurrentConditions();
            temperature = "当前温度" + currentInfo.getTemperature() + "摄氏度，";
            weather = currentInfo.getWeatherText();
            // Reads as direction, then scale, then the grade unit string, e.g. direction 东北 with
            // scale 3 gives 东北3 followed by that unit.
            windDirection = currentInfo.getWindDirection() +
                    currentInfo.getWindScale() + context.getResources().getString(R.string.grade);
        }

        // Any part not found stays an empty string, so the template still reads through with gaps.
        // weatherData must be non-null at this point, because its city name is read without a
        // check.
        String broadcastText = greeting + "  ,  天气为您播报, ,  " + weatherData.getCityName() + "   , "
                + temperature + weather + "," + daytime + "  , 温度，" + low + "到" + high + "摄氏度 ,   " + windDirection + "  ， "
                + limit + "，                    。";
        return broadcastText;
    }

    /**
     * 根据天气编号（code）和 当前时间是否白天，返回对应的天气图标
     */
    public static int getWeatherIconId(Context context, String code, boolean isDaytime) {
        // Unmatched codes and codes in the hot group keep this default, which is also the daytime
        // cloudy icon.
        int weatherIcon = R.drawable.weather_u;
        // Each group is searched for the code with a comma on both sides rather than for the bare
        // code; "1" is looked up as ",1,".
        code = "," + code + ",";

        // 晴天
        if (WeatherCodes.SUNNY_CODES.contains(code)) {
            // Only the sunny and cloudy groups depend on isDaytime. The groups are tested in this
            // order and the first hit wins.
            weatherIcon = isDaytime ? R.drawable.weather_v : R.drawable.weather_v_night;
        }
        // 雨天
        else if (WeatherCodes.RAIN_CODES.contains(code)) {
            weatherIcon = R.drawable.weather_new;
        }
        // 雪天
        else if (WeatherCodes.SNOW_CODES.contains(code)) {
            weatherIcon = R.drawable.weather_xue;
        }
        // 沙尘
        else if (WeatherCodes.SAND_CODES.contains(code)) {
            weatherIcon = R.drawable.weather_sha;
        }
        // 多云
        else if (WeatherCodes.CLOUDY_CODES.contains(code)) {
            weatherIcon = isDaytime ? R.drawable.weather_u : R.drawable.weather_u_night;
        }
        // 冰雹
        else if (WeatherCodes.HAIL_CODES.contains(code)) {
            weatherIcon = R.drawable.weather_bao;
        }
        // 尘卷风
        else if (WeatherCodes.WIND_CODES.contains(code)) {
            weatherIcon = R.drawable.weather_fong;
        }
        // 雾
        else if (WeatherCodes.FOG_CODES.contains(code)) {
            weatherIcon = R.drawable.weather_wu;
        }
        // 阴天
        else if (WeatherCodes.OVERCAST_CODES.contains(code)) {
            weatherIcon = R.drawable.weather_yin;
        }
        // 热：保持默认图标
        else if (WeatherCodes.HOT_CODES.contains(code)) {
        } else {
            // A code outside every named group gets weather_a only when OTHER_CODES contains it.
            if (WeatherCodes.OTHER_CODES.contains(code)) {
                weatherIcon = R.drawable.weather_a;
            }
        }
        return weatherIcon;
    }

    /**
     * 根据天气编号（code）和 当前时间是否白天，返回对应的渐变色
     */
    public static int[] getWeatherGradientColors(String code, boolean isDaytime) {
        // Each result holds three colours and starts from #f3f7f8. This default equals the daytime
        // cloudy set and is kept for hot and unmatched codes.
        int[] colors = {Color.parseColor("#f3f7f8"), Color.parseColor("#62c1fe"), Color.parseColor("#1f80ed")};

        // Uses the same comma wrapping and group order as getWeatherIconId, so an icon and its
        // gradient always come from the same group.
        code = "," + code + ",";

        // 晴天
        if (WeatherCodes.SUNNY_CODES.contains(code)) {
            colors = isDaytime ? new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#7fbbf2"), Color.parseColor("#459ae7")} :
                    new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#95ade7"), Color.parseColor("#6a8fe9")};
        }
        // 雨天
        else if (WeatherCodes.RAIN_CODES.contains(code)) {
            colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#96b5bf"), Color.parseColor("#4a7b97")};
        }
        // 雪天
        else if (WeatherCodes.SNOW_CODES.contains(code)) {
            colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#96b5bf"), Color.parseColor("#4a7b97")};
        }
        // 沙尘
        else if (WeatherCodes.SAND_CODES.contains(code)) {
            colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#9e95a6"), Color.parseColor("#4e4567")};
        }
        // 多云
        else if (WeatherCodes.CLOUDY_CODES.contains(code)) {
            colors = isDaytime ? new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#62c1fe"), Color.parseColor("#1f80ed")} :
                    new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#89a5e8"), Color.parseColor("#4d6fc0")};
        }
        // 冰雹
        else if (WeatherCodes.HAIL_CODES.contains(code)) {
            colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#6f96e9"), Color.parseColor("#48619b")};
        }
        // 尘卷风
        else if (WeatherCodes.WIND_CODES.contains(code)) {
            colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#bbc6cf"), Color.parseColor("#9cb0bf")};
        }
        // 雾
        else if (WeatherCodes.FOG_CODES.contains(code)) {
            colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#c4b8aa"), Color.parseColor("#94806a")};
        }
        // 阴天
        else if (WeatherCodes.OVERCAST_CODES.contains(code)) {
            colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#f2b05a"), Color.parseColor("#cd882f")};
        }
        // 热：保持默认颜色
        else if (WeatherCodes.HOT_CODES.contains(code)) {
        } else {
            if (WeatherCodes.OTHER_CODES.contains(code)) {
                colors = new int[]{Color.parseColor("#f3f7f8"), Color.parseColor("#b2c3cf"), Color.parseColor("#7c98ab")};
            }
        }

        return colors;
    }

    /**
     * 根据天气编号（code）和 当前时间是否白天，返回对应的天气颜色
     */
    public static int getWeatherColor(String code, boolean isDaytime) {
        // The single colour for each group, and the default, equal the last colour of that group's
        // gradient in getWeatherGradientColors; rain gives #4a7b97 in both.
        int color = Color.parseColor("#1f80ed");

        code = "," + code + ",";

        // 晴天
        if (WeatherCodes.SUNNY_CODES.contains(code)) {
            color = isDaytime ? Color.parseColor("#459ae7") : Color.parseColor("#6a8fe9");
        }
        // 雨天
        else if (WeatherCodes.RAIN_CODES.contains(code)) {
            color = Color.parseColor("#4a7b97");
        }
        // 雪天
        else if (WeatherCodes.SNOW_CODES.contains(code)) {
            color = Color.parseColor("#4a7b97");
        }
        // 沙尘
        else if (WeatherCodes.SAND_CODES.contains(code)) {
            color = Color.parseColor("#4e4567");
        }
        // 多云
        else if (WeatherCodes.CLOUDY_CODES.contains(code)) {
            color = isDaytime ? Color.parseColor("#1f80ed") : Color.parseColor("#4d6fc0");
        }
        // 冰雹
        else if (WeatherCodes.HAIL_CODES.contains(code)) {
            color = Color.parseColor("#48619b");
        }
        // 尘卷风
        else if (WeatherCodes.WIND_CODES.contains(code)) {
            color = Color.parseColor("#9cb0bf");
        }
        // 雾
        else if (WeatherCodes.FOG_CODES.contains(code)) {
            color = Color.parseColor("#94806a");
        }
        // 阴天
        else if (WeatherCodes.OVERCAST_CODES.contains(code)) {
            color = Color.parseColor("#cd882f");
        }
        // 热：保持默认颜色
        else if (WeatherCodes.HOT_CODES.contains(code)) {
        } else {
            if (WeatherCodes.OTHER_CODES.contains(code)) {
                color = Color.parseColor("#7c98ab");
            }
        }

        return color;
    }

    /**
     * 根据 风速 转换为中国风力等级（0-12级）
     */
    public static String getWindLevel(float windSpeed) {
        // Each level covers speeds up to and including its upper bound, so 1.5 is level 1 and 1.6
        // is level 2. A speed of 6.0 falls in (5.4, 7.9] and gives 4.
        int windScale = 0;
        // The float is converted through its decimal text before comparing, so boundary inputs keep
        // their level: 5.4f compares as 5.4 and gives 3.
        double speed = Double.parseDouble(Float.toString(windSpeed));
        // Negative speeds give level 0. NaN fails every comparison and stays at 0, while positive
        // infinity reaches 12.
        if (speed < 0.2) {
            windScale = 0;
        } else if (speed <= 1.5) {
            windScale = 1;
        } else if (speed <= 3.3) {
            windScale = 2;
        } else if (speed <= 5.4) {
            windScale = 3;
        } else if (speed <= 7.9) {
            windScale = 4;
        } else if (speed <= 10.7) {
            windScale = 5;
        } else if (speed <= 13.8) {
            windScale = 6;
        } else if (speed <= 17.1) {
            windScale = 7;
        } else if (speed <= 20.7) {
            windScale = 8;
        } else if (speed <= 24.4) {
            windScale = 9;
        } else if (speed <= 28.4) {
            windScale = 10;
        } else if (speed <= 32.6) {
            windScale = 11;
        } else if (speed > 32.6) {
            windScale = 12;
        }

        // The level is returned as text, for example "4".
        return String.valueOf(windScale);
    }

    /**
     * 根据当前日期和当日的日出日落时间，判断是否白天
     */
    public static boolean isDaytime(WeatherResponse weatherData) {
        // 默认日出 06:00、日落 18:00
        String sunsetTime = "2020-03-28 18:00:00";
        // When no forecast entry is dated today, these default times of 06:00 and 18:00 are what
        // reaches the time check.
        String sunriseTime = "2020-03-28 06:00:00";
        DailyForecast dailyForecast;
        if (weatherData != null && weatherData.getForecastConditions() != null) {
            List<DailyForecast> forecastList = weatherData.getForecastConditions();
            for (int i = 0; i < forecastList.size(); i++) {
                dailyForecast = forecastList.get(i);
                String date = dailyForecast.getDate();
                // A date must split on "-" into at least three parts. A non-numeric part throws
                // NumberFormatException from Integer.parseInt.
                if (!StringUtils.isEmpty(date) && date.contains("-")) {
                    String[] datetime = date.split("-");
                    if (datetime.length > 2) {
                        Calendar targetDate = Calendar.getInstance();
                        targetDate.set(Calendar.YEAR, Integer.parseInt(datetime[0]));
                        targetDate.set(Calendar.MONTH, Integer.parseInt(datetime[1]) - 1);
                        targetDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datetime[2]));
                        // 仅对比是否 当天
                        if (DateUtils.compareDate(Calendar.getInstance(), targetDate) == 0) {
                            // The first entry matching today replaces both defaults with its own
                            // sunrise and sunset.
                            sunsetTime = dailyForecast.getSunset();
                            sunriseTime = dailyForecast.getSunrise();
                            break;
                        }
                    }
                }
            }
        }

        // The day/night answer comes from AnalyticsLogger.isBetweenTime, applied to the chosen
        // sunrise and sunset strings.
        return AnalyticsLogger.isBetweenTime(sunriseTime, sunsetTime);
    }

    /**
     * 空气质量 AQI指数转换为图片
     */
    public static int getAqiIconId(int aqi) {
        // Bands match getAqiLabel up to 500. Above 500 the default best-level icon is kept, and
        // 1000 is mapped to that same icon explicitly.
        int iconId = R.drawable.weather_a_100;
        // 优
        if (aqi == 1000) {
            iconId = R.drawable.weather_a_100;
        } else {
            if (aqi <= 50) {
                iconId = R.drawable.weather_a_100;
            }
            // 良
            else if (50 < aqi && aqi <= 100) {
                iconId = R.drawable.weather_a_101;
            }
            // 轻度污染
            else if (100 < aqi && aqi <= 150) {
                iconId = R.drawable.weather_a_102;
            }
            // 中度污染
            else if (150 < aqi && aqi <= 200) {
                iconId = R.drawable.weather_a_103;
            }
            // 重度污染
            else if (200 < aqi && aqi <= 300) {
                iconId = R.drawable.weather_a_104;
            }
            // 严重污染
            else if (300 < aqi && aqi <= 500) {
                iconId = R.drawable.weather_a_105;
            }
        }

        return iconId;
    }

    /**
     * 空气质量 AQI指数转换为背景图片
     */
    public static int getAqiBackgroundId(int aqi) {
        // Uses the same bands as getAqiIconId: 1000, values up to 50 and values above 500 all get
        // bg_common_aqi_01, while 180 gives bg_common_aqi_04.
        int resId = R.drawable.bg_common_aqi_01;
        // 优
        if (aqi == 1000) {
            resId = R.drawable.bg_common_aqi_01;
        } else {
            if (aqi <= 50) {
                resId = R.drawable.bg_common_aqi_01;
            }
            // 良
            else if (50 < aqi && aqi <= 100) {
                resId = R.drawable.bg_common_aqi_02;
            }
            // 轻度污染
            else if (100 < aqi && aqi <= 150) {
                resId = R.drawable.bg_common_aqi_03;
            }
            // 中度污染
            else if (150 < aqi && aqi <= 200) {
                resId = R.drawable.bg_common_aqi_04;
            }
            // 重度污染
            else if (200 < aqi && aqi <= 300) {
                resId = R.drawable.bg_common_aqi_05;
            }
            // 严重污染
            else if (300 < aqi && aqi <= 500) {
                resId = R.drawable.bg_common_aqi_06;
            }
        }

        return resId;
    }

    /**
     * AQI指数 对应 污染程度文字颜色
     */
    public static int getSeverityColorId(int aqi) {
        // Only five bands are mapped, so values above 300 keep primary_text.
        int colorId = R.color.primary_text;
        // 优
        if (aqi <= 50) {
            colorId = R.color.weather_severity_level_1;
        }
        // 良
        else if (50 < aqi && aqi <= 100) {
            colorId = R.color.weather_severity_level_2;
        }
        // 轻度污染
        else if (100 < aqi && aqi <= 150) {
            colorId = R.color.weather_severity_level_3;
        }
        // 中度污染
        else if (150 < aqi && aqi <= 200) {
            colorId = R.color.weather_severity_level_4;
        }
        // 重度污染
        else if (200 < aqi && aqi <= 300) {
            colorId = R.color.weather_severity_level_5;
        }

        return colorId;
    }

    /**
     * AQI指数 对应 污染程度提示文字图片
     */
    public static int getSeverityIconId(int aqi) {
        // Drawable numbers do not follow the band order: 51–100 gives pic_aqi_level_6, 201–300
        // gives pic_aqi_level_5, and values above 300 keep pic_aqi_level_4.
        int weatherRes = R.drawable.pic_aqi_level_4;
        // 优
        if (aqi <= 50) {
            weatherRes = R.drawable.pic_aqi_level_1;
        }
        // 良
        else if (50 < aqi && aqi <= 100) {
            weatherRes = R.drawable.pic_aqi_level_6;
        }
        // 轻度污染
        else if (100 < aqi && aqi <= 150) {
            weatherRes = R.drawable.pic_aqi_level_2;
        }
        // 中度污染
        else if (150 < aqi && aqi <= 200) {
            weatherRes = R.drawable.pic_aqi_level_3;
        }
        // 重度污染
        else if (200 < aqi && aqi <= 300) {
            weatherRes = R.drawable.pic_aqi_level_5;
        }

        return weatherRes;
    }


    /**
     * 温度颜色
     */
    public static int getTemperatureColorId(int temperature) {
        int color;

        // Uses five-degree bands closed at the top, so 23 falls in (20, 25] and gives
        // temp_color_b. Anything above 40 shares temp_color_f, and -25 or below falls through to
        // temp_color_7.
        if (temperature > 45) {
            color = R.color.temp_color_f;
        } else if ((40 < temperature && temperature <= 45)) {
            color = R.color.temp_color_f;
        } else if ((35 < temperature && temperature <= 40)) {
            color = R.color.temp_color_e;
        } else if ((30 < temperature && temperature <= 35)) {
            color = R.color.temp_color_d;
        } else if ((25 < temperature && temperature <= 30)) {
            color = R.color.temp_color_c;
        } else if ((20 < temperature && temperature <= 25)) {
            color = R.color.temp_color_b;
        } else if ((15 < temperature && temperature <= 20)) {
            color = R.color.temp_color_a;
        } else if ((10 < temperature && temperature <= 15)) {
            color = R.color.temp_color_9;
        } else if ((5 < temperature && temperature <= 10)) {
            color = R.color.temp_color_0;
        } else if ((0 < temperature && temperature <= 5)) {
            color = R.color.temp_color_1;
        } else if ((-5 < temperature && temperature <= 0)) {
            color = R.color.temp_color_2;
        } else if ((-10 < temperature && temperature <= -5)) {
            color = R.color.temp_color_3;
        } else if ((-15 < temperature && temperature <= -10)) {
            color = R.color.temp_color_4;
        } else if ((-20 < temperature && temperature <= -15)) {
            color = R.color.temp_color_5;
        } else if ((-25 < temperature && temperature <= -20)) {
            color = R.color.temp_color_6;
        } else {
            color = R.color.temp_color_7;
        }

        return color;
    }

    // Names the screens and widgets use for the mappings above.
    public static int getAlertBackground(String level) { return getPlateIconId(level); }
    /**
     * Both getAlertBackground overloads return the alert-level background from getPlateIconId, not
     * the badge. This overload needs a non-null alert.
     */
    public static int getAlertBackground(WeatherResponse.WeatherAlert alert) { return getPlateIconId(alert.getLevel()); }
    public static int getAqiBackground(int aqi) { return getAqiBackgroundId(aqi); }
    public static int getAqiColorRes(int aqi) { return getSeverityColorId(aqi); }
    /**
     * These five names all return the same AQI label string from getAqiLabel.
     */
    public static String getAqiText(Context context, int aqi) { return getAqiLabel(context, aqi); }
    public static String getAqiLevel(Context context, int aqi) { return getAqiLabel(context, aqi); }
    public static String getAqiLevelText(Context context, int aqi) { return getAqiLabel(context, aqi); }
    public static String getAqiLevelName(Context context, int aqi) { return getAqiLabel(context, aqi); }
    public static String getAqiDescription(Context context, int aqi) { return getAqiLabel(context, aqi); }
    /**
     * Both names return the weather icon drawable from getWeatherIconId, not a separate
     * background.
     */
    public static int getWeatherBackground(Context context, String code, boolean isDaytime) { return getWeatherIconId(context, code, isDaytime); }
    public static int getBackgroundResource(Context context, String code, boolean isDaytime) { return getWeatherIconId(context, code, isDaytime); }
    public static int[] getGradientColors(String code, boolean isDaytime) { return getWeatherGradientColors(code, isDaytime); }
    public static boolean isDayTime(WeatherResponse weatherData) { return isDaytime(weatherData); }
    /**
     * isNight and isDark negate isDaytime. They are true outside the sunrise–sunset window,
     * including the default window used when no entry is dated today.
     */
    public static boolean isNight(WeatherResponse weatherData) { return !isDaytime(weatherData); }
    public static boolean isDark(WeatherResponse weatherData) { return !isDaytime(weatherData); }
}
