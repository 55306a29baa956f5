/*
 * Models a second-level category together with its nested third-level categories. The outer object
 * carries the id and name, and list holds Three entries, each with its own id, name and icon
 * image. It has no logic beyond getters and setters, so grouping comes entirely from how the
 * fields are filled.
 */
package com.fn.www.enty;

import java.util.List;

/**
 * A second-level category from getCates3 with the third-level categories it contains in list.
 */
public class ClassifyTwo {
    public String id;
    public String category_name;
    /**
     * Null until set, so callers iterating it must check for null first.
     */
    public List<Three> list;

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

    public List<Three> getList() {
        return list;
    }

    public void setList(List<Three> list) {
        this.list = list;
    }

    /**
     * A third-level category: a cell with an icon and a name.
     */
    public static class Three {
        public String id;
        public String category_name;
        public String img;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
