package com.fn.www.enty;

/**
 * One tab of a store's home page. id is the tab's view id and the stype sent with the request.
 */
public class StoreHomeTitle {
    public String title;
    public String id;

    public StoreHomeTitle(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
