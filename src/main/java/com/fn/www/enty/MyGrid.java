package com.fn.www.enty;

/**
 * One cell of the "Me" tab grid: an icon resource and its label.
 */
public class MyGrid {
    public int img;
    public String name;

    public MyGrid(int img, String name) {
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
