package com.fn.www.enty;

/**
 * One entry of a sort or choice popup; only its title is shown.
 */
public class Sort {
    public String title;

    public Sort(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
