/*
 * Serializable JSON model of one comment whose replies are comments of the same type, so replies
 * can nest further. Field names match the server's. Only the like count and the like state have
 * setters.
 */
package com.norrenia.modulecommon.cms.model;

import java.io.Serializable;
import java.util.List;

/**
 * 内容的一条评论（服务器返回的JSON），replies为它的回复
 */
public class CommendCmsEntry implements Serializable {
    private long id;
    private long user_id;
    private String nickname;
    private String text;
    private long create_time; // 毫秒
    private int like_count;
    /**
     * Only 1 means liked; the comment states no other value.
     */
    private int attitude_state; // 1 已点赞
    private List<CommendCmsEntry> replies;

    public long getId() { return id; }
    public long getUser_id() { return user_id; }
    public String getNickname() { return nickname; }
    public String getText() { return text; }
    public long getCreate_time() { return create_time; }
    public int getLike_count() { return like_count; }
    /**
     * Changing the count doesn't touch attitude_state, so a like toggle updates both.
     */
    public void setLike_count(int like_count) { this.like_count = like_count; }
    public int getAttitude_state() { return attitude_state; }
    public void setAttitude_state(int attitude_state) { this.attitude_state = attitude_state; }
    public List<CommendCmsEntry> getReplies() { return replies; }
}
