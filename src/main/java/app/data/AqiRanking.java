package app.data;

import java.io.Serializable;

/**
 * One city of the national AQI ranking (rankings[] of the ranking server).
 */
public class AqiRanking implements Serializable {
    public int rank;
    public int aqi;
    public long timestamp;
    public String cityName;
    public String name;
    public String code;
    public String province;
    public String time;
    public String info;
}
