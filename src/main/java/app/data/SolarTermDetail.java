package app.data;

/**
 * The texts of a solar term's detail page: meaning, weather, farm work and customs.
 */
public class SolarTermDetail {
    public String interpretation = "";
    public String peculiarity = "";
    public String farming = "";
    public String culture = "";
}
