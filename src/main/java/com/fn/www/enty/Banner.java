package com.fn.www.enty;

/**
 * One home banner slide: its image and the page a click opens.
 */
public class Banner {
    public String img;
    public String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
