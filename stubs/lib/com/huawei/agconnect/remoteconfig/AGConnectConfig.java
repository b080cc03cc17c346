/*
 * Stand-in for Huawei AGConnect remote configuration (com.huawei.agconnect.remoteconfig, not
 * served by any registry) and its configuration server. fetch() answers with the keys and values
 * of remote_config.properties beside this file (found, like the other server replacements, next
 * to the hosts file named by jdk.net.hosts.file); an unreadable file is a failed fetch.
 */
package com.huawei.agconnect.remoteconfig;

import com.huawei.hmf.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AGConnectConfig {
    public static AGConnectConfig instance;
    /** The values applied last, which the app would read back. */
    public Map<String, String> applied = new HashMap<>();

    public static synchronized AGConnectConfig getInstance() {
        if (instance == null) {
            instance = new AGConnectConfig();
        }
        return instance;
    }

    public void clearAll() {
        applied.clear();
    }

    public Task<ConfigValues> fetch() {
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        File file = new File(hosts.getAbsoluteFile().getParentFile(),
                "lib/com/huawei/agconnect/remoteconfig/remote_config.properties");
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
        Map<String, String> values = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return new Task<>(new ConfigValues(values), null);
    }

    public void apply(ConfigValues values) {
        applied = new HashMap<>(values.values);
    }
}
