/*
 * Holds a login result on top of BaseData: session and user identifiers, values such as fcm,
 * adult, isNew and giftflag, and a nested Sm_s. It keeps its own private ret, msg and error fields
 * and overrides BaseData's accessors for them, so code holding it as a BaseData reads and writes
 * these fields. Everything is plain storage, and toString lists every field.
 */
package com.pelrovio.gamesdk.net.model;

public class LoginReturn extends BaseData {
    /**
     * If instances are serialized, changing this value makes copies written under the old one
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields back the overriding accessors below, so a setter called through a BaseData
     * reference also stores here.
     */
    private int ret;
    private String msg;

    private String sessionid;
    private String uname;
    private String uid;
    private String bindPhone;
    /**
     * A String here, while ClockInReturn stores fcm as an int.
     */
    private String fcm;
    private int error;
    private String p;

    private int adult;

    private int game_time;

    private String platuserid;
    /**
     * Public and also reachable through getSm_s and setSm_s; null until set.
     */
    public Sm_s sm_s;

    private int isNew;
    //是否有礼包
    private boolean giftflag;

    private String phone;

    public boolean isGiftflag() {
        return giftflag;
    }

    public void setGiftflag(boolean giftflag) {
        this.giftflag = giftflag;
    }



    @Override
    public String toString() {
        // Covers every instance field; string fields are quoted and sm_s is printed through
        // Sm_s.toString.
        return "LoginReturn{" +
                "ret=" + ret +
                ", sessionid='" + sessionid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", fcm='" + fcm + '\'' +
                ", error=" + error +
                ", msg='" + msg + '\'' +
                ", p='" + p + '\'' +
                ", platuserid='" + platuserid + '\'' +
                ", sm_s=" + sm_s +
                ", isNew=" + isNew +
                ", phone='" + phone + '\'' +
                ", game_time=" + game_time +
                ", adult=" + adult +
                ", giftflag=" + giftflag +
                '}';
    }

    public Sm_s getSm_s() {
        return sm_s;
    }

    public void setSm_s(Sm_s sm_s) {
        this.sm_s = sm_s;
    }

    public String getP() {
        return p;
    }

    public int getGame_time() {
        return game_time;
    }

    public void setGame_time(int game_time) {
        this.game_time = game_time;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    /**
     * Returns this class's own ret field rather than state kept in BaseData.
     */
    @Override
    public int getRet() {
        return ret;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    @Override
    public int getError() {
        return error;
    }

    @Override
    public void setError(int error) {
        this.error = error;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public int getIsNew() {

        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }


    /**
     * A separate type from ClockInReturn.Sm_s, which adds game_time_switch, so neither can be
     * assigned to the other.
     */
    public static class Sm_s {
        private int login;
        private int ys_0001;

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getYs_0001() {
            return ys_0001;
        }

        public void setYs_0001(int ys_0001) {
            this.ys_0001 = ys_0001;
        }

        @Override
        public String toString() {
            return "Sm_s{" +
                    "login=" + login +
                    ", ys_0001=" + ys_0001 +
                    '}';
        }
    }
}
