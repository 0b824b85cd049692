/*
 * Describes an image upload that may carry the picture either as a File or as a base64 string; the
 * string is stored through setImage but read back only through getBase64, and userId can be set
 * but has no getter here.
 */
package com.calnovia.ehome.entity.request;

import java.io.File;
import java.io.Serializable;

/**
 * An image upload: the file or its base64 data URL, what it proves (type, realType) and for which house.
 */
public class UploadRequest implements Serializable {
    private String realType;
    private String clientUserVillageId;
    private String fileUuid;
    private String type;
    private String userId;
    /**
     * Holds the base64 data URL, which getBase64 returns unchanged; when both this and file are
     * set, the reader of the request chooses which one to use.
     */
    private String image;
    private File file;

    public String getRealType() {
        return realType;
    }

    public void setRealType(String realType) {
        this.realType = realType;
    }

    public String getClientUserVillageId() {
        return clientUserVillageId;
    }

    public void setClientUserVillageId(String clientUserVillageId) {
        this.clientUserVillageId = clientUserVillageId;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** The image as a base64 data URL. */
    public String getBase64() {
        return image;
    }
}
