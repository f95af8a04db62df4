package com.hl.matrix.api;

import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Client for private and system messages. Results are stored through app.messages and
 * app.conversations and announced by broadcasts; no caller callback receives them.
 */
public class MessageApi extends BaseApiClient {

	private final String sendMessageUrl = String.format("%s/message/send", baseUrl);
	private final String unReadCountUrl = String.format("%s/message/unReadCount", baseUrl);
	private final String countUrl = String.format("%s/message/count", baseUrl);
	private final String listUrl = String.format("%s/message/list", baseUrl);
	private final String markAllAsReadUrl = String.format("%s/message/markAllAsRead", baseUrl);
	private final String listTalkUrl = String.format("%s/message/listTalk", baseUrl);
	private final String removeMessageUrl = String.format("%s/message/remove", baseUrl);
	private final String removeTalkUrl = String.format("%s/message/removeTalk", baseUrl);
	private final String clearUrl = String.format("%s/message/clear", baseUrl);

  /**
   * List private messages
   * @param skip Number of messages to skip
   */
	public void listMessages(int skip) {
        // Only the first page (skip 0) clears private unread counts, and only while the network is
        // available. Later pages and offline refreshes keep the existing counts.
        if (skip == 0 && CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
            // reset all private message unread count
            app.peopleCache.resetProfiles();
        }
		RequestParams params = new RequestParams();
		params.put("type", "msg");
		params.put("skip", skip);
		// Fixed page size of 20 messages per request.
		params.put("limit", 20);
		get(app.getApplicationContext(), listUrl, null, params, listMessagesHandler());
	}

  /**
   * Return the handler to process list messages response
   * @return The response handler object
   */
	private ResponseHandlerInterface listMessagesHandler() {
		return new MessageListHandler(this);
	}

  /**
   * List system messages
   * @param skip Number of messages to skip
   */
  public void listSystemMessages(int skip) {
    // System messages use the same list endpoint with type "sys", but the talk handler is keyed
    // "system_message". The page is therefore saved as that talk and announced with the
    // system-message broadcast.
    RequestParams params = new RequestParams();
    params.put("type", "sys");
    params.put("skip", skip);
    params.put("limit", 20);
    get(app.getApplicationContext(), listUrl, null, params, listTalkHandler("system_message", ""));
  }

  /**
   * Show the talk content, where opposite name is:
   * 1. system_message --> system messages
   * 2. other userId --> private messages
   * @param opposite The opposite name of the talk
   * @param skipAt The message created id for load older messages
   * @param beginAt The messages created id for load newer messages
   * @param limit The count of messages
   */
	public void listTalk(String opposite, String skipAt, String beginAt, int limit) {
		RequestParams params = new RequestParams();
		params.put("opposite", opposite);
		// skipAt and beginAt are omitted when empty. The handler also uses skipAt: empty reports a
		// fresh load (type 1), non-empty an older page (type 2).
		if (!skipAt.isEmpty()) {
			params.put("skipAt", skipAt);
		}
    if (!beginAt.isEmpty()) {
      params.put("beginAt", beginAt);
    }
		// TalkListTask sets is_no_more by comparing the saved count with 20. A limit other than 20
		// therefore changes what that flag means.
		params.put("limit", limit);
		get(app.getApplicationContext(), listTalkUrl, null, params, listTalkHandler(opposite, skipAt));
	}

  /**
   * Handle the response of list talk api
   * @param opposite talk opposite
   * @param skipAt talk message created id
   * @return The response handler object
   */
	private ResponseHandlerInterface listTalkHandler(String opposite, String skipAt) {
		return new TalkListHandler(this, opposite, skipAt);
	}

