/*
 * Turns server JSON into NotifyMessage objects and groups them into conversation buckets.
 * getNotifyMessageList parses an array and sets each message's owner to the user in PortalCache.
 * It then works out the unread flag, group key and message id, and keeps only messages whose
 * sender differs from the recipient. getMessageMap(String) runs that parser and buckets the
 * results by an owner-first key. getMessageMap(List) sorts newest first and buckets with a
 * dash-separated key. getMessageFromOrigin reads a single object that uses other field names.
 * Owner-based logic only works when PortalCache has a current user at call time.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAction;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAttach;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageHelper {

    /**
     * Returns null for empty input or when any exception occurs, so one bad item discards the
     * whole batch rather than giving a partial list. Keys that are absent leave the matching field
     * at its default.
     */
    public static List<NotifyMessage> getNotifyMessageList(String messageDataMessage) {
        if (!TextUtils.isEmpty(messageDataMessage)) {
            try {
                JSONArray messageArray = new JSONArray(messageDataMessage);
                List<NotifyMessage> messageList = new ArrayList<>();
                for (int i = 0; i < messageArray.length(); i++) {
                    JSONObject item = messageArray.getJSONObject(i);
                    NotifyMessage message = new NotifyMessage();
                    if (item.has("PrimitiveId")) {
                        message.realmSet$primitiveId(item.getString("PrimitiveId"));
                    }
                    if (item.has("Id")) {
                        message.realmSet$createId(item.getString("Id"));
                    }
                    // Falls back to PrimitiveId when Id is absent, empty, blank, or the text
                    // "null", which org.json's getString yields for a JSON null. If PrimitiveId is
                    // also absent, getString throws and the whole parse returns null.
                    if (TextUtils.isEmpty(message.realmGet$createId()) || message.realmGet$createId().trim().equalsIgnoreCase("null") || message.realmGet$createId().trim().length() == 0) {
                        message.realmSet$createId(item.getString("PrimitiveId"));
                    }
                    if (item.has("Type")) {
                        message.realmSet$type(item.getInt("Type"));
                    }
                    if (item.has("ContentType")) {
                        message.realmSet$contentType(item.getInt("ContentType"));
                    }
                    if (item.has("Post")) {
                        message.realmSet$post(item.getInt("Post"));
                    }
                    if (item.has("FromType")) {
                        message.realmSet$fromType(item.getInt("FromType"));
                    }
                    if (item.has("FromId")) {
                        message.realmSet$fromId(item.getString("FromId"));
                    }
                    if (item.has("FromName")) {
                        message.realmSet$fromUser(item.getString("FromName"));
                    }
                    if (item.has("FromIcon")) {
                        message.realmSet$fromIcon(item.getString("FromIcon"));
                    }
                    if (item.has("ToClient")) {
                        message.realmSet$toClient(item.getString("ToClient"));
                    }
                    if (item.has("ToId")) {
                        message.realmSet$toId(item.getString("ToId"));
                    }
                    if (item.has("ToName")) {
                        message.realmSet$toUser(item.getString("ToName"));
                    }
                    if (item.has("ToIcon")) {
                        message.realmSet$toIcon(item.getString("ToIcon"));
                    }
                    if (item.has("Body")) {
                        message.realmSet$body(item.getString("Body"));
                    }
                    if (item.has("Att")) {
                        message.realmSet$attach(item.getString("Att"));
                    }
                    if (item.has("Raw")) {
                        message.realmSet$raw(item.getString("Raw"));
                    }
                    if (item.has("Creation")) {
                        message.realmSet$creation(item.getLong("Creation"));
                    }
                    if (item.has("Sound")) {
                        message.realmSet$sound(item.getString("Sound"));
                    }
                    // With no logged-in user, ownerId stays unset, so the sender checks below fail
                    // and the message counts as unread.
                    if (PortalCache.getIns().getCurUser() != null) {
                        message.realmSet$ownerId(PortalCache.getIns().getCurUser().getUserId());
                    }
                    // For these two fromType values, the group key puts the owner's id first in
                    // both directions. Example: owner u1 sends to u2, giving fromId+toId = "u1u2".
                    // u2 sends to u1, giving toId+fromId = "u1u2". Both land in one group.
                    if (message.realmGet$fromType() == 4 || message.realmGet$fromType() == 5) {
                        if (!TextUtils.isEmpty(message.realmGet$ownerId())
                                && !TextUtils.isEmpty(message.realmGet$fromId())
                                && message.realmGet$fromId().equals(message.realmGet$ownerId())) {
                            message.realmSet$unread(false);
                            message.realmSet$groupId(message.realmGet$fromId() + message.realmGet$toId());
                        } else {
                            message.realmSet$unread(true);
                            message.realmSet$groupId(message.realmGet$toId() + message.realmGet$fromId());
                        }
                    } else {
                        // Other types look at the attachment. If it carries an action with a
                        // msgType, that msgType becomes the group key, so all messages of that
                        // action share one group whoever the peers are.
                        MessageAttach curMessageAttach = MessageAttach.newInstance(message.realmGet$attach());
                        MessageAction messageAction = (MessageAction) curMessageAttach.getAttend();
                        if (messageAction != null && !TextUtils.isEmpty(messageAction.msgType)) {
                            if (!TextUtils.isEmpty(message.realmGet$ownerId())
                                    && !TextUtils.isEmpty(message.realmGet$fromId())
                                    && message.realmGet$fromId().equals(message.realmGet$ownerId())) {
                                message.realmSet$unread(false);
                                message.realmSet$groupId(messageAction.msgType);
                            } else {
                                message.realmSet$unread(true);
                                message.realmSet$groupId(messageAction.msgType);
                            }
                        } else {
                            // With no usable action, this falls back to the same owner-first peer
                            // key as the branch above.
                            if (!TextUtils.isEmpty(message.realmGet$ownerId())
                                    && !TextUtils.isEmpty(message.realmGet$fromId())
                                    && message.realmGet$fromId().equals(message.realmGet$ownerId())) {
                                message.realmSet$unread(false);
                                message.realmSet$groupId(message.realmGet$fromId() + message.realmGet$toId());
                            } else {
                                message.realmSet$unread(true);
                                message.realmSet$groupId(message.realmGet$toId() + message.realmGet$fromId());
                            }
                        }
                    }
                    // getString throws if PrimitiveId or ToId is absent, which aborts the whole
                    // list. Example: "p9" + "u2" gives "p9u2".
                    message.realmSet$messageId(item.getString("PrimitiveId") + item.getString("ToId"));
                    // Uses Id instead only when the joined text is empty, blank or reads "null".
                    if (TextUtils.isEmpty(message.realmGet$messageId()) || message.realmGet$messageId().trim().equalsIgnoreCase("null") || message.realmGet$messageId().trim().length() == 0) {
                        message.realmSet$messageId(item.getString("Id"));
                    }
                    // Drops messages without an id and messages whose sender and recipient are the
                    // same.
                    if (!TextUtils.isEmpty(message.realmGet$messageId()) && !message.realmGet$fromId().equals(message.realmGet$toId()))
                        messageList.add(message);
                }
                return messageList;
            } catch (Exception e) {
                // The stack trace is printed as well as logged, and control falls through to
                // return null.
                OkLogger.e("MessageHelper", "getNotifyMessageList()------error");
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always returns a map, which is empty when parsing fails or yields nothing. LinkedHashMap
     * keeps keys in the order each chat is first seen in the parsed list.
     */
    public static Map<String, List<NotifyMessage>> getMessageMap(String messageDataMessage) {
        Map<String, List<NotifyMessage>> messageMap = new LinkedHashMap<>();
        List<NotifyMessage> messageList = getNotifyMessageList(messageDataMessage);
        if (messageList != null && !messageList.isEmpty()) {

            for (NotifyMessage message : messageList) {
                // Messages missing sender, recipient or owner are skipped, because the key below
                // needs all three.
                if (TextUtils.isEmpty(message.realmGet$fromId()) || TextUtils.isEmpty(message.realmGet$toId()) || TextUtils.isEmpty(message.realmGet$ownerId()))
                    continue;
                // The key is the owner's id followed by the peer's id, with no separator. When the
                // owner is neither party, the key stays "", so all such messages share one bucket.
                String chatId = "";
                if (message.realmGet$fromId().equals(message.realmGet$ownerId())) {
                    chatId = message.realmGet$fromId() + message.realmGet$toId();
                } else if (message.realmGet$toId().equals(message.realmGet$ownerId())) {
                    chatId = message.realmGet$toId() + message.realmGet$fromId();
                }
                List<NotifyMessage> realMessages;
                // Get-or-create. The null check covers a key that maps to null, and put stores the
                // list back under the key.
                if (messageMap.containsKey(chatId)) {
                    realMessages = messageMap.get(chatId);
                    if (realMessages == null) {
                        realMessages = new ArrayList<>();
                    }
                } else {
                    realMessages = new ArrayList<>();
                }
                realMessages.add(message);
                messageMap.put(chatId, realMessages);
            }
        }
        return messageMap;
    }

    /**
     * Sorts the caller's list in place, so the caller sees the new order too. Each bucket then
     * lists messages newest first, and keys are inserted in the order of each group's newest
     * message.
     */
    public static Map<String, List<NotifyMessage>> getMessageMap(List<NotifyMessage> newMessages) {
        Map<String, List<NotifyMessage>> messageMap = new LinkedHashMap<>();
        if (newMessages != null && !newMessages.isEmpty()) {
            //降序排序
            Collections.sort(newMessages, new Comparator<NotifyMessage>() {
                @Override
                public int compare(NotifyMessage o1, NotifyMessage o2) {
                    // Comparing o2 to o1 gives descending order. Example: creations 100 and 200
                    // put the 200 message first.
                    return Long.valueOf(o2.realmGet$creation()).compareTo((Long.valueOf(o1.realmGet$creation())));
                }
            });
            for (NotifyMessage message : newMessages) {
                // Unlike the String overload, only a missing sender is skipped here.
                if (TextUtils.isEmpty(message.realmGet$fromId()))
                    continue;
                // Keys use a "-" separator, such as "u1-u2", so they never match the keys of the
                // String overload ("u1u2"). When the owner is neither party, the key stays "" and
                // those messages share one bucket.
                String groupId = "";
                if (message.realmGet$fromId().equals(message.realmGet$ownerId())) {
                    groupId = message.realmGet$fromId() + "-" + message.realmGet$toId();
                } else if (message.realmGet$toId().equals(message.realmGet$ownerId())){
                    groupId = message.realmGet$toId() + "-" + message.realmGet$fromId();
                }
                List<NotifyMessage> itemMessages;
                if (messageMap.containsKey(groupId)) {
                    itemMessages = messageMap.get(groupId);
                    if (itemMessages == null) {
                        itemMessages = new ArrayList<>();
                    }
                } else {
                    itemMessages = new ArrayList<>();
                }
                itemMessages.add(message);
                messageMap.put(groupId, itemMessages);
            }
        }
        return messageMap;
    }

    /**
     * Never returns null. For empty input it returns a blank NotifyMessage. On a parse error it
     * returns the fields set before the failure.
     */
    public static NotifyMessage getMessageFromOrigin(String message) {
        NotifyMessage notifyMessage = new NotifyMessage();
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject item = new JSONObject(message);
                // This payload has no PrimitiveId, so Id fills both primitiveId and createId.
                if (item.has("Id")) {
                    notifyMessage.realmSet$primitiveId(item.getString("Id"));
                }
                if (item.has("Id")) {
                    notifyMessage.realmSet$createId(item.getString("Id"));
                }
                if (item.has("Type")) {
                    notifyMessage.realmSet$type(item.getInt("Type"));
                }
                if (item.has("ContentType")) {
                    notifyMessage.realmSet$contentType(item.getInt("ContentType"));
                }
                if (item.has("Post")) {
                    notifyMessage.realmSet$post(item.getInt("Post"));
                }
                if (item.has("FromType")) {
                    notifyMessage.realmSet$fromType(item.getInt("FromType"));
                }
                if (item.has("FromId")) {
                    notifyMessage.realmSet$fromId(item.getString("FromId"));
                }
                if (item.has("FromName")) {
                    notifyMessage.realmSet$fromUser(item.getString("FromName"));
                }
                if (item.has("FromIcon")) {
                    notifyMessage.realmSet$fromIcon(item.getString("FromIcon"));
                }
                // ToType is stored as toClient.
                if (item.has("ToType")) {
                    notifyMessage.realmSet$toClient(item.getString("ToType"));
                }
                // Only the first recipient in ToIds becomes toId. An empty array leaves toId
                // unset.
                if (item.has("ToIds")) {
                    JSONArray jsonArray = item.getJSONArray("ToIds");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        notifyMessage.realmSet$toId(jsonArray.getString(0));
                    }
                }
                if (item.has("ToName")) {
                    notifyMessage.realmSet$toUser(item.getString("ToName"));
                }
                if (item.has("ToIcon")) {
                    notifyMessage.realmSet$toIcon(item.getString("ToIcon"));
                }
                if (item.has("Body")) {
                    notifyMessage.realmSet$body(item.getString("Body"));
                }
                if (item.has("Att")) {
                    notifyMessage.realmSet$attach(item.getString("Att"));
                }
                if (item.has("Raw")) {
                    notifyMessage.realmSet$raw(item.getString("Raw"));
                }
                if (item.has("Creation")) {
                    notifyMessage.realmSet$creation(item.getLong("Creation"));
                }
                if (item.has("Sound")) {
                    notifyMessage.realmSet$sound(item.getString("Sound"));
                }
                if (PortalCache.getIns().getCurUser() != null) {
                    notifyMessage.realmSet$ownerId(PortalCache.getIns().getCurUser().getUserId());
                }
                // The message is marked read and grouped with sender first, whoever the owner is.
                // messageId is built from the same parts as in the list parser.
                notifyMessage.realmSet$messageId(notifyMessage.realmGet$primitiveId() + notifyMessage.realmGet$toId());
                notifyMessage.realmSet$unread(false);
                notifyMessage.realmSet$groupId(notifyMessage.realmGet$fromId() + notifyMessage.realmGet$toId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notifyMessage;
    }
}
