/*
 * Lets the user earn VIP status by sharing to WeChat Moments through ShareSDK's one-key share UI.
 * The share button's state reflects the account's `appliedWeixinMoments` flag. The share callback,
 * `ReceiveVipShareListener`, posts results back to `handleMessage`. When a message arrives with
 * what 2 and arg1 1, the activity asks the theme manager to apply the VIP grant, and
 * `ReceiveVipResponseHandler` receives the server reply.
 */
package com.hl.matrix.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hl.matrix.R;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;

public class ReceiveVipActivity extends BaseActivity implements Handler.Callback {

    @Bind(R.id.share_to_wechatmoments_btn)
    ColorTextView shareToWeChatMomentsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_vip);
        ButterKnife.bind(this);
        initTitleBar();
        initInviteButton();
        initShareButton();

        // Runs after `ButterKnife.bind`, because it writes to the bound `shareToWeChatMomentsBtn`.
        updateShareButton();
    }

    private void initTitleBar() {
        View backButton = findViewById(R.id.left_layout);
        backButton.setOnClickListener(new ReceiveVipBackListener(this));
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.receive_vip_title);
    }

    /**
     * 分享到微信朋友圈按钮事件
     */
    private void initShareButton() {
        View shareButton = findViewById(R.id.share_to_wechatmoments_btn);
        shareButton.setOnClickListener(new ReceiveVipLoginClickListener(this));
    }

    /**
     * 邀请好友分享
     */
    private void initInviteButton() {
        View inviteButton = findViewById(R.id.invite_friend_btn);
        inviteButton.setOnClickListener(new InviteShareClickListener(this));
    }

    /**
     * Called at start-up and again from other code once the grant succeeds. If the account already
     * applied, the button shows the received label with the disabled-style colors. Otherwise only
     * the label text is set.
     */
    final void updateShareButton() {
        if (app.accountManager.getAccount().appliedWeixinMoments) {
            shareToWeChatMomentsBtn.setText(R.string.received_vip);
            shareToWeChatMomentsBtn.setTextColorAttr(getTheme(), R.attr.remove_subscribe_btn_text_color);
            shareToWeChatMomentsBtn.setBackgroundAttr(getTheme(), R.attr.remove_subscribe_btn_bkg);
            // Disabling the button stops a second share-and-apply cycle for an account that
            // already received VIP.
            shareToWeChatMomentsBtn.setEnabled(false);
        } else {
            shareToWeChatMomentsBtn.setText(R.string.share_label);
        }
    }

    final void shareToWeChatMoments() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("我在使用一览阅读，很棒的阅读软件，快来试试吧");
        // 图片地址
        oks.setImageUrl("http://www.reader.example/images/logo/share.png");
        // 分享链接
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.hl.matrix&android_scheme=reader%3A%2F%2Fopen.reader.example%2Findex");

        // The platform is looked up by `WechatMoments.NAME`. If it is unavailable, nothing is
        // shown and no callback fires.
        Platform weChat = ShareSDK.getPlatform(app.getApplicationContext(), WechatMoments.NAME);
        if (null != weChat) {
            // Silent mode with a fixed platform skips the platform picker and shares straight to
            // Moments.
            oks.setSilent(true);
            oks.setPlatform(weChat.getName());
            oks.setCallback(createShareCallback());
            // 启动分享GUI
            oks.show(app.getApplicationContext());
        }
    }

    private PlatformActionListener createShareCallback() {

        return new ReceiveVipShareListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Only what 2 with arg1 1 triggers the VIP application. Every other combination is
        // ignored.
        switch (msg.what) {
            case 2:{
                switch (msg.arg1) {
                    case 1:{
                        app.themeManager.applyWeixinMomentsVip(new ReceiveVipResponseHandler(this));
                        break;
                    }
                }

                break;
            }
        }

        // Returning false lets the `Handler`'s own `handleMessage` still run for the same message.
        return false;
    }
}
