package app.data;

/**
 * A row of the city picker: a city of the city database, or one of the fixed located and hot
 * rows. groupName is the section the row is listed under (the initial of its pinyin, or the
 * label of the fixed rows); code is the weather city id (e.g. 101010100).
 */
public class City {
    public String id;
    public String name;
    public String groupName;
    public String province;
    public String code;

    public City(String id, String name, String groupName, String province, String code) {
        this.id = id;
        this.name = name;
        this.groupName = groupName;
        this.province = province;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getProvince() {
        return province;
    }

    public String getCode() {
        return code;
    }

    public String getCityId() {
        return code;
    }
}
