/*
 * Holds one collected store as four public text fields with getters and setters.
 */
package com.fn.www.enty;

/**
 * One collected store from CollectionStoreList: its id, logo, name and score.
 */
public class StoreCollection {
    public String id;
    public String logo;
    public String storename;
    /**
     * score stays text, so parse it before comparing or sorting stores. As strings, "10" sorts
     * before "9".
     */
    public String score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
