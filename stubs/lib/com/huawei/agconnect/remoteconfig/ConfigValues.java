/* Stand-in for AGConnect's fetched remote configuration (see AGConnectConfig). */
package com.huawei.agconnect.remoteconfig;

import java.util.Map;

public class ConfigValues {
    public final Map<String, String> values;

    public ConfigValues(Map<String, String> values) {
        this.values = values;
    }

    public boolean containKey(String key) {
        return values.containsKey(key);
    }

    public String getValueAsString(String key) {
        return values.get(key);
    }
}
