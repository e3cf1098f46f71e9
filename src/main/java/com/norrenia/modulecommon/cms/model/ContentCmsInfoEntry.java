/*
 * Holds one content detail with its fields named as the server sends them;
 * CenterShareContainerUI.setShareContent also takes it as its entry argument. Everything is read
 * through getters, except the like state and like count, the only fields with setters.
 */
package com.norrenia.modulecommon.cms.model;

import com.norrenia.modulecommon.ad.model.AdsEntry;

import java.util.List;
import java.util.Map;

/**
 * 内容详情（服务器返回的JSON，字段名与接口一致）
 */
public class ContentCmsInfoEntry {
    private long id;
    private long column_id;
    private String title;
    private String type;
    private String summary;
    private String source;
    private String thumb;
    private List<String> thumbnail_urls;
    private String shareRemark;
    private long publish_time; // 毫秒
    private long view_count;
    /**
     * Example: with a value of 1, isShowViewCount(2, 1) is false, so the count shows on the detail
     * page but not in lists.
     */
    private int showViewCount; // 见 UtilHelp.isShowViewCount
    private long author_id;
    private String author_nickname;
    private long editor_id;
    private String editor_nickname;
    private int attitude_state;
    private int like_count;
    private String content; // 正文HTML
    private String video_url;
    /**
     * The element type is Object, so the parsed JSON decides what each segment holds.
     */
    private List<Object> segments;
    private Map<String, List<AdsEntry>> adMap; // 广告位置 -> 广告

    public long getId() { return id; }
    public long getColumn_id() { return column_id; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getSummary() { return summary; }
    public String getSource() { return source; }
    public String getThumb() { return thumb; }
    public List<String> getThumbnail_urls() { return thumbnail_urls; }
    public String getShareRemark() { return shareRemark; }
    public long getPublish_time() { return publish_time; }
    public long getView_count() { return view_count; }
    public int getShowViewCount() { return showViewCount; }
    public long getAuthor_id() { return author_id; }
    public String getAuthor_nickname() { return author_nickname; }
    public long getEditor_id() { return editor_id; }
    public String getEditor_nickname() { return editor_nickname; }
    public int getAttitude_state() { return attitude_state; }
    /**
     * Separate from like_count; update both when a like changes.
     */
    public void setAttitude_state(int attitude_state) { this.attitude_state = attitude_state; }
    public int getLike_count() { return like_count; }
    public void setLike_count(int like_count) { this.like_count = like_count; }
    public String getContent() { return content; }
    public String getVideo_url() { return video_url; }
    public List<Object> getSegments() { return segments; }
    public Map<String, List<AdsEntry>> getAdMap() { return adMap; }
}
