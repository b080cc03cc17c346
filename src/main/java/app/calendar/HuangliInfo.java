package app.calendar;

/**
 * One day of the almanac as the screens show it: 宜 (yi), 忌 (ji), a festival line and the lunar
 * date.
 */
public class HuangliInfo {
    private String yi;
    private String ji;
    private String festival;
    private String lunar;

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }
}
