package com.fn.www.enty;

/**
 * One scrolling notice on the home tab and the page it opens.
 */
public class Marquee {
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
