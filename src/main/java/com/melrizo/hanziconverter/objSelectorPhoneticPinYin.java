package com.melrizo.hanziconverter;

/**
 * Text and data are fixed at construction; only phonetic, pinyin and the chosen option can be
 * replaced later.
 */
public class objSelectorPhoneticPinYin {
    private String strText;
    private String strData;
    private String strPhonetic;
    private String strPinYin;
    // The id of the chosen option button, 0 until the row is first bound.
    private int intOptionID;

    public objSelectorPhoneticPinYin(String strText, String strData, String strPhonetic, String strPinYin) {
        this.strText = strText;
        this.strData = strData;
        this.strPhonetic = strPhonetic;
        this.strPinYin = strPinYin;
    }

    public String getStrText() {
        return strText;
    }

    public String getStrData() {
        return strData;
    }

    public String getStrPhonetic() {
        return strPhonetic;
    }

    public String getStrPinYin() {
        return strPinYin;
    }

    public void setStrPhonetic(String strPhonetic) {
        this.strPhonetic = strPhonetic;
    }

    public void setStrPinYin(String strPinYin) {
        this.strPinYin = strPinYin;
    }

    public int getIntOptionID() {
        return intOptionID;
    }

    public void setIntOptionID(int intOptionID) {
        this.intOptionID = intOptionID;
    }
}
