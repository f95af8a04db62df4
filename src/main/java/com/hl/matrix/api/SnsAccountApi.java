package com.hl.matrix.api;

import android.util.Log;

import com.hl.matrix.core.model.SnsAccount;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Client for social-network login and for binding or unbinding accounts. Every endpoint URL is
 * built once from baseUrl when the instance is created.
 */
public class SnsAccountApi extends BaseApiClient {

	private final String loginSnsUrl = String.format("%s/loginSns", baseUrl);
	private final String createSnsAccountUrl = String.format("%s/user/createSnsAccount", baseUrl);
	private final String bindSnsUrl = String.format("%s/user/bindsns", baseUrl);
	private final String unbindUrl = String.format("%s/user/unbind", baseUrl);
	private final String sendBindOrUnbindUrl = String.format("%s/user/sendBindOrUnbind", baseUrl);
	private final String bindUrl = String.format("%s/user/bind", baseUrl);

  /**
   * Login with a social network account
   * @param provider The SNS provider
   * @param accessToken The SNS access token
   * @param openid The SNS user open id, sent only when not empty
   * @param bindNew Whether to bind a new account
   * @param handler Http response handler
   */
	public void loginSns(String provider, String accessToken, String openid, boolean bindNew, ResponseHandlerInterface handler) {
		// An empty provider or token sends no request at all. The handler is then never called
		// back, so callers must not wait on it in that case.
		if (provider.isEmpty() || accessToken.isEmpty()) {
			Log.d("loginSns", "bad request");
			return;
		}
		StringEntity entity = null;
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("provider", provider);
			jsonParam.put("accessToken", accessToken);
			// The openid key is left out of the body when empty rather than sent as an empty
			// string.
			if (!openid.isEmpty()) {
				jsonParam.put("openid", openid);
			}
			jsonParam.put("bindNew", bindNew);
			entity = new StringEntity(jsonParam.toString(), "utf8");
		} catch (Exception e) {
		  e.printStackTrace();
		}
		post(app.getApplicationContext(), loginSnsUrl, null, entity, null, handler);
	}

  /**
   * Create a new account for the current SNS login
   * @param handler Http response handler
   */
	public void createSnsAccount(ResponseHandlerInterface handler) {
		// Sends no body and no parameters. The request carries only what post itself adds.
		post(app.getApplicationContext(), createSnsAccountUrl, null, null, null, handler);
	}

  /**
   * Bind the current SNS login to an account
   * @param handler Http response handler
   */
	public void bindSnsAccount(ResponseHandlerInterface handler) {
		// Like createSnsAccount, this posts with no body or parameters.
		post(app.getApplicationContext(), bindSnsUrl, null, null, null, handler);
	}

  /**
   * Bind the user account to the given id
   * @param type The bound type
   * @param id The id value to bind
   * @param verifyCode The verify code value
   * @param password The password, sent only when not empty
   * @param handler Http response handler
   */
  public void bindAccount(String type, String id, String verifyCode, String password, ResponseHandlerInterface handler) {
    StringEntity entity = null;
    try {
      JSONObject jObject = new JSONObject();
      jObject.put("type", type);
      jObject.put("id", id);
      jObject.put("verifyCode", verifyCode);
      // An empty password is left out of the body rather than sent as an empty string.
      if (!password.isEmpty()) {
        jObject.put("password", password);
      }
      entity = new StringEntity(jObject.toString(), "utf8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    post(app.getApplicationContext(), bindUrl, null, entity, null, handler);
  }

  /**
   * Unbind the bounded id account
   * @param type The bounded type, the id is sent only for email or phone
   * @param account The bounded id account
   */
	public void unbindAccount(String type, SnsAccount account) {
		StringEntity entity = null;
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("type", type);
			// Only the email and phone types send the account id. Any other type sends just the
			// type and, if present, the verify code.
			if (type.equals("email") || type.equals("phone")) {
				jsonParam.put("id", account.id);
			}
			// The account's remark field is sent as the verify code and is omitted when empty.
			if (!account.remark.isEmpty()) {
				jsonParam.put("verifyCode", account.remark);
			}
			entity = new StringEntity(jsonParam.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses its own fixed handler, so this method takes no handler argument. Callers see the
		// outcome only through the type 6 profile refresh.
		post(app.getApplicationContext(), unbindUrl, null, entity, null, unbindHandler());
	}

  /**
   * Handle the unbind response
   * @return The response handler
   */
	private ResponseHandlerInterface unbindHandler() {
		return new UnbindResponseHandler(this);
	}

  /**
   * Request a verification code for binding or unbinding.
   * @param type The receiver type
   * @param receiver The receiver address or number
   * @param isBind Whether the request is for binding
   * @param handler Http response handler
   */
  public void sendBindOrUnbind(String type, String receiver, boolean isBind, ResponseHandlerInterface handler) {
    StringEntity entity = null;
    try {
      JSONObject jsonParam = new JSONObject();
      jsonParam.put("type", type);
      jsonParam.put("receiver", receiver);
      // isBind is sent as a JSON boolean and selects whether the code is for binding or for
      // unbinding.
      jsonParam.put("isBind", isBind);
      entity = new StringEntity(jsonParam.toString(), "utf8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    post(app.getApplicationContext(), sendBindOrUnbindUrl, null, entity, null, handler);
  }

}
