package com.fn.www.enty;

import java.util.List;

/**
 * One goods category of a takeout store with its goods; is_selected is local state (the
 * highlighted row of the left list), not sent by the server.
 */
public class TakeOutLeft {
    public String category_name;
    public List<TakeOutRight> list;
    public boolean is_selected;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<TakeOutRight> getList() {
        return list;
    }

    public void setList(List<TakeOutRight> list) {
        this.list = list;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
