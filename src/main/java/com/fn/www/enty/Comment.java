/*
 * Holds one store comment as text fields plus a list of picture strings, with getters and setters
 * only.
 */
package com.fn.www.enty;

import java.util.List;

/**
 * One user comment on a store: avatar, nickname, score (0-5, as text), time, text and up to nine
 * pictures (imgList).
 */
public class Comment {
    public String head_img;
    public String nickname;
    /**
     * Kept as text, so any numeric use needs parsing, for example "4" becomes 4.
     */
    public String score;
    public String time;
    public String comment;
    /**
     * Null until set. setImgList accepts a list of any length, so the nine-picture limit is not
     * enforced here.
     */
    public List<String> imgList;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
