// Stand-in for Mob ShareSDK's Platform: signs in and shares as if the person agreed, answering on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** There is no client app to sign in through here, so both ways sign in alike. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in first when needed; the token and user id are made from the platform name and the sharesdk.user setting (the person). */
    public void showUser(String account) {
        if (db.getToken() == null) {
            db.put("token", id("token:"));
            db.put("openid", id("openid:"));
            db.put("nickname", getName() + " user");
        }
        // Unlike ShareSDK, which asks the platform for the profile, this answers with only the
        // made-up token, openid and nickname.
        answer(ACTION_USER_INFOR, new HashMap<String, Object>(db.values));
    }

    public void share(ShareParams params) {
        // Unlike ShareSDK, nothing reaches the platform here; the params are only logged and
        // success reported.
        Log.i("ShareSDK", getName() + " share " + params.values);
        answer(ACTION_SHARE, new HashMap<String, Object>());
    }

    private String id(String kind) {
        return UUID.nameUUIDFromBytes((kind + getName() + System.getProperty("sharesdk.user", "")).getBytes()).toString().replace("-", "").toUpperCase();
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, action, res);
                }
            });
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void set(String key, Object value) {
            values.put(key, value);
        }
    }
}
