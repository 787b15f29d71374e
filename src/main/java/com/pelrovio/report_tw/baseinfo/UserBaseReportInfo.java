/*
 * Holds the user fields of a TW report: callers fill it through the constructor or setters. It has
 * setters but no getters, so anything reading it must go through the fields themselves.
 */
package com.pelrovio.report_tw.baseinfo;

/**
 * User part of the TW reports; each field is sent under its own name. Times are Unix seconds.
 */
public class UserBaseReportInfo {

    private int agent_id;
    private int site_id;
    private int game_id;
    private int channel_id;
    private String media_site_id;
    private String uid;
    private String user_name;
    private long reg_time;
    private long login_time;

    public UserBaseReportInfo() {
    }

    /**
     * Fills only the three ids. game_id stays 0, the strings stay null and both times stay 0 until
     * their setters run.
     */
    public UserBaseReportInfo(int agent_id, int site_id, int channel_id) {
        this.agent_id = agent_id;
        this.site_id = site_id;
        this.channel_id = channel_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setMedia_site_id(String media_site_id) {
        this.media_site_id = media_site_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }
}
