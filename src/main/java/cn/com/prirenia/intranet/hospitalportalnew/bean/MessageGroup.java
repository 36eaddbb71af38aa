/*
 * Realm-stored conversation keyed by groupId, holding a receiver id, a name, a last time, a type
 * and a NotifyMessage link. The public getters and setters go through the realmGet$/realmSet$
 * methods, which read and write the private fields directly. getNotifyMessage is the exception: it
 * ignores the stored link and queries the default Realm for this group's newest NotifyMessage.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import io.realm.MessageGroupRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class MessageGroup extends RealmObject implements MessageGroupRealmProxyInterface {

  @PrimaryKey
  private String groupId;
  private String toId;
  private String groupName;
  private long lastTime;
  private NotifyMessage notifyMessage;
  private int groupType;

  public MessageGroup() {
    super();
    // Context injection comes before the setters, so on a proxy instance the defaults below are
    // written with the context already in place.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    this.setGroupId(new String());
    this.setToId(new String());
    this.setGroupName(new String());
    this.setLastTime(0);
    // The default link is a new, unsaved NotifyMessage with unread true and creation 0, so a fresh
    // group never starts with a null link.
    this.setNotifyMessage(new NotifyMessage());
    this.setGroupType(0);
  }

  public String getGroupId() {
    return realmGet$groupId();
  }

  public void setGroupId(String groupId) {
    realmSet$groupId(groupId);
  }

  public String getToId() {
    return realmGet$toId();
  }

  public void setToId(String toId) {
    realmSet$toId(toId);
  }

  public String getGroupName() {
    return realmGet$groupName();
  }

  public void setGroupName(String groupName) {
    realmSet$groupName(groupName);
  }

  public long getLastTime() {
    return realmGet$lastTime();
  }

  public void setLastTime(long lastTime) {
    realmSet$lastTime(lastTime);
  }

  public int getGroupType() {
    return realmGet$groupType();
  }

  public void setGroupType(int groupType) {
    realmSet$groupType(groupType);
  }

  // Latest message of this group, looked up in the default Realm and copied out of it before the
  // Realm is closed
  public NotifyMessage getNotifyMessage() {
    Realm defaultRealm = Realm.getDefaultInstance();
    // Matches NotifyMessage rows whose groupId equals this group's id and sorts them by creation
    // from newest to oldest, so first() has the largest creation value; for messages created at
    // 100 and 250, the one at 250 is returned.
    RealmResults<NotifyMessage> notifyMessages = defaultRealm.where(NotifyMessage.class)
                                                             .equalTo("groupId", realmGet$groupId())
                                                             .findAll()
                                                             .sort("creation", Sort.DESCENDING);
    // A group with no messages gives null rather than the stored link, so callers must handle null
    // even though the constructor sets a non-null default.
    NotifyMessage latest = notifyMessages == null || notifyMessages.isEmpty() ? null
        : defaultRealm.copyFromRealm(notifyMessages.first());
    // Each call opens and closes its own Realm instance and reruns the query, so calling it once
    // per list row repeats that work every time.
    defaultRealm.close();
    return latest;
  }

  public void setNotifyMessage(NotifyMessage notifyMessage) {
    realmSet$notifyMessage(notifyMessage);
  }


  /**
   * The raw accessors below only copy values between the fields and callers; the setters store
   * null as given.
   */
  @Override
  public String realmGet$groupId() {
    return this.groupId;
  }

  @Override
  public String realmGet$groupName() {
    return this.groupName;
  }

  @Override
  public int realmGet$groupType() {
    return this.groupType;
  }

  @Override
  public long realmGet$lastTime() {
    return this.lastTime;
  }

  @Override
  public NotifyMessage realmGet$notifyMessage() {
    return this.notifyMessage;
  }

  @Override
  public String realmGet$toId() {
    return this.toId;
  }

  @Override
  public void realmSet$groupId(String groupId) {
    this.groupId = groupId;
  }

  @Override
  public void realmSet$groupName(String groupName) {
    this.groupName = groupName;
  }

  @Override
  public void realmSet$groupType(int groupType) {
    this.groupType = groupType;
  }

  @Override
  public void realmSet$lastTime(long lastTime) {
    this.lastTime = lastTime;
  }

  @Override
  public void realmSet$notifyMessage(NotifyMessage notifyMessage) {
    this.notifyMessage = notifyMessage;
  }

  @Override
  public void realmSet$toId(String toId) {
    this.toId = toId;
  }
}