  /**
   * Send a message to the receiver
   * @param receiver The to user id
   * @param message The message content
   */
	public void sendMessage(String receiver, String message) {
		StringEntity entity = null;
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("receiver", receiver);
			jsonParam.put("message", message);
			entity = new StringEntity(jsonParam.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The handler keeps receiver and message so the sent message can be cached against that
		// talk once the server answers.
		post(app.getApplicationContext(), sendMessageUrl, null, entity, null, sendMessageHandler(receiver, message));
	}

  /**
   * Handle the send message response
   * @param receiver The opposite name of talk
   * @param message The message content
   * @return The response handler object
   */
	private ResponseHandlerInterface sendMessageHandler(String receiver, String message) {
		return new SendMessageHandler(this, receiver, message);
	}

  /**
   * Remove messages by the opposite name
   * @param opposite The opposite name of the talk
   */
	public void removeTalk(String opposite) {
		StringEntity entity = null;
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("opposite", opposite);
			entity = new StringEntity(jsonParam.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The handler keeps opposite so the local talk can be marked read and removed after
		// success.
		post(app.getApplicationContext(), removeTalkUrl, null, entity, null, removeTalkHandler(opposite));
	}

  /**
   * Handle the remove talk response
   * @param opposite The opposite name of talk
   * @return The response handler object
   */
	private ResponseHandlerInterface removeTalkHandler(String opposite) {
		return new RemoveTalkHandler(this, opposite);
	}

  /**
   * Remove the message by message _id
   * @param opposite The opposite name of the message
   * @param messageId The message _id
   */
	public void removeMessage(String opposite, String messageId) {
		StringEntity entity = null;
		try {
			JSONObject jsonParam = new JSONObject();
			// Only the _id goes to the server. opposite is kept for the handler to update the
			// local talk and pick the broadcast.
			jsonParam.put("_id", messageId);
			entity = new StringEntity(jsonParam.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), removeMessageUrl, null, entity, null, removeMessageHandler(opposite, messageId));
	}

  /**
   * Handle the remove message response
   * @param opposite The opposite name of the message
   * @param messageId The message _id
   * @return The response handler object
   */
	private ResponseHandlerInterface removeMessageHandler(String opposite, String messageId) {
		return new RemoveMessageHandler(this, opposite, messageId);
	}

  /**
   * Clear messages by type : system message, private message
   * @param type The message type
   */
	public void clearMessages(String type) {
		StringEntity entity = null;
		try {
			JSONObject jsonParam = new JSONObject();
			// The handler treats only the exact value "sys" as system messages. Any other value is
			// cleared locally as private messages.
			jsonParam.put("type", type);
			entity = new StringEntity(jsonParam.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), clearUrl, null, entity, null, clearMessagesHandler(type));
	}

  /**
   * Handle the clear messages response
   * @param type The message type
   * @return The response handler object
   */
	private ResponseHandlerInterface clearMessagesHandler(String type) {
		return new ClearMessagesHandler(this, type);
	}

  /**
   * Set all messages as read
   * @param type The message type, system message, private message
   */
	public void markAllAsRead(String type) {
		StringEntity entity = null;
		try {
			JSONObject jsonParam = new JSONObject();
			// In the handler, only "msg" resets local unread counts and only "sys" gets the
			// system-message broadcast. Any other value re-fetches the count and refreshes the
			// conversation view.
			jsonParam.put("type", type);
			entity = new StringEntity(jsonParam.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), markAllAsReadUrl, null, entity, null, markAllAsReadHandler(type));
	}

  /**
   * Clear unread count by type
   * @param type The message type
   * @return The response handler object
   */
	private ResponseHandlerInterface markAllAsReadHandler(String type) {
		return new MarkAllReadHandler2(this, type);
	}

  /**
   * Fetch the unread message count
   */
	public void getUnreadCount() {
		get(app.getApplicationContext(), unReadCountUrl, null, null, unreadCountHandler());
	}

  /**
   * Parse the all unread count data
   * @return The response handler object
   */
	private ResponseHandlerInterface unreadCountHandler() {
		// The fetched counts are saved through app.messages. Nothing is handed back to the caller.
		return new UnreadCountHandler2(this);
	}

}
