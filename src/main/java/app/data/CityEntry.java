/*
 * Plain holder of a city code, a name and an integer count.
 */
package app.data;

public class CityEntry {
    public String code;
    public String name;
    public int count;
}
