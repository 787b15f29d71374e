/*
 * Holds one role snapshot as plain mutable properties: dataType, server, role, gender, power, vip,
 * creation time, profession and money. The getters and setters copy values in and out with no
 * checks, so unset strings read as null and unset numbers as 0.
 */
package com.pelrovio.report_tw.statics;

/**
 * The role data as the TW game-behaviour report reads it; the SDK's
 * PelrovioUserExtraData extends it.
 */
public class UserExtraData {

    /**
     * The SDK checks this before submitting: BackgroundJobsTest sends -1, 0, 5 and 6 through
     * submitExtendData, and only 0 and 5 reach the platform.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * A String, so numeric levels must be formatted by the caller; the tests set it to "1".
     */
    private String roleLevel;
    private String gender;
    private long power;
    private int vip;
    private long roleCreateTime;
    private String profession;
    /**
     * Also a String; the tests fill it with "0" rather than leaving it null.
     */
    private String moneyNum;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }
}
