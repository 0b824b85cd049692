/*
 * Carries a step ranking result: one entry for the current user and a list of entries, all
 * RankingEntity. Every value is a string, so ranking and stepNum must be parsed by callers before
 * any numeric use. Unlike HealthDayEntity, these classes are not Serializable.
 */
package com.calnovia.ehome.health.pojo;

import java.util.List;

public class RankResultEntity {

    /**
     * Same shape as the list entries, so the current user's rank can be shown with the same code
     * as the others.
     */
    private RankingEntity userInfo;
    /**
     * Stays null until setList is called; getList returns it as is.
     */
    private List<RankingEntity> list;

    public List<RankingEntity> getList() {
        return list;
    }

    public RankingEntity getUserInfo() {
        return userInfo;
    }

    public void setList(List<RankingEntity> list) {
        this.list = list;
    }

    public void setUserInfo(RankingEntity userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * One ranked user: nickname, avatar paths, rank position, step count and id.
     */
    public static class RankingEntity {

        private String nickName;
        private PicPathBean picPath;
        private String ranking;
        private String stepNum;
        private String userId;

        public String getNickName() {
            return nickName;
        }

        public PicPathBean getPicPath() {
            return picPath;
        }

        public String getRanking() {
            return ranking;
        }

        public String getStepNum() {
            return stepNum;
        }

        public String getUserId() {
            return userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPicPath(PicPathBean picPath) {
            this.picPath = picPath;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public void setStepNum(String stepNum) {
            this.stepNum = stepNum;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Compressed and original avatar image paths for one ranked user.
         */
        public static class PicPathBean {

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
}
