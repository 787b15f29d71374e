/*
 * Holds the order fields of a pay report. They are set one at a time through the setters. Fields
 * that are never set keep their defaults: 0 for ints and null for strings.
 */
package com.pelrovio.report_tw.baseinfo;

/**
 * Order part of the pay report; each field is sent under its own name.
 */
public class PayReportInfo {

    private String order_id;
    private String cp_order_id;
    /**
     * An int amount, so any fraction has to be resolved before it is set.
     */
    private int pay_money;
    private String product_id;
    private String product_name;
    private String product_desc;
    /**
     * Way and status are bare integer ids. This class keeps no list of which values are valid.
     */
    private int pay_way_id;
    private int order_status_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setPay_money(int pay_money) {
        this.pay_money = pay_money;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setPay_way_id(int pay_way_id) {
        this.pay_way_id = pay_way_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }
}
