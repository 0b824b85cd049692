/*
 * Holds one banner entry as a serializable value, with click targets, an image item and display
 * metadata such as times, status and show count. Equality and hashing look at only nine values:
 * sort, imageUrl, clickType, the image item's original image, id, name, clickUrl, appId and
 * xcxLink. Banners that differ only in status, type, times, showNum, clickContent, userId or
 * addTime therefore compare equal. equals and hashCode both go through the originalImage helper,
 * so they treat the image item the same way.
 */
package com.calnovia.ehome.entity;

import com.calnovia.ehome.entity.result.ImageItemBean;

import java.io.Serializable;
import java.util.Objects;

public class BannerSerBean implements Serializable {

  private int sort;
  private String status;
  private String imageUrl;
  private String clickType;
  private String endTime;
  private String type;
  /**
   * Compared only through its original image, never through the item's own equals.
   */
  private ImageItemBean imageItem;
  private String startTime;
  private String id;
  private String showNum;
  private String clickContent;
  private String userId;
  private String name;
  private String clickUrl;
  private String addTime;
  private String appId;
  private String xcxLink;

  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }

  public String getClickType() {
    return clickType;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public String getId() {
    return id;
  }

  public ImageItemBean getImageItem() {
    return imageItem;
  }

  /**
   * The chain of conditional operators returns false at the first field that differs, else the
   * result of the last comparison; the exact class check means a subclass instance never equals a
   * BannerSerBean. Example: two beans with the same id but sort 1 and 2 stop at the first test and
   * return false.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || BannerSerBean.class != o.getClass()) return false;//判断对应类型
    BannerSerBean o1 = (BannerSerBean) o;
    //传入两个比较对象，判断
    return sort != o1.sort ? false:
            !Objects.equals(imageUrl, o1.imageUrl) ? false :
              !Objects.equals(clickType, o1.clickType) ? false :
                !Objects.equals(originalImage(imageItem), originalImage(o1.imageItem))? false:
                  !Objects.equals(id, o1.id) ? false :
                  !Objects.equals(name, o1.name) ? false :
                    !Objects.equals(clickUrl, o1.clickUrl) ? false:
                      !Objects.equals(appId, o1.appId) ? false:
                        Objects.equals(xcxLink, o1.xcxLink);
  }

  /**
   * Hashes the same nine values that equals compares, so equal beans hash alike; a field added to
   * one method must be added to the other.
   */
  @Override
  public int hashCode() {
    return Objects.hash(sort, imageUrl, clickType, originalImage(imageItem), id, name, clickUrl,
            appId, xcxLink);
  }

  /**
   * Null-safe: a missing image item maps to null, so a banner without an item matches one whose
   * item has a null original image.
   */
  private static Object originalImage(ImageItemBean item) {
    return item == null ? null : item.getOriginalImage();
  }

  public String getName() {
    return name;
  }

  public String getXcxLink() {
    return xcxLink;
  }

  /**
   * True only when clickType is exactly the string "5"; null yields false because the literal is
   * the receiver.
   */
  public boolean isClickTypeFive() {
    return "5".equals(clickType);
  }

  @Override
  public String toString() {
    return "BannerSerBean{" +
            "sort=" + sort +
            ", status='" + status + '\'' +
            ", imageUrl='" + imageUrl + '\'' +
            ", clickType='" + clickType + '\'' +
            ", endTime='" + endTime + '\'' +
            ", type='" + type + '\'' +
            ", imageItem=" + imageItem +
            ", startTime='" + startTime + '\'' +
            ", id='" + id + '\'' +
            ", showNum='" + showNum + '\'' +
            ", clickContent='" + clickContent + '\'' +
            ", userId='" + userId + '\'' +
            ", name='" + name + '\'' +
            ", clickUrl='" + clickUrl + '\'' +
            ", addTime='" + addTime + '\'' +
            ", appId='" + appId + '\'' +
            ", xcxLink='" + xcxLink + '\'' +
            '}';
  }

  public String getAppId() {
    return appId;
  }
}
