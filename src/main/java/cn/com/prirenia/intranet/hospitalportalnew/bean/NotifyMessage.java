/*
 * Realm-stored notification message keyed by messageId. It carries sender and receiver details,
 * the body, an attach string, a creation time and an unread flag. Its fields are public, and the
 * realmGet$/realmSet$ methods of the proxy interface read and write them directly without checks.
 * The constructor injects the Realm object context on proxy instances, then sets every string to
 * empty, every int to 0, creation to 0 and unread to true. MessageGroup finds a group's messages
 * through groupId and picks its newest one by creation.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import io.realm.NotifyMessageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class NotifyMessage extends RealmObject implements NotifyMessageRealmProxyInterface {

  @PrimaryKey
  public String messageId;        // 消息id
  public String primitiveId;      // 关联id
  public String createId;
  /**
   * MessageGroup.getNotifyMessage queries this field by the literal name "groupId", so renaming
   * the field breaks that query.
   */
  public String groupId;          // 关联会话
  public int type;                // 消息类型
  public int contentType;
  public int post;
  public int fromType;
  public String fromUser;         // 发送者昵称
  public String fromId;           // 发送者标识
  public String fromIcon;         // 发送者头像
  public String toClient;
  public String toId;             // 接收者标识
  public String toUser;           // 接收者昵称
  public String toIcon;           // 接收者头像
  public String body;             // 消息内容
  public String attach;           // 扩展数据
  public String raw;
  /**
   * MessageGroup.getNotifyMessage sorts on this field by the name "creation", newest first; the
   * constructor's value of 0 places such a message last.
   */
  public long creation;           // 消息时间
  public String sound;
  /**
   * Starts as true in the constructor, so a newly built message counts as unread until a caller
   * sets it to false.
   */
  public boolean unread;          // 是否已读
  public String ownerId;

  public NotifyMessage() {
    super();
    // Comes before the realmSet$ calls, so on a proxy instance the defaults below are written with
    // the object context already injected; a plain instance skips it.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // Sets all 22 fields: the 16 string fields to empty strings, the 4 int fields and creation to
    // 0, and unread to true.
    realmSet$messageId(new String());
    realmSet$primitiveId(new String());
    realmSet$createId(new String());
    realmSet$groupId(new String());
    realmSet$type(0);
    realmSet$contentType(0);
    realmSet$post(0);
    realmSet$fromType(0);
    realmSet$fromUser(new String());
    realmSet$fromId(new String());
    realmSet$fromIcon(new String());
    realmSet$toClient(new String());
    realmSet$toId(new String());
    realmSet$toUser(new String());
    realmSet$toIcon(new String());
    realmSet$body(new String());
    realmSet$attach(new String());
    realmSet$raw(new String());
    realmSet$creation(0L);
    realmSet$sound(new String());
    realmSet$unread(true);
    realmSet$ownerId(new String());
  }

  /**
   * The accessors from here to the end only copy values between the fields and callers; setters
   * store null as given.
   */
  @Override
  public String realmGet$attach() {
    return this.attach;
  }

  @Override
  public String realmGet$body() {
    return this.body;
  }

  @Override
  public int realmGet$contentType() {
    return this.contentType;
  }

  @Override
  public String realmGet$createId() {
    return this.createId;
  }

  @Override
  public long realmGet$creation() {
    return this.creation;
  }

  @Override
  public String realmGet$fromIcon() {
    return this.fromIcon;
  }

  @Override
  public String realmGet$fromId() {
    return this.fromId;
  }

  @Override
  public int realmGet$fromType() {
    return this.fromType;
  }

  @Override
  public String realmGet$fromUser() {
    return this.fromUser;
  }

  @Override
  public String realmGet$groupId() {
    return this.groupId;
  }

  @Override
  public String realmGet$messageId() {
    return this.messageId;
  }

  @Override
  public String realmGet$ownerId() {
    return this.ownerId;
  }

  @Override
  public int realmGet$post() {
    return this.post;
  }

  @Override
  public String realmGet$primitiveId() {
    return this.primitiveId;
  }

  @Override
  public String realmGet$raw() {
    return this.raw;
  }

  @Override
  public String realmGet$sound() {
    return this.sound;
  }

  @Override
  public String realmGet$toClient() {
    return this.toClient;
  }

  @Override
  public String realmGet$toIcon() {
    return this.toIcon;
  }

  @Override
  public String realmGet$toId() {
    return this.toId;
  }

  @Override
  public String realmGet$toUser() {
    return this.toUser;
  }

  @Override
  public int realmGet$type() {
    return this.type;
  }

  @Override
  public boolean realmGet$unread() {
    return this.unread;
  }

  @Override
  public void realmSet$attach(String attach) {
    this.attach = attach;
  }

  @Override
  public void realmSet$body(String body) {
    this.body = body;
  }

  @Override
  public void realmSet$contentType(int contentType) {
    this.contentType = contentType;
  }

  @Override
  public void realmSet$createId(String createId) {
    this.createId = createId;
  }

  @Override
  public void realmSet$creation(long creation) {
    this.creation = creation;
  }

  @Override
  public void realmSet$fromIcon(String fromIcon) {
    this.fromIcon = fromIcon;
  }

  @Override
  public void realmSet$fromId(String fromId) {
    this.fromId = fromId;
  }

  @Override
  public void realmSet$fromType(int fromType) {
    this.fromType = fromType;
  }

  @Override
  public void realmSet$fromUser(String fromUser) {
    this.fromUser = fromUser;
  }

  @Override
  public void realmSet$groupId(String groupId) {
    this.groupId = groupId;
  }

  @Override
  public void realmSet$messageId(String messageId) {
    this.messageId = messageId;
  }

  @Override
  public void realmSet$ownerId(String ownerId) {
    this.ownerId = ownerId;
  }

  @Override
  public void realmSet$post(int post) {
    this.post = post;
  }

  @Override
  public void realmSet$primitiveId(String primitiveId) {
    this.primitiveId = primitiveId;
  }

  @Override
  public void realmSet$raw(String raw) {
    this.raw = raw;
  }

  @Override
  public void realmSet$sound(String sound) {
    this.sound = sound;
  }

  @Override
  public void realmSet$toClient(String toClient) {
    this.toClient = toClient;
  }

  @Override
  public void realmSet$toIcon(String toIcon) {
    this.toIcon = toIcon;
  }

  @Override
  public void realmSet$toId(String toId) {
    this.toId = toId;
  }

  @Override
  public void realmSet$toUser(String toUser) {
    this.toUser = toUser;
  }

  @Override
  public void realmSet$type(int type) {
    this.type = type;
  }

  @Override
  public void realmSet$unread(boolean unread) {
    this.unread = unread;
  }
}
