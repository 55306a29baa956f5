package com.fn.www.enty;

/**
 * One row of a single-choice popup (feedback types, payment ways): its title and, for payment ways, its icon.
 */
public class FeedBackPop {
    public String title;
    public int img;

    public FeedBackPop(String title) {
        this.title = title;
    }

    public FeedBackPop(String title, int img) {
        this.title = title;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
