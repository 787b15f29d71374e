/*
 * Holds the role and action fields of a TW report. They are set one at a time through the setters.
 * Fields that are never set keep their defaults: 0 for numbers and null for strings.
 */
package com.pelrovio.report_tw.baseinfo;

/**
 * Role part of the TW reports; each field is sent under its own name.
 */
public class RoleReportInfo {

    private int action_id;
    /**
     * The server id is text, while role_id below is an int.
     */
    private String server_id;
    private String server_name;
    private int role_id;
    private String role_name;
    private int role_level;
    private int role_sex;
    private String role_career;
    /**
     * Both time fields are longs and are stored exactly as passed. This class does no unit
     * conversion.
     */
    private long role_create_time;
    private int vip_level;
    private int fight;
    /**
     * Like fight and vip_level, it is an int, so callers must convert any text amount before
     * setting it.
     */
    private int remain_currency;
    private long action_time;

    public void setAction_id(int action_id) {
        this.action_id = action_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_sex(int role_sex) {
        this.role_sex = role_sex;
    }

    public void setRole_career(String role_career) {
        this.role_career = role_career;
    }

    public void setRole_create_time(long role_create_time) {
        this.role_create_time = role_create_time;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setFight(int fight) {
        this.fight = fight;
    }

    public void setRemain_currency(int remain_currency) {
        this.remain_currency = remain_currency;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }
}
