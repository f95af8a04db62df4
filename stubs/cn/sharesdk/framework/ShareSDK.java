// Stand-in for Mob ShareSDK's entry point: hands out the stand-in platforms by name.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.pocket.Pocket;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** The stand-in needs no app keys, so there is nothing to read. */
    public static void initSDK(Context context) {
    }

    /** null for a name no platform has. */
    public static Platform getPlatform(Context context, String name) {
        switch (name) {
            case Wechat.NAME: return new Wechat(context);
            case WechatMoments.NAME: return new WechatMoments(context);
            case QQ.NAME: return new QQ(context);
            case QZone.NAME: return new QZone(context);
            case SinaWeibo.NAME: return new SinaWeibo(context);
            case TencentWeibo.NAME: return new TencentWeibo(context);
            case Pocket.NAME: return new Pocket(context);
            case Email.NAME: return new Email(context);
            case ShortMessage.NAME: return new ShortMessage(context);
            default: return null;
        }
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i("ShareSDK", "event " + event + " on " + platform.getName());
    }
}
