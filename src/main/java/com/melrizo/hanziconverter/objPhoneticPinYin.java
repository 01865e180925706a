/*
 * Pairs a phonetic string with a pinyin string; both are set in the constructor and both can be
 * replaced afterwards.
 */
package com.melrizo.hanziconverter;

public class objPhoneticPinYin {
    private String strPhonetic;
    private String strPinYin;

    public objPhoneticPinYin(String strPhonetic, String strPinYin) {
        this.strPhonetic = strPhonetic;
        this.strPinYin = strPinYin;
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
