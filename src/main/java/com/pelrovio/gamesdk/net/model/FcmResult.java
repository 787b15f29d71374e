package com.pelrovio.gamesdk.net.model;

/**
 * Reply of setFcm (real-name authentication); data tells whether the user is an adult.
 */
public class FcmResult extends BaseData {
    /**
     * Null when the reply has no data object, so check it before reading adult.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must be static so JsonUtility can call its no-argument constructor; an inner class would
     * need an outer instance.
     */
    public static class DataBean {
        private int adult;

        public int getAdult() {
            return adult;
        }
    }
}
