/*
 * Wraps BaseData with a list of GiftDatas entries, null until setData is called.
 */
package com.pelrovio.gamesdk.net.model;

import java.util.List;

public class GiftFragmentJBean extends BaseData {


    private List<GiftDatas> data;


    public List<GiftDatas> getData() {
        return data;
    }

    public void setData(List<GiftDatas> data) {
        this.data = data;
    }

}
