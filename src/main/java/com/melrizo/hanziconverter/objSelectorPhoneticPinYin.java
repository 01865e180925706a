package com.melrizo.hanziconverter;

/**
 * Text and data are fixed at construction; only phonetic and pinyin can be replaced later.
 */
public class objSelectorPhoneticPinYin {
    private String strText;
    private String strData;
    private String strPhonetic;
    private String strPinYin;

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
}
