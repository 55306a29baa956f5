package com.fn.www.enty;

/**
 * A first-level category from getCates: id, its name and the banner image shown above its
 * sub-categories.
 */
public class ClassifyOne {
    public String id;
    public String category_name;
    public String img2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }
}
