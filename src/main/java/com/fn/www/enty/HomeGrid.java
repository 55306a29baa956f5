package com.fn.www.enty;

/**
 * One home icon. UIIdentifier picks the screen it opens; url is the page for identifier "0".
 */
public class HomeGrid {
    public String img;
    public String name;
    public String UIIdentifier;
    public String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUIIdentifier() {
        return UIIdentifier;
    }

    public void setUIIdentifier(String UIIdentifier) {
        this.UIIdentifier = UIIdentifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
