/*
 * Shows a bottom popup of share targets for one news summary and carries out the share the user
 * picks. showShareWindow must run first, because it stores the application, the activity reference
 * and the summary that shareTo and handleMessage later read. A tap reaches shareTo through
 * ShareItemClickListener. MORE_SHARE goes to the system chooser, and every other channel goes
 * through a single-platform OnekeyShare call. The SDK's results come back as messages from
 * SharePlatformListener, and handleMessage turns them into toasts.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.pocket.Pocket;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ApiUrls;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.ShareItem;
import com.hl.matrix.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback so that SharePlatformListener can route share results back here
 * through the SDK's UIHandler.
 */
public class ShareController implements Handler.Callback {
    /**
     * Held weakly so the controller does not keep the activity alive. shareTo reads it again and
     * skips the chooser if it has been cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set only in showShareWindow. Both shareTo and handleMessage dereference it, so each depends
     * on showShareWindow having run before.
     */
    private MatrixApplication app;
    /**
     * Package-visible so that ShareItemClickListener can pass the current summary back into
     * shareTo.
     */
    NewsSummary summary;

    /**
     * Does nothing when the activity is already gone or the summary is null, and then leaves the
     * earlier fields as they were.
     */
    public void showShareWindow(WeakReference<Activity> activityRef, NewsSummary summary) {
        if (activityRef.get() != null && summary != null) {
            app = MatrixApplication.instance;
            this.activityRef = activityRef;
            this.summary = summary;
            SharePopupWindow window = new SharePopupWindow(app.getApplicationContext());
            window.initPopup(activityRef);
            window.setMenuClickListener(new ShareItemClickListener(this, window));
            // Each entry pairs a label and an icon with the ShareChannel that shareTo switches on.
            // The last entry opens the system chooser instead of the SDK.
            List<ShareItem> items = new ArrayList<>();
            items.add(new ShareItem(app.getString(R.string.weixin_label), R.drawable.logo_wechat,
                    ShareItem.ShareChannel.WEIXIN));
            items.add(new ShareItem(app.getString(R.string.weixin_friend_label), R.drawable.logo_wechatmoments,
                    ShareItem.ShareChannel.WEIXIN_FRIEND));
            items.add(new ShareItem(app.getString(R.string.qq_label), R.drawable.logo_qq,
                    ShareItem.ShareChannel.QQ));
            items.add(new ShareItem(app.getString(R.string.sina_weibo_label), R.drawable.logo_sinaweibo,
                    ShareItem.ShareChannel.SINA_WEIBO));
            items.add(new ShareItem(app.getString(R.string.qq_zone_label), R.drawable.logo_qzone,
                    ShareItem.ShareChannel.QQ_ZONE));
            items.add(new ShareItem(app.getString(R.string.qq_weibo_label), R.drawable.logo_tencentweibo,
                    ShareItem.ShareChannel.QQ_WEIBO));
            items.add(new ShareItem(app.getString(R.string.pocket_label), R.drawable.logo_pocket,
                    ShareItem.ShareChannel.POCKET));
            items.add(new ShareItem(app.getString(R.string.email_label), R.drawable.logo_email,
                    ShareItem.ShareChannel.EMAIL));
            items.add(new ShareItem(app.getString(R.string.sms_label), R.drawable.logo_shortmessage,
                    ShareItem.ShareChannel.SMS));
            items.add(new ShareItem(app.getString(R.string.more_share), R.drawable.more_share,
                    ShareItem.ShareChannel.MORE_SHARE));
            window.setItems(items);
            window.setAnimationStyle(R.style.popwindow_anim_style);
            window.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    void shareTo(ShareItem.ShareChannel channel, NewsSummary summary) {
        if (summary == null) return;
        // The link is the detail-page prefix from resources followed by the article url. It is
        // appended after the trimmed text for every channel, so the text limit below depends on
        // how long the link is.
        String link = String.format("%s%s", app.getString(R.string.detail_link), summary.getArticleUrl());
        // Text plus link is kept within 140 characters. Example: a 40-char link leaves 100, so a
        // 120-char summary becomes 97 chars plus "...", and 140 in total with the link. A link
        // longer than 137 characters still gets "..." before it.
        int maxLength = Math.max("...".length(), 140 - link.length());
        String shareContent = summary.summary;
        if (shareContent.length() > maxLength) {
            shareContent = shareContent.substring(0, maxLength - "...".length()) + "...";
        }
        shareContent += link;


        // MORE_SHARE does not use the SDK. A plain-text ACTION_SEND chooser carries the trimmed
        // text with the link as its body and the summary title as its title.
        if (channel == ShareItem.ShareChannel.MORE_SHARE) {
            Activity activity = activityRef.get();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                intent.putExtra(Intent.EXTRA_TITLE, summary.title);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent, app.getText(R.string.app_name)));
            }
        } else {
            // Every other channel goes through OnekeyShare, with single sign-on turned off for
            // authorization. The title url, the text and the page url are all set from the same
            // summary.
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();

            new Platform.ShareParams();
            oks.setTitle(summary.title);
            oks.setTitleUrl(summary.getArticleUrl());
            oks.setText(shareContent);

            //图片处理
            ImageItem imgItem = app.newsCache.getImage(summary.feature_image);
            String img = summary.feature_image;
            // What decides a cache hit is the exists() check on the returned File, not the File
            // itself.
            File f = ImageLoader.getInstance().getDiskCache().get(img);
            File imgF = f.getAbsoluteFile();
            if (imgF.exists()) {
                oks.setImagePath(imgF.toString());
            } else {
                // imgItem is the cached ImageItem for the feature image. Without it there is no
                // thumbnail to try, so only the fallback icon remains, and the feature image url
                // is not tried remotely.
                if (imgItem != null) {
                    String thumbUrl = ImageUtils.getThumbnailUrl(imgItem);
                    if (thumbUrl.isEmpty()) thumbUrl = summary.feature_image;
                    f = ImageLoader.getInstance().getDiskCache().get(thumbUrl);
                    imgF = f.getAbsoluteFile();
                    if (imgF.exists()) {
                        oks.setImagePath(imgF.toString());
                    } else {
                        // With an empty feature image url there is nothing to load remotely, so
                        // the fallback icon is the only option, and SMS and EMAIL get no image at
                        // all.
                        if (summary.feature_image.isEmpty()) {
                            if (!channel.equals(ShareItem.ShareChannel.SMS) && !channel.equals(ShareItem.ShareChannel.EMAIL)) {
                                oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_12135318_1446684686/256");
                            }
                        } else {
                            oks.setImageUrl(summary.feature_image);
                        }
                    }

                } else {
                    if (!channel.equals(ShareItem.ShareChannel.SMS) && !channel.equals(ShareItem.ShareChannel.EMAIL)) {
                        oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_12135318_1446684686/256");
                    }
                }
            }


            // The article url is also set as the share target url, alongside the title url set
            // earlier. The site name comes from resources and the site url from ApiUrls.
            oks.setUrl(summary.getArticleUrl());
            // site是分享此内容的网站名称
            oks.setSite(app.getString(R.string.app_nick_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(ApiUrls.primaryUrl);

            // Maps the channel to its SDK platform. MORE_SHARE never reaches this point, and a
            // channel without a case leaves the value null, in which case no share UI is shown.
            Platform platformToShare = null;
            switch (channel) {
                case WEIXIN:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), Wechat.NAME);
                    break;
                case WEIXIN_FRIEND:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), WechatMoments.NAME);
                    break;
                case QQ:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), QQ.NAME);
                    break;
                case SINA_WEIBO:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), SinaWeibo.NAME);
                    break;
                case QQ_ZONE:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), QZone.NAME);
                    break;
                case QQ_WEIBO:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), TencentWeibo.NAME);
                    break;
                case POCKET:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), Pocket.NAME);
                    break;
                case EMAIL:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), Email.NAME);
                    break;
                case SMS:
                    platformToShare = ShareSDK.getPlatform(app.getApplicationContext(), ShortMessage.NAME);
                    break;
            }

            if (platformToShare != null) {
                // 启动单个平台的分享
                oks.setSilent(true);
                oks.setPlatform(platformToShare.getName());

                oks.setCallback(createPlatformListener());

                oks.show(app.getApplicationContext());
            }


        }

    }

    private PlatformActionListener createPlatformListener() {
        return new SharePlatformListener(this);
    }

    /**
     * Message codes work as follows. what 1 toasts msg.obj as text. what 2 is a share result, with
     * arg1 set to 1 for success, 2 for failure and 3 for cancel, as SharePlatformListener posts
     * them. what 3 cancels the notification whose id is in arg1, using the NotificationManager in
     * msg.obj. Returning false reports the message as not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // This local Context shadows the app field for the rest of the method; showToast still
        // uses the field.
        final Context app = this.app.getApplicationContext();
        switch (msg.what) {
            case 1: {
                Toast.makeText(app, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            break;
            case 2: {
                // 平台回调结果
                switch (msg.arg1) {
                    // Success posts no toast.
                    case 1: {
                        // 成功
                    }
                    break;
                    case 2: {
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        Toast.makeText(app, expName, Toast.LENGTH_SHORT).show();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)
                                || "WechatFavoriteNotSupportedException".equals(expName)) {
                            // getStringRes looks the string up by name at runtime. A non-positive
                            // id counts as missing and skips the second toast, and the same check
                            // repeats in each branch below.
                            int rid = com.mob.tools.utils.R.getStringRes(app, "wechat_client_inavailable");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            int rid = com.mob.tools.utils.R.getStringRes(app, "google_plus_client_inavailable");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        } else if ("QQClientNotExistException".equals(expName)) {
                            int rid = com.mob.tools.utils.R.getStringRes(app, "qq_client_inavailable");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        } else if ("YixinClientNotExistException".equals(expName)
                                || "YixinTimelineNotSupportedException".equals(expName)) {
                            int rid = com.mob.tools.utils.R.getStringRes(app, "yixin_client_inavailable");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        } else if ("KakaoTalkClientNotExistException".equals(expName)) {
                            int rid = com.mob.tools.utils.R.getStringRes(app, "kakaotalk_client_inavailable");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        } else if ("KakaoStoryClientNotExistException".equals(expName)) {
                            int rid = com.mob.tools.utils.R.getStringRes(app, "kakaostory_client_inavailable");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        } else if ("WhatsAppClientNotExistException".equals(expName)) {
                            int rid = com.mob.tools.utils.R.getStringRes(app, "whatsapp_client_inavailable");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        } else {
                            // Any exception name not listed above falls through to the generic
                            // share-failed text.
                            int rid = com.mob.tools.utils.R.getStringRes(app, "share_failed");
                            if (rid > 0) {
                                String toastMsg = app.getString(rid);
                                showToast(toastMsg);
                            }
                        }
                    }
                    break;
                    case 3: {
                        // 取消
                        int rid = com.mob.tools.utils.R.getStringRes(app, "share_canceled");
                        if (rid > 0) {
                            String toastMsg = app.getString(rid);
                            showToast(toastMsg);
                        }
                    }
                    break;
                }
            }
            break;
            case 3: {
                // 取消指定ID的通知
                final Object cancel = msg.obj;
                // obj must be a NotificationManager, and a null obj is skipped. arg1 carries the
                // id of the notification to cancel.
                if (cancel != null) {
                    NotificationManager nm = (NotificationManager) cancel;
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    // 执行toast提示的方法
    private void showToast(String text) {
        // Uses the application context, so the toast does not rely on any activity still being
        // alive.
        Toast.makeText(app.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }


}
