/*
 * Holds the target of a banner jump as private strings set and read through accessors; the money
 * amount is stored as redValue but read back through getMoney.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * A red packet or page a banner jumps to; redValue is the money.
 */
public class JumpContentBo implements Serializable {
    private String title;
    private String type;
    private String url;
    private String content;
    /**
     * Kept as text, so no amount is parsed or rounded in this class.
     */
    private String redValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRedValue(String redValue) {
        this.redValue = redValue;
    }

    /**
     * Returns redValue unchanged, or null when setRedValue was never called.
     */
    public String getMoney() {
        return redValue;
    }
}
