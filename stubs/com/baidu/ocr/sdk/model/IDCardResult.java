// OCR SDK stand-in (Baidu OCR is not rebuilt): its licence (access token) is always refused.
package com.baidu.ocr.sdk.model;

/** A recognised identity card; the stand-in never makes one. */
public class IDCardResult {
    private Word name;
    private Word idNumber;
    private Word issueAuthority;
    private Word expiryDate;
    private Word signDate;

    public Word getName() { return name; }
    public Word getIdNumber() { return idNumber; }
    public Word getIssueAuthority() { return issueAuthority; }
    public Word getExpiryDate() { return expiryDate; }
    public Word getSignDate() { return signDate; }

    public static class Word {
        private String words;
        private Location location;

        public String getWords() { return words; }
        public Location getLocation() { return location; }
    }

    public static class Location {
        private int left;
        private int top;
        private int width;
        private int height;

        public int getLeft() { return left; }
        public int getTop() { return top; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
    }
}
