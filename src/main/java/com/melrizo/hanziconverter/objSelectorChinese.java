/*
 * Holds a text with its phonetic and pinyin strings, all three set once in the constructor and
 * only read after that.
 */
package com.melrizo.hanziconverter;

public class objSelectorChinese {
    private String strText;
    private String strPhonetic;
    private String strPinYin;

    public objSelectorChinese(String strText, String strPhonetic, String strPinYin) {
        this.strText = strText;
        this.strPhonetic = strPhonetic;
        this.strPinYin = strPinYin;
    }

    public String getStrText() {
        return strText;
    }

    public String getStrPhonetic() {
        return strPhonetic;
    }

    public String getStrPinYin() {
        return strPinYin;
    }
}
