/*
 * Holds the header of one order detail as fifteen public text fields with getters and setters; the
 * goods lines of the same reply go into MyOrder rows. No field is parsed or validated, and any
 * field absent from the reply stays null.
 */
package com.fn.www.enty;

/**
 * The first element of an order-detail reply (data[0]): store, delivery (peisong_1 + peisong_2),
 * status, creation date, the consignee block, payment, invoice (fapiao_1, fapiao_2) and the
 * store's qq. id is the order's row id, the one that cancelling sends; orderId is the order number shown.
 */
public class OrderDetail {
    public String id;
    public String orderId;
    public String storename;
    /**
     * Delivery comes in two halves. Joining them with plain string concatenation turns a null half
     * into the text "null", e.g. "A" + null gives "Anull".
     */
    public String peisong_1;
    public String peisong_2;
    public String status;
    public String createDate;
    /**
     * address, consignee and mobile are each set on their own, so a partly filled consignee block
     * is possible.
     */
    public String address;
    public String consignee;
    public String mobile;
    /**
     * payment and paymentType are separate strings, and nothing here links them or converts either
     * one.
     */
    public String payment;
    public String paymentType;
    /**
     * The invoice also comes in two halves, fapiao_1 and fapiao_2, with the same null caveat as
     * the delivery pair.
     */
    public String fapiao_1;
    public String fapiao_2;
    public String qq;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getPeisong_1() {
        return peisong_1;
    }

    public void setPeisong_1(String peisong_1) {
        this.peisong_1 = peisong_1;
    }

    public String getPeisong_2() {
        return peisong_2;
    }

    public void setPeisong_2(String peisong_2) {
        this.peisong_2 = peisong_2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getFapiao_1() {
        return fapiao_1;
    }

    public void setFapiao_1(String fapiao_1) {
        this.fapiao_1 = fapiao_1;
    }

    public String getFapiao_2() {
        return fapiao_2;
    }

    public void setFapiao_2(String fapiao_2) {
        this.fapiao_2 = fapiao_2;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
