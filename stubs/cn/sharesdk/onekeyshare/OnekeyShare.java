// Stand-in for Mob's OnekeyShare: collects the content and shares it on the chosen platform at once.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.set("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.set("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.set("text", text);
    }

    public void setImagePath(String imagePath) {
        params.set("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.set("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.set("url", url);
    }

    public void setSite(String site) {
        params.set("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.set("siteUrl", siteUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** The stand-in has no edit page, so every share is silent. */
    public void setSilent(boolean silent) {
    }

    /** There is no client app to sign in through here. */
    public void disableSSOWhenAuthorize() {
    }

    /** Without a platform (or with an unknown one) nothing is shared. */
    public void show(Context context) {
        // When no platform is set, OnekeyShare opens its grid for the person to pick one; this
        // stub returns at once and never calls the callback.
        Platform p = platform == null ? null : ShareSDK.getPlatform(context, platform);
        if (p != null) {
            p.setPlatformActionListener(callback);
            p.share(params);
        }
    }
}
