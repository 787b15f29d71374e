/*
 * Holds a response that adds an is_remember_account value and one nested DataBean of ten string
 * fields to BaseData. The values are only stored and returned; nothing here parses or validates
 * them.
 */
package com.pelrovio.gamesdk.net.model;

public class GetGameCssBean extends BaseData {
    /**
     * Kept as an int that is 0 when never set; no meaning is attached to its values in this class.
     */
    private int is_remember_account;
    private DataBean data;

    @Override
    public String toString() {
        // DataBean does not override toString, so data prints as its class name and hash code, or
        // as null when unset; is_remember_account prints as a number.
        return "GetGameCssBean{" +
                "data=" + data +
                ", is_remember_account=" + is_remember_account +
                '}';
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getIs_remember_account() {
        return is_remember_account;
    }

    public void setIs_remember_account(int is_remember_account) {
        this.is_remember_account = is_remember_account;
    }

    /**
     * Each field is null until its setter runs, and no setter checks its argument.
     */
    public static class DataBean {
        private String contactURL;
        private String gzh_name;
        private String gzh_url;
        private String kfq;
        private String kfq_url;
        private String kft;
        private String pyq;
        private String pyq_key;
        private String pyq_url;
        private String xzs;

        public String getGzh_url() {
            return gzh_url;
        }

        public void setGzh_url(String gzh_url) {
            this.gzh_url = gzh_url;
        }

        public String getGzh_name() {
            return gzh_name;
        }

        public void setGzh_name(String gzh_name) {
            this.gzh_name = gzh_name;
        }

        public String getKft() {
            return kft;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public String getKfq() {
            return kfq;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public String getContactURL() {
            return contactURL;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        public String getPyq_key() {
            return pyq_key;
        }

        public void setPyq_key(String pyq_key) {
            this.pyq_key = pyq_key;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public void setPyq_url(String pyq_url) {
            this.pyq_url = pyq_url;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public void setKfq_url(String kfq_url) {
            this.kfq_url = kfq_url;
        }

        public String getPyq() {
            return pyq;
        }

        public void setPyq(String pyq) {
            this.pyq = pyq;
        }

        public String getXzs() {
            return xzs;
        }

        public void setXzs(String xzs) {
            this.xzs = xzs;
        }
    }
}
