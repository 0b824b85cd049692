/*
 * One row of the nvms_setting table, mapped by the LiteOrm annotations from field to column. The
 * setters change only this object; nothing reaches the database until the caller saves it.
 */
package com.calnovia.ehome.setting;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The video recorder (NVR) a user set up: its address and port and the login on it.
 */
@Table("nvms_setting")
public class NvmsSettingEntity {
    /**
     * AUTO_INCREMENT has the database choose the id on insert, so a new object still holds the
     * default 0 until saved.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    /**
     * The Java field is userName, but the column is "username". userName has a setter and no
     * getter.
     */
    @Column("username")
    private String userName;
    @Column("address")
    private String address;
    @Column("port")
    private int port;
    @Column("nvmsUser")
    private String nvmsUser;
    /**
     * Stored in the column exactly as passed to setPassword.
     */
    @Column("password")
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getNvmsUser() {
        return nvmsUser;
    }

    public void setNvmsUser(String nvmsUser) {
        this.nvmsUser = nvmsUser;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
