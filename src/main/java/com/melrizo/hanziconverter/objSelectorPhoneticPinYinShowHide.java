/*
 * Holds one selector row: a text and data string fixed at construction, phonetic and pinyin
 * strings that can be replaced, the id of the chosen option, and two boolean flags. The flags are
 * read with isBlnPhonetic and isBlnPinYin and changed with their setters, independently of the
 * strings.
 */
package com.melrizo.hanziconverter;

public class objSelectorPhoneticPinYinShowHide {
    private String strText;
    private String strData;
    private String strPhonetic;
    private String strPinYin;
    // The id of the chosen option button, 0 until the row is first bound.
    private int intOptionID;
    private boolean blnPhonetic;
    private boolean blnPinYin;

    public objSelectorPhoneticPinYinShowHide(String strText, String strData, String strPhonetic, String strPinYin) {
        this.strText = strText;
        this.strData = strData;
        this.strPhonetic = strPhonetic;
        this.strPinYin = strPinYin;
        // Both flags start true, so a new row has both set until a caller clears one.
        blnPhonetic = true;
        blnPinYin = true;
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

    public boolean isBlnPhonetic() {
        return blnPhonetic;
    }

    public void setBlnPhonetic(boolean blnPhonetic) {
        this.blnPhonetic = blnPhonetic;
    }

    public boolean isBlnPinYin() {
        return blnPinYin;
    }

    public void setBlnPinYin(boolean blnPinYin) {
        this.blnPinYin = blnPinYin;
    }
}
