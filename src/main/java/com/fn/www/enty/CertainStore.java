/*
 * Groups one store's identity and totals with a list of entries. Every field is public and also
 * exposed through getters and setters, and fields never set, including the list, read as null.
 */
package com.fn.www.enty;

import java.util.List;

public class CertainStore {
    /**
     * Neither total is computed from the list, so the totals match its contents only if the caller
     * sets them that way.
     */
    public String sum_price;
    public String postage;

    public String storename;

    public String store_id;

    /**
     * setList keeps the very list it is given, and getList returns that same object, so edits made
     * through either are visible to both.
     */
    public List<CertainDetail> list;

    public String getSum_price() {
        return sum_price;
    }

    public void setSum_price(String sum_price) {
        this.sum_price = sum_price;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public List<CertainDetail> getList() {
        return list;
    }

    public void setList(List<CertainDetail> list) {
        this.list = list;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
