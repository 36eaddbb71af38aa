package io.realm;

import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;

/**
 * Field accessors of MessageGroup, implemented by the bean on its own fields. A generated
 * proxy would override them to read and write the stored row.
 */
public interface MessageGroupRealmProxyInterface {
    public String realmGet$groupId();
    public String realmGet$groupName();
    public int realmGet$groupType();
    public long realmGet$lastTime();
    public NotifyMessage realmGet$notifyMessage();
    public String realmGet$toId();

    public void realmSet$groupId(String groupId);
    public void realmSet$groupName(String groupName);
    public void realmSet$groupType(int groupType);
    public void realmSet$lastTime(long lastTime);
    public void realmSet$notifyMessage(NotifyMessage notifyMessage);
    public void realmSet$toId(String toId);
}
