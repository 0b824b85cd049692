/*
 * Holds a list of topics and a list of feed items together; both start empty and can be read or
 * replaced directly.
 */
package com.calnovia.ehome.zbbs.fragment;

import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.calnovia.ehome.zbbs.entity.BBSTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子话题数据
 */
public class FeedTopicLists {
    public ArrayList<BBSTopic> topics = new ArrayList<BBSTopic>();
    public List<BBSFeedItem> feedItems = new ArrayList<BBSFeedItem>();
}
