package com.hl.matrix.core.parser;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ChatMessage;
import com.hl.matrix.core.model.People2;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses message responses and writes them to messageDb.
 */
public class MessageParser {
    private MatrixApplication app;

    public MessageParser(MatrixApplication application){
        app = application;
    }

    /**
     * Conversations are saved one by one as they are parsed. Their id list replaces the old one only
     * after the whole array succeeds, so a bad element leaves the old list in place.
     */
    public void saveMessages(String resultStr){
        try {
            List<String> list = new ArrayList<String>();
            JSONArray json = new JSONArray(resultStr);
            int messageCount = json.length();
            for (int i = 0; i < messageCount; i++) {
                JSONObject jsonItem = json.getJSONObject(i);
                People2 person = new People2();
                if (jsonItem.has("type")) {
                    person.userId = jsonItem.getString("type");
                }
                if (jsonItem.has("createAt")) {
                    person.joinTime = TimeUtils.parseIso8601(jsonItem.getString("createAt"));
                }
                if (jsonItem.has("message")) {
                    person.avatar = jsonItem.getString("message");
                }
                if (jsonItem.has("sender")) {
                    person.homepage = jsonItem.getString("sender");
                }
                if (jsonItem.has("read")) {
                    person.name = jsonItem.getBoolean("read");
                }
                if (jsonItem.has("unReadCount")) {
                    person.level = jsonItem.getInt("unReadCount");
                }
                if(jsonItem.has("opposite")){
                    JSONObject opposite = jsonItem.getJSONObject("opposite");
                    person.parent = app.peopleParser.parsePeople(opposite);
                }
                // The list keeps the response order of the opposite users' ids.
                list.add(person.parent.id);

                //Save
                app.peopleCache.putProfile(person);
            }
            app.peopleCache.clearIds();
            app.peopleCache.addIds(list);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of messages saved, or 0 when the text is not valid JSON. The id list
     * keeps response order.
     */
    public int saveChatMessages(String userId, String resultStr){
        int count = 0;
        try {
            List<String> list = new ArrayList<String>();
            JSONArray json = new JSONArray(resultStr);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonItem = json.getJSONObject(i);
                ChatMessage message = new ChatMessage();
                if (jsonItem.has("_id")) {
                    message.id = jsonItem.getString("_id");
                }
                if (jsonItem.has("sender")) {
                    message.senderId = jsonItem.getString("sender");
                }
                if (jsonItem.has("receiver")) {
                    message.receiver = jsonItem.getString("receiver");
                }
                if (jsonItem.has("message")) {
                    message.content = jsonItem.getString("message");
                }
                if (jsonItem.has("read")) {
                    message.read = jsonItem.getBoolean("read");
                }
                if (jsonItem.has("type")) {
                    message.type = jsonItem.getString("type");
                }
                if (jsonItem.has("createAt")) {
                    message.time = TimeUtils.parseIso8601(jsonItem.getString("createAt"));
                }
                if (jsonItem.has("__v")) {
                    message.version = jsonItem.getInt("__v");
                }

                //save
                app.peopleCache.putExtra(message);
                list.add(message.id);
            }
            app.peopleCache.addPagedIds(userId,list,false);
            count = list.size();
        }catch(JSONException e){
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The response supplies only _id and createAt. Sender, receiver and text come from the account
     * and the caller, and an own message counts as read.
     */
    public void saveSentMessage(String resultStr,String userId,String message){
        try {
            List<String> list = new ArrayList<String>();
            JSONObject json = new JSONObject(resultStr);
            ChatMessage chat = new ChatMessage();
            if (json.has("_id")) {
                chat.id = json.getString("_id");
            }
            if (json.has("createAt")) {
                chat.time = TimeUtils.parseIso8601(json.getString("createAt"));
            }
            chat.senderId = app.accountManager.getUserId();
            chat.receiver = userId;
            chat.content = message;
            chat.read = true;

            //save
            app.peopleCache.putExtra(chat);
            list.add(chat.id);
            app.peopleCache.addPagedIds(userId,list,true);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * A missing "count" saves 0, and malformed JSON saves nothing.
     */
    public void saveUnreadCount(String str){
        try {
            JSONObject json = new JSONObject(str);
            int count = 0;
            if (json.has("count")) {
                count = json.getInt("count");
            }
            //Save
            app.peopleCache.setRevision(count);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
