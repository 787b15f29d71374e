/*
 * Holds a platform configuration as a tree of plain mutable beans: the top-level object carries
 * two ints and a string and points at seven nested config holders, each with its own getters,
 * setters and toString. No setter validates or links values; each stores what it is given. So
 * every nested reference stays null until something sets it, and ints read 0 until set. The
 * top-level toString calls each nested toString in turn, giving a single-line dump of the whole
 * tree.
 */
package com.pelrovio.gamesdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member declared below only stores, returns or formats a value; none checks ranges, nulls
 * or how fields relate to each other.
 */
public class PlatFromInfo extends BaseData {
    /**
     * Set to 0 explicitly, which is also Java's default for an int field, so a freshly built
     * instance reports game_type=0 until setGame_type runs.
     */
    private int game_type = 0;

    /**
     * Null until setRedbag_url runs; toString then prints redbag_url='null', because string
     * concatenation turns a null reference into the text null.
     */
    private String redbag_url;
    /**
     * Each of these seven references starts null and is only replaced wholesale by its setter, so
     * code reading a section through a getter must handle null; toString prints an unset one as
     * the bare word null.
     */
    private FcmConfig fcm_cof;
    private KeFu customer_cof;
    private GongZhongHao gzh_cof;
    private AgConfig protocol_url;
    private NoticeConfig bc_cof;
    private ShareConfig share_cof;
    private UpdateConfig update_cof;
    /**
     * A plain int beside the nested references, defaulting to 0; toString prints it last.
     */
    private int openFeedback = 0;
    public int getOpenFeedback() {
        return openFeedback;
    }
    public void setOpenFeedback(int openFeedback) {
        this.openFeedback = openFeedback;
    }

    /**
     * Returns the stored object itself, so calling setters on the result changes this instance's
     * configuration directly; every nested-config getter in this class behaves the same way.
     */
    public FcmConfig getFcm_cof() {
        return fcm_cof;
    }

