/*
 * Holds one day's health record: explanation, a name, time, step count and ranking, all as
 * strings, plus a nested pair of image paths. Values are read and written only through plain
 * accessors. The outer class and FirstPathBean are both Serializable, so the whole object can go
 * through Java serialization.
 */
package com.calnovia.ehome.health.pojo;

import java.io.Serializable;

public class HealthDayEntity implements Serializable {

    private String explain;
    private String firstName;
    private String addTime;
    private String stepNum;
    private String ranking;
    /**
     * Being a field, this nested object is serialized with the outer one, which needs
     * FirstPathBean to stay Serializable.
     */
    private FirstPathBean firstPath;

    public String getAddTime() {
        return addTime;
    }

    public String getExplain() {
        return explain;
    }

    public String getFirstName() {
        return firstName;
    }

    public FirstPathBean getFirstPath() {
        return firstPath;
    }

    public String getRanking() {
        return ranking;
    }

    public String getStepNum() {
        return stepNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFirstPath(FirstPathBean firstPath) {
        this.firstPath = firstPath;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setStepNum(String stepNum) {
        this.stepNum = stepNum;
    }

    /**
     * FirstPathBean has no toString of its own, so firstPath prints in Object's default
     * class-and-hash form.
     */
    @Override
    public String toString() {
        return "HealthDayEntity{" +
                "explain='" + explain + '\'' +
                ", firstName='" + firstName + '\'' +
                ", addTime='" + addTime + '\'' +
                ", stepNum='" + stepNum + '\'' +
                ", ranking='" + ranking + '\'' +
                ", firstPath=" + firstPath +
                '}';
    }

    /**
     * Compressed and original image paths for the record, both stored as strings.
     */
    public static class FirstPathBean implements Serializable{

        private String compressImage;
        private String originalImage;

        public String getCompressImage() {
            return compressImage;
        }

        public String getOriginalImage() {
            return originalImage;
        }

        public void setCompressImage(String compressImage) {
            this.compressImage = compressImage;
        }

        public void setOriginalImage(String originalImage) {
            this.originalImage = originalImage;
        }
    }
}
