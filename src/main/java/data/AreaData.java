package data;

import java.util.List;

/**
 * The provinces and their cities of the asset area.json, read with Gson.
 */
public class AreaData {
    public List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }
}
