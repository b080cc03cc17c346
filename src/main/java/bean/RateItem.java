package bean;

/**
 * One quote of the rate server: source units of the first currency buy value units of the
 * second, quoted per unit.
 */
public class RateItem {
    private String value;
    private String source;
    private String unit;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
