/*
 * Declares realmGet$ and realmSet$ pairs for NotifyMessage's twenty-two fields. Most fields are
 * strings; contentType, fromType, post and type are ints, creation is a long, and unread is a
 * boolean. MessageListPresenterImpl fills a new outgoing message through these setters before
 * sending it.
 */
package io.realm;

/**
 * Field accessors of NotifyMessage, implemented by the bean on its own fields. A generated
 * proxy would override them to read and write the stored row.
 */
public interface NotifyMessageRealmProxyInterface {
    public String realmGet$attach();
    public String realmGet$body();
    public int realmGet$contentType();
    /**
     * MessageListPresenterImpl sets createId to an empty string when it hands a message over for
     * sending.
     */
    public String realmGet$createId();
    /**
     * In chat messages built by MessageListPresenterImpl, creation holds epoch milliseconds, the
     * same value that is written into messageId as text.
     */
    public long realmGet$creation();
    public String realmGet$fromIcon();
    public String realmGet$fromId();
    public int realmGet$fromType();
    public String realmGet$fromUser();
    public String realmGet$groupId();
    public String realmGet$messageId();
    public String realmGet$ownerId();
    public int realmGet$post();
    public String realmGet$primitiveId();
    public String realmGet$raw();
    public String realmGet$sound();
    public String realmGet$toClient();
    public String realmGet$toIcon();
    public String realmGet$toId();
    public String realmGet$toUser();
    public int realmGet$type();
    public boolean realmGet$unread();

    public void realmSet$attach(String attach);
    public void realmSet$body(String body);
    public void realmSet$contentType(int contentType);
    public void realmSet$createId(String createId);
    public void realmSet$creation(long creation);
    public void realmSet$fromIcon(String fromIcon);
    public void realmSet$fromId(String fromId);
    public void realmSet$fromType(int fromType);
    public void realmSet$fromUser(String fromUser);
    public void realmSet$groupId(String groupId);
    public void realmSet$messageId(String messageId);
    public void realmSet$ownerId(String ownerId);
    public void realmSet$post(int post);
    public void realmSet$primitiveId(String primitiveId);
    public void realmSet$raw(String raw);
    public void realmSet$sound(String sound);
    public void realmSet$toClient(String toClient);
    public void realmSet$toIcon(String toIcon);
    public void realmSet$toId(String toId);
    public void realmSet$toUser(String toUser);
    public void realmSet$type(int type);
    public void realmSet$unread(boolean unread);
}
