package lunar;

/**
 * The stem and branch of a lunar year, e.g. 甲 and 辰.
 */
public class GanzhiYear {
    public String stem;
    public String branch;
}
