package com.fn.www.enty;

/**
 * One picture of a seller album.
 */
public class LocalGrid {
    public String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
