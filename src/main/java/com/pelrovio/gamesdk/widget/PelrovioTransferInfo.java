/*
 * Carries an integer id and a string-keyed map of values; clone gives the copy its own map, but
 * the values in it are shared.
 */
package com.pelrovio.gamesdk.widget;

import java.util.HashMap;

public class PelrovioTransferInfo implements Cloneable{
    protected int mInfoId;
    protected HashMap<String,Object> mHashMap;
    public PelrovioTransferInfo(int infoId) {
        mInfoId = infoId;
        mHashMap = new HashMap<String,Object>();
    }
    public int getInfoId(){
        return mInfoId;
    }
    //如果加入的key重复，会修改为最新的值
    public Object addElement(String key, Object valueObject) {
        mHashMap.remove(key);
        return mHashMap.put(key,valueObject);
    }
    public Object getValueByKey(String key) {
        return mHashMap.get(key);
    }
    public Object removeValueByKey(String key) {
        return mHashMap.remove(key);
    }
    /**
     * The map is set to null, so any later add, get, remove, clone or toString on this object
     * throws NullPointerException.
     */
    public void clearMap() {
        mHashMap.clear();
        mHashMap = null;
    }
    @Override
    public String toString() {
        // The card pass is written as a fixed mask; only the id and the two looked-up values are
        // printed.
        return "mOrderType:"+mInfoId+"|cardId:"+
                getValueByKey("payCardId")+"|cardPass:***|coinCount:"+
                getValueByKey("productCount");
    }
    @Override
    public PelrovioTransferInfo clone() throws CloneNotSupportedException {
        PelrovioTransferInfo transferInfo = (PelrovioTransferInfo) super.clone();
        transferInfo.mInfoId = mInfoId;
        transferInfo.mHashMap = (HashMap<String, Object>) mHashMap.clone();
        return transferInfo;
    }
}
