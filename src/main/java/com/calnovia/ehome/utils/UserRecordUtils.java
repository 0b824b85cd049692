/*
 * Saves and finds per-user connection records (address, port, NVMS user and password) through
 * LiteOrmHelper. saveUserRecord first looks up a record by user name. It then inserts a new entity
 * or updates the one it found with the same five values, so while writes go through here, each
 * name maps to a single record.
 */
package com.calnovia.ehome.utils;

import com.calnovia.ehome.database.LiteOrmHelper;
import com.calnovia.ehome.setting.NvmsSettingEntity;

import java.util.List;

/**
 * 用户登录记录
 */
public class UserRecordUtils {

    /**
     * 保存用户名
     * @param userName
     * @param address
     * @param port
     * @param nvmsUser
     * @param password
     */
    public static void saveUserRecord(String userName, String address, int port,
                                         String nvmsUser, String password){
        // The lookup decides between save and update; the update path changes the entity returned
        // by the query instead of adding another row.
        NvmsSettingEntity nvmsSettingEntity = findUserRecord(userName);
        if(nvmsSettingEntity == null){
            nvmsSettingEntity = new NvmsSettingEntity();
            nvmsSettingEntity.setUserName(userName);
            nvmsSettingEntity.setAddress(address);
            nvmsSettingEntity.setPort(port);
            nvmsSettingEntity.setNvmsUser(nvmsUser);
            nvmsSettingEntity.setPassword(password);
            LiteOrmHelper.save(nvmsSettingEntity);
        }else {
            nvmsSettingEntity.setUserName(userName);
            nvmsSettingEntity.setAddress(address);
            nvmsSettingEntity.setPort(port);
            nvmsSettingEntity.setNvmsUser(nvmsUser);
            nvmsSettingEntity.setPassword(password);
            LiteOrmHelper.update(nvmsSettingEntity);
        }

    }

    /**
     *  查询用户名
     */
    public static NvmsSettingEntity findUserRecord(String userName){
        // Matches the "username" column exactly. No match returns null, and when several rows
        // match, the first one in query order is returned.
        List<NvmsSettingEntity> list = LiteOrmHelper.query(NvmsSettingEntity.class,
                "username", new String[]{userName});
        if(list.size() == 0 || list.isEmpty()){
            return null;
        }else if(list.size() == 1){
            return list.get(0);
        }
        return list.get(0);
    }
}
