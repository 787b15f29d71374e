/*
 * Holds a clock-in response on top of BaseData: a session id, fcm, game_time and adult as plain
 * values, plus a nested Sm_s object. It only stores and prints values, and no field is checked or
 * derived.
 */
package com.pelrovio.gamesdk.net.model;

public class ClockInReturn extends BaseData {
    private String sessionid;
    private int fcm;
    private int game_time;
    private int adult;
    /**
     * Public as well as exposed by getSm_s and setSm_s, so it can be read or replaced directly; it
     * stays null until set.
     */
    public Sm_s sm_s;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }


    public int getFcm() {
        return fcm;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public int getGame_time() {
        return game_time;
    }

    public void setGame_time(int game_time) {
        this.game_time = game_time;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public Sm_s getSm_s() {
        return sm_s;
    }

    public void setSm_s(Sm_s sm_s) {
        this.sm_s = sm_s;
    }

    @Override
    public String toString() {
        // Quotes sessionid and prints sm_s through Sm_s.toString, or as null when it was never
        // set.
        return "ClockInReturn{" +
                "sessionid='" + sessionid + '\'' +
                ", fcm=" + fcm +
                ", game_time=" + game_time +
                ", adult=" + adult +
                ", sm_s=" + sm_s +
                '}';
    }


    public static class Sm_s {
        private int login;
        private int ys_0001;
        /**
         * Defaults to false when never set, as login and ys_0001 default to 0.
         */
        private boolean game_time_switch;

        public boolean isGame_time_switch() {
            return game_time_switch;
        }

        public void setGame_time_switch(boolean game_time_switch) {
            this.game_time_switch = game_time_switch;
        }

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
                    ", game_time_switch=" + game_time_switch +
                    '}';
        }
    }

}
