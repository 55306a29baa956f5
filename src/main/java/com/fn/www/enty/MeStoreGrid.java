package com.fn.www.enty;

/**
 * One tile of the seller centre grid (BusinessActivity): an icon resource and its label.
 */
public class MeStoreGrid {
    public int img;
    public String name;

    public MeStoreGrid(int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
