package com.pelrovio.report_tw.baseinfo;

/**
 * Real-name and phone details of ods_user_info_log; each field is sent under its own name.
 */
public class UserUpdateReportInfo {

    /**
     * Each field name is the name it is sent under, so renaming one changes the report. Fields
     * never set stay null.
     */
    private String id_card;
    private String true_name;
    private String phone_number;

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
