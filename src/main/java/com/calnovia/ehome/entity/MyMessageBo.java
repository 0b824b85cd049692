/*
 * Describes one user message with read-only strings, except the read flag, which can be set
 * locally and is turned into a boolean by isRead.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * A message to the user; readStatus "1" once read.
 */
public class MyMessageBo implements Serializable {
    private String id;
    private String messageId;
    private String receiverId;
    private String jumpType;
    private String title;
    private String linkValue;
    private String content;
    private String time;
    private String type;
    /**
     * Only the exact string "1" counts as read; null, "0" or any other text reads as unread.
     */
    private String readStatus;

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * Lets a screen mark a message locally; passing "1" makes isRead return true.
     */
    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public boolean isRead() {
        return "1".equals(readStatus);
    }
}
