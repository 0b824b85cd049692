/*
 * User profile record whose status values are kept as strings such as "0" and "1". Plain getters
 * return the raw strings, while helper methods turn them into booleans, a drawable id or a display
 * name. The boolean helpers read a null flag as false, except isNotRegistFace, which reads null as
 * not registered. getUserTypeIcon and getUserTypeName map the same five userType codes.
 * setRegistFace is the only setter and writes the face flag back in the same "1"/"0" form.
 */
package com.ixvonia.entity;

import com.calnovia.ehome.entity.SipBo;
import com.calnovia.ehome.utils.CommonUtils;
import com.nnccom.opendoor.R;

import java.io.Serializable;

public class NewUserBean implements Serializable {
    private String authIsNeedImg;
    private String building;
    private String clientUserVillageId;
    private String examineRea;
    private String faceLogin;
    private String headImage;
    private String houseId;
    private String isAuthenticate;
    private String isIdentityAuth;
    private String isRegistFace;
    private String mobile;
    private String name;
    private String readNum;
    private String reason;
    SipBo sipPd;
    private String status;
    private String typeName;


    private String userStatus;
    private String userType;
    private String villageName;
    private String villageIsNeedIdentity;
    private String villageIsNeedFace;


    private String userId;
    private String visitorPermission;
    private String updateFlag;

    public boolean isFaceLogin() {
        // Only the exact string "1" counts as true; null or any other value gives false.
        return faceLogin == null ? false : faceLogin.equals("1");
    }

    /**
     * Stores "1" or "0", the same form isNotRegistFace later compares against.
     */
    public void setRegistFace(boolean isRegistFace) {
        if (isRegistFace)
            this.isRegistFace = "1";
        else
            this.isRegistFace = "0";
    }

    public String getBuilding() {
        return building;
    }

    public String getClientUserVillageId() {
        return clientUserVillageId;
    }

    public String getExamineRea() {
        return examineRea;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getUserId() {
        return userId;
    }

    public String getIsAuthenticate() {
        return isAuthenticate;
    }

    public String getIsIdentityAuth() {
        return isIdentityAuth;
    }

    public String getFormattedMobile() {
        // Returns mobile passed through CommonUtils.decodeBase64 rather than the stored string.
        return CommonUtils.decodeBase64(mobile);
    }

    public String getName() {
        return name;
    }

    public String getReadNum() {
        return readNum;
    }

    /**
     * Falls back to 0 when readNum is null or not a whole number. For example, "12" gives 12,
     * while "abc" gives 0 after the stack trace is printed.
     */
    public int getReadNumInt() {
        int number = 0;
        if (readNum != null) {
            try {
                number = Integer.parseInt(readNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getUserType() {
        return userType;
    }

    public int getUserTypeIcon() {
        // userType must be non-null because equals is called on it; a code outside 0, 1, 2, 21 and
        // 22 returns 0, which names no drawable.
        if (userType.equals("0")) {
            return R.drawable.icon_user_type_house_holder;
        } else if (userType.equals("1")) {
            return R.drawable.icon_user_type_family;
        } else if (userType.equals("2")) {
            return R.drawable.icon_user_type_tenant;
        } else if (userType.equals("21")) {
            return R.drawable.icon_user_type_employer;
        } else if (userType.equals("22")) {
            return R.drawable.icon_user_type_employee;
        }
        return 0;
    }

    public String getUserTypeName() {
        // Uses the same five codes as getUserTypeIcon, returning the Chinese labels for
        // householder, family member, tenant, employer and employee; any other code gives an empty
        // string.
        if (userType.equals("0")) {
            return "户主";
        } else if (userType.equals("1")) {
            return "家人";
        } else if (userType.equals("2")) {
            return "租客";
        } else if (userType.equals("21")) {
            return "雇主";
        } else if (userType.equals("22")) {
            return "雇员";
        }
        return "";
    }

    public String getVillageIsNeedIdentity() {
        return villageIsNeedIdentity;
    }

    public String getVillageName() {
        return villageName;
    }

    public boolean isVillageNeedFace() {
        // Only "1" means the village requires a face; null reads as false.
        return villageIsNeedFace == null ? false : villageIsNeedFace.equals("1");
    }

    public boolean isNotRegistFace() {
        // Null, or anything other than "1", counts as not registered; this is the opposite default
        // from the other flag helpers.
        return isRegistFace == null || !isRegistFace.equals("1");
    }

    public boolean isIdentityAuthPending() {
        // Pending only when the flag is exactly "0"; null or "1" give false.
        return isIdentityAuth != null && isIdentityAuth.equals("0");
    }

    public boolean isVillageNeedIdentity() {
        return villageIsNeedIdentity == null ? false : villageIsNeedIdentity.equals("1");
    }


    public boolean isAuthPending() {
        // A null isAuthenticate gives false. Otherwise authentication is complete only when it is
        // "1" and userStatus is "9"; for example, "1" with "3" is still pending. userStatus is
        // read only when isAuthenticate equals "1", because && short-circuits.
        return isAuthenticate == null ? false : !(isAuthenticate.equals("1") && userStatus.equals("9"));
    }

    public String getAuthIsNeedImg() {
        return authIsNeedImg;
    }

    /** "1" when the user has to fill in their data again. */
    public String getUpdateFlag() {
        return updateFlag;
    }
}
