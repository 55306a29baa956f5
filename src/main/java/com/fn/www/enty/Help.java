package com.fn.www.enty;

/**
 * One row of the help/services board, and the category rows its pickers read. The same class is
 * parsed from several replies, so each reply fills only some of the fields:
 * categories give id and name (category_name for the shop categories), a need or service gives
 * title, content, time, place, head_img and image, a nearby row adds distance, and a message on a
 * need gives head_img, nickname, content and time. Unset fields stay null.
 */
public class Help {

    public String id;
    public String name;
    public String category_name;
    public String title;
    public String content;
    public String time;
    public String place;
    public String head_img;
    public String image;
    public String nickname;
    public String distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
