/*
 * Account-binding screen for phone, email, QQ, WeChat and Sina Weibo. Each row shows whether that
 * account is bound and offers a bind or unbind button. Phone and email go to
 * BindMobileEmailActivity with a type and a bind flag. Third-party binding starts a ShareSDK
 * authorization, and handleMessage then sends the token and openid to snsAccountApi.loginSns. The
 * activity registers as an ItemCallback with BroadcastReceiverProxy in onCreate and unregisters in
 * onDestroy. Each onItemEnabled reloads the account and the SNS map and redraws every row. Each
 * button's current text decides whether a click binds or unbinds.
 */
package com.hl.matrix.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.model.SnsAccount;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

public class BindAccountActivity extends BaseActivity implements Handler.Callback,
ItemCallback {
	/**
	 * Created on first use by showProgress and set back to null by dismissProgress.
	 */
	private ProgressDialog progressDialog = null;
	private UserProfile userInfo = null;
	/**
	 * Keyed by "qq", "weixin" and "weibo", matching the type strings used in refreshBindState and
	 * the unbind calls.
	 */
	Map<String, SnsAccount> accountMap = null;

	@Bind(R.id.bind_mobile_btn) ColorTextView bindMobileBtn;
	@Bind(R.id.bind_email_btn) ColorTextView bindEmailBtn;
	@Bind(R.id.bind_qq_btn) ColorTextView bindQQBtn;
	@Bind(R.id.bind_weixin_btn) ColorTextView bindWeixinBtn;
	@Bind(R.id.bind_sinaweibo_btn) ColorTextView bindSinaweiboBtn;
	@Bind(R.id.bind_mobile_note) ColorTextView bindMobileNote;
	@Bind(R.id.bind_email_note) ColorTextView bindEmailNote;
	@Bind(R.id.bind_qq_note) ColorTextView bindQQNote;
	@Bind(R.id.bind_weixin_note) ColorTextView bindWeixinNote;
	@Bind(R.id.bind_sinaweibo_note) ColorTextView bindSinaweiboNote;

	@OnClick(R.id.bind_mobile_btn)
	void OnBindMobile(){
		Intent intent = new Intent(this, BindMobileEmailActivity.class);
		intent.putExtra("bind_type_extra", "phone");
		// The bind state is read from the button text that refreshBindState set, not from the
		// account data.
		if(bindMobileBtn.getText().equals(getString(R.string.bind_btn_text))){
			intent.putExtra("is_bind_extra", true);
			startActivity(intent);
		} else if (null != userInfo && (userInfo.email.isEmpty())) {
			Toast.makeText(getApplicationContext(), R.string.can_not_unbind_mobile, Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra("is_bind_extra", false);
			// The intent, with is_bind_extra false, is handed to the confirmation dialog's
			// callback instead of being started now.
			confirmUnbind(intent, getString(R.string.confirm_unbind_mobile));
		}
	}

	@OnClick(R.id.bind_email_btn)
	void OnBindEmail(){
		Intent intent = new Intent(this, BindMobileEmailActivity.class);
		intent.putExtra("bind_type_extra", "email");
		if(bindEmailBtn.getText().equals(getString(R.string.bind_btn_text))){
			intent.putExtra("is_bind_extra", true);
			startActivity(intent);
		} else if (null != userInfo && (userInfo.phoneNumber.isEmpty())) {
			Toast.makeText(getApplicationContext(), R.string.can_not_unbind_email, Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra("is_bind_extra", false);
			confirmUnbind(intent, getString(R.string.confirm_unbind_email));
		}
	}

	@OnClick(R.id.bind_qq_btn)
	void OnBindQQ(){
		if(bindQQBtn.getText().equals(getString(R.string.bind_btn_text))){
			Platform qq = new QQ(app.getApplicationContext());
			qq.SSOSetting(false);
			qq.setPlatformActionListener(createPlatformListener());
			// showUser(null) starts authorization and reports back through SharePlatformListener.
			// The progress dialog stays up until handleMessage dismisses it on a non-success
			// result or onItemEnabled reports action 5.
			qq.showUser(null);
			showProgress(app.getString(R.string.authorizing));
		} else {
			confirmThirdPartyUnbind(getString(R.string.confirm_unbind_qq), "qq");
		}
	}

	@OnClick(R.id.bind_weixin_btn)
	void OnBindWeixin(){
		if(bindWeixinBtn.getText().equals(getString(R.string.bind_btn_text))){
			Platform wechat = new Wechat(app.getApplicationContext());
			wechat.SSOSetting(false);
			wechat.setPlatformActionListener(createPlatformListener());
			wechat.showUser(null);
			showProgress(app.getString(R.string.authorizing));
		} else {
			confirmThirdPartyUnbind(getString(R.string.confirm_unbind_weixin), "weixin");
		}
	}

	@OnClick(R.id.bind_sinaweibo_btn)
	void OnBindSinaweibo(){
		if(bindSinaweiboBtn.getText().equals(getString(R.string.bind_btn_text))){
			Platform weibo = new SinaWeibo(app.getApplicationContext());
			weibo.SSOSetting(false);
			weibo.setPlatformActionListener(createPlatformListener());
			weibo.showUser(null);
			showProgress(app.getString(R.string.authorizing));
		} else {
			confirmThirdPartyUnbind(getString(R.string.confirm_unbind_weibo), "weibo");
		}
	}

	private void confirmUnbind(Intent intent, String title){
		CommonUtils.showConfirmDialog(this, title, new StartActivityCallback(this, intent));
	}

	/**
	 * id is the accountMap key of the account to unbind.
	 */
	private void confirmThirdPartyUnbind(String title, String id){
		CommonUtils.showConfirmDialog(this, title, new AccountBindCallback(this, id));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_account);
		// The binder looks views up in the content view, so this must follow setContentView.
		ButterKnife.bind(this);

		// Paired with the removal in onDestroy so the proxy does not keep calling a destroyed
		// activity.
		BroadcastReceiverProxy.addSubscribeListener((ItemCallback) this);

		// refreshBindState reads userInfo and accountMap, so both are loaded before it runs.
		userInfo = app.accountManager.getAccount();
		accountMap = app.accountManager.getSubscribeStates();

		initTitleBar();
		refreshBindState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastReceiverProxy.removeSubscribeListener((ItemCallback) this);
	}

	private void initTitleBar() {
		RelativeLayout leftLayout = (RelativeLayout)findViewById(R.id.left_layout);
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(new BindAccountBackClickListener(this));

		TextView titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.account_bind_title);
	}

	private void refreshBindState(){
		updateMobileEmailBinding(getString(R.string.bind_mobile_note), userInfo.phoneNumber, bindMobileNote, bindMobileBtn);
		updateMobileEmailBinding(getString(R.string.bind_email_note), userInfo.email, bindEmailNote, bindEmailBtn);

		updateThirdPartyBinding(getString(R.string.bind_qq_note), "qq", bindQQNote, bindQQBtn);
		updateThirdPartyBinding(getString(R.string.bind_weixin_note), "weixin", bindWeixinNote, bindWeixinBtn);
		updateThirdPartyBinding(getString(R.string.bind_weibo_note), "weibo", bindSinaweiboNote, bindSinaweiboBtn);
		
		// Runs after updateMobileEmailBinding and overrides its button color. A phone bound
		// without an email gets the disabled color, matching the refusal in OnBindMobile. With
		// both bound, it gets the remove color.
		if(!userInfo.phoneNumber.isEmpty()){
			if(userInfo.email.isEmpty()){
				bindMobileBtn.setTextColorAttr(getTheme(), R.attr.disable_text_color);
			}else{
				bindMobileBtn.setTextColorAttr(getTheme(), R.attr.remove_subscribe_btn_text_color);
			}
		}
		
		if(!userInfo.email.isEmpty()){
			if(userInfo.phoneNumber.isEmpty()){
				bindEmailBtn.setTextColorAttr(getTheme(), R.attr.disable_text_color);
			}else{
				bindEmailBtn.setTextColorAttr(getTheme(), R.attr.remove_subscribe_btn_text_color);
			}
		}
	}

	private void updateThirdPartyBinding(String defaultMsg, String type, ColorTextView noteView, ColorTextView btnView){
		SnsAccount snsAccount = accountMap.get(type);
		// An account counts as bound only when its entry exists and has a non-empty id. The note
		// then shows the nick, or the id when the nick is empty.
		if (snsAccount != null && !snsAccount.id.isEmpty()) {
			btnView.setText(R.string.cancel_bind_btn_text);
			btnView.setTextColorAttr(getTheme(), R.attr.remove_subscribe_btn_text_color);
			btnView.setBackgroundAttr(getTheme(), R.attr.remove_subscribe_btn_bkg);
			noteView.setTextColorAttr(getTheme(), R.attr.theme_text_color);
			if(snsAccount.nick.isEmpty()){
				noteView.setText(snsAccount.id);
			}else{
				noteView.setText(snsAccount.nick);
			}
		} else {
			btnView.setText(R.string.bind_btn_text);
			btnView.setTextColorAttr(getTheme(), R.attr.theme_text_color);
			btnView.setBackgroundAttr(getTheme(), R.attr.corner_border_btn_stronger);
			noteView.setTextColorAttr(getTheme(), R.attr.setting_sub_text_color);
			noteView.setText(defaultMsg);
		}
	}

	/**
	 * binding is the phone number or email itself. When it is non-empty, it is shown as the note
	 * text.
	 */
	private void updateMobileEmailBinding(String defaultMsg, String binding, ColorTextView noteView, ColorTextView btnView){
		if(!binding.isEmpty()){
			btnView.setText(R.string.cancel_bind_btn_text);
			btnView.setTextColorAttr(getTheme(), R.attr.remove_subscribe_btn_text_color);
			btnView.setBackgroundAttr(getTheme(), R.attr.remove_subscribe_btn_bkg);
			noteView.setTextColorAttr(getTheme(), R.attr.theme_text_color);
			noteView.setText(binding);
		}else{
			btnView.setText(R.string.bind_btn_text);
			btnView.setTextColorAttr(getTheme(), R.attr.theme_text_color);
			btnView.setBackgroundAttr(getTheme(), R.attr.corner_border_btn_stronger);
			noteView.setTextColorAttr(getTheme(), R.attr.setting_sub_text_color);
			noteView.setText(defaultMsg);
		}
	}

	private PlatformActionListener createPlatformListener(){
		return new SharePlatformListener(this);
	}

	/**
	 * msg.obj carries the Platform. arg1 1 means authorization succeeded, and the platform name is
	 * matched against the SDK NAME constants to pick the type key; a name that matches none leaves
	 * type empty. The progress dialog stays up until onItemEnabled. Every other arg1 value
	 * dismisses it. The method returns false.
	 */
	public boolean handleMessage(Message msg) {
		Platform platform = (Platform) msg.obj;
		String type = "";
		switch (msg.arg1) {
		case 1: {
			PlatformDb db = platform.getDb();
			String userToken = db.getToken();
			// The user id sent to the server is the platform's "openid" entry in its PlatformDb.
			String userId = db.get("openid");
			if (platform.getName() == QQ.NAME) {
				type = "qq";
			} else if (platform.getName() == Wechat.NAME) {
				type = "weixin";
			} else if (platform.getName() == SinaWeibo.NAME) {
				type = "weibo";
			}

			app.snsAccountApi.loginSns(type, userToken, userId, true, createResponseHandler());
		}
		break;
		case 2: {
			dismissProgress();
		}
		break;
		case 3: {
			dismissProgress();
		}
		break;
		default: {
			dismissProgress();
		}
		break;
		}

		return false;
	}

	private ResponseHandlerInterface createResponseHandler(){
		return new BindAccountResponseHandler(this);
	}

	void showProgress(String message) {
		if (progressDialog == null) {
			// The dialog theme comes from MatrixApplication.displayMode.
			progressDialog = new ProgressDialog(this, MatrixApplication.displayMode);
		}
		progressDialog.setTitle("");
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field makes the next showProgress create a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onItemEnabled(int actionId, boolean enabled) {
		if(actionId == 5){
			dismissProgress();
			Toast.makeText(app.getApplicationContext(), R.string.bind_success, Toast.LENGTH_SHORT).show();
		} else if(actionId == 6){
			Toast.makeText(app.getApplicationContext(), R.string.unbind_success, Toast.LENGTH_SHORT).show();
		}

		userInfo = app.accountManager.getAccount();
		accountMap = app.accountManager.getSubscribeStates();
		refreshBindState();
	}

	@Override
	public void onItemUpdated(int actionId, boolean enable) {
	}

	@Override
	public void onReset() {
	}
}
