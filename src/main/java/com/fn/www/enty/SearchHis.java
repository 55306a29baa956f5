/*
 * Holds a search entry's id and content text as public strings.
 */
package com.fn.www.enty;

public class SearchHis {
    public String id;
    public String content;

    public String getId() {
        return id;
    }

    /**
     * The setters return this, so calls can be chained, for example new
     * SearchHis().setId("3").setContent("shoes").
     */
    public SearchHis setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SearchHis setContent(String content) {
        this.content = content;
        return this;
    }
}
