/*
 * Holds a payment-record response on top of BaseData: a top-level date and allM plus a list of
 * DataBean rows, each with its own date, oiM, oi and prdN. The outer date and each row's date are
 * separate fields with no link between them in code.
 */
package com.pelrovio.gamesdk.net.model;

import java.util.List;

public class PayRecordBean extends BaseData {

    private String date;
    private int allM;
    /**
     * Null until setData is called; getData returns the same list reference.
     */
    private List<DataBean> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAllM() {
        return allM;
    }

    public void setAllM(int allM) {
        this.allM = allM;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String date;
        private int oiM;
        private String oi;
        private String prdN;

        public String getPrdN() {
            return prdN;
        }

        public void setPrdN(String prdN) {
            this.prdN = prdN;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getOiM() {
            return oiM;
        }

        public void setOiM(int oiM) {
            this.oiM = oiM;
        }

        public String getOi() {
            return oi;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }
    }
}
