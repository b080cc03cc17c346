package app.constant;

import static app.data.WeatherCodes.*;

/**
 * Weather code groups for icons and colours, built from the code lists of app.data.WeatherCodes.
 * Each is comma-wrapped and tested with contains(",code,").
 */
public class WeatherCodes {
    public static final String SUNNY_CODES = clearCodes;
    public static final String CLOUDY_CODES = partlyCloudyCodes;
    public static final String OVERCAST_CODES = cloudyCodes;
    public static final String RAIN_CODES = lightRainCodes + moderateRainCodes + heavyRainCodes
            + showerRainCodes + stormRainCodes + thunderShowerCodes;
    public static final String SNOW_CODES = showerSnowCodes + sleetCodes + lightSnowCodes
            + moderateSnowCodes + heavySnowCodes + stormSnowCodes + freezingSnowCodes;
    public static final String SAND_CODES = sandStormCodes + dustCodes;
    public static final String HAIL_CODES = hailCodes;
    public static final String WIND_CODES = windCodes;
    public static final String FOG_CODES = fogCodes + hazeCodes;
    /** No code stands for heat. */
    public static final String HOT_CODES = ",";
    /** Codes in no list of app.data.WeatherCodes. */
    public static final String OTHER_CODES = ",11,12,21,22,23,24,25,26,27,28,37,38,39,40,41,42,43,44,";
}
