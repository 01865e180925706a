package com.melrizo.hanziconverter;

/**
 * Reader of the dictionary entries (array_MDChinese*, array_MDPinYinNumber). The arrays ship as
 * plain data, so decrypt hands each entry back as it is: no decoder is written here, with no key
 * and no cipher.
 */
public class clsAESUtilsS {
    public static String decrypt(String strData) {
        return strData;
    }
}
