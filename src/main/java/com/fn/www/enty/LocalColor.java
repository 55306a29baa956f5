package com.fn.www.enty;

/**
 * One local-specialty category (地方特色): its id is sent as cid to the store list, name and img are
 * shown.
 */
public class LocalColor {
    public String id;
    public String name;
    public String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
