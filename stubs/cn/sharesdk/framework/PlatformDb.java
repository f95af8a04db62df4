// Stand-in for Mob ShareSDK's PlatformDb: the sign-in data the stand-in Platform made.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, String> values = new HashMap<String, String>();

    void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getToken() {
        return values.get("token");
    }
}
