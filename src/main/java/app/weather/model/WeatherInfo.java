package app.weather.model;

import android.databinding.BaseObservable;

/**
 * The currency converter's model, bound to layout activity_tax_exchange_four: the code and name of
 * the three currencies and the three typed amounts, plus the rates of the second and third currency
 * per unit of the first. Each setter reports its property (the layout's BR ids, see
 * DataBinderMapperImpl.BrIdLookup) so the bound view is rewritten.
 */
public class WeatherInfo extends BaseObservable {
    public double rate2;
    public double rate3;

    private String code1;
    private String name1;
    private String code2;
    private String name2;
    private String code3;
    private String name3;
    private String input1;
    private String input2;
    private String input3;

    public WeatherInfo(String code1, String name1, String code2, String name2, String code3, String name3,
                       String input1, String input2, String input3) {
        this.code1 = code1;
        this.name1 = name1;
        this.code2 = code2;
        this.name2 = name2;
        this.code3 = code3;
        this.name3 = name3;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
    }

    public String getCode1() {
        return code1;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
        notifyPropertyChanged(6);
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
        notifyPropertyChanged(7);
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
        notifyPropertyChanged(8);
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
        notifyPropertyChanged(9);
    }

    public String getCode3() {
        return code3;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
        notifyPropertyChanged(10);
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
        notifyPropertyChanged(11);
    }

    public String getInput1() {
        return input1;
    }

    public void setInput1(String input1) {
        this.input1 = input1;
        notifyPropertyChanged(3);
    }

    public String getInput2() {
        return input2;
    }

    public void setInput2(String input2) {
        this.input2 = input2;
        notifyPropertyChanged(4);
    }

    public String getInput3() {
        return input3;
    }

    public void setInput3(String input3) {
        this.input3 = input3;
        notifyPropertyChanged(5);
    }
}
