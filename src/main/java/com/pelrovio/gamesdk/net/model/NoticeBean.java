package com.pelrovio.gamesdk.net.model;

import java.util.List;

/**
 * Reply of get_gg (notices) and pmd (pay dialog marquee): a list of notices.
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One notice; read is 1 once read, 0 before.
     */
    public static class DataBean {
        /**
         * Names, including URL in capitals, must match the reply keys exactly.
         */
        private String notice_id;
        private String title;
        private String tdate;
        private String URL;
        /**
         * A reply that omits read leaves 0, the same as unread.
         */
        private int read;

        public String getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTdate() {
            return tdate;
        }

        public String getURL() {
            return URL;
        }

        public int getRead() {
            return read;
        }
    }
}
