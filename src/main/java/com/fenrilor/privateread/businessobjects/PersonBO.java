/*
 * Serializable summary of one sender: a name, the latest message text and an unread count, as
 * built per title by PrivateReadDbHelper.getAllPersonBOList.
 */
package com.fenrilor.privateread.businessobjects;

import com.fenrilor.privateread.utilities.Utils;

import java.io.Serializable;

public class PersonBO implements Serializable {
    private String id;
    private String name;
    private String lastReceivedMessage;
    /**
     * Null unless set by the constructor that takes a count or by the setter.
     */
    private Integer unreadMsgCount;

    public PersonBO(){

    }

    public PersonBO(String id, String name, String lastReceivedMessage) {
        this.id = id;
        this.name = name;
        this.lastReceivedMessage = lastReceivedMessage;
    }

    /**
     * Only this constructor generates an id, a random UUID; the first constructor takes one from
     * the caller.
     */
    public PersonBO(String name, String lastReceivedMessage) {
        this.name = name;
        this.lastReceivedMessage = lastReceivedMessage;
        this.id = Utils.getRandomUUID();
    }

    /**
     * Leaves id null; the count is what the helper reads per title, 0 for senders with nothing
     * unread.
     */
    public PersonBO(String name, String lastReceivedMessage, Integer unreadMsgCount) {
        this.name = name;
        this.lastReceivedMessage = lastReceivedMessage;
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public void setLastReceivedMessage(String lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(Integer unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