    /**
     * Keeps the given reference without copying: passing null clears the section, and later edits
     * to the passed object show through this instance.
     */
    public void setFcm_cof(FcmConfig fcm_cof) {
        this.fcm_cof = fcm_cof;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public String getRedbag_url() {
        return redbag_url;
    }

    public void setRedbag_url(String redbag_url) {
        this.redbag_url = redbag_url;
    }

    public KeFu getCustomer_cof() {
        return customer_cof;
    }

    public void setCustomer_cof(KeFu customer_cof) {
        this.customer_cof = customer_cof;
    }

    public GongZhongHao getGzh_cof() {
        return gzh_cof;
    }

    public void setGzh_cof(GongZhongHao gzh_cof) {
        this.gzh_cof = gzh_cof;
    }

    public AgConfig getProtocol_url() {
        return protocol_url;
    }

    public void setProtocol_url(AgConfig protocol_url) {
        this.protocol_url = protocol_url;
    }

    public NoticeConfig getBc_cof() {
        return bc_cof;
    }

    public void setBc_cof(NoticeConfig bc_cof) {
        this.bc_cof = bc_cof;
    }

    public ShareConfig getShare_cof() {
        return share_cof;
    }

    public void setShare_cof(ShareConfig share_cof) {
        this.share_cof = share_cof;
    }

    public UpdateConfig getUpdate_cof() {
        return update_cof;
    }

    public void setUpdate_cof(UpdateConfig update_cof) {
        this.update_cof = update_cof;
    }

    /**
     * A static nested class, so it can be built without a PlatFromInfo instance; both ints default
     * to 0 when never set.
     */
    public static class FcmConfig {
        private int login_fcm;
        private int pay_fcm;

        public int getLogin_fcm() {
            return login_fcm;
        }

        public void setLogin_fcm(int login_fcm) {
            this.login_fcm = login_fcm;
        }

        public int getPay_fcm() {
            return pay_fcm;
        }

        public void setPay_fcm(int pay_fcm) {
            this.pay_fcm = pay_fcm;
        }

        @Override
        public String toString() {
            // Prints both ints unquoted with no class-name prefix; login_fcm 1 and pay_fcm 0 give
            // {login_fcm=1, pay_fcm=0}.
            return "{" +
                    "login_fcm=" + login_fcm +
                    ", pay_fcm=" + pay_fcm +
                    '}';
        }
    }


    /**
     * Pairs gzh_url with gzh_name as two strings that stay null until set.
     */
    public static class GongZhongHao {

        private String gzh_url;
        private String gzh_name;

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

        @Override
        public String toString() {
            // Strings are wrapped in single quotes, and unset ones print as 'null', so an
            // untouched holder yields {gzh_url='null', gzh_name='null'}.
            return "{" +
                    "gzh_url='" + gzh_url + '\'' +
                    ", gzh_name='" + gzh_name + '\'' +
                    '}';
        }
    }

    /**
     * Ten independent string fields, all null until their setters run; no getter derives or
     * combines values.
     */
    public static class KeFu {
        private String kft;

        private String contactURL;
        private String pyq_key;
        private String pyq;
        private String pyq_url;
        private String kfq_url;
        private String xzs;
        /**
         * These two are separate storage from GongZhongHao's fields of the same names, so setting
         * one pair leaves the other untouched.
         */
        private String gzh_url;
        private String gzh_name;
        private String kfq;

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

        @Override
        public String toString() {
            // Fields print in a fixed order that differs from declaration order: kfq comes second
            // here although it is declared last. Anything reading or comparing this text must
            // follow this sequence, not the field list.
            return "{" +
                    "kft='" + kft + '\'' +
                    ", kfq='" + kfq + '\'' +
                    ", contactURL='" + contactURL + '\'' +
                    ", pyq_key='" + pyq_key + '\'' +
                    ", pyq='" + pyq + '\'' +
                    ", pyq_url='" + pyq_url + '\'' +
                    ", kfq_url='" + kfq_url + '\'' +
                    ", xzs='" + xzs + '\'' +
                    ", gzh_url='" + gzh_url + '\'' +
                    ", gzh_name='" + gzh_name + '\'' +
                    '}';
        }
    }

    /**
     * Two strings; PlatFromInfo stores this holder in the field protocol_url, so the accessor
     * names there do not match this type's name.
     */
    public static class AgConfig {
        private String agreement;
        private String privacy;

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        @Override
        public String toString() {
            // With agreement "a" and privacy unset, this gives {agreement='a', privacy='null'}.
            return "{" +
                    "agreement='" + agreement + '\'' +
                    ", privacy='" + privacy + '\'' +
                    '}';
        }
    }

    /**
     * One entry of NoticeConfig's list: an int defaulting to 0 plus two strings that stay null
     * until set.
     */
    public static class Notice {
        private int bc_id;
        private String bc_title;
        /**
         * Shares its name with NoticeConfig's list field but holds a single String, not a list.
         */
        private String bc_content;

        @Override
        public String toString() {
            // Unlike the brace-only holders, this output is prefixed with Notice, so each entry is
            // tagged inside a NoticeConfig dump; bc_id 3, title A and content B give
            // Notice{bc_id=3, bc_title='A', bc_content='B'}.
            return "Notice{" +
                    "bc_id=" + bc_id +
                    ", bc_title='" + bc_title + '\'' +
                    ", bc_content='" + bc_content + '\'' +
                    '}';
        }

        public int getBc_id() {
            return bc_id;
        }

        public void setBc_id(int bc_id) {
            this.bc_id = bc_id;
        }

        public String getBc_title() {
            return bc_title;
        }

        public void setBc_title(String bc_title) {
            this.bc_title = bc_title;
        }

        public String getBc_content() {
            return bc_content;
        }

        public void setBc_content(String bc_content) {
            this.bc_content = bc_content;
        }
    }

    /**
     * Two ints plus an ordered list of Notice entries; it is the only holder here whose
     * constructor pre-fills a field.
     */
    public static class NoticeConfig {
        private int is_bc;
        private int is_always_bc;
        private List<Notice> bc_content;

        /**
         * Starts bc_content as an empty ArrayList, so getBc_content returns a usable list on a
         * fresh instance; only setBc_content(null) can make it null.
         */
        public NoticeConfig() {
            bc_content = new ArrayList<>();
        }

        public int getIs_bc() {
            return is_bc;
        }

        public void setIs_bc(int is_bc) {
            this.is_bc = is_bc;
        }

        public int getIs_always_bc() {
            return is_always_bc;
        }

        public void setIs_always_bc(int is_always_bc) {
            this.is_always_bc = is_always_bc;
        }

        /**
         * Returns the internal list itself, not a copy: adding or removing entries through the
         * result changes this config and what toString prints.
         */
        public List<Notice> getBc_content() {
            return bc_content;
        }

        /**
         * Stores the caller's list reference with no copy and no null check, so the caller's later
         * edits to that list show up here.
         */
        public void setBc_content(List<Notice> bc_content) {
            this.bc_content = bc_content;
        }

        @Override
        public String toString() {
            // The list is rendered by its own toString, which for the default ArrayList gives []
            // when empty or [Notice{...}, Notice{...}]; a list set to null prints as null.
            return "NoticeConfig{" +
                    "is_bc=" + is_bc +
                    ", is_always_bc=" + is_always_bc +
                    ", bc_content=" + bc_content +
                    '}';
        }
    }


    /**
     * One int and two strings, defaulting to 0 and null until their setters run.
     */
    public static class ShareConfig {
        private int is_share;

        private String show_url;

        private String share_url;

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public String getShow_url() {
            return show_url;
        }

        public void setShow_url(String show_url) {
            this.show_url = show_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        @Override
        public String toString() {
            return "{" +
                    "is_share=" + is_share +
                    ", show_url='" + show_url + '\'' +
                    ", share_url='" + share_url + '\'' +
                    '}';
        }
    }


    /**
     * One int and two strings; like Notice and NoticeConfig, its toString prefixes the class name,
     * while the other holders print a bare brace.
     */
    public static class UpdateConfig {
        private int update;
        private String text;
        private String url;

        public int getUpdate() {
            return update;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "UpdateConfig{" +
                    "update=" + update +
                    ", text='" + text + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }


    @Override
    public String toString() {
        // Concatenates every field in declaration order, embedding each nested holder's own
        // toString, or null when unset; a fresh instance prints PlatFromInfo{game_type=0,
        // redbag_url='null', fcm_cof=null, ..., openFeedback=0}.
        return "PlatFromInfo{" +
                "game_type=" + game_type +
                ", redbag_url='" + redbag_url + '\'' +
                ", fcm_cof=" + fcm_cof +
                ", customer_cof=" + customer_cof +
                ", gzh_cof=" + gzh_cof +
                ", protocol_url=" + protocol_url +
                ", bc_cof=" + bc_cof +
                ", share_cof=" + share_cof +
                ", update_cof=" + update_cof +
                ", openFeedback=" + openFeedback +
                '}';
    }
}
