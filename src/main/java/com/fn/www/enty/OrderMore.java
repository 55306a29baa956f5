/*
 * Wraps a single more_title string, given at construction and replaceable later.
 */
package com.fn.www.enty;

public class OrderMore {
    private String more_title;

    public String getMore_title() {
        return more_title;
    }

    public void setMore_title(String more_title) {
        this.more_title = more_title;
    }

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs a
     * title argument.
     */
    public OrderMore(String more_title) {
        this.more_title = more_title;
    }
}
